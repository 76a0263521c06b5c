/*
 * Keeps the notification switches and a status-bar config in a SharedPreferences file named per IM
 * account ("Demo." plus DemoCache.getAccount()), so each account signed in on the device gets its
 * own settings. The switches are stored as booleans; the config is stored as Gson JSON under one
 * key and rebuilt from that JSON. DemoCache must already hold the context, and should hold the
 * account, before any call; with no account set, the file name becomes "Demo.null".
 */
package com.lorlavio.modularapp.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlavio.modularapp.im.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The signed-in user's notification settings.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "KEY_NOTIFICATION_TOGGLE";
    private static final String KEY_DOWNTIME_TOGGLE = "KEY_DOWNTIME_TOGGLE";
    private static final String KEY_RING_TOGGLE = "KEY_RING_TOGGLE";
    private static final String KEY_VIBRATE_TOGGLE = "KEY_VIBRATE_TOGGLE";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    public static void setNotificationToggle(boolean on) {
        saveBoolean(KEY_NOTIFICATION_TOGGLE, on);
    }

    public static boolean getNotificationToggle() {
        // Notifications count as on until a value has been saved.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setDownTimeToggle(boolean on) {
        saveBoolean(KEY_DOWNTIME_TOGGLE, on);
    }

    public static void setRingToggle(boolean on) {
        saveBoolean(KEY_RING_TOGGLE, on);
    }

    public static void setVibrateToggle(boolean on) {
        saveBoolean(KEY_VIBRATE_TOGGLE, on);
    }

    /**
     * The saved config, or null before one was saved.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // Gson rebuilds the config field by field from the stored JSON; a stored JSON null also
        // comes back as null.
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Passing null stores the text "null", which getStatusConfig then reads back as null.
        getSharedPreferences().edit()
                .putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, new Gson().toJson(config)).apply();
    }

    private static void saveBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // The account is read on every call, so settings follow whichever account DemoCache holds
        // at that moment; a change of account switches to a different file.
        return DemoCache.getContext().getSharedPreferences("Demo." + DemoCache.getAccount(), Context.MODE_PRIVATE);
    }
}
