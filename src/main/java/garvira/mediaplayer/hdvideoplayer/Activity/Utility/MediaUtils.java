package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaUtils {

    /**
     * @param duration The duration in milliseconds.
     * @return A formatted duration string (hh:mm:ss).
     */
    public static String formatDuration(long duration) {
        // Example: 3,725,000 ms gives t = 3725 and "1:02:05"; because hours wrap at 24, 90,000,000
        // ms (25 h) shows "1:00:00".
        long t = duration / 1000L;
        return String.format(
                "%d:%02d:%02d",
                ((t / 3600) % 24),
                ((t / 60) % 60),
                (t % 60));
    }

    /* deletes media file from filesystem */
    public static boolean deleteMediaFile(Context context, File file) {
        // Matches the media store row by absolute file path.
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");

        // Delete the entry from the media database. This will actually delete media files.
        contentResolver.delete(filesUri, where, selectionArgs);

        // If the file is not delete, try removing the file from the media database.
        // (for any media file).
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }

        // Success is judged by whether the file is gone from disk, not by how many rows were
        // deleted.
        return !file.exists();
    }
}
