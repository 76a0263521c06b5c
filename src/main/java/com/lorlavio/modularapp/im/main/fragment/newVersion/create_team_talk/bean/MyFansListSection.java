/*
 * Wraps either a header string or a fan entry, so MyFansListAdapter can mix header rows and fan
 * rows in one list.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 我的粉丝section
 *
 */

public class MyFansListSection extends SectionEntity<MyFansListItem> {
    public MyFansListSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MyFansListSection(MyFansListItem contactItem) {
        super(contactItem);
    }

}
