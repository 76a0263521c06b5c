/*
 * Plain serializable holder of one chapter, with a getter and setter per field and no checks, so
 * any field may be null or zero until set. Its videos are ChapterVideoInfo objects that each carry
 * their own chapterId, and nothing here keeps those ids equal to this chapter's. Being
 * Serializable, it can travel in an Intent or Bundle, with the video list included when that
 * list's type is serializable.
 */
package com.lorlavio.lib_common.database.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course chapter as the server sends it, with its videos.
 */
public class ChapterInfo implements Serializable {
    private String chapterId;
    private String chapterName;
    private int chapterNumber;
    private String chapterUrl;
    /**
     * Both times stay as unparsed strings; callers must parse them themselves.
     */
    private String creatTime;
    private String updateTime;
    /**
     * getVideoRsps hands back this list itself, not a copy, so a caller that edits it changes the
     * chapter.
     */
    private List<ChapterVideoInfo> videoRsps;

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

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<ChapterVideoInfo> getVideoRsps() {
        return videoRsps;
    }

    public void setVideoRsps(List<ChapterVideoInfo> videoRsps) {
        this.videoRsps = videoRsps;
    }
}
