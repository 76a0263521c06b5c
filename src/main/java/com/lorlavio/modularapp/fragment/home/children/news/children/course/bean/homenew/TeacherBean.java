package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import java.io.Serializable;

/**
 * A course of a teacher card on the home feed.
 */
public class TeacherBean implements Serializable {
    private String courseId;
    private String courseName;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
