/*
 * Goods-list live entry whose constructor sets the inherited view type to 3, the same value
 * CourseGoodMultiple uses, so the two share one view type. It adds a course comment count.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;

public class LiveGoodsMultiple extends GoodsDataMultiple implements MultiItemEntity {
    public LiveGoodsMultiple() {
        super.setViewType(3);
    }

    private int courseCommentNum;

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }
}
