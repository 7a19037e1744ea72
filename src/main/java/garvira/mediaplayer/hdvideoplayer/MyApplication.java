/*
 * At process start, passes a new Crashlytics to c.a, registers a test device with Facebook's
 * AdSettings, then calls AdManager's loadFacebookAd with this application.
 */
package garvira.mediaplayer.hdvideoplayer;

import a.a.a.a.c;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSettings;

import garvira.mediaplayer.hdvideoplayer.ads.AdManager;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        c.a(this, new Crashlytics());
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdManager.getInstance().loadFacebookAd(this);
    }
}
