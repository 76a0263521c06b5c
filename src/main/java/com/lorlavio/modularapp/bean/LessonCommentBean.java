/*
 * Carries one lesson comment as private fields that nothing in this class assigns, so each getter
 * returns null until the object is filled from outside. getReplyRsps returns the held list itself,
 * not a copy, and that list may be null.
 */
package com.lorlavio.modularapp.bean;

import com.lorlavio.lib_common.bean.JssMultipleItem;

import java.util.List;

/**
 * A comment on a live lesson, with its replies; shown as a type-0 row.
 */
public class LessonCommentBean extends JssMultipleItem {

    private String commentId;
    private String lessonId;
    private String userId;
    private String nick;
    private String content;
    private List<VideoReplyBean> replyRsps;

    public String getCommentId() {
        return commentId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }

    public List<VideoReplyBean> getReplyRsps() {
        return replyRsps;
    }
}
