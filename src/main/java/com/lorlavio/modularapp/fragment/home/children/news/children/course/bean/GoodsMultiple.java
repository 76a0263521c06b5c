package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A goods entry shown in a live room: its kind (1 article, 2 course, 3 live) and the goods itself.
 */
public class GoodsMultiple implements MultiItemEntity {
    private int type;
    private GoodsDataMultiple obj;

    public int getType() {
        return type;
    }

    public GoodsDataMultiple getObj() {
        return obj;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
