/*
 * Mutable holder for a shared course's id, name and cover. An extra helpId sits alongside them.
 * The course fields start as null and are set only through plain setters.
 */
package com.lorlavio.modularapp.im.main.model;

/**
 * Title :分享课程
 */

public class ShareCourseBean {

    private String courseId;
    private String coursname;
    private String courscover;
    /**
     * helpId is public and also has accessors, so code can change it directly without going
     * through setHelpId.
     */
    public String helpId;

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoursname() {
        return coursname;
    }

    public void setCoursname(String coursname) {
        this.coursname = coursname;
    }

    public String getCourscover() {
        return courscover;
    }

    public void setCourscover(String courscover) {
        this.courscover = courscover;
    }
}
