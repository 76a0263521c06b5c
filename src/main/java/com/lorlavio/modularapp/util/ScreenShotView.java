/*
 * Draws an activity's decor view, at its current size, into a new ARGB_8888 bitmap that the caller
 * owns.
 */
package com.lorlavio.modularapp.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Captures what an activity's window shows.
 */
public class ScreenShotView {

    public static Bitmap takeScreenShot(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Before layout the size is 0, which createBitmap rejects, so 1×1 is the least and a blank
        // bitmap comes back.
        int width = Math.max(decorView.getWidth(), 1);
        int height = Math.max(decorView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
