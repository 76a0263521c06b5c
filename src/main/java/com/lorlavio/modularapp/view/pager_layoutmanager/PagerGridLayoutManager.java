/*
 * Lays adapter items out on a grid of pages with mRows × mColumns cells each. Every page fills the
 * RecyclerView's padded area, and pages follow one another along the scroll axis. Scrolling is one
 * pixel offset, mOffsetX or mOffsetY, clamped between 0 and the start of the last page. Each
 * layout and scroll pass scraps every child, then adds back only the cells that overlap the
 * page-sized window at that offset. The page count and the nearest page go to the PageListener
 * only when they change, after a layout or when scrolling goes idle. The package-private helpers
 * let PagerGridSnapHelper use the same geometry.
 */
package com.lorlavio.modularapp.view.pager_layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows × columns, each page the size of the list, with the pages side by
 * side (HORIZONTAL) or one under another (VERTICAL). Tells its PageListener the number of pages and
 * the page that shows when scrolling stops; PagerGridSnapHelper makes it stop on whole pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    /**
     * The constructor stores the orientation unchecked. itemRect, scrollToPosition and
     * distanceToPage treat any value other than HORIZONTAL as vertical.
     */
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    /**
     * Rows and columns are clamped to at least 1, so this is never zero when pageCount and
     * itemRect divide by it.
     */
    private final int mOnePageSize;

    private int mOffsetX;
    private int mOffsetY;
    /**
     * -1 until first computed, so the first update always notifies, and setPageListener can tell
     * whether a layout has run.
     */
    private int mPageCount = -1;
    private int mSelectedPage = -1;
    private PageListener mPageListener;

    public PagerGridLayoutManager(Context context, int rows, int columns, int orientation) {
        this.mRows = Math.max(rows, 1);
        this.mColumns = Math.max(columns, 1);
        this.mOrientation = orientation;
        this.mOnePageSize = mRows * mColumns;
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
        // Replays the known state to a listener set after layout. A selected page still at -1 (an
        // empty adapter never sets it) is reported as 0.
        if (mPageListener != null && mPageCount >= 0) {
            mPageListener.onPageSizeChanged(mPageCount);
            mPageListener.onPageSelect(Math.max(mSelectedPage, 0));
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        // Every page, and the visible window, has this width.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageCount() {
        // Ceiling division: 7 items on 2 × 2 pages gives (7 + 3) / 4 = 2 pages. No items gives 0.
        return (getItemCount() + mOnePageSize - 1) / mOnePageSize;
    }

    /**
     * Where the item sits, relative to the start of the first page.
     */
    private Rect itemRect(int position) {
        int page = position / mOnePageSize;
        int index = position % mOnePageSize;
        // Integer division leaves any remainder pixels empty. A 301 px page with 3 columns gives
        // 100 px cells and 1 spare pixel.
        int itemWidth = pageWidth() / mColumns;
        int itemHeight = pageHeight() / mRows;
        int left = (index % mColumns) * itemWidth;
        int top = (index / mColumns) * itemHeight;
        if (mOrientation == HORIZONTAL) {
            // With 2 rows, 3 columns, a 300 × 200 page, and HORIZONTAL, position 8 is page 1,
            // index 2. It lands at left 2·100 + 300 = 500, top 0, giving the Rect (500, 0, 600,
            // 100).
            left += page * pageWidth();
        } else {
            top += page * pageHeight();
        }
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            // With an empty adapter, all views are recycled, the offsets are reset and a count of
            // 0 is reported. The selected page is left as it was.
            removeAndRecycleAllViews(recycler);
            mOffsetX = 0;
            mOffsetY = 0;
            updatePageCount();
            return;
        }
        // Pre-layout passes and zero-sized pages lay nothing out, and the offsets keep their
        // values until a real layout.
        if (state.isPreLayout() || pageWidth() <= 0 || pageHeight() <= 0) {
            return;
        }
        // Pulls the offset back when items were removed. With 4 pages of 300 px at an offset of
        // 900, shrinking to 2 pages clamps it to 300.
        mOffsetX = Math.min(mOffsetX, maxOffsetX());
        mOffsetY = Math.min(mOffsetY, maxOffsetY());
        fill(recycler);
        updatePageCount();
        updateSelectedPage();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(mOffsetX, mOffsetY, mOffsetX + pageWidth(), mOffsetY + pageHeight());
        int itemWidth = pageWidth() / mColumns;
        int itemHeight = pageHeight() / mRows;
        // Every position is checked on every fill and scroll step, so the cost grows with the item
        // count, not only the visible cells.
        for (int i = 0; i < getItemCount(); i++) {
            Rect rect = itemRect(i);
            // Rect.intersects needs a real overlap, so a cell that only touches the window's edge
            // is skipped.
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            // The used space equals the rest of the page, so the child is measured against exactly
            // one cell.
            measureChildWithMargins(view, pageWidth() - itemWidth, pageHeight() - itemHeight);
            // Turns content coordinates into child coordinates by subtracting the scroll offset
            // and adding the padding.
            int left = rect.left - mOffsetX + getPaddingLeft();
            int top = rect.top - mOffsetY + getPaddingTop();
            // Lays out to the full cell size, whatever size the child measured.
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    private int maxOffsetX() {
        // 3 pages of 300 px give 600, the start of the last page. 0 pages give max(0, −300) = 0.
        return mOrientation == HORIZONTAL ? Math.max(0, (pageCount() - 1) * pageWidth()) : 0;
    }

    private int maxOffsetY() {
        return mOrientation == VERTICAL ? Math.max(0, (pageCount() - 1) * pageHeight()) : 0;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the step to the valid range. At offset 550 with a maximum of 600, dx 100 moves to
        // 600 and returns 50, which tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(mOffsetX + dx, maxOffsetX()));
        int consumed = target - mOffsetX;
        mOffsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mOffsetY + dy, maxOffsetY()));
        int consumed = target - mOffsetY;
        mOffsetY = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the item's page, not to the item. The offset is not clamped here;
        // onLayoutChildren clamps it in the requested layout.
        int page = Math.max(0, position) / mOnePageSize;
        if (mOrientation == HORIZONTAL) {
            mOffsetX = page * pageWidth();
        } else {
            mOffsetY = page * pageHeight();
        }
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] distance = distanceToPage(targetPosition / mOnePageSize);
        // Only the direction is returned: −1, 0 or 1 on the scrolling axis, taken from the
        // distance to the target's page.
        return new PointF(Math.signum(distance[0]), Math.signum(distance[1]));
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Page selection is reported only when scrolling settles, not during a drag or fling.
            updateSelectedPage();
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The full length of all pages along the scroll axis, and at least one page, so an empty
        // list still reports a page-sized range.
        return mOrientation == HORIZONTAL ? Math.max(pageCount(), 1) * pageWidth() : pageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mOffsetY;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mOrientation == VERTICAL ? Math.max(pageCount(), 1) * pageHeight() : pageHeight();
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return pageHeight();
    }

    /**
     * The page whose start is nearest the current scroll position.
     */
    int currentPage() {
        int size = mOrientation == HORIZONTAL ? pageWidth() : pageHeight();
        int offset = mOrientation == HORIZONTAL ? mOffsetX : mOffsetY;
        // Rounds to the nearest page start. With 300 px pages, offset 449 gives page 1, and 450
        // rounds 1.5 up to page 2.
        return size <= 0 ? 0 : Math.round((float) offset / size);
    }

    /**
     * The scroll still needed to bring the start of the page to the start of the list.
     */
    int[] distanceToPage(int page) {
        // The page is clamped to the existing ones. Page 1 at offset 420 with 300 px pages gives
        // −120, so the list must scroll back 120 px.
        int clamped = Math.max(0, Math.min(page, Math.max(pageCount() - 1, 0)));
        if (mOrientation == HORIZONTAL) {
            return new int[]{clamped * pageWidth() - mOffsetX, 0};
        }
        return new int[]{0, clamped * pageHeight() - mOffsetY};
    }

    int pageOf(View view) {
        return getPosition(view) / mOnePageSize;
    }

    int firstPositionOfPage(int page) {
        int clamped = Math.max(0, Math.min(page, Math.max(pageCount() - 1, 0)));
        // The result never passes the last item and is 0 when the list is empty.
        return Math.min(clamped * mOnePageSize, Math.max(getItemCount() - 1, 0));
    }

    private void updatePageCount() {
        // Notifies only when the page count differs from the last reported value.
        int count = pageCount();
        if (count != mPageCount) {
            mPageCount = count;
            if (mPageListener != null) {
                mPageListener.onPageSizeChanged(count);
            }
        }
    }

    private void updateSelectedPage() {
        // Notifies only when the nearest page differs from the last reported one.
        int page = currentPage();
        if (page != mSelectedPage) {
            mSelectedPage = page;
            if (mPageListener != null) {
                mPageListener.onPageSelect(page);
            }
        }
    }

    public interface PageListener {
        /**
         * Receives the number of pages, not the number of cells.
         */
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
