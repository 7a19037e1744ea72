// Stand-in for the crash-reporting SDK's starter (Fabric), which is not rebuilt here: it records
// nothing and sends nothing.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class c {
    public static void a(Context context, Crashlytics... kits) {
        Log.i("Crashlytics", "crash reporting stand-in: nothing is reported");
    }
}
