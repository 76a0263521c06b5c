// Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), another company's sign-in service not served on Maven Central: called members only; it answers unavailable.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "AuthSDK";

    private LogUtils() {
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
