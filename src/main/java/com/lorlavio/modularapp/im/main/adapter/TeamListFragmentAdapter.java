/*
 * Shows teams in an expandable list where each group is a TeamGroup key and its children are the
 * Team list stored under that key. refresh copies a new grouping into the adapter's own ArrayMap
 * and notifies the list. Every count and lookup then reads that map by index, so group positions
 * follow the map's index order. Group rows show the name, team count and an expand indicator, and
 * child rows show avatar, name and member usage.
 */
package com.lorlavio.modularapp.im.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.TeamGroup;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class TeamListFragmentAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * keyAt and valueAt share one index, which ties group position i to its child list.
     */
    private ArrayMap<TeamGroup,List<Team>> arrayMap = new ArrayMap<>();

    public TeamListFragmentAdapter(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getGroupCount() {
        return arrayMap.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return arrayMap.valueAt(i).size();
    }

    @Override
    public TeamGroup getGroup(int i) {
        return arrayMap.keyAt(i);
    }

    @Override
    public Team getChild(int i, int i1) {
        return arrayMap.valueAt(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are the Team's hashCode, and because hasStableIds returns false the list does
        // not rely on them across refreshes.
        return arrayMap.valueAt(i).get(i1).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void refresh(ArrayMap<TeamGroup,List<Team>> data){
        // Clearing first drops groups missing from the new data, and the child lists are stored by
        // reference, not copied.
        arrayMap.clear();
        for(Map.Entry<TeamGroup,List<Team>> entry:data.entrySet()){
            arrayMap.put(entry.getKey(),entry.getValue());
        }
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.team_list_fragment_group_item_layout, parent, false);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Views are looked up on every bind, for new and recycled rows alike, and then stored in
        // the holder.
        groupViewHolder.team_size = convertView.findViewById(R.id.team_size);
        groupViewHolder.team_name = convertView.findViewById(R.id.team_name);
        groupViewHolder.indicator = convertView.findViewById(R.id.indicator);

        // An expanded group shows ic_chat_group_hidden and a collapsed one shows
        // ic_chat_group_open.
        int resId = isExpanded ? R.mipmap.ic_chat_group_hidden : R.mipmap.ic_chat_group_open;
        groupViewHolder.indicator.setImageResource(resId);
        TeamGroup teamGroup = getGroup(groupPosition);
        int size=getChildrenCount(groupPosition);
        // Shows the group's child total, e.g. 3 teams gives "3", and MessageFormat adds locale
        // grouping, so 1200 renders as "1,200" in an English locale.
        groupViewHolder.team_size.setText(MessageFormat.format("{0}",size));
        groupViewHolder.team_name.setText(MessageFormat.format("{0}",teamGroup.getTeamGroupName()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
// 显示每个群组的信息
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder=new ChildViewHolder();
            convertView = inflater.inflate(R.layout.team_list_fragment_child_item_layout, parent, false);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.team_icon = convertView.findViewById(R.id.team_icon);
        childViewHolder.team_nick = convertView.findViewById(R.id.team_nick);
        childViewHolder.number = convertView.findViewById(R.id.number);

        Team team = getChild(groupPosition, childPosition);
        // Glide loads the team icon cropped to a circle, with the default group avatar shown until
        // the image arrives.
        GlideApp.with(childViewHolder.team_icon)
                .load(team.getIcon())
                .circleCrop()
                .placeholder(R.drawable.nim_avatar_group)
                .into(childViewHolder.team_icon);

        // A team with a null or empty name is shown as 未命名 instead.
        String teamName = TextUtils.isEmpty(team.getName()) ? "未命名" : team.getName();
        childViewHolder.team_nick.setText(teamName);
        // Shows current members over the cap, e.g. 12 members with a limit of 200 renders
        // "12/200".
        childViewHolder.number.setText(team.getMemberCount()+"/"+team.getMemberLimit());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



    /**
     * Each row's holder is set as its tag, so a recycled row reuses the same holder object.
     */
    static class GroupViewHolder {
        TextView team_name;
        TextView team_size;
        ImageView indicator;
    }

    static class ChildViewHolder {
        ImageView team_icon;
        TextView team_nick;
        TextView number;
    }
}
