/*
 * Thin wrappers over android.util.Log; ui logs at info level under a fixed tag.
 */
package com.lorlavio.modularapp.live.util.log;

import android.util.Log;

/**
 * Log helper of the live and IM screens.
 */
public class LogUtil {
    private static final String UI_TAG = "ui";

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void ui(String msg) {
        Log.i(UI_TAG, String.valueOf(msg));
    }
}
