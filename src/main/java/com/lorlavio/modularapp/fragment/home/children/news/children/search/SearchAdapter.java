/*
 * Adapts search results of several kinds, mapping each SearchType ordinal to its own item layout.
 * It also tells a grid how many columns each row spans. Section header and footer items, plus the
 * adapter's own empty, header and footer views, fill the whole row; every other item takes one
 * column.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchType;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class SearchAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> implements BaseQuickAdapter.SpanSizeLookup {


    /**
     * Item types are SearchType ordinals, so an entity's getItemType must return one of these
     * eight values to get a layout.
     */
    public SearchAdapter(List<T> data) {
        super(data);

        addItemType(SearchType.Article.ordinal(), R.layout.recycler_item_handpick);
        addItemType(SearchType.Course.ordinal(), R.layout.recycler_item_good_lesson);
        addItemType(SearchType.Special.ordinal(), R.layout.all_the_columns_item);
        addItemType(SearchType.Live.ordinal(), R.layout.new_item_live_layout);
        addItemType(SearchType.SmallVideo.ordinal(), R.layout.new_item_video_layout);
        addItemType(SearchType.Answers.ordinal(), R.layout.fragment_item_answers);
        addItemType(SearchType.Header.ordinal(), R.layout.search_all_type_header);
        addItemType(SearchType.Foot.ordinal(), R.layout.search_all_type_foot);
    }

    @Override
    protected void convert(JssBaseViewHolder holder, T item) {
    }

    /**
     * Empties the backing list in place, keeping the same list object, and redraws.
     */
    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {

        MultiItemEntity multiItemEntity = getData().get(i);
        // A null entry takes the full row rather than being asked for its type.
        if (multiItemEntity == null) {
            return gridLayoutManager.getSpanCount();
        }

        int itemType = multiItemEntity.getItemType();
        // Header and Foot entries act as section dividers; e.g. with a span count of 2, a header
        // spans 2 columns and an article spans 1.
        if (itemType == SearchType.Header.ordinal() || itemType == SearchType.Foot.ordinal()) {
            return gridLayoutManager.getSpanCount();
        }

        int type = getItemViewType(i);
        // the adapter's special view types take the full row
        switch (type) {
            case 1365://empty view
            case 273://header view
            case 819://footer view
                return gridLayoutManager.getSpanCount();
            default:
                return 1;
        }
    }
}
