// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class ContactHolder extends AbsContactViewHolder<ContactItem> {
    private HeadImageView head;
    private TextView name;

    @Override
    public View inflate(LayoutInflater inflater) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * density);
        row.setPadding(pad, pad, pad, pad);
        head = new HeadImageView(inflater.getContext());
        row.addView(head, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        name = new TextView(inflater.getContext());
        name.setPadding(pad, 0, 0, 0);
        row.addView(name);
        return row;
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        // A buddy avatar is loaded even for team items, where the UI kit's holder loads the team
        // icon.
        head.loadBuddyAvatar(item.getContact().getContactId());
        name.setText(item.getContact().getDisplayName());
    }
}
