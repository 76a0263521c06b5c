/*
 * Adds one divider below rows of a RecyclerView. getItemOffsets and drawDividers both ask
 * hasDivider which rows get one. In takes-space mode the divider is drawn in onDraw into a gap
 * reserved below the row. Otherwise it is drawn in onDrawOver, on top of the row's last pixels.
 */
package com.lorlavio.modularapp.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider under each row of a vertical list. takesSpace leaves a gap of the divider's
 * height under each row for it (otherwise it is drawn over the row's bottom edge); dividerAfterLast
 * draws it under the last row too.
 */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mTakesSpace;
    private final boolean mDividerAfterLast;

    public SimpleListDividerDecorator(Drawable divider, boolean takesSpace) {
        this(divider, takesSpace, false);
    }

    public SimpleListDividerDecorator(Drawable divider, boolean takesSpace, boolean dividerAfterLast) {
        this.mDivider = divider;
        this.mTakesSpace = takesSpace;
        this.mDividerAfterLast = dividerAfterLast;
    }

    private int dividerHeight() {
        // A null drawable, or one without an intrinsic height (a negative value), counts as 0,
        // which turns drawing off.
        return mDivider == null ? 0 : Math.max(mDivider.getIntrinsicHeight(), 0);
    }

    /**
     * A child with no adapter position, or a list with no adapter, gets no divider. Otherwise
     * every row but the last gets one, and the last only with dividerAfterLast. For 5 items,
     * positions 0 to 3 get one and position 4 depends on the flag.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        return mDividerAfterLast || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Space is added only at the bottom, and only when the divider takes space and this row
        // has one.
        outRect.set(0, 0, 0, mTakesSpace && hasDivider(view, parent) ? dividerHeight() : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The divider goes under the content here because it sits in an empty gap.
        if (mTakesSpace) {
            drawDividers(c, parent);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Drawn over the content, because it overlaps the row's bottom edge.
        if (!mTakesSpace) {
            drawDividers(c, parent);
        }
    }

    private void drawDividers(@NonNull Canvas c, @NonNull RecyclerView parent) {
        int height = dividerHeight();
        if (height == 0) {
            return;
        }
        // The divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Adding translationY keeps the divider attached to rows that are being animated.
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            // With height 2 and a row bottom of 100, the divider covers 100 to 102 in the reserved
            // gap, or 98 to 100 over the row otherwise.
            int top = mTakesSpace ? bottom : bottom - height;
            mDivider.setBounds(left, top, right, top + height);
            mDivider.draw(c);
        }
    }
}
