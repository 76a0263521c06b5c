/*
 * Lists a fixed string array one row per entry, with a marker image whose visibility is toggled
 * for all rows at once and which is marked selected only on the row at selectedPosition. The
 * selection is an index into the array, set directly or by finding a matching string, and each
 * change refreshes the list so getView redraws every marker.
 */
package com.lorlavio.modularapp.im.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlavio.modularapp.R;

public class mysignAdapter extends BaseAdapter {

    private String[] data;
    private Context context;
    private boolean isShowCheckBox;
    /**
     * Starts at 0, so the first row shows as selected until another position is set.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored without a refresh.
        if(position < 0 || position >= getCount()){
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(String data){
        if(TextUtils.isEmpty(data)){
            return;
        }
        // The first equal entry wins, and with no match the selection stays unchanged but the list
        // is still refreshed.
        for(int i = 0; i < getCount(); i++){
            if(data.equals(this.data[i])){
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    public mysignAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_yangshi,null);
        }
        TextView textView = convertView.findViewById(R.id.tvAd);
        textView.setText(data[position]);

        // One flag drives every row, and GONE removes the marker from layout rather than leaving a
        // blank gap.
        int visibility = isShowCheckBox ? View.VISIBLE : View.GONE;

        ImageView imgView = convertView.findViewById(R.id.cb_article_charge);

        imgView.setVisibility(visibility);
        //    根据selectedPosition的位置变化选中具体checkbox
        imgView.setSelected(selectedPosition == position);
        return convertView;
    }
}
