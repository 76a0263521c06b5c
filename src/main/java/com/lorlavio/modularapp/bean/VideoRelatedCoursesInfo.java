/*
 * Read-only text holder for the course, chapter, title, status, market and type names of a video's
 * course. Every field is a string, so status is compared as text, not as a number.
 */
package com.lorlavio.modularapp.bean;

/**
 * A course chapter that a video is attached to.
 */
public class VideoRelatedCoursesInfo {

    private String courseName;
    private String chapterName;
    private String titleName;
    private String status;
    private String marketName;
    private String typeName;

    public String getCourseName() {
        return courseName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getStatus() {
        return status;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getTypeName() {
        return typeName;
    }
}
