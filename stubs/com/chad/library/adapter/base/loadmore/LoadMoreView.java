// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), not served on Maven Central: called members only.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean endGone;

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    public final void setLoadMoreEndGone(boolean endGone) {
        this.endGone = endGone;
    }

    public final boolean isLoadEndGone() {
        return endGone;
    }

    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public void convert(BaseViewHolder holder) {
        // STATUS_DEFAULT shows the loading view here, whereas the library hides all three views in
        // that state.
        holder.setVisible(getLoadingViewId(), status == STATUS_LOADING || status == STATUS_DEFAULT);
        holder.setVisible(getLoadFailViewId(), status == STATUS_FAIL);
        holder.setVisible(getLoadEndViewId(), status == STATUS_END);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
