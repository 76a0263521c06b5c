package com.lorlavio.modularapp.util.app_monitor;

import android.app.Activity;

/**
 * description：App状态监控回调
 */
public interface AppMonitorCallback {
    /**
     * <app处于后台>
     */
    void onAppBackground(Activity activity);

    /**
     * <app处于前台>
     */
    void onAppForeground(Activity activity);

    /**
     * <app的ui进程全部被销毁(app杀死)>
     */
    void onAppUIDestroyed(Activity activity);

    /**
     * <某个Activity被销毁>
     */
    void onActivityDestroyed(Activity activity);

    /**
     * <某个Activity恢复>
     */
    void onAppResumed(Activity activity);
}
