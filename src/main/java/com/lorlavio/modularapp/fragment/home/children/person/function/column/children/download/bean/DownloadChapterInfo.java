/*
 * Unlike the read-only beans, this chapter row is filled through setters. Two rows are equal when
 * courseId and chapterId match, whatever their name, number, videos or selection. So a list or set
 * can find a chapter by identity after its other fields change.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.download.bean;

import java.util.List;
import java.util.Objects;

/**
 * A chapter row of a downloaded course (item type 1), holding the chapter's videos.
 */
public class DownloadChapterInfo extends DownloadInfo {
    private String courseId;
    private String chapterId;
    private String chapterName;
    private int chapterNum;
    private List<DownloadVideoInfo> videoList;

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

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public List<DownloadVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<DownloadVideoInfo> videoList) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getVideoList.
        this.videoList = videoList;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof keeps other DownloadInfo subclasses unequal even with
        // matching ids.
        if (o == null || getClass() != o.getClass()) return false;
        DownloadChapterInfo that = (DownloadChapterInfo) o;
        return Objects.equals(courseId, that.courseId) && Objects.equals(chapterId, that.chapterId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so the row works as a hash key. Changing courseId or
        // chapterId while it is in a HashSet would leave it filed under the old hash.
        return Objects.hash(courseId, chapterId);
    }
}
