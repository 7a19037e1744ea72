// Starts the app under Robolectric as a user would open it, with the stand-ins of Host: grants
// storage, launches the launcher activity, lets the splash's 500 ms pass, follows the intent it
// starts and prints the folder list's rows and the app's log lines. Not a test (surefire's
// patterns don't match it): mvn -q test-compile exec:exec@start [-Dvideos=DIR]
package garvira.mediaplayer.hdvideoplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import garvira.mediaplayer.hdvideoplayer.R;

/**
 * The runner provides a Robolectric Android environment with the app's manifest and resources.
 * main runs this class through JUnitCore, so it can be started without a test framework.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Each failure's stack trace is printed. The exit code is 0 on success and 1 otherwise.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any activity starts, so the app's permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // An absent or empty videos property falls back to stubs/media, a path relative to the
        // working directory. Host.install must run before launch so the media store holds the
        // videos.
        String videos = System.getProperty("videos", "");
        Host.install(new File(videos.isEmpty() ? "stubs/media" : videos));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // Advances the main looper's clock by 500 ms so the splash screen's delayed task runs and
        // starts its next activity. That intent is read from the shadow and launched in turn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Activity next = start(shadowOf(splash).getNextStartedActivity());
        // Runs the tasks still queued on the main looper, such as ad callbacks posted by the
        // stubs, before anything is printed.
        ShadowLooper.idleMainLooper();

        System.out.println("Screen: " + next.getClass().getSimpleName());
        RecyclerView list = next.findViewById(R.id.recyclerview_localvideo);
        View empty = next.findViewById(R.id.novideo_layout);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(texts(empty));
        }
        // The adapter is checked on each pass, so a list without an adapter prints no rows. Rows
        // of view type 2 print as an ad slot. Rows that were never laid out get null from
        // findViewByPosition and are reported as below the screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            String shown = list.getAdapter().getItemViewType(i) == 2 ? "[ad slot]" : row == null ? "(below the screen)" : texts(row);
            System.out.println("row " + i + ": " + shown);
        }
        System.out.println("Log:");
        // ShadowLog holds every android.util.Log call made during the run, including the stubs'
        // own lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + item.tag + ": " + item.msg);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class name is loaded and checked to be
        // an Activity.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Collects text depth-first: a TextView gives its text, a ViewGroup joins its children's
     * non-empty texts with " | ", and any other view gives "". For example, children "a", "" and
     * "b" give "a | b".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            texts.append(texts.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return texts.toString();
    }
}
