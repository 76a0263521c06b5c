/*
 * Goods-list course entry whose constructor sets the inherited view type to 3. It adds its own
 * course comment count, which is 0 until set.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;

public class CourseGoodMultiple extends GoodsDataMultiple implements MultiItemEntity {
    public CourseGoodMultiple() {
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
