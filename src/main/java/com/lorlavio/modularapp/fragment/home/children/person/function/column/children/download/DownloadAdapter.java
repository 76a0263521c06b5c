/*
 * Adapter for the download list that inflates a different layout for each item type and tells a
 * GridLayoutManager how many spans each row takes. convert binds nothing here, so rows show only
 * their layouts unless a subclass fills them.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean.DownloadInfo;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

/**
 * 常见适配
 */
public class DownloadAdapter<T extends DownloadInfo> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {

    public DownloadAdapter(List<T> data) {
        super(data);
        // Types 0, 1, 3 and 4 each map to one layout; no layout is registered for type 2.
        addItemType(0, R.layout.download_course_item_layout_v2);
        addItemType(1, R.layout.download_chapter_item_layout_v2);
        addItemType(3, R.layout.download_video_item_layout_v2);
        addItemType(4, R.layout.download_independent_item_layout_v2);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {

    }

    public RecyclerView getJssRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * Empties the backing list in place and redraws.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        DownloadInfo info = getData().get(position);
        // A null item also takes a full row.
        if (info == null) {
            return gridLayoutManager.getSpanCount();
        }
        int itemType = getItemViewType(position);
        // header, footer and empty views take the full row
        switch (itemType) {
            case 1365:
            case 273:
            case 819:
                return gridLayoutManager.getSpanCount();
            default:
                // Every data row takes one span, so with a span count of 3, three rows share a
                // line.
                return 1;
        }
    }

}
