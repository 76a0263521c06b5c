/*
 * Tracks whether the app has live or visible activities by counting Activity lifecycle events on
 * the application, and tells registered AppMonitorCallback listeners when that state changes. The
 * singleton must be initialized once. That call creates the listener list and registers the
 * lifecycle hook, so register and unRegister before it would hit a null list. Start and stop
 * events drive the foreground and background transitions. Create and destroy events drive the
 * alive count and the destroy notices. Each resume reaches listeners before the activity is handed
 * to ActivityManager as current.
 */
package com.lorlavio.modularapp.util.app_monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlavio.modularapp.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description：app状态监控工具类
 *      1.app存活管理
 *      2.App前后台活动管理
 */
public class AppMonitor {
    private boolean isInited;
    /**
     * Counts activities between onStart and onStop; a value above zero means foreground.
     */
    private int mActiveActivityCount = 0;
    /**
     * Counts activities between onCreate and onDestroy, but only for events seen after initialize.
     */
    private int mAliveActivityCount = 0;
    private List<AppMonitorCallback> mCallbacks;
    /**
     * Holds the last state reported to listeners, so foreground and background fire only on a
     * change, not on every start or stop.
     */
    private boolean isActive;

    private AppMonitor() {

    }

    public static AppMonitor get() {
        return SingleHolder.INSTANCE;
    }


    /**
     * 初始化
     */
    public void initialize() {
        // Repeat calls return here, so the lifecycle hook is registered only once.
        if (isInited) {
            return;
        }
        // Copy-on-write lets a callback register or unregister while a dispatch loop is iterating,
        // without a ConcurrentModificationException.
        mCallbacks = new CopyOnWriteArrayList<>();
        registerLifecycle();
        isInited = true;
    }

    /**
     * <注册Activity生命周期>
     */
    private void registerLifecycle() {
        App.getAppContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mAliveActivityCount++;
            }

            public void onActivityStarted(Activity activity) {
                // When moving from activity A to B, Android starts B before stopping A, so the
                // count goes 1 to 2 to 1 and never reaches zero; in-app navigation sends no
                // background event.
                mActiveActivityCount++;
                notifyChange(activity);
            }

            public void onActivityResumed(Activity activity) {
                notifyResumed(activity);
                ActivityManager.getInstance().setCurrentActivity(activity);
            }

            public void onActivityPaused(Activity activity) {

            }

            public void onActivityStopped(Activity activity) {
                mActiveActivityCount--;
                notifyChange(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            public void onActivityDestroyed(Activity activity) {
                mAliveActivityCount--;
                notifyAppAliveChange(activity);
            }
        });
    }

    /**
     * <App是否存活>
     */
    public boolean isAppAlive() {
        return mAliveActivityCount > 0;
    }

    /**
     * <App是否在前台>
     */
    public boolean isAppForeground() {
        return mActiveActivityCount > 0;
    }

    /**
     * <app是否在后台>
     */
    public boolean isAppBackground() {
        return mActiveActivityCount <= 0;
    }

    /**
     * <分发app前后台状态变化>
     */
    private void notifyChange(Activity activity) {
        // Example: the first start takes the count from 0 to 1 while isActive is false, so
        // onAppForeground fires; the last stop takes it from 1 to 0 while isActive is true, so
        // onAppBackground fires.
        if (mActiveActivityCount > 0) {
            if (!isActive) {
                for (AppMonitorCallback callback : mCallbacks) {
                    callback.onAppForeground(activity);
                }
                isActive = true;
            }
        } else {
            if (isActive) {
                for (AppMonitorCallback callback : mCallbacks) {
                    callback.onAppBackground(activity);
                }
                isActive = false;
            }
        }
    }

    /**
     *<分发Activity恢复
     *
     */
    private void notifyResumed(Activity activity) {
        for (AppMonitorCallback callback : mCallbacks) {
            callback.onAppResumed(activity);
        }
    }

    /**
     * <分发app存活状态变化>
     */
    private void notifyAppAliveChange(Activity activity) {
        // Each destroy sends exactly one notice: onAppUIDestroyed when it was the last live
        // activity, otherwise onActivityDestroyed.
        if (mAliveActivityCount == 0) {
            for (AppMonitorCallback callback : mCallbacks) {
                callback.onAppUIDestroyed(activity);
            }
        } else {
            for (AppMonitorCallback callback : mCallbacks) {
                callback.onActivityDestroyed(activity);
            }
        }
    }

    /**
     * <注册>
     */
    public void register(AppMonitorCallback callback) {
        // Duplicates are ignored, so one listener is not notified twice per event.
        if (mCallbacks.contains(callback)) return;
        mCallbacks.add(callback);
    }

    /**
     * <反注册>
     */
    public void unRegister(AppMonitorCallback callback) {
        if (!mCallbacks.contains(callback)) return;
        mCallbacks.remove(callback);
    }

    private static final class SingleHolder {
        private static final AppMonitor INSTANCE = new AppMonitor();
    }
}
