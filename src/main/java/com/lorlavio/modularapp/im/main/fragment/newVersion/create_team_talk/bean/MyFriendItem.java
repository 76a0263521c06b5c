/*
 * A friend contact entry that also acts as a SelectItem, with its id taken from the contact. Its
 * selected flag is what MyFriendsAdapterVer reads to draw the check icon.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean;

import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.IContact;

/**
 * 我的好友
 */

public class MyFriendItem extends ContactItem implements SelectItem{

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MyFriendItem(IContact contact, int viewType) {
        super(contact, viewType);
    }

    @Override
    public String getId() {
        return getContact().getContactId();
    }

    @Override
    public int getType() {
        // Returns 0, which equals SelectItem.FRIENDS, so SelectItemFragment loads this item's head
        // image by contact id.
        return 0;
    }

    @Override
    public String getAvatar() {
        return "";
    }
}
