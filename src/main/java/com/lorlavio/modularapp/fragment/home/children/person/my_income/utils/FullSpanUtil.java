/*
 * Makes items of one view type take a whole row. For a GridLayoutManager, onAttachedToRecyclerView
 * wraps the current SpanSizeLookup: the header type returns the full span count, and every other
 * position defers to the old lookup, or 1 if there was none. For a StaggeredGridLayoutManager,
 * onViewAttachedToWindow marks each header's layout params full-span as it attaches. The method
 * names match the adapter callbacks of the same names.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Lets the items of one view type (a group header) span the whole row in a grid or staggered grid.
 */
public class FullSpanUtil {

    /**
     * The layout manager must already be set on recyclerView; with none, or a non-grid one,
     * nothing changes.
     */
    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int pinnedHeaderType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Keeping the old lookup preserves sizes of non-header positions. Wrapping twice still
            // gives the same sizes.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == pinnedHeaderType) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int pinnedHeaderType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int position = holder.getLayoutPosition();
            // The position is checked to lie within 0 and getItemCount before the view type is
            // asked. The flag is only ever set, never cleared.
            if (position >= 0 && position < adapter.getItemCount() && adapter.getItemViewType(position) == pinnedHeaderType) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
