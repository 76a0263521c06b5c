package com.lorlavio.lib_common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small helpers: click throttling, number formatting, app and screen facts.
 */
public class Utils {
    private static long lastClickTime;
    private static long lastClickTimeUs;

    /**
     * True when the previous call came less than interval ms ago (a repeated tap).
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < interval;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * Same as isFastDoubleClick with its own clock; an interval of 0 restarts it.
     */
    public static synchronized boolean isFastDoubleClickus(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (interval <= 0) {
            lastClickTimeUs = 0;
            return false;
        }
        boolean fast = lastClickTimeUs != 0 && now - lastClickTimeUs < interval;
        if (!fast) {
            lastClickTimeUs = now;
        }
        return fast;
    }

    /**
     * The value rounded half up to the given number of decimals, e.g. (3.14159, 2) gives "3.14".
     */
    public static String getDouble(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Like getDouble, with the number of decimals given as text.
     */
    public static String doubleToString(double value, String decimals) {
        return getDouble(value, Integer.parseInt(decimals.trim()));
    }

    /**
     * Below 10^4 as is; below 10^8 in units of 万; beyond that in 亿.
     */
    public static String formatBigNum(double value, String decimals) {
        if (Math.abs(value) < 1e4) {
            return doubleToString(value, decimals);
        } else if (Math.abs(value) < 1e8) {
            return doubleToString(value / 1e4, decimals) + "万";
        }
        return doubleToString(value / 1e8, decimals) + "亿";
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * True for letters and digits only with at least one digit, as an organisation code is.
     */
    public static boolean isContainNumberAndCharacter(String str) {
        return str != null && str.matches("[A-Za-z0-9]*\\d[A-Za-z0-9]*");
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isApkInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
