/*
 * Binds course rows and a horizontal "专栏推荐" strip of column cards for a RecyclerView. The
 * constructor registers layouts for five item types, but convert only fills types 3 (course) and 5
 * (column strip), casting the item to the matching bean. The course summary takes its comment
 * count from getCourseCommentNum. The column strip builds a new inner adapter on each bind. The
 * held fragment loads images and starts the column list or column home page screens.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnListBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

/**
 * 课程列表
 */
public class FindCourseListAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {

    /**
     * Fragment used for image loading and to push new screens from the column strip.
     */
    private JssBaseFragment mFragment;

    /**
     * Maps item types to layouts: 1 article, 2 video, 3 course, 4 live, 5 column. Items of type 3
     * must be CourseMultiple and items of type 5 must be ColumnMultiple, or the casts in convert
     * fail.
     */
    public FindCourseListAdapter(JssBaseFragment mFragment, List<T> data) {
        super(data);
        this.mFragment = mFragment;
        addItemType(1, R.layout.new_item_article_layout);
        addItemType(3, R.layout.new_item_course_layout);
        addItemType(4, R.layout.new_item_live_layout);
        addItemType(2, R.layout.new_item_video_layout);
        addItemType(5, R.layout.new_item_column_layout);
    }

    @Override
    protected JssBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only logs the view type, with this adapter's prefix; inflation is left to the
        // superclass.
        LogUtil.d("viewType", "FindCourseListAdapter_viewType" + viewType);
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, T item) {
        // Course row: cover, title, teacher head and name, an optional qualification, a rating, a
        // summary and either a purchased badge or prices.
        if (helper.getItemViewType() == 3) {
            CourseMultiple condition = (CourseMultiple) item;
            //标题图片
            helper.setImageNetUrl(mFragment, R.id.iv_course_cover, condition.getTitleUrl(), R.mipmap.ic_default_article_cover);
            //课题题目
            helper.setText(R.id.tv_course_title, condition.getTitle());
            //名师头像
            helper.setCircleCropImageNetUrl(mFragment, R.id.iv_course_head, condition.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
            //课程老师名字
            helper.setText(R.id.tv_course_name, condition.getSpcolumnName());
            //课程老师身份
            if (TextUtils.isEmpty(condition.getQualificationName())) {
                // Visibility is set on both paths because holders are reused between rows.
                helper.setVisible(R.id.tv_course_profession, false);
            } else {
                helper.setText(R.id.tv_course_profession, "· " + condition.getQualificationName());

                helper.setVisible(R.id.tv_course_profession, true);
            }
            //评分
            MaterialRatingBar materialRatingBar = helper.getView(R.id.bar_course_rating);
            materialRatingBar.setRating(condition.getLevel());
            //课程简介
            helper.setText(R.id.tv_course_info, mContext.getResources().getString(R.string.string_new_course_info_text,
                    condition.getChapterCount(), StringUtils.numberOfConversion(condition.getViewNum()),
                    condition.getCourseCommentNum()));
            //是否购买 1为已购买，否则未购买
            if (condition.getIsPlay() == 1) {
                // An isPlay of 1 means purchased, so only the badge shows. Any other value shows
                // the price block.
                helper.setVisible(R.id.tv_course_purchased, true);
                helper.setVisible(R.id.layout_course_price, false);
            } else {
                helper.setVisible(R.id.tv_course_purchased, false);
                helper.setVisible(R.id.layout_course_price, true);
                //判断是否存在普通价格
                if (condition.getPrice() == 0) {
                    // A regular price of 0 shows "免费" and hides the VIP label. Otherwise both
                    // labels are formatted, and a VIP price of 0 reads "免费". For example, price 0
                    // shows just "免费", and price 50 with VIP 30 shows both formatted prices.
                    helper.setVisible(R.id.tv_course_vip_price, false);
                    helper.setText(R.id.tv_course_price, "免费");
                } else {
                    helper.setVisible(R.id.tv_course_vip_price, true);
                    helper.setText(R.id.tv_course_price, mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(condition.getPrice())));
                    if (condition.getVipPrice() == 0) {
                        helper.setText(R.id.tv_course_vip_price, "免费");
                    } else {
                        helper.setText(R.id.tv_course_vip_price, mContext.getResources().getString(R.string.string_disburse_goods_price, String.valueOf(condition.getVipPrice())));
                    }
                }
            }
        } else if (helper.getItemViewType() == 5) {
            // Column strip: fixed title, a "more" link and a horizontal list built from
            // getColumnListBeans.
            ColumnMultiple condition = (ColumnMultiple) item;
            RecyclerView rvColumnList = helper.getView(R.id.rv_column_list);
            TextView tvTitleName = helper.getView(R.id.tv_title_name);
            tvTitleName.setText("专栏推荐");
            // The "more" link opens the full column list with argument 1. The listener is set
            // again on every bind.
            helper.getView(R.id.tv_title_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.start(AllTheColumnsListFragment.newInstance(1));
                }
            });
            // The layout manager and inner adapter are recreated each time this row binds. Nested
            // scrolling is off, and fixed size is declared for the inner list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            rvColumnList.setNestedScrollingEnabled(false);
            rvColumnList.setLayoutManager(layoutManager);
            rvColumnList.setHasFixedSize(true);
            JssBaseQuickAdapter<ColumnListBean> adapter = new JssBaseQuickAdapter<ColumnListBean>(R.layout.new_list_column_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, ColumnListBean item) {
                    super.convert(helper, item);
                    View faceLayout = helper.getView(R.id.live_face_layout);
                    // The card's inflated params are kept once in a tag keyed by its own id, so
                    // cards at positions other than 0 can be restored to them after reuse.
                    if (faceLayout.getTag(R.id.live_face_layout) == null) {
                        faceLayout.setTag(R.id.live_face_layout, faceLayout.getLayoutParams());
                    }
                    // Only position 0 gets a 110dp width with 15dp left and right margins and no
                    // top or bottom margin.
                    if (helper.getLayoutPosition() == 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 110), ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 0), Utils.dip2px(mContext, 15), 0);
                        faceLayout.setLayoutParams(layoutParams);
                    } else {
                        faceLayout.setLayoutParams((ViewGroup.LayoutParams) faceLayout.getTag(R.id.live_face_layout));
                    }
                    //专栏头像链接
                    helper.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, item.getSpHeadUrl(), R.mipmap.ic_default_specia_head);
                    //专栏名称
                    helper.setText(R.id.tv_column_name, item.getSpcolumnName());
                    //专栏简介
                    helper.setText(R.id.tv_column_intro, item.getNote());
                }
            };
            // A card tap opens that column's home page by scenesId, read from the inner adapter's
            // data at the tapped position.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ColumnListBean item = (ColumnListBean) adapter.getData().get(position);
                    mFragment.start(MySpColumnHomePageFragment.newInstance(item.getScenesId()));
                }
            });
            // Attaches the inner adapter, then replaces its data with this item's column list.
            adapter.bindToRecyclerView(rvColumnList);
            adapter.setNewData(condition.getColumnListBeans());
        }
    }
}
