/*
 * Goods-list entry with item type 3, the same as CourseGoodMultiple, so an adapter keyed on item
 * type treats both alike; it has no registry entry.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LiveGoodsMultiple extends GoodsDataMultiple implements MultiItemEntity {


    private int courseCommentNum;  // 评论数量

    public LiveGoodsMultiple() {
        setViewType(3);
    }

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }
}
