/*
 * Reuses the fields of PublishSmallVideoNode and adds only a list item type: the same
 * SearchType.SmallVideo ordinal that SearchVideoInfo reports.
 */
package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video.PublishSmallVideoNode;

/**
 * @description: 短视频搜索data model
 */
public class SmallVideoInfo extends PublishSmallVideoNode implements MultiItemEntity {

    @Override
    public int getItemType() {
        return SearchType.SmallVideo.ordinal();
    }


}
