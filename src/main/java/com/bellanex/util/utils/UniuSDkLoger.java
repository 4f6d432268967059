/*
 * Wraps android.util.Log behind one global debug switch.
 */
package com.bellanex.util.utils;

import android.util.Log;

/**
 * Logs only while debug is on.
 */
public class UniuSDkLoger {
    /**
     * Shared by all callers and false until setDebug(true) is called, so messages logged before
     * that are lost, errors included.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
