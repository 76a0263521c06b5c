/*
 * Read-only holder for a draft's id, title, title URL and update time. Each is a string with no
 * parsing, so updateDate is never checked as a date here, and each getter returns null until the
 * fields are filled.
 */
package com.lorlavio.modularapp.bean;

/**
 * A short video saved as a draft.
 */
public class MySmallVideoDraftsInfo {

    private String smallVideoId;
    private String title;
    private String titleUrl;
    private String updateDate;

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
