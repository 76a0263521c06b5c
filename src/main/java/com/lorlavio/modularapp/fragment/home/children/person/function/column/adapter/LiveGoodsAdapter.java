/*
 * Multi-type list adapter that maps item type 1 to the my-article row layout and type 2 to the
 * my-course row layout. The layout for each row is picked from the item's MultiItemEntity type.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ArticleGoodMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseGoodMultiple;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class LiveGoodsAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {
    public LiveGoodsAdapter(JssBaseFragment fragment, List<T> list) {
        super(list);
        addItemType(1, R.layout.fragment_goods_my_article_item_layout);
        addItemType(2,
                R.layout.fragment_goods_my_course_item_layout);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {
        // A type-1 item must be an ArticleGoodMultiple and a type-2 item a CourseGoodMultiple, or
        // the cast throws ClassCastException.
        if (helper.getItemViewType() == 1) {
            ArticleGoodMultiple multiple = (ArticleGoodMultiple) item;
        } else if (helper.getItemViewType() == 2) {
            CourseGoodMultiple multiple = (CourseGoodMultiple) item;
        }

    }

}
