/*
 * On each draw of the RecyclerView, finds the nearest item at or above the first visible row whose
 * view type is stickyType and has the StickyHeadContainer show it. It then checks how far the next
 * such row on screen overlaps the header. The listener receives that overlap as a negative offset,
 * or 0 when there is none. It receives onInVisible when no sticky item lies at or above the first
 * visible row. Nothing runs until a listener is set.
 */
package com.lorlavio.lib_common.decoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the group on screen in a StickyHeadContainer: rows of stickyType start
 * groups. The listener hears how far the next group pushes the header (onScrollable) or that no
 * group is above the top (onInVisible).
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer container;
    private final int stickyType;
    private OnStickyChangeListener onStickyChangeListener;

    public StickyItemDecoration(StickyHeadContainer container, int stickyType) {
        this.container = container;
        this.stickyType = stickyType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
        this.onStickyChangeListener = onStickyChangeListener;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0 || onStickyChangeListener == null) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        int group = RecyclerView.NO_POSITION;
        // firstPosition is NO_POSITION (-1) for a child being removed, so the loop is skipped and
        // onInVisible fires.
        for (int i = firstPosition; i >= 0; i--) {
            if (adapter.getItemViewType(i) == stickyType) {
                group = i;
                break;
            }
        }
        if (group == RecyclerView.NO_POSITION) {
            onStickyChangeListener.onInVisible();
            return;
        }
        // notifyDataChange calls back only when the group differs from the last one, so redrawing
        // the same group does no rebinding.
        container.notifyDataChange(group);
        int offset = 0;
        int headerHeight = container.getHeight();
        // Starts at 1 because child 0 is the row already under the header.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == stickyType) {
                // Example: with a header 100 px tall and the next group's row at top 40, offset =
                // 40 - 100 = -60, which moves the header 60 px up. A row at top 100 or lower
                // leaves the offset at 0.
                if (child.getTop() < headerHeight) {
                    offset = child.getTop() - headerHeight;
                }
                // Stops at the first sticky row found, since only the nearest one can push the
                // header.
                break;
            }
        }
        onStickyChangeListener.onScrollable(offset);
    }
}
