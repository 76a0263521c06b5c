/*
 * Reserves and paints gaps of one colour around RecyclerView items. getItemOffsets picks a gap
 * shape from the orientation given at construction. For a grid it asks getSpanCount, getSpanIndex
 * and getSpanSize, which read a grid or staggered-grid layout manager and its layout params and
 * otherwise fall back to one column. onDraw then fills the space between each child's decorated
 * bounds and its own edges with the one paint, so it colours only what the offsets and margins
 * reserved.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps of one colour between items: type 0 (HORIZONTAL) between columns of a list, 1 (VERTICAL)
 * below each row of a list, 2 (GRID) around the cells of a grid. size is in pixels.
 */
public class ItemDecorationPowerful extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL_DIV = 0;
    private static final int VERTICAL_DIV = 1;
    private static final int GRID_DIV = 2;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemDecorationPowerful(int orientation, int color, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // An item with no adapter position, such as one being removed, returns early without
        // setting outRect.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        switch (orientation) {
            case HORIZONTAL_DIV:
                // A gap of size to the right of every item, the last one included.
                outRect.set(0, 0, size, 0);
                break;
            case VERTICAL_DIV:
                // A gap of size below every row, the last one included.
                outRect.set(0, 0, 0, size);
                break;
            case GRID_DIV:
                int spanCount = getSpanCount(parent);
                int spanIndex = getSpanIndex(view, position, spanCount);
                int spanSize = getSpanSize(view, position);
                // Full-width cells only get the bottom gap. These are grid items spanning all
                // columns, or staggered full-span items, which report Integer.MAX_VALUE.
                if (spanSize >= spanCount) {
                    outRect.set(0, 0, 0, size);
                } else {
                    // Each of spanCount columns gives up the same width: size on both outer sides and between columns.
                    int left = size - spanIndex * size / spanCount;
                    // With spanCount 3 and size 30, column 0 gets left 30 and right 10, column 1
                    // gets 20 and 20, and column 2 gets 10 and 30. Every cell loses 40 px, and
                    // every gap, outer or inner, is 30. If size is not a multiple of spanCount,
                    // integer division can leave a pixel off.
                    int right = (spanIndex + 1) * size / spanCount;
                    outRect.set(left, 0, right, size);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A colour int of 0 (fully transparent) or a size of zero or less draws nothing.
        if (paint.getColor() == 0 || size <= 0) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // bounds is the child plus its insets and margins. The left and right strips run the
            // full decorated height, and the top and bottom strips span only the child's width, so
            // the corners are filled once.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, such as a linear one, counts as a single column.
        return 1;
    }

    private int getSpanIndex(View view, int position, int spanCount) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        // Without grid params the column comes from the position; position 7 with 3 columns is
        // column 1.
        return position % spanCount;
    }

    private int getSpanSize(View view, int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) lp).getSpanSize();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) {
            // Integer.MAX_VALUE always compares as at least spanCount, so the full-width branch is
            // taken.
            return Integer.MAX_VALUE;
        }
        // Ordinary staggered items and non-grid items take one column.
        return 1;
    }
}
