/*
 * Stores small strings in the SharedPreferences file "Demo", which all accounts share, with named
 * wrappers for the last IM account and token. Every call goes through DemoCache.getContext(), so
 * DemoCache.setContext must run before any of these methods.
 */
package com.lorlavio.modularapp.im.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlavio.modularapp.im.DemoCache;

/**
 * The IM account and token of the last sign-in, and other small saved strings.
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static void saveString(String key, String value) {
        // apply() writes to disk in the background, but the in-memory value is updated at once, so
        // an immediate getString already sees it.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Returns null when the key was never saved or has been removed by clearString.
        return getSharedPreferences().getString(key, null);
    }

    public static void clearString(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
