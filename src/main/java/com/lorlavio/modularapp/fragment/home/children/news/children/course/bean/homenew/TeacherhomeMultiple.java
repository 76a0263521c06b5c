/*
 * Teacher card item; its constructor sets the scenes id to 10, and all data comes from
 * HomeNewDataMultiple.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 老师卡片
 */
public class TeacherhomeMultiple extends HomeNewDataMultiple implements MultiItemEntity {
    public TeacherhomeMultiple(){
        setScenesId(10);
    }

}
