/*
 * Goods-list entry with item type 4 and its own comment count; GoodsDataMultiple registers it
 * under data type 3.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LiveGoodMultiple extends GoodsDataMultiple implements MultiItemEntity {


    private int courseCommentNum;  // 评论数量

    public LiveGoodMultiple() {
        setViewType(4);
    }

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }
}
