/*
 * Home-feed article entry whose constructor tags it with scenes id 1 through the base class.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArticlenewMultiple extends HomeNewDataMultiple implements MultiItemEntity {
    public ArticlenewMultiple() {
        setScenesId(1);
    }

}
