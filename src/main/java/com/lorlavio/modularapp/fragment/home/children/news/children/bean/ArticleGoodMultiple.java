/*
 * Goods-list item that sets its inherited view type to 1 at construction; everything else comes
 * from GoodsDataMultiple.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;

public class ArticleGoodMultiple extends GoodsDataMultiple implements MultiItemEntity {
    public ArticleGoodMultiple() {
        super.setViewType(1);
    }
}
