// Stand-in for SuperTextView/SuperButton (com.allen.library), not served on Maven Central: called members only.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.allen.library.utils.ShapeBuilder;

public class SuperButton extends AppCompatButton {
    private final ShapeBuilder shape = new ShapeBuilder();
    private boolean useSelector = true;
    private int selectorNormalColor;
    private int selectorDisableColor;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library's button takes no button style, so its words keep their case (no capitals).
        setAllCaps(false);
    }

    public SuperButton setShapeSolidColor(int color) {
        shape.setShapeSolidColor(color);
        selectorNormalColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        shape.setShapeStrokeColor(color);
        return this;
    }

    public SuperButton setShapeStrokeWidth(int width) {
        shape.setShapeStrokeWidth(width);
        return this;
    }

    public SuperButton setShapeCornersRadius(float radiusDp) {
        shape.setShapeCornersRadius(radiusDp * getResources().getDisplayMetrics().density);
        return this;
    }

    public SuperButton setShapeUseSelector(boolean useSelector) {
        this.useSelector = useSelector;
        return this;
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        selectorNormalColor = color;
        return this;
    }

    public SuperButton setShapeSelectorDisableColor(int color) {
        selectorDisableColor = color;
        return this;
    }

    public void setUseShape() {
        GradientDrawable normal = shape.build(this);
        if (!useSelector) {
            setBackground(normal);
            return;
        }
        normal.setColor(selectorNormalColor);
        GradientDrawable disabled = shape.build(this);
        if (selectorDisableColor != 0) disabled.setColor(selectorDisableColor);
        // Builds only an enabled and a disabled state, so pressing the button does not change its
        // colour. The library's selector also takes a pressed colour.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        states.addState(new int[]{}, normal);
        setBackground(states);
    }
}
