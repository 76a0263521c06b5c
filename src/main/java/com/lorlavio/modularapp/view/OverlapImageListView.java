/*
 * Shows items from an Adapter as a vertical stack of horizontal rows, where each item after the
 * first in a row is pulled left by offset pixels so neighbours overlap. setAdapter inflates one
 * view per item and places it by row and column. setColumnCount moves the existing item views into
 * a new grid without asking the adapter again. Without line break there is a single row, and only
 * its first columnCount items are placed. The constructor shrinks the item size and overlap when
 * they cannot fit the measured width.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;

public class OverlapImageListView extends LinearLayout {
    private int columnCount;
    private int itemSize;
    private int offset;
    private boolean is_line_break;

    public OverlapImageListView(Context context) {
        this(context, null);
    }

    public OverlapImageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlapImageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OverlapImageListView);
        // Attributes are read by index into the OverlapImageListView styleable array, so the
        // indices must follow its declared order.
        offset = array.getDimensionPixelSize(3, 0);
        columnCount = array.getInt(0, 1);
        itemSize = array.getDimensionPixelSize(2, LayoutParams.WRAP_CONTENT);
        is_line_break = array.getBoolean(1, false);
        array.recycle();

        // Measures with unspecified specs at construction and treats the resulting width as the
        // space available; the adjustment runs only when that width is positive. E.g. itemSize
        // 100, offset 20, 5 columns and width 350: 80*5 = 400 > 350 drops the offset, and 500 >
        // 350 shrinks items to 350/5 = 70.
        measure(0, 0);
        int screenWidth = this.getMeasuredWidth();
        if ((itemSize - offset) * columnCount > screenWidth && screenWidth > 0) {
            offset = 0;
            if (itemSize * columnCount > screenWidth) {
                itemSize = screenWidth / columnCount;
            }
        }
    }

    public void setAdapter(Adapter adapter) {
        if (null == adapter) {
            return;
        }

        // Rows from a previous adapter are removed, so each call rebuilds the grid.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }

        Context context = this.getContext();
        if (null == context) {
            return;
        }

        int size = adapter.childCount();
        int rowSize = 1;
        // Ceiling division: 7 items in 3 columns give 3 rows holding 3, 3 and 1, and a zero column
        // count throws ArithmeticException. Without line break rowSize stays 1, so 7 items in 3
        // columns show only items 0 to 2.
        if (is_line_break) {
            rowSize = ((size % columnCount) == 0) ? (size / columnCount) : (size / columnCount + 1);
        }
        for (int i = 0; i < rowSize; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            for (int j = 0; j < columnCount; j++) {
                int index = columnCount * i + j;
                // Skips the empty cells of the last row.
                if (index >= size) {
                    continue;
                }

                int layoutId = adapter.onChildViewLayoutRes();
                // Inflating against this view with attachToRoot false lets the layout's root
                // attributes resolve, but the item is then added to the row with params from
                // createItemLayoutParams.
                final View childView = LayoutInflater.from(context).inflate(layoutId, this, false);
                adapter.onConvertView(childView, index);
                rowLayout.addView(childView, createItemLayoutParams(j));
            }
            this.addView(rowLayout, createRowItemLayoutParams());
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        Context context = getContext();
        if (context == null) {
            return;
        }

        // A view can have only one parent, so each item must leave its old row before it is added
        // to a new one. Collecting items in row order keeps the item order in the new grid.
        final List<View> viewItems = new ArrayList<View>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(i);
            if (linearLayout == null) {
                continue;
            }
            // 移除后下标前移，所以每次取第一个
            while (linearLayout.getChildCount() > 0) {
                View viewChild = linearLayout.getChildAt(0);
                viewItems.add(viewChild);
                linearLayout.removeView(viewChild);
            }
        }

        if (count > 0) {
            this.removeAllViews();
        }
        int size = viewItems.size();
        int rowSize = 1;
        if (is_line_break) {
            // The argument is used here. The field was set to the same value above, so the next
            // setAdapter call uses it too.
            rowSize = (size % columnCount) == 0 ? (size / columnCount) : (size / columnCount + 1);
        }
        for (int i = 0; i < rowSize; i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            for (int j = 0; j < columnCount; j++) {
                int index = i * columnCount + j;
                if (index >= size) {
                    continue;
                }

                // Reuses the collected views, so no adapter binding is repeated and the item count
                // stays the same.
                View viewChild = viewItems.get(index);
                rowLayout.addView(viewChild, createItemLayoutParams(j));
            }
            this.addView(rowLayout, createRowItemLayoutParams());
        }
    }

    /**
     * The argument is the column position j. Every column after the first gets a negative left
     * margin of offset, so with offset 20 the second item is pulled 20 px over the first.
     */
    private LinearLayout.LayoutParams createItemLayoutParams(int rowIndex) {
        int width = itemSize;
        int height = itemSize;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        if (rowIndex > 0) {
            layoutParams.leftMargin = -offset;
        }
        return layoutParams;
    }

    private LinearLayout.LayoutParams createRowItemLayoutParams() {
        // Rows span the full width and wrap their height, and each row centres its items
        // horizontally.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        return layoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public interface Adapter {
        int childCount();

        int onChildViewLayoutRes();

        void onConvertView(View child, int index);
    }
}
