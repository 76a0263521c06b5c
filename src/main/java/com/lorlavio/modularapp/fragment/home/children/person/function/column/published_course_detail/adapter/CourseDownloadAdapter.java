/*
 * Adapter for a download list that registers one layout for chapter items and one for video items,
 * keyed by the DetailType ordinals. It also acts as a SpanSizeLookup, telling a grid how many
 * columns each row covers.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.bean.DetailType;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class CourseDownloadAdapter<T extends MultiItemEntity> extends
        BaseMultiItemQuickAdapter<T, JssBaseViewHolder> implements BaseQuickAdapter
                .SpanSizeLookup {

    public CourseDownloadAdapter(List<T> data) {
        super(data);
        addItemType(DetailType.CHAPTER.ordinal(), R.layout.course_download_chapter_item);
        addItemType(DetailType.VIDEO.ordinal(), R.layout.course_download_video_item);
    }

    @Override
    protected void convert(JssBaseViewHolder jssBaseViewHolder, T video) {

    }

    public void clears() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        T item = getData().get(position);
        // A null item fills the whole row.
        if (item == null) {
            return gridLayoutManager.getSpanCount();
        }
        switch (getItemViewType(position)) {
            // These three view types fill every column. Any other type takes one column; with a
            // span count of 3, for example, three such items share one row.
            case 1365:
            case 273:
            case 819:
                return gridLayoutManager.getSpanCount();
            default:
                return 1;
        }
    }
}
