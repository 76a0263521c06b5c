/*
 * Shows a course's chapters as groups of an expandable list and each chapter's videos as their
 * children, reading directly from the detail bean taken from the node at construction. Group rows
 * show the formatted chapter number and name, a tag shown only for certain charge flags, and an
 * arrow that follows the expanded state. Child rows show the video title and formatted duration,
 * and mark the video equal to the node's current video. The constructor uses the node only to
 * fetch the bean; highlighting works only after setChapterListNode is called. Later changes to
 * which bean the node returns are not seen, because the bean reference is kept.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.ChapterListNode;

public class ChapterListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private MyPublishedCourseDetailBean detailBean;
    private Context context;
    /**
     * Null until setChapterListNode; while null, getChildView leaves the selected state of rows
     * unchanged.
     */
    private ChapterListNode chapterListNode;

    public void setChapterListNode(ChapterListNode chapterListNode) {
        this.chapterListNode = chapterListNode;
    }

    public ChapterListAdapter(Context context, ChapterListNode node) {

        this.context = context.getApplicationContext();
        detailBean = node.getDetailBean();
        // Rows are inflated with the caller's context, while string lookups use the stored
        // application context.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // Assumes the bean's chapter list is not null; every count and getter here indexes into it
        // directly.
        return detailBean.getChapterRsps().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return detailBean.getChapterRsps().get(groupPosition).getVideoRsps().size();
    }

    @Override
    public ChapterRSpBean getGroup(int groupPosition) {
        return detailBean.getChapterRsps().get(groupPosition);
    }

    @Override
    public VideoRSpBean getChild(int groupPosition, int childPosition) {
        return detailBean.getChapterRsps().get(groupPosition).getVideoRsps().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so children of different chapters
        // share the same ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.chapter_list_group_item_layout, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvGroupTitle = convertView.findViewById(R.id.group_title);
        holder.tvGroupFree = convertView.findViewById(R.id.tv_group_free);
        ChapterRSpBean group = getGroup(groupPosition);
        //第%s章
        String whichChapter = String.format(context.getString(R.string.which_section), group.getChapterNumber());
        holder.tvGroupTitle.setText(whichChapter + "：" + group.getChapterName());
        // The tag is visible only when both the chapter and the whole course report isCharge true;
        // every other combination hides it. Every branch sets visibility, because recycled rows
        // keep their old state.
        if (group.getIsCharge()) {
            if (detailBean.getIsCharge()) {
                holder.tvGroupFree.setVisibility(View.VISIBLE);
            } else {
                holder.tvGroupFree.setVisibility(View.GONE);
            }
        } else {
            holder.tvGroupFree.setVisibility(View.GONE);
        }
        holder.ivRight = convertView.findViewById(R.id.iv_group_right);
        // Expanded groups show the "hidden" arrow icon and collapsed ones show the "open" icon.
        if (isExpanded) {
            holder.ivRight.setImageResource(R.drawable.ic_chat_group_hidden);
        } else {
            holder.ivRight.setImageResource(R.drawable.ic_chat_group_open);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.chapter_list_child_item_layout, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.child_title = convertView.findViewById(R.id.child_title);
        holder.child_duration = convertView.findViewById(R.id.tv_child_duration);
        VideoRSpBean child = getChild(groupPosition, childPosition);
        int groupNum = getGroup(groupPosition).getChapterNumber();
        int childNum = child.getVideoNumber();
        holder.child_title.setText(child.getVideoTitleName());
        String timeCont = StringUtils.transformToVideoTime(child.getVideDuration());
        holder.child_duration.setText(timeCont);
        //标记当前被选择播放的视频
        if (chapterListNode != null) {
            // Uses equals against the node's current video. Both text views get the selected state
            // so that state-dependent styling marks the row; the else branch clears it on recycled
            // rows.
            if (child.equals(chapterListNode.getmCurVideoRSpBean())) {
                holder.child_title.setSelected(true);
                holder.child_duration.setSelected(true);
            } else {
                holder.child_title.setSelected(false);
                holder.child_duration.setSelected(false);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so that taps on video rows reach the list's child click listener.
        return true;
    }

    static class ChildViewHolder {
        TextView child_title, child_duration;
    }

    static class GroupViewHolder {
        TextView tvGroupTitle, tvGroupFree;
        ImageView ivRight;
    }
}
