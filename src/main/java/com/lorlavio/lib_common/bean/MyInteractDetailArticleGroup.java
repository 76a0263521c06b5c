/*
 * Adapts an article comment to MyInteractDetailGroup by mapping the interface getters onto this
 * class's own fields, so code that reads groups can treat article and course comments alike.
 * Replies live in replyRsps and are handed out through getChildren as MyInteractDetailChild.
 */
package com.lorlavio.lib_common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on the author's article with its replies.
 */
public class MyInteractDetailArticleGroup implements MyInteractDetailGroup {
    private String articleId;
    private String commentId;
    private String commentUserId;
    private String commentName;
    private String headUrl;
    private String createTime;
    private String commentContent;
    /**
     * Starts as an empty list, so a comment with no replies gives an empty children list instead
     * of null, as long as nothing assigns null to the field.
     */
    private List<MyInteractDetailArticleChild> replyRsps = new ArrayList<>();

    public String getArticleId() {
        return articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getCommentName() {
        return commentName;
    }

    public List<MyInteractDetailArticleChild> getReplyRsps() {
        return replyRsps;
    }

    @Override
    public String getUser_avatar() {
        return headUrl;
    }

    @Override
    public String getUser_name() {
        return commentName;
    }

    @Override
    public String getCreate_time() {
        return createTime;
    }

    /**
     * Articles have no watched content, so the watch line is always the empty string.
     */
    @Override
    public String getWatch_state() {
        return "";
    }

    /**
     * Returns the same list object through a raw cast. This holds because every element implements
     * MyInteractDetailChild, but adding another child type through this view would make
     * getReplyRsps hand out an element of the wrong type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<MyInteractDetailChild> getChildren() {
        return (List) replyRsps;
    }

    @Override
    public String getComment_words() {
        return commentContent;
    }

    /**
     * Article comments carry no rating, so the bar value is a constant 0.
     */
    @Override
    public int getRating_bar() {
        return 0;
    }
}
