// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), not served on Maven Central: called members only.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public final class SimpleLoadMoreView extends LoadMoreView {
    private final int id = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setId(id);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        int status = getLoadMoreStatus();
        holder.setText(id, status == STATUS_FAIL ? "加载失败，点击重试" : status == STATUS_END ? "没有更多了" : "加载中…");
    }

    @Override
    public int getLayoutId() {
        // Fixed at 0, unlike the library's bundled layout resource; createView builds a TextView
        // instead of inflating one.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return id;
    }

    @Override
    protected int getLoadFailViewId() {
        return id;
    }

    @Override
    protected int getLoadEndViewId() {
        return id;
    }
}
