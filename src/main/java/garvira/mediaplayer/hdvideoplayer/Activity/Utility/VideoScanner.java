/*
 * Builds the app's list of device videos from the Android media store. loadVideos first sends a
 * broadcast asking the system to rescan external storage, then queries every external video
 * newest-first by date taken. It turns each row whose file still exists on disk into a VideoItem,
 * and reads the duration from the file itself when the store has none. scanVideos runs loadVideos
 * into a temporary list and keeps only the videos of one bucket. Both methods append to the
 * caller's list and never clear it.
 */
package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;

public class VideoScanner {

    /**
     * Lists the videos of one folder (media store bucket), newest first, as video rows.
     */
    public void scanVideos(Context context, ArrayList<VideoItem> videoList, String bucketName) {
        // The full list is loaded on every call, so filtering one bucket costs a complete media
        // store query. TextUtils.equals treats two nulls as equal, so a null bucketName keeps the
        // rows that have no bucket name.
        ArrayList<VideoItem> allVideos = new ArrayList<>();
        loadVideos(context, allVideos);
        for (VideoItem videoItem : allVideos) {
            if (TextUtils.equals(bucketName, videoItem.getBucketName())) {
                // Only the rows kept here get view type 1; loadVideos itself sets no view type.
                videoItem.setViewType(1);
                videoList.add(videoItem);
            }
        }
    }

    /**
     * Appends to videoList without clearing it. A null cursor or a cursor with no rows adds
     * nothing.
     */
    public void loadVideos(Context context, ArrayList<VideoItem> videoList) {
        // sendBroadcast returns before the scan finishes, so the query below sees the store as it
        // is now, not as it is after this scan. Before KitKat a media-mounted broadcast is sent
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            context.sendBroadcast(scanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE};
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String orderBy = MediaStore.Video.Media.DATE_TAKEN;
        // The list keeps the cursor's order, so the newest video by DATE_TAKEN comes first.
        Cursor query = context.getContentResolver().query(uri, projection, null, null, orderBy + " DESC");

        if (query == null || !query.moveToFirst()) {
            return;
        }
        // Column indices are looked up once, before the loop, and reused for every row.
        int idColumn = query.getColumnIndex(MediaStore.Video.Media._ID);
        int titleColumn = query.getColumnIndex(MediaStore.Video.Media.TITLE);
        int dataColumn = query.getColumnIndex(MediaStore.Video.Media.DATA);
        int bucketColumn = query.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int dateTakenColumn = query.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
        int durationColumn = query.getColumnIndex(MediaStore.Video.Media.DURATION);
        int resolutionColumn = query.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
        int sizeColumn = query.getColumnIndex(MediaStore.Video.Media.SIZE);
        do {
            // Every column is read as a string, including the numeric ones (id, date taken,
            // duration, size).
            String videoId = query.getString(idColumn);
            String title = query.getString(titleColumn);
            String path = query.getString(dataColumn);
            String bucketName = query.getString(bucketColumn);
            String dateTaken = query.getString(dateTakenColumn);
            String duration = query.getString(durationColumn);

            String resolution = query.getString(resolutionColumn);
            String fileSize = query.getString(sizeColumn);
            File videoFile = new File(path);
            // Rows whose file no longer exists on disk are skipped, for example a video that was
            // deleted but is still listed in the store.
            if (videoFile.exists()) {
                // Only a null duration triggers a read from the file; any other value from the
                // store is kept as it is.
                if (duration == null) {
                    // Duration missing from the media store: read it from the file itself
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        // The file is opened through this FileProvider authority, so the app must
                        // declare a provider with the same authority that covers the path.
                        // Long.parseLong turns a null or non-numeric result into an exception,
                        // which ends in the catch; "61000" stays "61000".
                        mediaMetadataRetriever.setDataSource(context, FileProvider.getUriForFile(context, "garvira.mediaplayer.hdvideoplayer.provider", videoFile));
                        duration = String.valueOf(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    } catch (Exception exception) {
                        // Any failure here gives "000": an unreadable file, missing metadata, or a
                        // path the provider does not cover.
                        duration = "000";
                    }
                    try {
                        // A failure to release is ignored, so the row is still added.
                        mediaMetadataRetriever.release();
                    } catch (Exception exception) {
                    }
                }
                VideoItem videoItem = new VideoItem();
                videoItem.setId(videoId);
                videoItem.setName(title);
                videoItem.setPath(path);
                videoItem.setBucketName(bucketName);
                videoItem.setDateTaken(dateTaken);
                videoItem.setDuration(duration);
                videoItem.setResolution(resolution);
                videoItem.setSize(fileSize);
                videoList.add(videoItem);
            }
        } while (query.moveToNext());
        query.close();
    }

}
