/*
 * Base for the Robolectric UI tests. Before each test it grants both storage permissions and calls
 * Host.install on stubs/media. After each test it resets static state that would otherwise leak
 * between tests. The static helpers drain loopers, launch activities, follow started intents, and
 * read screen text. Most helpers that act on the UI end with idle() so pending work settles before
 * assertions.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import garvira.mediaplayer.hdvideoplayer.host.Host;

/** Runs each test on the app with the host's stand-ins and the sample videos of stubs/media. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests list, delete and copy video files under this directory; it is read only after
     * Host.install has run.
     */
    protected File storage;

    @Before
    public void installHost() throws IOException {
        // Granting both up front keeps activities off the permission-request path; tests that need
        // that path deny the permission themselves.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.install(new File("stubs/media"));
        storage = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, which is torn down so each test starts fresh.
        Glide.tearDown();
        // controlsLocked is static, so a lock set by one test would otherwise carry into the next.
        VideoPlayActivity.controlsLocked = false;
        // FileProvider keeps each authority's roots, made from this test's storage folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Lets every looper run what is due, then the main one a frame further. */
    static void idle() {
        // Background loopers are drained first so any results they post to the main looper are
        // queued before it runs.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup() drives the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, with the intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The activity class comes from the intent's component name, so the cast is unchecked.
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static FolderListActivity folderList() {
        return launch(FolderListActivity.class, new Intent());
    }

    /** Opens the video list the way a tap on the folder row at position does. */
    static VideoListActivity videoList(FolderListActivity folders, String folder) throws Exception {
        RecyclerView list = folders.findViewById(garvira.mediaplayer.hdvideoplayer.R.id.recyclerview_localvideo);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The trailing space stops a prefix match. "Cam" does not match "Camera 2  videos ",
            // while "Camera" does.
            if (texts(row).startsWith(folder + " ")) {
                row.performClick();
                return next(folders);
            }
        }
        // Reached when no row's text starts with the folder name, including when the list is
        // empty.
        throw new AssertionError("no folder " + folder);
    }

    static View row(RecyclerView list, int position) {
        // Idling first lets the adapter bind rows; a row that has not been laid out has no view
        // holder.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Joins TextView texts depth-first, adding a space after each child. A group holding TextViews
     * "A" and "B" gives "A B ", and any other view gives "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
        }
        return texts.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void search(SearchView searchView, String query) {
        // false sets the text without submitting it. The second idle runs work that the first pass
        // posted.
        searchView.setQuery(query, false);
        idle();
        idle();
    }
}
