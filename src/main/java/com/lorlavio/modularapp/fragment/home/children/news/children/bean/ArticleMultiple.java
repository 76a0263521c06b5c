/*
 * Article entry whose constructor sets view type 1, which FindDataMultiple.getDataType maps back
 * to this class.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArticleMultiple extends FindDataMultiple implements MultiItemEntity {
    public ArticleMultiple() {
        super.setViewType(1);
    }
}
