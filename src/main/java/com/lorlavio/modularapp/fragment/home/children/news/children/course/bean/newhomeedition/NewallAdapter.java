/*
 * Shows a mixed list of search-style results in a grid, mapping each SearchType to its row layout
 * and deciding how many grid spans each position takes. An item's getItemType() must equal the
 * ordinal of one of the registered SearchType values for its layout to be found. convert binds
 * nothing, so rows show their layouts as inflated.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.newhomeedition;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchType;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class NewallAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {
    public NewallAdapter(List<T> data) {
        super(data);
        // Types are keyed by enum ordinal, so reordering the SearchType constants changes which
        // layout each item gets.
        addItemType(SearchType.Article.ordinal(), R.layout.recycler_item_handpick);
        addItemType(SearchType.Course.ordinal(), R.layout.recycler_item_good_lesson);
        addItemType(SearchType.Special.ordinal(), R.layout.all_the_columns_item);
        addItemType(SearchType.Live.ordinal(), R.layout.new_item_live_layout);
        addItemType(SearchType.SmallVideo.ordinal(), R.layout.new_item_video_layout);
        addItemType(SearchType.Answers.ordinal(), R.layout.fragment_item_answers);
        addItemType(SearchType.Header.ordinal(), R.layout.search_all_type_header);
        addItemType(SearchType.Foot.ordinal(), R.layout.search_all_type_foot);
    }

    /**
     * Empties the backing list in place, then redraws the whole list.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
        MultiItemEntity mEntity = getData().get(i);
        // A null entry in the data falls back to a full-width row.
        if (mEntity == null) {
            return gridLayoutManager.getSpanCount();
        }
        int type = getItemViewType(i);

        if (type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || mEntity.getItemType() == SearchType.Header.ordinal() || mEntity.getItemType() == SearchType.Foot.ordinal()) {
            //空布局、头部、尾部占满一行
            return gridLayoutManager.getSpanCount();
        }
        // Every other data item takes one span, so with a span count of 2 two items sit on each row.
        return 1;
    }


}
