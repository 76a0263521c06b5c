/*
 * Home-feed course entry tagged with scenes id 3, adding a course comment count that starts at
 * zero.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CoursehomeMultiple extends HomeNewDataMultiple implements MultiItemEntity {
    private int courseCommentNum;
    public CoursehomeMultiple() {
        setScenesId(3);
    }

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }
}
