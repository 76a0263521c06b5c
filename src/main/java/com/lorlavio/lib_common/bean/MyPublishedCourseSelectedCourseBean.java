/*
 * Holds one selected course as a mutable bean of private fields, each reached through a plain
 * get/set pair with no conversion or derived value. It carries part of the course data held by
 * MyPublishedCourseDetailBean, but under some different names and types. For example, courseMarket
 * and courseType are strings, commentCount takes the place of commentNum, followCourseStatus is an
 * int, and qualification_status has an underscore. Unlike that detail bean it does not implement
 * Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.lorlavio.lib_common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts at its Java default (0 or null) except chapterRsps. Setters store any value
 * given, so a count such as chapterCount is never checked against the size of chapterRsps.
 */
public class MyPublishedCourseSelectedCourseBean {
    private int chapterCount;
    /**
     * Starts empty, so a new bean can be iterated without a null check. setChapterRsps can still
     * put null here, and getChapterRsps hands out this same list, not a copy.
     */
    private List<ChapterRSpBean> chapterRsps = new ArrayList();
    private int commentCount;
    private int courseFree;
    private String courseId;
    private String courseIntroduction;
    private String courseMarket;
    private String courseName;
    private int courseSelectCount;
    private String courseType;
    private String courseUrl;
    private String createTime;
    private int followCourseStatus;
    private String headUrl;
    private int idCardStatus;
    /**
     * Unlike the detail bean's level field, this one has no SerializedName annotation, so Gson
     * would match it only to a level key, not to levelCount.
     */
    private int level;
    private String professionalName;
    private int professionalStatus;
    private String qualificationName;
    /**
     * The underscore carries into the accessors getQualification_status and
     * setQualification_status, so code that moves this value to or from the qualificationStatus of
     * the other beans has to pair the names by hand.
     */
    private int qualification_status;
    private String spcolumnId;
    private String spcolumnUserName;
    private String updateTime;
    private String userId;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level2) {
        this.level = level2;
    }

    public int getChapterCount() {
        return this.chapterCount;
    }

    public void setChapterCount(int chapterCount2) {
        this.chapterCount = chapterCount2;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public void setCommentCount(int commentCount2) {
        this.commentCount = commentCount2;
    }

    public int getCourseFree() {
        return this.courseFree;
    }

    public void setCourseFree(int courseFree2) {
        this.courseFree = courseFree2;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId2) {
        this.courseId = courseId2;
    }

    public String getCourseIntroduction() {
        return this.courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction2) {
        this.courseIntroduction = courseIntroduction2;
    }

    public String getCourseMarket() {
        return this.courseMarket;
    }

    public void setCourseMarket(String courseMarket2) {
        this.courseMarket = courseMarket2;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName2) {
        this.courseName = courseName2;
    }

    public int getCourseSelectCount() {
        return this.courseSelectCount;
    }

    public void setCourseSelectCount(int courseSelectCount2) {
        this.courseSelectCount = courseSelectCount2;
    }

    public String getCourseType() {
        return this.courseType;
    }

    public void setCourseType(String courseType2) {
        this.courseType = courseType2;
    }

    public String getCourseUrl() {
        return this.courseUrl;
    }

    public void setCourseUrl(String courseUrl2) {
        this.courseUrl = courseUrl2;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime2) {
        this.createTime = createTime2;
    }

    public int getFollowCourseStatus() {
        return this.followCourseStatus;
    }

    public void setFollowCourseStatus(int followCourseStatus2) {
        this.followCourseStatus = followCourseStatus2;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl2) {
        this.headUrl = headUrl2;
    }

    public int getIdCardStatus() {
        return this.idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus2) {
        this.idCardStatus = idCardStatus2;
    }

    public String getProfessionalName() {
        return this.professionalName;
    }

    public void setProfessionalName(String professionalName2) {
        this.professionalName = professionalName2;
    }

    public int getProfessionalStatus() {
        return this.professionalStatus;
    }

    public void setProfessionalStatus(int professionalStatus2) {
        this.professionalStatus = professionalStatus2;
    }

    public String getQualificationName() {
        return this.qualificationName;
    }

    public void setQualificationName(String qualificationName2) {
        this.qualificationName = qualificationName2;
    }

    public int getQualification_status() {
        return this.qualification_status;
    }

    public void setQualification_status(int qualification_status2) {
        this.qualification_status = qualification_status2;
    }

    public String getSpcolumnId() {
        return this.spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId2) {
        this.spcolumnId = spcolumnId2;
    }

    public String getSpcolumnUserName() {
        return this.spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName2) {
        this.spcolumnUserName = spcolumnUserName2;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime2) {
        this.updateTime = updateTime2;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    public List<ChapterRSpBean> getChapterRsps() {
        return this.chapterRsps;
    }

    public void setChapterRsps(List<ChapterRSpBean> chapterRsps2) {
        this.chapterRsps = chapterRsps2;
    }
}
