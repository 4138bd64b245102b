package com.dalvefen.desktech.utils;

import android.util.Log;

/**
 * Logging wrapper: messages are only written when logging is enabled
 * and logLevel does not exceed the threshold of the message type.
 */
public class DebugLog {

    /**
     * Defaults to false, so nothing is logged until a caller switches it on.
     */
    public static boolean enabled;
    /**
     * 0xA1 is 161, which is at or below every threshold below (debug 162, info 163, error 165), so
     * once enabled all three levels are written.
     */
    public static int logLevel = 0xA1;

    /**
     * Empty hook; every write also passes through here, so a secondary sink can be added in one
     * place.
     */
    public static void log(String mess) {
    }

    public static void debug(String TAG, String text) {
        if (enabled && logLevel <= 162) {
            Log.d(TAG, text);
            log(TAG + " " + text);
        }
    }

    public static void error(String TAG, String text) {
        if (enabled && logLevel <= 165) {
            Log.e(TAG, text);
            log(TAG + " " + text);
        }
    }

    public static void info(String TAG, String text) {
        if (enabled && logLevel <= 163) {
            Log.i(TAG, text);
            log(TAG + " " + text);
        }
    }

}
