package com.sytator.library.qrcode.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Bitmap helpers of the scanner.
 */
public final class BGAQRCodeUtil {

    private BGAQRCodeUtil() {
    }

    /**
     * Returns a copy of the bitmap with every opaque pixel painted in the tint colour, keeping its
     * alpha.
     */
    public static Bitmap makeTintBitmap(Bitmap source, int tintColor) {
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
