/*
 * Robolectric tests of VideoListActivity on the Camera folder. Each row is read back as its text,
 * or as "ad" when its view type is 2, and the rows are checked after search, after the per-row
 * options (details, share, delete) and after the back press that reports deletions to
 * FolderListActivity. Further tests run VideoScanner over the media store, count ad slots and
 * filtering in FolderListAdapter and VideoAdapter built on plain VideoItem lists, and pin the size
 * and date formatters.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.VideoScanner;
import garvira.mediaplayer.hdvideoplayer.Adapter.FolderListAdapter;
import garvira.mediaplayer.hdvideoplayer.R;

public class VideoListTest extends AppTestBase {

    private static String rows(VideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvVideoList);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.append(list.getAdapter().getItemViewType(i) == 2 ? "ad" : texts(row(list, i)).trim()).append(';');
        }
        return rows.toString();
    }

    private VideoListActivity camera() throws Exception {
        // Dating beach back puts it after party, giving the rows ad, party, beach.
        new File(storage, "Camera/beach.mp4").setLastModified(1_000_000_000_000L);
        return videoList(folderList(), "Camera");
    }

    @Test
    public void listsTheFolderVideosWithDurationsAndReturnsNotDeleted() throws Exception {
        VideoListActivity activity = camera();
        assertEquals("Camera", text(activity.getWindow().getDecorView(), R.id.title));
        // Durations show as mm:ss: party is 5 s and beach 3 s.
        assertEquals("ad;party 00:05;beach 00:03;", rows(activity));
        click(activity.getWindow().getDecorView(), R.id.backpress);
        assertTrue(activity.isFinishing());
        // -1 is Activity.RESULT_OK. Because getBooleanExtra is given a default of true, the false
        // returned must come from an extra that was actually set.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("IS_DELETED", true));
    }

    @Test
    public void searchFiltersByNameAndAnEmptyQueryRestores() throws Exception {
        VideoListActivity activity = camera();
        // The uppercase query still matches beach, so matching ignores case; the ad row is absent
        // while a query is active and comes back with the empty query.
        search(activity.searchView, "BEA");
        assertEquals("beach 00:03;", rows(activity));
        search(activity.searchView, "");
        assertEquals("ad;party 00:05;beach 00:03;", rows(activity));
    }

    private static void option(VideoListActivity activity, int position, int item) {
        RecyclerView list = activity.findViewById(R.id.rvVideoList);
        // Opens the row's option dialog, then clicks the chosen entry in it.
        click(row(list, position), R.id.idIvVideoOption);
        click(dialog(), item);
    }

    @Test
    public void optionsShareDeleteAndShowDetailsWithAndWithoutASearch() throws Exception {
        new File(storage, "Camera/beach.mp4").setLastModified(1_000_000_000_000L);
        FolderListActivity folders = folderList();
        VideoListActivity activity = videoList(folders, "Camera");
        File beach = new File(storage, "Camera/beach.mp4");

        // Row 2 is beach. The expected date uses the same pattern and default time zone as the
        // app; the name drops the extension, and the size appears in the textduration view.
        option(activity, 2, R.id.videoOption_Details);
        assertEquals("Created on : " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(1_000_000_000_000L)),
                text(dialog(), R.id.textdate));
        assertEquals("Name : beach", text(dialog(), R.id.textname));
        assertEquals("Path : " + beach.getAbsolutePath(), text(dialog(), R.id.textpath));
        assertEquals("Size : " + VideoListActivity.formatFileSize(beach.length()), text(dialog(), R.id.textduration));

        // With the filter on, no ad row is shown, so beach is row 0.
        search(activity.searchView, "bea");
        option(activity, 0, R.id.videoOption_Share);
        // The started activity carries the share intent inside EXTRA_INTENT, as
        // Intent.createChooser builds it, and its stream is beach's FileProvider URI.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(FileProvider.getUriForFile(app, "garvira.mediaplayer.hdvideoplayer.provider", beach),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting under the filter empties the list. Clearing the query shows party alone, and
        // both the file and its media store row are gone.
        option(activity, 0, R.id.videoOption_Delete);
        click(dialog(), R.id.ok);
        idle();
        assertEquals("", rows(activity));
        search(activity.searchView, "");
        assertFalse(beach.exists());
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{beach.getAbsolutePath()}, null)) {
            assertEquals(0, cursor.getCount());
        }
        assertEquals("ad;party 00:05;", rows(activity));
        // Back now reports IS_DELETED true. Passing that result to the folder list with request
        // code 1000 refreshes its counts, so rows 1 and 2 each read "1  videos".
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_DELETED", false));
        folders.onActivityResult(1000, shadowOf(activity).getResultCode(), result);
        RecyclerView list = folders.findViewById(R.id.recyclerview_localvideo);
        assertTrue(texts(row(list, 1)).contains("1  videos") && texts(row(list, 2)).contains("1  videos"));
    }

    @Test
    public void scannerSkipsGoneFilesAndReadsMissingDurationsFromTheFile() throws Exception {
        File clip = new File(storage, "Camera/clip.mkv");
        File broken = new File(storage, "Camera/broken.mkv");
        // Three bytes are no readable video, so the media store indexes both files without a
        // duration. clip's 7000 comes from the metadata retriever for its FileProvider URI, where
        // key 9 is METADATA_KEY_DURATION.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        Uri clipUri = FileProvider.getUriForFile(app, "garvira.mediaplayer.hdvideoplayer.provider", clip);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, clipUri), 9, "7000");
        // The first load makes the media store index every file, party included. Deleting party
        // afterwards leaves its row behind with no file, which the second load must skip.
        new VideoScanner().loadVideos(app, new ArrayList<VideoItem>());
        Files.delete(new File(storage, "Camera/party.mp4").toPath());

        ArrayList<VideoItem> videos = new ArrayList<>();
        new VideoScanner().loadVideos(app, videos);
        StringBuilder found = new StringBuilder();
        for (VideoItem video : videos) {
            found.append(video.getName()).append('=').append(video.getDuration()).append(' ');
        }
        String scanned = found.toString();
        // broken, which has no duration anywhere, comes out as 000; trailer is not among Camera's
        // rows, so it comes from another copied folder.
        assertTrue(scanned, scanned.contains("clip=7000 ") && scanned.contains("broken=000 ")
                && scanned.contains("beach=3000 ") && scanned.contains("trailer=4000 "));
        assertFalse(scanned, scanned.contains("party"));
    }

    /**
     * Plain items of view type 1 named videoN and folderN, so each adapter decides where its ad
     * slots go.
     */
    private static ArrayList<VideoItem> items(int count) {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoItem item = new VideoItem();
            item.setName("video" + i);
            item.setFolderName("folder" + i);
            item.setViewType(1);
            items.add(item);
        }
        return items;
    }

    private static String adRows(RecyclerView.Adapter<?> adapter) {
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ads.append(adapter.getItemViewType(i) == 2 ? i + " " : "");
        }
        return ads.toString();
    }

    @Test
    public void adaptersPutAdSlotsEveryTenAndEightRowsAndFiltersKeepTheSharedList() throws Exception {
        ArrayList<VideoItem> folders = items(25);
        FolderListAdapter folderAdapter = new FolderListAdapter(null, folders);
        // Folders get an ad slot every ten rows: 0, 10 and 20 with nine items between, fitting 25
        // items into 28 rows. Videos get one every eight rows: 0, 8 and 16 with seven items
        // between, fitting 20 items into 23 rows.
        assertEquals("0 10 20 ", adRows(folderAdapter));
        ArrayList<VideoItem> videos = items(20);
        VideoAdapter videoAdapter = new VideoAdapter(null, videos);
        assertEquals("0 8 16 ", adRows(videoAdapter));

        // Filter results come back through the main looper, so it is run before counting. folder1
        // matches folder1 and folder10 to folder19, 11 rows with no ads; video2 matches only
        // video2.
        folderAdapter.getFilter().filter("folder1");
        videoAdapter.getFilter().filter("video2");
        idle();
        idle();
        assertEquals(11, folderAdapter.getItemCount());
        assertEquals("", adRows(folderAdapter));
        assertEquals(1, videoAdapter.getItemCount());
        // The adapters inserted their ad slots into the lists passed in, and those lists still
        // hold 28 and 23 entries after filtering.
        assertEquals(28, folders.size());
        assertEquals(23, videos.size());
        folderAdapter.getFilter().filter("");
        idle();
        idle();
        // An empty query brings back the ad layout.
        assertEquals("0 10 20 ", adRows(folderAdapter));
    }

    @Test
    public void formatsFileSizesAndDates() {
        // Zero gives a bare "0", and 1023 stays in bytes with digit grouping; 1,572,864 is 1.5 ×
        // 1,048,576, hence 1.5 MB.
        assertEquals("0", VideoListActivity.formatFileSize(0));
        assertEquals("1,023 B", VideoListActivity.formatFileSize(1023));
        assertEquals("1.5 MB", VideoListActivity.formatFileSize(1_572_864));
        // The instant is midday UTC, so the printed day is the same in any time zone less than
        // twelve hours from UTC.
        assertEquals("15/06/2024", VideoListActivity.formatDate(1_718_452_800_000L, "dd/MM/yyyy"));
    }
}
