/*
 * Backs one level of the address picker's list. Subclasses supply only nameOf. getCount and
 * getItem tolerate a null list and out-of-range positions. getView inflates the platform one-line
 * row, writes the name, and colours it by comparing the position with selectedPosition.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One level of the address picker's list (province, city, district or street): shows the names
 * and marks the picked one in the picker's highlight colour.
 */
abstract class AddressLevelAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> list;
    /**
     * Starts at JDConst.INDEX_INVALID; a row is highlighted only when its position equals this
     * value.
     */
    private int selectedPosition = JDConst.INDEX_INVALID;

    AddressLevelAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String nameOf(T item);

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void updateSelectedPosition(int selectedPosition) {
        // Only stores the index; rows recolour the next time getView runs, such as after
        // notifyDataSetChanged.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused through convertView, so both text and colour are set on every call,
            // not only after inflation.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView name = convertView.findViewById(android.R.id.text1);
        T item = getItem(position);
        name.setText(item == null ? "" : nameOf(item));
        name.setTextColor(Color.parseColor(position == selectedPosition ? "#DDB888" : "#272E3E"));
        return convertView;
    }
}
