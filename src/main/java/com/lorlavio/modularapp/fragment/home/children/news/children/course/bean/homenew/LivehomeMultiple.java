/*
 * Live feed row that adds no fields and only sets scenesId to 4, so getItemType reports the live
 * row type.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LivehomeMultiple extends HomeNewDataMultiple implements MultiItemEntity {

    public LivehomeMultiple() {
       setScenesId(4);
    }

}
