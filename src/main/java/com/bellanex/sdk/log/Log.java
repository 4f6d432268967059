/*
 * Always logs errors through android.util.Log, unlike UniuSDkLoger, which drops messages unless
 * debug is on.
 */
package com.bellanex.sdk.log;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, msg, e);
    }
}
