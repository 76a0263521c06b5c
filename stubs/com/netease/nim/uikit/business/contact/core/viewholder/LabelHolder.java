// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.LabelItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public class LabelHolder extends AbsContactViewHolder<LabelItem> {
    private TextView name;

    @Override
    public View inflate(LayoutInflater inflater) {
        name = new TextView(inflater.getContext());
        name.setBackgroundColor(Color.rgb(0xF0, 0xF0, 0xF0));
        int pad = (int) (8 * inflater.getContext().getResources().getDisplayMetrics().density);
        name.setPadding(pad, pad / 2, pad, pad / 2);
        return name;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, LabelItem item) {
        name.setText(item.getText());
    }
}
