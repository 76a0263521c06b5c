/*
 * Wraps either a header string or a friend entry, so MyFriendsAdapterVer can show header rows
 * among friend rows.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 我的好友section
 *
 */

public class MyFriendSection extends SectionEntity<MyFriendItem> {
    public MyFriendSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyFriendSection(MyFriendItem contactItem) {
        super(contactItem);
    }

}
