/*
 * Holds one watch-history entry linking a media id and video to its course and column, with
 * progress kept in complete and percent. It is a plain holder and, unlike SearchVideoInfo or
 * VideoDetailsBean, is not Serializable, so it cannot go into a Bundle as a Serializable.
 */
package com.lorlavio.modularapp.bean;

public class WatchHistoryInfo {
    /**
     * complete and percent are stored exactly as set. Nothing here checks a range or keeps the two
     * consistent, so complete can be set while percent stays 0.
     */
    private int complete;
    private long percent;
    private String mediaId;
    private String videoId;
    private String courseId;
    private String courseName;
    private String headUrl;
    private String qualificationName;
    private String professionalName;

    /**
     * The column's user name and column name are plain labels with no link to a column id, which
     * this class does not hold.
     */
    private String spcolumnUserName;
    private String spcolumnName;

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

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
