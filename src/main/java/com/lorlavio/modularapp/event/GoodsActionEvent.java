/*
 * Wraps one selected GoodsDataMultiple item; the constructor sets it and the setter can replace
 * it, so a receiver should read it through getSelectData when it handles the event.
 */
package com.lorlavio.modularapp.event;

import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;

/**
 * @desc：商品操作
 */
public class GoodsActionEvent {

    private GoodsDataMultiple selectData;


    public GoodsActionEvent(GoodsDataMultiple selectData) {
        this.selectData = selectData;
    }

    public GoodsDataMultiple getSelectData() {
        return selectData;
    }

    public void setSelectData(GoodsDataMultiple selectData) {
        this.selectData = selectData;
    }
}
