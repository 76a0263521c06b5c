/*
 * Holds one chapter of a course detail list with its videos, reports itself as the CHAPTER item
 * type for a multi-type adapter, and orders chapters by chapterNumber.
 */
package com.lorlavio.lib_common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a course detail, with its videos; chapters sort by number.
 */
public class ChapterRSpBean implements MultiItemEntity, Serializable, Comparable<ChapterRSpBean> {
    private String chapterId;
    private String chapterCourseId;
    private String chapterName;
    private int chapterNumber;
    private String chapterUrl;
    private String creatTime;
    private String updateTime;
    private boolean isCharge;
    private List<VideoRSpBean> videoRsps;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterCourseId() {
        return chapterCourseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * The getter is named getIsCharge, not isCharge, for this boolean field.
     */
    public boolean getIsCharge() {
        return isCharge;
    }

    public List<VideoRSpBean> getVideoRsps() {
        return videoRsps;
    }

    @Override
    public int getItemType() {
        // Uses the enum ordinal, so reordering the DetailType constants changes this value for
        // every chapter.
        return DetailType.CHAPTER.ordinal();
    }

    @Override
    public int compareTo(ChapterRSpBean o) {
        // Integer.compare avoids the overflow a subtraction could hit; example: chapters 3 and 1
        // give a positive result, so chapter 1 sorts first.
        return Integer.compare(chapterNumber, o.chapterNumber);
    }
}
