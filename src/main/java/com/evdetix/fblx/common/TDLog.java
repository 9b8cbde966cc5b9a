/*
 * Logging helpers: a soft assertion that only logs an error under the TDLog tag, and warnings
 * under a given tag.
 */
package com.evdetix.fblx.common;

import android.util.Log;

public class TDLog {
    private static final String TAG = "TDLog";

    /**
     * Logs the message as an error when the condition is false.
     */
    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            Log.e(TAG, message);
        }
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
