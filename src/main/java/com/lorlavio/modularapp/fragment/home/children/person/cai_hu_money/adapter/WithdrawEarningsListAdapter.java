/*
 * Expandable-list adapter for withdrawal earnings. Each group is a time label and holds at most
 * one child carrying the week's earnings, income tax and actual income. refresh appends data and
 * clears wipes it, each followed by notifyDataSetChanged. Group and child rows reuse holder
 * objects kept in the view tag.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean.WithdrawEarningsListChild;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean.WithdrawEarningsListGroup;

import java.util.ArrayList;
import java.util.List;

public class WithdrawEarningsListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never replaced: refresh only appends to it and clears only empties
     * it.
     */
    private List<WithdrawEarningsListGroup> mData = new ArrayList<>();

    public WithdrawEarningsListAdapter(Context con) {
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group has one child when getChildren is non-null and none otherwise, so the only valid
        // childPosition is 0.
        return (mData.get(i).getChildren() == null ? 0 : 1);
    }

    @Override
    public WithdrawEarningsListGroup getGroup(int i) {
        return mData.get(i);
    }

    @Override
    public WithdrawEarningsListChild getChild(int i, int i1) {
        // childPosition is ignored because each group holds a single child object.
        return mData.get(i).getChildren();
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions; since hasStableIds returns false, the list does not rely on
        // them across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        WithdrawEarningsListChild children = mData.get(i).getChildren();
        // A missing child yields id 0; otherwise the child's hash code is used.
        return children == null ? 0 : children.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void refresh(List<WithdrawEarningsListGroup> data) {
        // Null input is ignored. Otherwise new groups go after the existing ones, so a caller that
        // wants to replace the data calls clears first.
        if (data == null) return;
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clears() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.with_draw_earnings_list_group, parent, false);
            item = new GroupItem();
            // Storing the holder in the tag lets a recycled row be rebound without inflating the
            // layout again.
            convertView.setTag(item);
        } else {
            item = (GroupItem) convertView.getTag();
        }
        item.data_list = convertView.findViewById(R.id.data_list);
        WithdrawEarningsListGroup listGroup = getGroup(groupPosition);
        item.data_list.setText(listGroup.getTime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItem item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.with_draw_earnings_list_child, parent, false);
            item = new ChildItem();
            convertView.setTag(item);
        } else {
            item = (ChildItem) convertView.getTag();
        }
        item.individualIncomeTax = convertView.findViewById(R.id.individualIncomeTax);
        item.earningsInWeek = convertView.findViewById(R.id.earningsInWeek);
        item.actualIncome = convertView.findViewById(R.id.actualIncome);
        // The list only asks for child views of groups that reported a child, so child is non-null
        // here.
        WithdrawEarningsListChild child = getChild(groupPosition, childPosition);
        item.actualIncome.setText(child.getActualIncome());
        item.earningsInWeek.setText(child.getEarningsInWeek());
        item.individualIncomeTax.setText(child.getIndividualIncomeTax());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows cannot be selected or clicked.
        return false;
    }

    private class GroupItem {
        TextView data_list;
    }

    private class ChildItem {
        TextView actualIncome, earningsInWeek, individualIncomeTax;
    }
}
