/*
 * Sends debug lines to Logcat unless logging has been switched off through setLogEnable.
 */
package com.lorlavio.lib_common.utils;

import android.util.Log;

/**
 * Debug logging that the app switches off outside debug builds.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    /**
     * On until setLogEnable(false) is called.
     */
    private static boolean logEnable = true;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (logEnable) {
            // A null message is logged as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
