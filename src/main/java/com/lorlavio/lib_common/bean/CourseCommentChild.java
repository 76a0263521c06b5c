/*
 * Holds one reply row under a course comment and reports the child item type. Each text field
 * accepts two JSON key spellings through Gson's alternate names.
 */
package com.lorlavio.lib_common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A reply under a course comment: "reply_0 回复 reply_1: reply_content". Keys as CourseCommentGroup's.
 */
public class CourseCommentChild extends CourseCommentMultipleItem {
    /**
     * Gson reads either "reply_0" or "replyName" into this field and writes "reply_0"; if both
     * keys appear, the later one in the JSON wins.
     */
    @SerializedName(value = "reply_0", alternate = "replyName")
    private String reply_0;
    @SerializedName(value = "reply_1", alternate = "commentName")
    private String reply_1;
    @SerializedName(value = "reply_content", alternate = "replyContent")
    private String reply_content;
    private String replyId;
    private String fromUserId;

    public String getReply_0() {
        return reply_0;
    }

    public String getReply_1() {
        return reply_1;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    @Override
    public int getItemType() {
        // The constant comes from CourseCommentMultipleItem and tells the list adapter to use the
        // child layout.
        return COURSE_COMMENT_CHILD;
    }
}
