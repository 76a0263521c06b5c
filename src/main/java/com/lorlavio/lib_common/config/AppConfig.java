/*
 * Holds process-wide settings in one lazily built instance: the Application, a JssAppListener
 * callback and two int times for re-login and token refresh. Startup code calls
 * getInstance().setApplication(app); getApplication and newProxy read that stored Application, so
 * they need it set first.
 */
package com.lorlavio.lib_common.config;

import android.app.Application;

import com.danikula.videocache.HttpProxyCacheServer;

public class AppConfig implements ReleaseConfig{

    private Application application;

    private JssAppListener jssAppListener;

    private int lastLogInAgainTime;
    private int lastRefreshTokenTime;

    public int getLastLogInAgainTime() {
        return lastLogInAgainTime;
    }

    public void setLastLogInAgainTime(int lastLogInAgainTime) {
        this.lastLogInAgainTime = lastLogInAgainTime;
    }

    public int getLastRefreshTokenTime() {
        return lastRefreshTokenTime;
    }

    public void setLastRefreshTokenTime(int lastRefreshTokenTime) {
        this.lastRefreshTokenTime = lastRefreshTokenTime;
    }

    public JssAppListener getJssAppListener() {
        return jssAppListener;
    }

    public void setJssAppListener(JssAppListener jssAppListener) {
        this.jssAppListener = jssAppListener;
    }

    /**
     * Loaded on the first getInstance call, so the instance is built lazily and class-init locking
     * keeps it to exactly one.
     */
    private static class AppConfigHolder{
        private final static AppConfig config = new AppConfig();
    }

    public static AppConfig getInstance(){
        return AppConfigHolder.config;
    }

    public AppConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Builds a new cache server on each call; keep the result if one shared proxy is wanted.
     */
    public HttpProxyCacheServer newProxy(){
        return new HttpProxyCacheServer(application);
    }

    public Application getApplication() {
        return application;
    }
}
