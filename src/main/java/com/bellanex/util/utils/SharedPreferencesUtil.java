/*
 * Reads and writes strings in the private preferences file uniu_sdk; getValue returns defValue for
 * absent keys.
 */
package com.bellanex.util.utils;

import android.content.Context;

/**
 * String values kept in the app's preferences.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "uniu_sdk";

    public static String getValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveValue(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
