// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float padding = paint.getTextSize() / 2;
        float width = paint.measureText(text, start, end) + padding * 2;
        paint.setColor(bgColor);
        float radius = (bottom - top) / 2f;
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }
}
