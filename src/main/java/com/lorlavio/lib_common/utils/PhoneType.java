/*
 * Reads device facts for requests: model and brand from Build, and an identifier that prefers the
 * telephony device id and falls back to the Android id.
 */
package com.lorlavio.lib_common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorlavio.lib_common.base.BaseApplication;

/**
 * Facts about the device that requests report.
 */
public class PhoneType {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getAndroidID() {
        String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android id comes back as an empty string rather than null.
        return id == null ? "" : id;
    }

    /**
     * The device id where the system grants it, else the Android id.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (id != null) {
                return id;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return getAndroidID();
    }
}
