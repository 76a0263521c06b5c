// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central at that API: called members only.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Holds one content view; pulling it down refreshes, pulling it up at its end loads more. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int trigger;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreWhenContentNotFull;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Pulling past this distance, 60dp, starts a refresh or a load when the finger lifts, and
        // the header and footer take the same height. They are plain TextViews with fixed text,
        // added as children ahead of the content, where the library shows its own header and
        // footer components.
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        header = statusView("下拉刷新", Gravity.TOP);
        footer = statusView("上拉加载更多", Gravity.BOTTOM);
    }

    private TextView statusView(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, gravity));
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null) enableLoadMore = true;
        return this;
    }

    public boolean autoRefresh() {
        if (refreshing || loading || !enableRefresh) return false;
        post(this::startRefresh);
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        header.setText("正在刷新…");
        header.setVisibility(VISIBLE);
        moveContent(trigger);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        footer.setText("正在加载…");
        footer.setVisibility(VISIBLE);
        moveContent(-trigger);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            refreshing = false;
            header.setVisibility(GONE);
            moveContent(0);
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            loading = false;
            footer.setVisibility(GONE);
            moveContent(0);
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        footer.setText("没有更多数据了");
        footer.setVisibility(VISIBLE);
        moveContent(0);
        return this;
    }

    private void moveContent(int offset) {
        View content = content();
        if (content != null) content.animate().translationY(offset).setDuration(200).start();
    }

    private boolean canPullDown(View content) {
        return enableRefresh && !refreshing && !loading && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        boolean full = content.canScrollVertically(-1) || content.canScrollVertically(1);
        return enableLoadMore && !noMoreData && !refreshing && !loading && !content.canScrollVertically(1)
                && (full || loadMoreWhenContentNotFull);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && canPullDown(content)) dragDirection = 1;
            else if (dy < -touchSlop && canPullUp(content)) dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || dragDirection == 0) return super.onTouchEvent(ev);
        // Content moves by half the finger's travel, so at density 2 the trigger is 120px and the
        // finger must move 240px from the down point to reach it.
        float dy = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy));
                (dragDirection > 0 ? header : footer).setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = Math.abs(content.getTranslationY()) >= trigger;
                int direction = dragDirection;
                dragDirection = 0;
                if (pulled && direction > 0) startRefresh();
                else if (pulled) startLoadMore();
                else {
                    (direction > 0 ? header : footer).setVisibility(noMoreData && direction < 0 ? VISIBLE : GONE);
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }
}
