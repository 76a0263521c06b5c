/*
 * Gives every item after the first a left offset of mSpace and paints that gap in the given
 * colour.
 */
package com.lorlavio.modularapp.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given width, filled with the given colour, between the items of a horizontal list.
 */
public class HorizontalDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalDecoration(int space, int color) {
        this.mSpace = space;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0, and a view with no adapter position (-1), get no gap.
        outRect.set(parent.getChildAdapterPosition(view) > 0 ? mSpace : 0, 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                // Adds the child's translation so the painted gap follows items while they
                // animate.
                int right = child.getLeft() + Math.round(child.getTranslationX());
                // The bar fills the mSpace pixels left of the child over the full child height.
                c.drawRect(right - mSpace, child.getTop(), right, child.getBottom(), mPaint);
            }
        }
    }
}
