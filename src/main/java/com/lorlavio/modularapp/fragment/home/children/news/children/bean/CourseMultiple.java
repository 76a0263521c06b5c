/*
 * Course entry with view type 3, which getDataType maps back to this class. It adds a course
 * comment count that is separate from the inherited commentNum.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseMultiple extends FindDataMultiple implements MultiItemEntity {
    public CourseMultiple() {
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
