/*
 * Tests the folder list screen against the sample media under external storage. The sample has two
 * videos in Camera and one in Movies, plus an ad row at position 0. Row checks go through rows(),
 * which makes the assertions independent of folder order. Other tests alter files on disk and then
 * refresh through the more menu or onActivityResult. They also cover the last-played highlight,
 * search filtering, the rating prompt on back, and the custom font.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import garvira.mediaplayer.hdvideoplayer.Activity.Utility.PreferenceHelper;
import garvira.mediaplayer.hdvideoplayer.Adapter.CustomTextView;
import garvira.mediaplayer.hdvideoplayer.R;

public class FolderListTest extends AppTestBase {

    /**
     * Ad rows are reported as "ad", and the result is sorted, so it does not depend on display
     * order.
     */
    private static String rows(FolderListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_localvideo);
        String[] rows = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getItemViewType(i) == 2 ? "ad" : texts(row(list, i)).trim();
        }
        // Sorting is by char code, so lowercase "ad" follows "Camera" and "Movies".
        Arrays.sort(rows);
        return String.join(", ", rows);
    }

    @Test
    public void showsOneRowPerFolderWithItsCountAndMarksTheLastPlayed() {
        // The saved bucket is expected to show in the lastplay color. Every other folder name must
        // not use that color.
        PreferenceHelper.saveString(app, "last_bucket", "Camera");
        FolderListActivity activity = folderList();
        assertEquals("Camera 2  videos, Movies 1  videos, ad", rows(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerview_localvideo);
        assertEquals(2, list.getAdapter().getItemViewType(0));
        int lastPlay = ContextCompat.getColor(app, R.color.lastplay);
        // Positions 1 and 2 are the two folder rows; position 0 is the ad, as asserted above.
        for (int i = 1; i < 3; i++) {
            TextView name = row(list, i).findViewById(R.id.tvDirectoryName);
            assertEquals(name.getText().equals("Camera"), name.getCurrentTextColor() == lastPlay);
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(2, notifications.getNotificationChannels().size());
        assertEquals("word_group_id", notifications.getNotificationChannelGroups().get(0).getId());
    }

    @Test
    public void showsTheNoVideosLayoutWhenThereAreNone() throws Exception {
        // Every file in every top-level storage folder is removed, so the scan finds no videos.
        for (File folder : storage.listFiles()) {
            for (File video : folder.listFiles()) {
                Files.delete(video.toPath());
            }
        }
        FolderListActivity activity = folderList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideo_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview_localvideo).getVisibility());

        // After a copy, menu item 0 refreshes and the list must replace the empty layout.
        Files.copy(new File("stubs/media/Movies/trailer.mp4").toPath(), new File(storage, "Movies/new.mp4").toPath());
        menu(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.novideo_layout).getVisibility());
        assertEquals("Movies 1  videos, ad", rows(activity));
    }

    @Test
    public void searchKeepsMatchingFoldersAndAnEmptyQueryRestoresAll() {
        FolderListActivity activity = folderList();
        // "CAM" matches "Camera", so matching ignores case. While the filter is active the ad row
        // is also absent.
        search(activity.searchView, "CAM");
        assertEquals("Camera 2  videos", rows(activity));
        // An empty query restores every folder and the ad row.
        search(activity.searchView, "");
        assertEquals("Camera 2  videos, Movies 1  videos, ad", rows(activity));
    }

    private static void menu(FolderListActivity activity, int item) {
        activity.findViewById(R.id.more).performClick();
        idle();
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Depending on the popup, the content is either the ListView itself or a view containing
        // android.R.id.list.
        ListView items = content instanceof ListView ? (ListView) content : content.findViewById(android.R.id.list);
        items.performItemClick(null, item, 0);
        idle();
    }

    @Test
    public void moreMenuRefreshesOpensPrivacyRatesAndShares() throws Exception {
        FolderListActivity activity = folderList();
        File clips = new File(storage, "Clips");
        clips.mkdir();
        Files.copy(new File("stubs/media/Movies/trailer.mp4").toPath(), new File(clips, "new.mp4").toPath());
        // The refresh must pick up the new Clips folder without restarting the activity.
        menu(activity, 0);
        assertEquals("Camera 2  videos, Clips 1  videos, Movies 1  videos, ad", rows(activity));

        // Menu positions 1, 2 and 3 are expected to open the privacy page, the rating dialog and a
        // share chooser.
        menu(activity, 1);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu(activity, 2);
        assertTrue(dialog().findViewById(R.id.rate_us).isClickable());

        menu(activity, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("HD Video Player"));
    }

    @Test
    public void backAsksForARatingUntilRated() {
        FolderListActivity activity = folderList();
        // The first back press shows the rating dialog. Choosing rate_us stores "rated", opens the
        // store page, and keeps the activity open. The next back press then finishes it.
        activity.onBackPressed();
        click(dialog(), R.id.rate_us);
        assertTrue(PreferenceHelper.getBoolean(app, "rated"));
        assertEquals("https://play.google.com/store/apps/details?id=garvira.mediaplayer.hdvideoplayer",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Clearing "rated" brings the dialog back, and no_thanks finishes without rating.
        PreferenceHelper.saveBoolean(app, "rated", false);
        FolderListActivity another = folderList();
        another.onBackPressed();
        click(dialog(), R.id.no_thanks);
        assertTrue(another.isFinishing());
    }

    @Test
    public void reloadsOnlyAfterADeletionInTheVideoList() throws Exception {
        FolderListActivity activity = folderList();
        Files.delete(new File(storage, "Movies/trailer.mp4").toPath());
        Intent deleted = new Intent().putExtra("IS_DELETED", true);
        // Only request 1000 with RESULT_OK (-1) and IS_DELETED true should reload. The four calls
        // here each miss one condition, so Movies stays listed even though its file is gone.
        activity.onActivityResult(999, -1, deleted);
        activity.onActivityResult(1000, 0, deleted);
        activity.onActivityResult(1000, -1, new Intent().putExtra("IS_DELETED", false));
        activity.onActivityResult(1000, -1, null);
        assertEquals("Camera 2  videos, Movies 1  videos, ad", rows(activity));
        activity.onActivityResult(1000, -1, deleted);
        assertEquals("Camera 2  videos, ad", rows(activity));
    }

    @Test
    public void customTextViewTakesTheFontOfItsAttribute() {
        FolderListActivity activity = folderList();
        // tv_user sets its font through the attribute. A CustomTextView built without attributes
        // must match a plain TextView's default typeface.
        Typeface withFont = ((TextView) activity.findViewById(R.id.tv_user)).getTypeface();
        Typeface plain = new CustomTextView(activity, Robolectric.buildAttributeSet().build()).getTypeface();
        assertEquals(new TextView(activity).getTypeface(), plain);
        assertNotEquals(plain, withFont);
        assertEquals("fonts/DejaVuSans.ttf", shadowOf(withFont).getFontDescription().getFamilyName());
    }
}
