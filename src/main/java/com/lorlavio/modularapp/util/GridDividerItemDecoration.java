/*
 * Divider spacing and painting for a RecyclerView grid. getItemOffsets reserves space around each
 * cell, and onDraw paints the two drawables into that space. Both methods read the span count from
 * the layout manager and a thickness from each drawable's intrinsic size. The gap between lines
 * goes in front of every line but the first. The gap between cells in a line is split across the
 * spans so every cell gives up the same total width.
 */
package com.lorlavio.modularapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers between the cells of a grid: the horizontal divider between rows, the vertical one
 * between columns, each as thick as its drawable.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private Drawable mHorizontalDivider;
    private Drawable mVerticalDivider;

    /**
     * orientation is the grid's, LinearLayout.VERTICAL or HORIZONTAL.
     */
    public GridDividerItemDecoration(Context context, int orientation) {
        this.mOrientation = orientation;
    }

    public void setHorizontalDivider(Drawable divider) {
        mHorizontalDivider = divider;
    }

    public void setVerticalDivider(Drawable divider) {
        mVerticalDivider = divider;
    }

    private static int thickness(Drawable drawable, boolean height) {
        if (drawable == null) {
            return 0;
        }
        // Intrinsic sizes are -1 when a drawable has none; clamping to 0 means such a drawable
        // reserves no space.
        return Math.max(height ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth(), 0);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as one span, so each item is a
        // line of its own.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty();
            return;
        }
        int spanCount = spanCount(parent);
        // Index within the line: with 3 spans, position 7 is index 1 on the third line (positions
        // 6 to 8).
        int inLine = position % spanCount;
        boolean firstLine = position < spanCount;
        int lineGap = mOrientation == LinearLayout.VERTICAL ? thickness(mHorizontalDivider, true) : thickness(mVerticalDivider, false);
        int cellGap = mOrientation == LinearLayout.VERTICAL ? thickness(mVerticalDivider, false) : thickness(mHorizontalDivider, true);
        // Splits cellGap so each cell loses cellGap*(spanCount-1)/spanCount in total. With 3 spans
        // and cellGap 9: index 0 gets 0/6, index 1 gets 3/3 and index 2 gets 6/0. Adjacent cells
        // therefore add up to 6+3 and 3+6, both 9.
        int before = inLine * cellGap / spanCount;
        int after = cellGap - (inLine + 1) * cellGap / spanCount;
        if (mOrientation == LinearLayout.VERTICAL) {
            // Vertical grid: the line gap sits above each row except the first.
            outRect.set(before, firstLine ? 0 : lineGap, after, 0);
        } else {
            // Horizontal grid: the line gap sits left of each column of items except the first,
            // and the cell gap runs top and bottom.
            outRect.set(firstLine ? 0 : lineGap, before, 0, after);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int rowGap = thickness(mHorizontalDivider, true);
        int columnGap = thickness(mVerticalDivider, false);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean firstLine = position < spanCount;
            boolean lastInLine = position % spanCount == spanCount - 1;
            boolean vertical = mOrientation == LinearLayout.VERTICAL;
            // In a vertical grid the horizontal divider is drawn above every row but the first; in
            // a horizontal grid it is drawn below every item but the last in its line.
            if (mHorizontalDivider != null && (vertical ? !firstLine : !lastInLine)) {
                // Vertical case: with child top 100 and rowGap 2 the divider covers 98 to 100, the
                // space getItemOffsets left above. It extends columnGap past the right edge to
                // fill the corner where dividers cross.
                int bottom = vertical ? child.getTop() : child.getBottom() + rowGap;
                mHorizontalDivider.setBounds(child.getLeft(), bottom - rowGap, child.getRight() + (vertical ? columnGap : 0), bottom);
                mHorizontalDivider.draw(c);
            }
            // In a vertical grid the vertical divider is drawn right of every cell but the last in
            // its line; in a horizontal grid it is drawn left of every item past the first line.
            if (mVerticalDivider != null && (vertical ? !lastInLine : !firstLine)) {
                int right = vertical ? child.getRight() + columnGap : child.getLeft();
                mVerticalDivider.setBounds(right - columnGap, child.getTop(), right, child.getBottom() + (vertical ? 0 : rowGap));
                mVerticalDivider.draw(c);
            }
        }
    }
}
