/*
 * Goods-list entry whose item type is 1; GoodsDataMultiple maps data type 1 to this class.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArticleGoodMultiple extends GoodsDataMultiple implements MultiItemEntity {

    public ArticleGoodMultiple() {
        setViewType(1);
    }
}
