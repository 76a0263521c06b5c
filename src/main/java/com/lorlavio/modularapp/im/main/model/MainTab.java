/*
 * Lists the main tabs and gives each one a position index, a reminder id, a fragment class, a
 * label string resource and a layout resource. Two static lookups scan values() in declaration
 * order and return the first constant whose field matches, or null if none does. The reminder ids
 * are the same set as the tab indices but differently ordered, so the two lookups map the same
 * number to different tabs.
 */
package com.lorlavio.modularapp.im.main.model;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.ContactListFragment;
import com.lorlavio.modularapp.im.main.fragment.MainTabFragment;
import com.lorlavio.modularapp.im.main.fragment.SessionListFragment;
import com.lorlavio.modularapp.im.main.fragment.TeamListFragment;

/**
 * 首页tab类型
 */
public enum MainTab {


    RECENT_CONTACTS(0, 0, SessionListFragment.class, R.string.circle_message, R.layout.session_list), // 最近联系人列表
    /**
     * Here tabIndex and reminderId differ: fromTabIndex(1) returns CHAT_ROOM, while
     * fromReminderId(1) returns CONTACT.
     */
    CHAT_ROOM(1, 2, TeamListFragment.class, R.string.circle_group, R.layout.chat_room_tab), //圈子
    CONTACT(2, 1, ContactListFragment.class, R.string.imfriend, R.layout.contacts_list), // 通讯录

    /**
     * The lone semicolon ends the constant list, so a new tab is added above it with a unique
     * tabIndex and reminderId.
     */
    ;

    public final int tabIndex; // tabIndex
    public final int reminderId; // 未读消息ID
    public final Class<? extends MainTabFragment> clazz; // 对应fragment类型
    public final int fragmentId; // 对应fragmentID
    public final int resId; // 底部资源文字
    public final int layoutId; // layout布局id

    MainTab(int tabIndex, int reminderId, Class<? extends MainTabFragment> clazz, int resId, int layoutId) {
        this.tabIndex = tabIndex;
        this.reminderId = reminderId;
        this.clazz = clazz;
        this.resId = resId;
        // fragmentId is not a constructor argument; it always mirrors tabIndex, so CONTACT gets
        // fragmentId 2.
        this.fragmentId = tabIndex;
        this.layoutId = layoutId;
    }

    /**
     * Linear scan over all constants. An id no tab uses, such as 3 or -1, yields null, which
     * callers must check.
     */
    public static final MainTab fromReminderId(int id) {
        for (MainTab mainTab : values()) {
            if (mainTab.reminderId == id) {
                return mainTab;
            }
        }

        return null;
    }

    /**
     * Same scan keyed on tabIndex. Any index outside 0 to 2 returns null rather than throwing.
     */
    public static final MainTab fromTabIndex(int index) {
        for (MainTab mainTab : values()) {
            if (mainTab.tabIndex == index) {
                return mainTab;
            }
        }
        return null;
    }
}
