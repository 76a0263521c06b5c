/*
 * One shared instance holds a weak reference to the activity last passed to setCurrentActivity, so
 * that activity can still be collected.
 */
package com.lorlavio.modularapp.util.app_monitor;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity last resumed, without keeping it alive.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces the reference; null clears it.
     */
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
