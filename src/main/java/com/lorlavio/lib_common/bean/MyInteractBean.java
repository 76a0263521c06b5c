/*
 * Carries one of the author's items that drew comments: its id, title, cover link, date and
 * comment count. Being Serializable, it can be put in an Intent or Bundle.
 */
package com.lorlavio.lib_common.bean;

import java.io.Serializable;

/**
 * An article (type 1) or course (type 2) of the author with new comments.
 */
public class MyInteractBean implements Serializable {
    private int type;
    private String id;
    private String title;
    private String titleUrl;
    private String createDate;
    private int commentCount;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * This is the only setter, so the comment count is the one field a holder can change in place
     * after loading.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
