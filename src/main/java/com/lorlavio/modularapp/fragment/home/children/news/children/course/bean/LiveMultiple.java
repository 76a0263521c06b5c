/*
 * Find-list entry with item type 4, registered under data type 4.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LiveMultiple extends FindDataMultiple implements MultiItemEntity {
    public LiveMultiple() {
        setViewType(4);
    }
}
