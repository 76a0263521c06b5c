/*
 * Holds one reply under a course comment and exposes the two names of the reply line through
 * MyInteractDetailChild.
 */
package com.lorlavio.lib_common.bean;

/**
 * A reply under a comment on a course: "replyName 回复 commentName: replyContent".
 */
public class MyInteractDetailCourseChild implements MyInteractDetailChild {
    private String replyContent;
    private String replyName;
    private String commentName;
    private String createTime;

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * getToReply gives the replied-to name and getReplyEr gives the writer. For example, with
     * replyName A and commentName B, the line reads A replying to B, then replyContent.
     */
    @Override
    public String getToReply() {
        return commentName;
    }

    @Override
    public String getReplyEr() {
        return replyName;
    }
}
