/*
 * Gives each grid cell offsets that open gaps between columns and rows, then paints those gaps. It
 * draws a vertical bar right of every cell outside the last column and a horizontal bar above
 * every cell past the first row. Column and row come from the adapter position modulo the span
 * count.
 */
package com.lorlavio.modularapp.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of the given width and colour between the cells of a grid: between columns and between
 * rows, not around the outside.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final Paint mPaint = new Paint();

    public DividerGridItemDecoration(int spacing, int color) {
        this.mSpacing = spacing;
        mPaint.setColor(color);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as one column, giving lines only
        // between rows.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // Views with no adapter position get no offsets.
            outRect.setEmpty();
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        // Each cell gives up an equal share of the column lines, so the cells stay equally wide.
        outRect.left = column * mSpacing / spanCount;
        // With span count 3 and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10 and
        // 20/0. Each cell gives up 20, and neighbouring sides add up to 30.
        outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
        outRect.top = position >= spanCount ? mSpacing : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position % spanCount < spanCount - 1) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpacing, child.getBottom(), mPaint);
            }
            if (position >= spanCount) {
                // The bar runs mSpacing past the cell's right so it also covers the crossing with
                // the column gap.
                c.drawRect(child.getLeft(), child.getTop() - mSpacing, child.getRight() + mSpacing, child.getTop(), mPaint);
            }
        }
    }
}
