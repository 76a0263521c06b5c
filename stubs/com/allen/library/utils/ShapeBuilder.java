// Stand-in for SuperTextView/SuperButton (com.allen.library), not served on Maven Central: called members only.
package com.allen.library.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeBuilder {
    private int solidColor;
    private int strokeColor;
    private int strokeWidth = -1;
    private float cornersRadius;

    public ShapeBuilder setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public ShapeBuilder setShapeCornersRadius(float radius) {
        cornersRadius = radius;
        return this;
    }

    public GradientDrawable build(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setCornerRadius(cornersRadius);
        int width = strokeWidth >= 0 ? strokeWidth : (int) Math.max(1, view.getResources().getDisplayMetrics().density);
        drawable.setStroke(width, strokeColor);
        return drawable;
    }

    public void into(View view) {
        view.setBackground(build(view));
    }
}
