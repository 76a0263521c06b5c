package com.lorlavio.modularapp.fragment.home.children.news.children;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lorlavio.modularapp.R;

/**
 * The news lists' footer while more rows load: loading, failed (tap to retry) or the end. With the
 * end style on, the end shows "没有更多了"; otherwise the end row stays blank.
 */
public class NewsLoadMoreView extends LoadMoreView {
    private boolean loadEndStyle;

    public void setLoadEndStyle(boolean loadEndStyle) {
        this.loadEndStyle = loadEndStyle;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setVisible(R.id.news_load_more_end_text, loadEndStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.news_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.news_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.news_load_more_load_end_view;
    }
}
