/*
 * Snaps a RecyclerView laid out by PagerGridLayoutManager to page starts. findSnapView picks a
 * view on the page nearest the current offset. calculateDistanceToFinalSnap turns that view's page
 * into the scroll that aligns it. On a fling, findTargetSnapPosition returns the first position of
 * the page to land on. With any other layout manager, nothing is snapped.
 */
package com.lorlavio.modularapp.view.pager_layoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a list laid out by PagerGridLayoutManager stop on whole pages; a fling moves one page in
 * its direction.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[]{0, 0};
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.distanceToPage(manager.pageOf(targetView));
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int position = manager.firstPositionOfPage(manager.currentPage());
        View view = manager.findViewByPosition(position);
        // The first item of the page may not be attached; then any child stands in, and a list
        // with no children gives null.
        return view != null ? view : (manager.getChildCount() > 0 ? manager.getChildAt(0) : null);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int page = manager.currentPage();
        int[] distance = manager.distanceToPage(page);
        int toPageStart = manager.canScrollHorizontally() ? distance[0] : distance[1];
        // A fling moves on only if the offset is already at or past the nearest page start in that
        // direction. At offset 420 (page 1, −120), a forward fling goes to page 2. At offset 250
        // (page 1, +50), it stays on page 1.
        if (velocity > 0 && toPageStart <= 0) {
            page++;
        } else if (velocity < 0 && toPageStart >= 0) {
            page--;
        }
        // Stepping past the first or last page is clamped inside firstPositionOfPage.
        return manager.firstPositionOfPage(page);
    }
}
