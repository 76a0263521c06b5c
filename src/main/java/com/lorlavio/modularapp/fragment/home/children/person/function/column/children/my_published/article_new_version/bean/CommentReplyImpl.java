/*
 * Holds a reply's id, author and text plus two client-side fields, the parent link and uiPost. It
 * returns COMMENT_REPLY as its item type, so lists render it apart from comments.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

/**
 * A reply under an article comment; the list fragment links it back to its comment.
 */
public class CommentReplyImpl implements Comment {
    private String replyId;
    private String replyName;
    private String replyContent;

    /**
     * Null until setComment is called, so code that reads the parent must run after the link is
     * made.
     */
    private CommentImpl comment;
    private int uiPost;

    public String getReplyId() {
        return replyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public CommentImpl getComment() {
        return comment;
    }

    public void setComment(CommentImpl comment) {
        this.comment = comment;
    }

    public void setUiPost(int uiPost) {
        this.uiPost = uiPost;
    }

    @Override
    public int getItemType() {
        return COMMENT_REPLY;
    }
}
