/*
 * Shows live playback sessions as an expandable list in which each group row summarizes one
 * session and its single child row holds a nested vertical RecyclerView listing that session's
 * lessons. The host passes the session list to the constructor and a listener through
 * setOnLessonActionListener. getGroupView and getChildView both read sessions from that list by
 * position. Each getChildView call builds a new JssBaseQuickAdapter for the lessons and registers
 * this class as its item and item-child click listener, so taps on any group's lessons arrive at
 * onItemClick and onItemChildClick, which pass the tapped LiveCourseBean to the listener.
 */
package com.lorlavio.modularapp.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.lorlavio.lib_common.common.live.bean.LiveCourseBean;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.action.TimeUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class LiveLessonListAdapter extends BaseExpandableListAdapter implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list given to the constructor, held by reference; the group count and every group and
     * child lookup read from it by position.
     */
    private List<LivePlaybackBean> mLessonBean;
    /**
     * Overwritten with the group being bound on each getChildView call, so it only reflects the
     * last child row bound.
     */
    private LivePlaybackBean currentGroupBean;
    /**
     * Replaced by a fresh adapter on every getChildView call, so it refers only to the most
     * recently bound child's adapter; the click callbacks therefore read items from their adapter
     * argument instead.
     */
    private JssBaseQuickAdapter<LiveCourseBean> mAdapter;
    /**
     * Dereferenced without a null check in both click callbacks, so it must be set before any
     * lesson row can be tapped.
     */
    private OnLessonActionListener onLessonActionListener;

    public LiveLessonListAdapter(Context context, List<LivePlaybackBean> groupBean) {
        mContext = context;
        mLessonBean = groupBean;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mLessonBean.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the whole lesson list of that session, drawn inside
        // one row rather than one row per lesson.
        return 1;
    }

    @Override
    public LivePlaybackBean getGroup(int groupPosition) {
        return mLessonBean.get(groupPosition);
    }

    @Override
    public List<LiveCourseBean> getChild(int groupPosition, int childPosition) {
        // Ignores childPosition, which is always 0 given getChildrenCount, and returns the group's
        // whole lesson list.
        return mLessonBean.get(groupPosition).getLessons();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, since each group has a single child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // Two view types keep recycled group views apart: position 0 uses its own layout, so a
        // view inflated for position 0 is not handed to positions 1 and up, or the other way
        // round.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            if(groupPosition == 0) {
                convertView = inflater.inflate(R.layout.fragment_live_playvacknew_item, parent, false);
            }else {
                convertView = inflater.inflate(R.layout.fragment_live_playvack_item, parent, false);
            }
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Both group layouts must contain all six ids looked up here, because the same holder
        // fields are bound for either view type.
        groupViewHolder.ivGroupImg = (ImageView) convertView.findViewById(R.id.iv_playback_img);
        groupViewHolder.iv_live_iconlivepasswords = (ImageView) convertView.findViewById(R.id.iv_live_iconlivepasswords);
        groupViewHolder.tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_playback_title);
        groupViewHolder.tvGroupTime = (TextView) convertView.findViewById(R.id.tv_playback_time);
        groupViewHolder.tvGroupChapter = (TextView) convertView.findViewById(R.id.tv_playback_chapter);
        groupViewHolder.tvGroupPerson = (TextView) convertView.findViewById(R.id.tv_playback_person);

        LivePlaybackBean playbackBean = getGroup(groupPosition);
        GlideApp.with(mContext).load(playbackBean.getCoverUrl()).error(R.mipmap.ic_default_article_cover).centerCrop().into(groupViewHolder.ivGroupImg);
        groupViewHolder.tvGroupTitle.setText(playbackBean.getTitle());
        // Shows the start and end times, each formatted by TimeUtil.getDateString, joined by a
        // fixed separator.
        groupViewHolder.tvGroupTime.setText(TimeUtil.getDateString(playbackBean.getStartTime()) + "至"
                + TimeUtil.getDateString(playbackBean.getEndTime()));
        // Type 1 shows the viewer count and hides the chapter line; any other type shows the total
        // lesson count instead. Both branches set both visibilities because the row may be a
        // recycled view left in the other state.
        if (playbackBean.getType() == 1) {
            groupViewHolder.tvGroupPerson.setVisibility(View.VISIBLE);
            groupViewHolder.tvGroupChapter.setVisibility(View.GONE);
            groupViewHolder.tvGroupPerson.setText(mContext.getString(R.string.string_live_play_person, String.valueOf(playbackBean.getViewPersons())));
        }else {
            groupViewHolder.tvGroupPerson.setVisibility(View.GONE);
            groupViewHolder.tvGroupChapter.setVisibility(View.VISIBLE);
            groupViewHolder.tvGroupChapter.setText(mContext.getString(R.string.string_playback_chapter, String.valueOf(playbackBean.getTotalLessons())));
        }
        // The lock icon follows isVipRoom and is set in both branches for the same recycling
        // reason.
        if(playbackBean.isVipRoom()){
            groupViewHolder.iv_live_iconlivepasswords.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.iv_live_iconlivepasswords.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.fragment_live_course_item, parent, false);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.tvChildBrief = (TextView) convertView.findViewById(R.id.tv_course_brief);
        childViewHolder.tvChildNumber = (TextView) convertView.findViewById(R.id.tv_course_number);
        childViewHolder.rvChildVideo = (RecyclerView) convertView.findViewById(R.id.rv_course_list);

        currentGroupBean = getGroup(groupPosition);
        // Captured as a final local so the lesson adapter created below keeps reading this group's
        // isRecord after currentGroupBean is overwritten by the next child bind.
        final LivePlaybackBean groupBean = currentGroupBean;
        childViewHolder.tvChildBrief.setText(currentGroupBean.getNote());
        childViewHolder.tvChildNumber.setText(mContext.getString(R.string.string_playback_chapter, String.valueOf(currentGroupBean.getTotalLessons())));
        // A new layout manager and adapter are attached on every bind, recycled row or not, so a
        // row never keeps another group's lessons.
        childViewHolder.rvChildVideo.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        childViewHolder.rvChildVideo.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<LiveCourseBean>(R.layout.popup_live_course_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, LiveCourseBean item) {
                super.convert(helper, item);
                helper.setText(R.id.tv_live_course_title, item.getTitle());
                helper.setText(R.id.tv_live_course_time, TimeUtil.getStartDate(item.getStartTime()) + "~" + TimeUtil.getEndDate(item.getEndTime()));
                MaterialButton mb_live_action = helper.getView(R.id.mb_live_action);
                // The replay button shows only when the session's isRecord is 1, and is hidden
                // otherwise, including on recycled lesson rows.
                if (groupBean.getIsRecord() == 1) {
                    helper.setVisible(R.id.mb_live_play, true);
                } else {
                    helper.setVisible(R.id.mb_live_play, false);
                }
                // Flag values other than 0 and 1 fall through to the last branch, so any
                // unexpected value is shown as ended.
                if (item.getFlag() == 0) {//0:等待中 1:直播中 2:已结束
                    mb_live_action.setText("等待中");
                    mb_live_action.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                    mb_live_action.setBackgroundTintList(AppCompatResources.getColorStateList(mContext, R.color.gray_EEEEEE));
                } else if (item.getFlag() == 1) {
                    mb_live_action.setText("直播中");
                    mb_live_action.setTextColor(mContext.getResources().getColor(R.color.black_333333));
                    mb_live_action.setBackgroundTintList(AppCompatResources.getColorStateList(mContext, R.color.yellow_FBE288));
                } else {
                    mb_live_action.setText("已结束");
                    mb_live_action.setTextColor(mContext.getResources().getColor(R.color.white));
                    mb_live_action.setBackgroundTintList(AppCompatResources.getColorStateList(mContext, R.color.gray_bbbbbb));
                }
                // Registering the play button here is what routes its taps to onItemChildClick
                // rather than onItemClick.
                helper.addOnClickListener(R.id.mb_live_play);
            }
        };
        mAdapter.bindToRecyclerView(childViewHolder.rvChildVideo);
        childViewHolder.rvChildVideo.setAdapter(mAdapter);
        // Loads this group's lessons; for the second group, getChild(1, 0) returns the second
        // session's lesson list.
        mAdapter.setNewData(getChild(groupPosition, childPosition));
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        return convertView;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(view.getId() == R.id.mb_live_play) {
            // Reads the item from the adapter that raised the click, so the lesson comes from the
            // tapped group's list even when mAdapter holds another group's adapter.
            LiveCourseBean bean = (LiveCourseBean) adapter.getItem(position);
            onLessonActionListener.onVideoPlayBack(bean);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Any tap on a lesson row outside the play button opens the lesson through onJumpToPage.
        LiveCourseBean bean = (LiveCourseBean) adapter.getItem(position);
        onLessonActionListener.onJumpToPage(bean);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        ImageView ivGroupImg;
        TextView tvGroupTitle;
        TextView tvGroupTime;
        TextView tvGroupChapter;
        TextView tvGroupPerson;
        ImageView iv_live_iconlivepasswords;
    }

    static class ChildViewHolder {
        TextView tvChildBrief;
        TextView tvChildNumber;
        RecyclerView rvChildVideo;
    }

    /**
     * Callbacks for lesson taps: onVideoPlayBack for the replay button, onJumpToPage for the rest
     * of the row.
     */
    public interface OnLessonActionListener {
        void onVideoPlayBack(LiveCourseBean bean);
        void onJumpToPage(LiveCourseBean bean);
    }

    public void setOnLessonActionListener(OnLessonActionListener onLessonActionListener) {
        this.onLessonActionListener = onLessonActionListener;
    }
}
