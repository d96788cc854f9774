/*
 * Passes a tag and message straight to Android's Log at verbose, info or error level, through
 * static methods only.
 */
package com.calravel.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
