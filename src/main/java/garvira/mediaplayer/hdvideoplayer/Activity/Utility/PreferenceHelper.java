/*
 * Stores and reads single int, string and boolean values in one private preferences file, so every
 * caller shares the same key space.
 */
package garvira.mediaplayer.hdvideoplayer.Activity.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static final String PREFS_NAME = "ConnectPreferences";

    /**
     * apply() updates memory at once and disk in the background, so a following get already sees
     * the value.
     */
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * A missing key reads as 0, which looks the same as a stored 0.
     */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, 0).getInt(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * A missing key reads as the string "0", not null, so callers can call equals on the result
     * without a null check.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, 0).getString(key, "0");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, 0).getBoolean(key, false);
    }
}
