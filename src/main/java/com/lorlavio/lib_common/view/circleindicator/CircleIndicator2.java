/*
 * Builds its dots as plain child views in a centred horizontal row and marks one as current by
 * background colour. createIndicators rebuilds every dot and then selects a position, and
 * animatePageSelected repaints every dot with a fresh oval, white for the current one and
 * translucent white for the rest.
 */
package com.lorlavio.lib_common.view.circleindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots for a paged list; the dot of the current page is filled.
 */
public class CircleIndicator2 extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int UNSELECTED_COLOR = 0x66FFFFFF;
    /**
     * -1 means no dot is current.
     */
    private int selected = -1;

    public CircleIndicator2(Context context) {
        this(context, null);
    }

    public CircleIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * One dot per page, the given one current.
     */
    public void createIndicators(int count, int currentPosition) {
        removeAllViews();
        // 6dp dots with half a dot of margin on each side, so centres are 12dp apart; e.g. 18 px
        // dots with 9 px margins at density 3.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        selected = -1;
        // A position outside 0 to count - 1 leaves every dot unfilled.
        animatePageSelected(currentPosition);
    }

    public void animatePageSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            getChildAt(i).setBackground(circle);
        }
    }
}
