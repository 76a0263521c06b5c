/*
 * Handpicked-list card item that fixes its scenes id to 8 on construction and turns the inherited
 * charge and purchase codes into booleans.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 精选里用的  满减卡片,精选卡片
 */
public class ParticularsMultiple extends HomeNewDataMultiple implements MultiItemEntity {

    public boolean isCharge(){
        return getIsCharge() == IS_CHARGE_1;
    }

    public boolean isBuy(){
        return getIsBuy() == IS_BUY_0;
    }

    public ParticularsMultiple(){
        setScenesId(8);
    }
}
