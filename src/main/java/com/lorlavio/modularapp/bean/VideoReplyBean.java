/*
 * Holds a reply's author name and text. Serializable lets a reply travel through Java
 * serialization; the row type is fixed in code, not stored in a field.
 */
package com.lorlavio.modularapp.bean;

import com.lorlavio.lib_common.bean.CourseCommentMultipleItem;

import java.io.Serializable;

/**
 * A reply under a comment; shown as a child row.
 */
public class VideoReplyBean extends CourseCommentMultipleItem implements Serializable {

    private String replyName;
    private String replyContent;

    /**
     * Returns COURSE_COMMENT_CHILD whatever the fields hold, so a multi-type list lays out every
     * reply with the child row.
     */
    @Override
    public int getItemType() {
        return COURSE_COMMENT_CHILD;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }
}
