package com.lorlavio.modularapp.live.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlavio.modularapp.live.LiveDemoCache;

/**
 * The device's current network.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    /**
     * TYPE_NONE, TYPE_MOBILE or TYPE_WIFI (other connected networks count as Wi-Fi).
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }

    /**
     * Whether a network is connected; a mobile network counts only when mobileAllowed.
     */
    public static boolean isNetworkConnected(boolean mobileAllowed) {
        int type = getNetworkType();
        return type == TYPE_WIFI || (mobileAllowed && type == TYPE_MOBILE);
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) LiveDemoCache.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
