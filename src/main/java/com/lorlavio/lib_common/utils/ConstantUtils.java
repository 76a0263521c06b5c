/*
 * Records once, from the application's manifest flags, whether the app is a debuggable build.
 */
package com.lorlavio.lib_common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * App-wide facts read once at start.
 */
public class ConstantUtils {
    private static boolean appDebug;

    public static void init(Application application) {
        appDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAppDebug() {
        // False until init has run.
        return appDebug;
    }
}
