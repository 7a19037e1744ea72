// Stand-in for the phone's media store and media scanner (Robolectric has neither): a provider for
// authority "media" that indexes the video files under external storage into SQLite, answers the
// app's video queries and deletes a row together with its file.
package garvira.mediaplayer.hdvideoplayer.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " _data TEXT UNIQUE, bucket_display_name TEXT, datetaken INTEGER,"
                + " duration INTEGER, resolution TEXT, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The uri is ignored and storage is rescanned on each query, so every URI reads one video
        // table; Android's media store routes URIs to separate tables and does not walk storage on
        // query.
        scan(Environment.getExternalStorageDirectory());
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = db.query("video", new String[]{"_data"}, selection, selectionArgs,
                null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("video", selection, selectionArgs);
    }

    /** Adds the video files not indexed yet; rows of files gone from disk stay, as on a phone. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String path = file.getAbsolutePath();
            if (file.isDirectory()) {
                scan(file);
            } else if (dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))
                    && DatabaseUtils.queryNumEntries(db, "video", "_data=?", new String[]{path}) == 0) {
                ContentValues values = new ContentValues();
                values.put("title", name.substring(0, dot));
                values.put("_data", path);
                values.put("bucket_display_name", file.getParentFile().getName());
                values.put("datetaken", file.lastModified());
                values.put("_size", file.length());
                long[] info = Mp4Info.read(file);
                if (info != null) {
                    values.put("duration", info[0]);
                    values.put("resolution", info[1] + "x" + info[2]);
                }
                db.insert("video", null, values);
            }
        }
    }

    /**
     * getType, insert and update here give null, null and 0, whereas Android's media store answers
     * types and accepts inserts and updates.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
