package com.lorlavio.lib_common.database.bean;

/**
 * A course video as listed under its chapter.
 */
public class ChapterVideoInfo extends CentreVideoInfo {
    private String chapterId;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
