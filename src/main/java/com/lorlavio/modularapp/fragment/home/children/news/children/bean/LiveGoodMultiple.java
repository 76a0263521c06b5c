/*
 * Goods-list live entry whose constructor sets the inherited view type to 4. It adds its own
 * course comment count, which is 0 until set.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;

public class LiveGoodMultiple extends GoodsDataMultiple implements MultiItemEntity {
    public LiveGoodMultiple() {
        super.setViewType(4);
    }

    private int courseCommentNum;

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }
}
