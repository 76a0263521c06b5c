/*
 * Lays out every adapter item on each layout pass, left to right, starting a new row when the next
 * item would overflow the width. scrollOffset holds how far the content is scrolled:
 * onLayoutChildren places children shifted up by it and then clamps it to the new content height,
 * while scrollVerticallyBy moves all children without laying them out again. With align items 4,
 * shorter items are stretched to the tallest item in their row.
 */
package com.lorlavio.lib_common.view.flexbox;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in rows that wrap, scrolling vertically: flex direction row (0), wrap (1), items
 * of a row stretched to its height (align items 4), rows starting at the left (justify 0). Other
 * values are kept but lay out the same way.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexWrap = 1;
    private int flexDirection;
    private int alignItems = 4;
    private int justifyContent;
    /**
     * Pixels scrolled from the top, kept within 0 to contentHeight minus the view height.
     */
    private int scrollOffset;
    /**
     * Height of all rows plus padding, from the last layout pass.
     */
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass detaches and re-adds all items, on screen or not.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowStart = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // A new row starts only when the row already holds an item, so an item wider than the
            // space sits alone on its row; e.g. width 300 and items 120, 120, 120 put the third on
            // row two, as 240 + 120 > 300; with flexWrap 0 all stay on one row.
            if (flexWrap != 0 && x > 0 && x + w > width) {
                stretchRow(rowStart, i, rowHeight);
                x = 0;
                y += rowHeight;
                rowHeight = 0;
                rowStart = i;
            }
            int left = getPaddingLeft() + x;
            // y is a content position; subtracting the scroll gives the on-screen top.
            int top = y - scrollOffset;
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Every item was added above, so the child count here is the item count and ends the last
        // row.
        stretchRow(rowStart, getChildCount(), rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        int placedOffset = scrollOffset;
        // Clamps when the content shrank, e.g. after items are removed; placedOffset keeps the
        // value the children were placed with, so they are shifted by the difference.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(placedOffset - scrollOffset);
    }

    private void stretchRow(int from, int to, int rowHeight) {
        // Only align items 4 stretches; other values keep measured heights.
        if (alignItems != 4) {
            return;
        }
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            // Child index i is position i, as children were added in order.
            if (child != null && getDecoratedMeasuredHeight(child) < rowHeight) {
                layoutDecoratedWithMargins(child, getDecoratedLeft(child), getDecoratedTop(child),
                        getDecoratedRight(child), getDecoratedTop(child) + rowHeight);
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        // Limits dy to what is left, e.g. offset 100, max 150 and dy 80 give 50; returning less
        // than dy tells RecyclerView an end was reached.
        int consumed = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
