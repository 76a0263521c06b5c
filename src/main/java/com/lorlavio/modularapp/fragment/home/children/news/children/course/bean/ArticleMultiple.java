/*
 * Find-list entry with item type 1, registered by FindDataMultiple under data type 1.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArticleMultiple extends FindDataMultiple implements MultiItemEntity {

    public ArticleMultiple() {
        setViewType(1);
    }
}
