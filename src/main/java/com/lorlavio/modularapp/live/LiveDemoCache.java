/*
 * Static holders for the live module's context, IM account and VOD token, shared for the life of
 * the process; each setter replaces the previous value.
 */
package com.lorlavio.modularapp.live;

import android.content.Context;

/**
 * Process-wide live state: the application context, the IM account and the VOD token.
 */
public class LiveDemoCache {

    private static Context context;

    private static String account;

    private static String vodtoken;

    public static void setContext(Context context) {
        // Only the application context is kept, so the static field does not hold on to an
        // activity.
        LiveDemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        LiveDemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void setVodtoken(String vodtoken) {
        LiveDemoCache.vodtoken = vodtoken;
    }
}
