/*
 * Reads screen width, height and orientation through resources(), and asks an activity for a fixed
 * orientation.
 */
package com.lorlavio.modularapp.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lorlavio.lib_common.base.BaseApplication;

/**
 * Screen size and orientation, as the app's resources see them.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    /**
     * With an undefined orientation, both isLandscape and isPortrait return false.
     */
    public static boolean isLandscape() {
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return resources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Only requests the orientation; the activity turns once the system applies it.
     */
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Falls back to the system resources when BaseApplication has no instance, so the readers
     * never get a null Resources.
     */
    private static Resources resources() {
        return BaseApplication.getInstance() != null ? BaseApplication.getInstance().getResources() : Resources.getSystem();
    }
}
