package com.lorlavio.modularapp.im.redpacket.session.model;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.fragment.tab.AckMsgTabFragment;

/**
 * The tabs of a team message's read receipt: members who have not read it and those who have.
 */
public enum AckMsgTab {
    UNREAD(0, AckMsgTabFragment.class, R.string.ack_msg_unread),
    READ(1, AckMsgTabFragment.class, R.string.ack_msg_read);

    public final int tabIndex;
    public final Class<? extends AckMsgTabFragment> clazz;
    public final int resId;

    AckMsgTab(int tabIndex, Class<? extends AckMsgTabFragment> clazz, int resId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.resId = resId;
    }

    public static AckMsgTab fromTabIndex(int index) {
        for (AckMsgTab tab : values()) {
            if (tab.tabIndex == index) {
                return tab;
            }
        }
        return null;
    }
}
