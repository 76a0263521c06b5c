/*
 * Recommendation card item whose constructor sets the scenes id to 9, while all other data comes
 * from HomeNewDataMultiple.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 推荐卡片  一堆课程
 */
public class RecommendMultiple extends HomeNewDataMultiple implements MultiItemEntity {

    public RecommendMultiple(){
        setScenesId(9);
    }
}
