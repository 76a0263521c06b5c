/*
 * Supplies the adapter's load-more footer as one TextView built in code instead of a layout.
 * createView makes the view under a generated id, and convert rewrites its text from the current
 * status. The loading, fail and end view ids all return that same id, so every state points at the
 * one view.
 */
package com.lorlavio.lib_common.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The app's list footer while more rows load: loading, failed (tap to retry) or the end, on a
 * background colour of its own.
 */
public class JssLoadMoreView extends LoadMoreView {
    /**
     * Generated once per instance, so two footers do not share an id.
     */
    private final int id = View.generateViewId();
    /**
     * 0 leaves the background unset.
     */
    private int backgroundColorRes;

    /**
     * colorRes is a colour resource.
     */
    public void setBackgroundColor(int colorRes) {
        // Read only in createView, so a view already made keeps its old colour.
        this.backgroundColorRes = colorRes;
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setId(id);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        if (backgroundColorRes != 0) {
            text.setBackgroundColor(ContextCompat.getColor(parent.getContext(), backgroundColorRes));
        }
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        int status = getLoadMoreStatus();
        holder.setText(id, status == STATUS_FAIL ? "加载失败，点击重试" : status == STATUS_END ? "没有更多了" : "正在加载...");
    }

    @Override
    public int getLayoutId() {
        // No layout is inflated; createView supplies the view instead.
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
