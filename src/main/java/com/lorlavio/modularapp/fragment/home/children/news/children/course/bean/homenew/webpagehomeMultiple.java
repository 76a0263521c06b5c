/*
 * Website card item; its constructor sets the scenes id to 22, and all data comes from
 * HomeNewDataMultiple.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 公司网站卡片
 */
public class webpagehomeMultiple extends HomeNewDataMultiple implements MultiItemEntity {
    public webpagehomeMultiple(){
        setScenesId(22);
    }
}
