/*
 * Caches display metrics in static fields and converts between dp, sp and pixels with them. init
 * and GetInfo both read the application context's metrics, and GetInfo also fills screenMax and
 * the status and navigation bar heights. Until one of them runs, every field except RATIO holds 0.
 */
package com.lorlavio.modularapp.live.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lorlavio.modularapp.live.LiveDemoCache;

import java.lang.reflect.Field;

public class ScreenUtil {
    private static final String TAG = "Demo.ScreenUtil";

    public static int screenWidth;
    public static int screenHeight;
    public static int screenMin;
    public static int screenMax;

    public static float density;

    public static float scaleDensity;

    public static int navbarheight = 0;
    public static int statusbarheight = 0;
    //屏幕上每寸有多少个像素点
    public static float xdpi;
    public static float ydpi;

    private static double RATIO = 0.85;
    //屏幕像素点密度
    public static int densityDpi;
    public static int dialogWidth;

    /**
     * 根据手机的分辨率从 dp 的单位 转成 px
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成 dp
     */
    public static int px2dip(float pxValue) {
        // Same rounding in reverse: 100 px at density 2.75 gives 36.36 + 0.5, truncated to 36 dp.
        return (int) (pxValue / density + 0.5f);
    }


    /**
     * 用于设置字体大小
     */
    public static int sp2px(float spValue) {
        // Uses scaledDensity, which includes the user's font scale, so sp sizes follow the system
        // text size setting.
        return (int) (spValue * scaleDensity + 0.5f);
    }

    public static int getDialogWidth() {
        // Also stores the result in dialogWidth; a 1080-pixel short side gives 1080 × 0.85 = 918.
        return dialogWidth = (int) (screenMin * RATIO);
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        ScreenUtil.screenWidth = dm.widthPixels;
        ScreenUtil.screenHeight = dm.heightPixels;
        ScreenUtil.screenMin = screenWidth > screenHeight ? screenHeight : screenWidth;
        ScreenUtil.density = dm.density;
        ScreenUtil.scaleDensity = dm.scaledDensity;
        ScreenUtil.xdpi = dm.xdpi;
        ScreenUtil.ydpi = dm.ydpi;
        ScreenUtil.densityDpi = dm.densityDpi;
        Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight="
                + screenHeight + " density=" + density);
    }

    public static int getDisplayHeight() {
        // Loads the metrics lazily from LiveDemoCache's context when no height has been read yet.
        if (screenHeight == 0) {
            GetInfo(LiveDemoCache.getContext());
        }
        return screenHeight;
    }

    public static void GetInfo(Context con) {
        if (con == null) {
            return;
        }
        DisplayMetrics dm = con.getApplicationContext().getResources()
                .getDisplayMetrics();
        ScreenUtil.screenWidth = dm.widthPixels;
        ScreenUtil.screenHeight = dm.heightPixels;
        ScreenUtil.screenMin = screenWidth > screenHeight ? screenHeight : screenWidth;
        ScreenUtil.screenMax = screenWidth < screenHeight ? screenHeight : screenWidth;
        ScreenUtil.density = dm.density;
        ScreenUtil.scaleDensity = dm.scaledDensity;
        ScreenUtil.xdpi = dm.xdpi;
        ScreenUtil.ydpi = dm.ydpi;
        ScreenUtil.densityDpi = dm.densityDpi;
        statusbarheight = getStatusBarHeight(con);
        navbarheight = getNavBarHeight(con);
        Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight="
                + screenHeight + " density=" + density);
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reads the platform's internal dimension id by reflection. Any failure is printed and
            // the method returns 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getNavBarHeight(Context con) {
        Resources resources = con.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;
        // getIdentifier returns 0 when the resource is absent, so the height stays 0 in that case.
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }


}
