package com.lorlavio.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlavio.lib_common.base.BaseApplication;

/**
 * App settings in SharedPreferences: flags, strings and the user profile data (signed-in users,
 * settings) in one file, since the app reads some profile values back as app strings under the
 * same key. Missing strings read as null, missing flags as false.
 */
public class Preference {
    private static final String APP_PREFERENCE = "app_preference";
    private static final String CUSTOM_APP_PROFILE = APP_PREFERENCE;

    private static SharedPreferences get(String name) {
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getAppFlag(String key) {
        return get(APP_PREFERENCE).getBoolean(key, false);
    }

    public static void setAppFlag(String key, boolean flag) {
        get(APP_PREFERENCE).edit().putBoolean(key, flag).apply();
    }

    public static String getAppString(String key) {
        return get(APP_PREFERENCE).getString(key, null);
    }

    public static void setAppString(String key, String value) {
        get(APP_PREFERENCE).edit().putString(key, value).apply();
    }

    public static String getCustomAppProfile(String key) {
        return get(CUSTOM_APP_PROFILE).getString(key, null);
    }

    public static void addCustomAppProfile(String key, String value) {
        get(CUSTOM_APP_PROFILE).edit().putString(key, value).apply();
    }

    public static void removeCustomAppProfile(String key) {
        get(CUSTOM_APP_PROFILE).edit().remove(key).apply();
    }
}
