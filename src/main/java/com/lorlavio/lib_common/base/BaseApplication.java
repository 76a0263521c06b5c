/*
 * Application subclass that keeps itself in a static field for getInstance and hands start-up to
 * BaseAppDeletage.
 */
package com.lorlavio.lib_common.base;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new BaseAppDeletage(this).onCreate();
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
