/*
 * Home-feed banner entry whose constructor tags it with scenes id 5 through the base class.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BannerMultiple extends HomeNewDataMultiple implements MultiItemEntity {
    public BannerMultiple() {
        setScenesId(5);
    }
}
