/*
 * Reads and writes app settings in one private SharedPreferences file named by LOCAL_CONFIG:
 * Wi-Fi-only download, Wi-Fi-only auto play, ordered auto play and a default clarity. Each
 * accessor reopens the file through getConfig, each getter falls back to a fixed default when its
 * key is absent, and each setter saves with apply().
 */
package com.lorlavio.modularapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlavio.modularapp.download.DownloadManagerV2;

public class SetConfig {
    public static String LOCAL_CONFIG = "config_v1";
    public static SharedPreferences getConfig(Context context){
       return context.getSharedPreferences(LOCAL_CONFIG,Context.MODE_PRIVATE);
    }


    private static String KEY_IS_ONLY_WIFI_DOWNLOAD = "is_only_wifi_download";
    public static boolean isOnlyWifiDownload(Context context){
       // Defaults to false, so downloads run on any network until the switch is turned on.
       return getConfig(context).getBoolean(KEY_IS_ONLY_WIFI_DOWNLOAD,false);
    }

    public static void setOnlyWifiDownload(Context context, boolean b) {
        // 如果开关是仅限WIFI下载，在设置仅限wifi下载时，要停止所有下载进程。
        if(b){
            DownloadManagerV2.getInstance(context).stopAllDownload();
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so an
        // immediate read already sees the new value.
        getConfig(context).edit().putBoolean(KEY_IS_ONLY_WIFI_DOWNLOAD,b).apply();
    }

    private static String KEY_IS_ONLY_WIFI_AUTO_PLAY = "is_only_wifi_auto_play";
    public static boolean isOnlyWifiAutoPlay(Context context){
        // Defaults to true, unlike the download switch, so auto play is limited to Wi-Fi until
        // turned off.
        return getConfig(context).getBoolean(KEY_IS_ONLY_WIFI_AUTO_PLAY,true);
    }

    public static void setOnlyWifiAutoPlay(Context context, boolean b) {
        getConfig(context).edit().putBoolean(KEY_IS_ONLY_WIFI_AUTO_PLAY,b).apply();
    }

    private static String KEY_IS_AUTO_PLAY_ORDER = "is_auto_play_order";
    public static boolean isAutoPlayOrder(Context context){
        return getConfig(context).getBoolean(KEY_IS_AUTO_PLAY_ORDER,true);
    }

    public static void seAutoPlayOrder(Context context, boolean b) {
        getConfig(context).edit().putBoolean(KEY_IS_AUTO_PLAY_ORDER,b).apply();
    }

    private static String KEY_PLAY_CLARITY = "is_play_clarity";
    public static String getDefaultClarity(Context context) {
        // Falls back to "SD" when no clarity string has been stored under this key.
        return getConfig(context).getString(KEY_PLAY_CLARITY,"SD");
    }
}
