/*
 * Positions an image span so its centre sits a quarter of the font height above the text baseline.
 * getSize reserves line height around that point, and draw places the drawable at the centre of
 * the paint's ascent and descent.
 */
package com.lorlavio.lib_common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 *
 *@Description:  TextView中图标与文字居中对齐
 */
public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            // With a 40px drawable and a 32px font, this gives ascent -28 and descent 12: a 40px
            // band whose centre is 8px above the baseline.
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            // 图标中心相对基线上移四分之一字高
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = halfDrHeight - quarterFontHeight;
            fm.descent = fm.bottom;
        }

        // The width taken is bounds.right, which equals the drawable's width because the bounds
        // start at x 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Adds the ascent line (y+ascent) and the descent line (y+descent), so halving gives their
        // midpoint. For example, y 100, ascent -30 and descent 8 give a centre of 89.
        int bHeight = fmPaint.descent + y + y + fmPaint.ascent;
        int bcenterY = bHeight / 2;

        canvas.save();

        // Uses bounds.bottom as the drawable's height, which relies on the bounds' top being 0. A
        // 40px drawable centred at 89 starts at 69.
        int transY = bcenterY - b.getBounds().bottom / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
