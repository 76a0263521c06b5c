/*
 * Binds a sectioned friends list. Header rows show the header text, and item rows show the
 * friend's display name, an avatar loaded by contact id, and a check icon from the item's selected
 * flag. clears empties the held list and redraws every row.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFriendItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFriendSection;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

/**
 * 我的好友
 */
public class MyFriendsAdapterVer extends BaseSectionQuickAdapter<MyFriendSection, JssBaseViewHolder> {

    public MyFriendsAdapterVer(List<MyFriendSection> data) {
        // The first layout is used for item rows and the second for header rows.
        super(R.layout.my_friends_select_view_holder, R.layout.my_friends_view_holder_index, data);
    }

    @Override
    protected void convertHead(JssBaseViewHolder helper, MyFriendSection item) {
        helper.setText(R.id.tv_nickname, item.header);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, MyFriendSection item) {
        MyFriendItem contact = item.t;
        int selectFlag = contact.isSelected() ? R.drawable.ic_btn_selection_selected_vers : R.drawable.ic_btn_selection_unselected_vers;
        // Every item row needs a non-null contact, since both the avatar id and the name come from
        // it.
        IContact friend = contact.getContact();
        ((HeadImageView) helper.getView(R.id.img_head)).loadBuddyAvatar(friend.getContactId());
        helper.setText(R.id.tv_nickname, friend.getDisplayName())
                .setImageResource(R.id.imgSelect, selectFlag);
    }

    public void clears() {
        // Clears in place and then redraws every row, since the whole list is gone.
        getData().clear();
        notifyDataSetChanged();
    }
}
