/*
 * Local row describing a course, so its details can be shown beside downloaded videos: name,
 * introduction, cover URL, type and market, its column and the column owner's name, and text and a
 * picture for the person behind it. Every field has a plain getter and setter with no checks, so
 * any field may be null until set, and nothing here ties the row to its chapters or downloads.
 * Those links live in other rows that repeat the course's ids.
 */
package com.lorlavio.lib_common.database.entity;

import androidx.room.Entity;

/**
 * Row of course_entity: a course that has downloaded videos.
 */
@Entity(tableName = "course_entity")
public class CourseEntity {
    /**
     * Two ids sit side by side, the int id and the string courseId, and this class does nothing to
     * keep them consistent.
     */
    private int id;
    private String courseId;
    private String courseIntroduction;
    private String courseName;
    /**
     * Type and market each keep both their id and their name, so a screen can show the names from
     * this row alone.
     */
    private String courseTypeId;
    private String courseTypeName;
    private String courseMarketId;
    private String courseMarketName;
    private String courseUrl;
    /**
     * These column fields spell spcolumn with a lowercase c, unlike spColumnId in
     * bean.ArticleInfo. Code that copies values between the two must use each class's exact names.
     */
    private String spcolumnId;
    private String spcolumnName;
    private String spcolumnUserName;
    /**
     * Display text and a picture URL, stored as given.
     */
    private String qualificationName;
    private String headUrl;
    private String professionalName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public String getCourseMarketId() {
        return courseMarketId;
    }

    public void setCourseMarketId(String courseMarketId) {
        this.courseMarketId = courseMarketId;
    }

    public String getCourseMarketName() {
        return courseMarketName;
    }

    public void setCourseMarketName(String courseMarketName) {
        this.courseMarketName = courseMarketName;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }
}
