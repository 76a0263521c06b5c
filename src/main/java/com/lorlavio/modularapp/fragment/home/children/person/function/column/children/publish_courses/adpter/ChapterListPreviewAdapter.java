/*
 * Feeds an expandable list with a course's chapters as groups and each chapter's videos as their
 * children. Group rows are labelled from the chapter number and name, and child rows from the
 * chapter and video numbers plus the video name. The child equal to the current video is drawn
 * selected. The list and the current items are held by reference, so changes made to them
 * elsewhere show up on the next bind.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddVideoBean;

import java.util.List;

public class ChapterListPreviewAdapter extends BaseExpandableListAdapter {
    /**
     * Read directly with no null checks. Every chapter must have a non-null video list, because
     * getChildrenCount, getChild and getChildId all index into it.
     */
    private List<AddChapterBean> chapterBeanList;
    private Context context;
    private LayoutInflater inflater;

    private AddChapterBean mCurAddChapterBean;
    /**
     * Compared by equals in getChildView to decide which child row is drawn selected.
     */
    private AddVideoBean mCurAddVideoBean;

    public ChapterListPreviewAdapter(Context context, List<AddChapterBean> chapterBeanList, AddChapterBean mCurAddChapterBean, AddVideoBean mCurAddVideoBean) {
        this.mCurAddChapterBean = mCurAddChapterBean;
        this.mCurAddVideoBean = mCurAddVideoBean;
        this.context = context;
        this.chapterBeanList = chapterBeanList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return chapterBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapterBeanList.get(groupPosition).getVideoList().size();
    }

    @Override
    public AddChapterBean getGroup(int groupPosition) {
        return chapterBeanList.get(groupPosition);
    }

    @Override
    public AddVideoBean getChild(int groupPosition, int childPosition) {
        return chapterBeanList.get(groupPosition).getVideoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The video's hashCode is used as the child id. The ids need not be unique or stable,
        // since hasStableIds returns false.
        return chapterBeanList.get(groupPosition).getVideoList().get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Standard holder reuse: a new row gets a fresh holder stored in its tag, and a recycled
        // row reads its holder back.
        if (null == convertView) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.chapter_list_group_item_layout, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The title view is looked up again on every bind, even for recycled rows.
        holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
        AddChapterBean addChapterBean = getGroup(groupPosition);
        // The which_section format string receives the chapter number, and then a full-width colon
        // and the chapter name are appended. For example, chapter 3 named "Intro" gives the
        // formatted label followed by "：Intro".
        String section = String.format(context.getString(R.string.which_section), addChapterBean.getChapterNumber());
        holder.group_title.setText(section + "：" + addChapterBean.getChapterName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (null == convertView) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.chapter_list_child_item_layout, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.child_title = (TextView) convertView.findViewById(R.id.child_title);
        AddVideoBean addVideoBean = getChild(groupPosition, childPosition);
        // Highlighting depends on AddVideoBean's equals, so it is not a reference comparison
        // unless equals is the default.
        holder.child_title.setSelected(addVideoBean.equals(mCurAddVideoBean));
        // For example, video 5 of chapter 2 is labelled "2-5" followed by a space and the video
        // name.
        String video = getGroup(groupPosition).getChapterNumber() + "-" + addVideoBean.getVideoNumber();
        holder.child_title.setText(video + " " + addVideoBean.getInputVideoName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child clicks reach the list's click listener.
        return true;
    }

    public void setmCurAddChapterBean(AddChapterBean mCurAddChapterBean) {
        this.mCurAddChapterBean = mCurAddChapterBean;
    }

    /**
     * Does not refresh the list itself. The new value takes effect at the next bind, for example
     * after notifyDataSetChanged.
     */
    public void setmCurAddVideoBean(AddVideoBean mCurAddVideoBean) {
        this.mCurAddVideoBean = mCurAddVideoBean;
    }

    static class GroupViewHolder {
        TextView group_title;
    }

    static class ChildViewHolder {
        TextView child_title;
    }

}
