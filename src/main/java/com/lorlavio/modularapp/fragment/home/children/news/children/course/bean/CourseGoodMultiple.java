/*
 * Goods-list entry with item type 3 and its own comment count; GoodsDataMultiple registers it
 * under data type 2.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseGoodMultiple extends GoodsDataMultiple implements MultiItemEntity {

    private int courseCommentNum;  // 评论数量

    public CourseGoodMultiple() {
        setViewType(3);
    }

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }
}
