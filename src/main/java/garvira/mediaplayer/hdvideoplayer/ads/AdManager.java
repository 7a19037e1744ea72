/*
 * Loads a full-screen interstitial ad from Facebook and shows it once it arrives, falling back to
 * a Google interstitial if the Facebook load reports an error. Callers go through the single
 * instance from getInstance and start with loadFacebookAd. Its onError callback triggers
 * loadGoogleAd, and both networks' onAdLoaded callbacks route to showAd. The static adShown flag
 * is shared by both paths, so only the first ad to load and show is displayed.
 */
package garvira.mediaplayer.hdvideoplayer.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import garvira.mediaplayer.hdvideoplayer.R;

public class AdManager {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AdManager instance;
    private InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.InterstitialAd googleInterstitial;
    /**
     * Set only by showAd after a successful show; nothing shown here clears it, so later loads do
     * not display another ad.
     */
    public static boolean adShown;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadFacebookAd(final Context context) {
        try {
            // If setup or loadAd throws here, the trace is printed and the Google fallback is not
            // started, since that only happens in onError.
            facebookInterstitial = new InterstitialAd(context, context.getResources().getString(R.string.fb_full));
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to the Google interstitial when the Facebook one fails
                    loadGoogleAd(context);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (!adShown) {
                        showAd(context);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookInterstitial.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadGoogleAd(final Context context) {
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        googleInterstitial.setAdUnitId(context.getResources().getString(R.string.google_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        googleInterstitial.loadAd(adRequest);

        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!adShown) {
                    showAd(context);
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });
    }

    private void showAd(Context context) {
        try {
            // Facebook is checked first, so if both are loaded the Facebook ad wins; if neither is
            // ready nothing is shown and adShown stays false.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                adShown = true;
            } else if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                googleInterstitial.show();
                adShown = true;
            }
        } catch (Exception e) {

        }

    }
}
