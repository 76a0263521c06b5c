/*
 * Find-list entry with item type 3, registered under data type 3; courseCommentNum is separate
 * from the inherited commentNum.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseMultiple extends FindDataMultiple implements MultiItemEntity {

    private int courseCommentNum;  // 评论数量

    public CourseMultiple() {
        setViewType(3);
    }

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }
}
