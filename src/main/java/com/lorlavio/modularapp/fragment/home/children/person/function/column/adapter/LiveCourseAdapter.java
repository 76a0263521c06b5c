/*
 * Displays live courses as an expandable list. Each group row is one LiveGoodsCourseBean showing
 * its cover, title, buyer count, price and an expand arrow. Each child row is one of that course's
 * LiveGoodsLessonsBean lessons, showing its title, time range and a status badge. The list widget
 * asks for counts and then calls getGroupView and getChildView for the visible rows, and both
 * methods read their data back through getGroup and getChild.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lorlavio.lib_common.common.live.bean.LiveGoodsCourseBean;
import com.lorlavio.lib_common.common.live.bean.LiveGoodsLessonsBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.action.TimeUtil;

import java.util.List;

public class LiveCourseAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, and group positions index it directly. Each group's children come from
     * getLessonsList(), which must not be null.
     */
    private List<LiveGoodsCourseBean> mLessonBean;

    public LiveCourseAdapter(Context context, List<LiveGoodsCourseBean> mLessonBean) {
        this.context = context;
        this.mLessonBean = mLessonBean;
        // Fetched once here so that every inflate in the view methods reuses it.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mLessonBean.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mLessonBean.get(groupPosition).getLessonsList().size();
    }

    @Override
    public LiveGoodsCourseBean getGroup(int groupPosition) {
        return mLessonBean.get(groupPosition);
    }

    @Override
    public LiveGoodsLessonsBean getChild(int groupPosition, int childPosition) {
        return mLessonBean.get(groupPosition).getLessonsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child IDs are plain positions, so a child ID repeats across groups. Returning
        // false tells the list not to rely on these IDs across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder = null;
        // A null view means there is no row to recycle, so the layout is inflated and a new holder
        // is attached as its tag. Otherwise the holder stored on the recycled view is reused.
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = inflater.inflate(R.layout.item_group_live_course, viewGroup, false);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        // Views are looked up again on every bind, so the holder fields always point into the
        // current row.
        groupViewHolder.ivCourseCover = (ImageView) view.findViewById(R.id.iv_course_cover);
        groupViewHolder.tvCourseTitle = (TextView) view.findViewById(R.id.tv_course_title);
        groupViewHolder.tvCourseBuyCount = (TextView) view.findViewById(R.id.tv_course_buy_count);
        groupViewHolder.tvCoursePrice = (TextView) view.findViewById(R.id.tv_course_price);
        groupViewHolder.ivLiveExpand = (ImageView) view.findViewById(R.id.iv_live_expand);
        LiveGoodsCourseBean bean = getGroup(groupPosition);
        // Glide loads the cover asynchronously into the row's image, and the default article cover
        // is shown if loading fails.
        GlideApp.with(context).load(bean.getCoverUrl())
                .error(R.mipmap.ic_default_article_cover).centerCrop().into(groupViewHolder.ivCourseCover);
        groupViewHolder.tvCourseTitle.setText(bean.getTitle());
        groupViewHolder.tvCourseBuyCount.setText(context.getString(R.string.string_live_course_buy_count, bean.getPayPersons()));
        // Any price at or below zero, negatives included, shows the free label. Otherwise the
        // price is turned into a string and formatted, so 99 fills the price string with "99".
        if (bean.getPrice() <= 0){
            groupViewHolder.tvCoursePrice.setText("免费");
        }else {
            groupViewHolder.tvCoursePrice.setText(context.getString(R.string.string_disburse_goods_price,String.valueOf(bean.getPrice())));
        }
        // 设置箭头状态
        if (isExpanded) {
            // The arrow image follows isExpanded, so it changes each time the group is rebound
            // after expanding or collapsing.
            groupViewHolder.ivLiveExpand.setImageResource(R.drawable.icon_live_goods_down);
        } else {
            groupViewHolder.ivLiveExpand.setImageResource(R.drawable.icon_live_goods_up);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder = null;
        if (view == null) {
            childViewHolder = new ChildViewHolder();
            view = inflater.inflate(R.layout.item_child_live_course, viewGroup, false);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        childViewHolder.tvLessonTitle = (TextView) view.findViewById(R.id.tv_lesson_title);
        childViewHolder.tvLessonState = (SuperButton) view.findViewById(R.id.tv_lesson_state);
        childViewHolder.tvLessonTime = (TextView) view.findViewById(R.id.tv_lesson_time);
        LiveGoodsLessonsBean bean = getChild(groupPosition, childPosition);
        childViewHolder.tvLessonTitle.setText(bean.getTitle());
        // TimeUtil formats the start and end times separately, and the two are joined with " - ".
        childViewHolder.tvLessonTime.setText(TimeUtil.getStartDate(bean.getStartTime())+" - "+
                TimeUtil.getEndDate(bean.getEndTime()));
        // The checks run in order, and flag 0 wins regardless of isSpeaked. With any other flag,
        // isSpeaked 1 gives the started badge and anything else gives the ended one, so flag 1
        // with isSpeaked 0 shows ended.
        if (bean.getFlag() == 0){ // 待直播
            childViewHolder.tvLessonState.setText("等待中");
            childViewHolder.tvLessonState.setShapeSolidColor(context.getResources().getColor(R.color.blued_B2D5E6));
        }else if (bean.getIsSpeaked() == 1){ // 已开始直播
            childViewHolder.tvLessonState.setText("已开始");
            childViewHolder.tvLessonState.setShapeSolidColor(context.getResources().getColor(R.color.brown_EDCA9C));
        }else { // 已结束直播
            childViewHolder.tvLessonState.setText("已结束");
            childViewHolder.tvLessonState.setShapeSolidColor(context.getResources().getColor(R.color.gray_E2E5EB));
        }
        // Applies the shape settings made above to the badge.
        childViewHolder.tvLessonState.setUseShape();
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected, so the list can report child clicks.
        return true;
    }

    static class GroupViewHolder {
        ImageView ivCourseCover;
        TextView tvCourseTitle;
        TextView tvCourseBuyCount;
        TextView tvCoursePrice;
        ImageView ivLiveExpand;
    }

    static class ChildViewHolder {
        TextView tvLessonTitle;
        TextView tvLessonTime;
        SuperButton tvLessonState;
    }
}
