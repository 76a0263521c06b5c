/*
 * Holds one video's download state: ids tying it to a course and chapter, a status code, the
 * offset and total length, and a speed string. DownloadCourseInfo reads each video's status,
 * offset and total length to build its summary. Identity is videoId, courseId and chapterId
 * together. getVideoId may generate the videoId from other fields, and that changes the result of
 * equals and hashCode.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean;

import android.text.TextUtils;

import java.util.Objects;

public class DownloadVideoInfo extends DownloadInfo {
    private String videoId;
    private String courseId;
    private String chapterId;
    private String courseVideoId;
    private String videoName;
    /**
     * Defaults to 0, which DownloadCourseInfo counts as waiting.
     */
    private int downloadStatus;
    private long offset;
    private long totalLength;
    private int videoNum;
    private String downloadSpeed;

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    @Override
    public int getItemType() {
        // Video rows report item type 3.
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DownloadVideoInfo that = (DownloadVideoInfo) o;
        // Fields are read directly, so a videoId that getVideoId has not yet generated compares as
        // null.
        return Objects.equals(videoId, that.videoId) &&
                Objects.equals(courseId, that.courseId) &&
                Objects.equals(chapterId, that.chapterId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoId, courseId, chapterId);
    }

    /**
     * An empty id is filled from a hash of courseId, chapterId, courseVideoId, videoName and
     * videoNum and stored. After that, equals and hashCode include the generated id.
     */
    public String getVideoId() {
        if (TextUtils.isEmpty(videoId)) {
            // The same five values always give the same id, so separate instances built from the
            // same data get matching ids. Later setter calls on those fields do not change an id
            // already stored.
            videoId = String.valueOf(Objects.hash(courseId, chapterId, courseVideoId, videoName, videoNum));
        }
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}
