/*
 * Registers two row layouts for a two-level chapter list: a parent layout under view type 0 and a
 * child layout under view type 1. Every MultiItemEntity given to it must report one of these two
 * types. convert switches on the holder's view type across the same two values.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.R;

import java.util.List;

public class CourseChapterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;
    private static final int LEVEL_ONE = 0;
    private static final int LEVEL_TWO = 1;

    public CourseChapterAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(LEVEL_ONE, R.layout.item_course_chapter_parent);
        addItemType(LEVEL_TWO, R.layout.item_course_chapter_children);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case LEVEL_ONE:
                break;
            case LEVEL_TWO:
                break;
        }
    }
}
