/*
 * Holds an author's reply under an article comment and exposes it through MyInteractDetailChild,
 * so it can sit in a group's children list.
 */
package com.lorlavio.lib_common.bean;

/**
 * The author's reply to a comment on an article.
 */
public class MyInteractDetailArticleChild implements MyInteractDetailChild {
    private String replyContent;
    private String replyName;
    private String replyTime;

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    /**
     * Both interface names resolve to replyName, the only name this child keeps, so writer and
     * addressee read the same.
     */
    @Override
    public String getToReply() {
        return replyName;
    }

    @Override
    public String getReplyEr() {
        return replyName;
    }
}
