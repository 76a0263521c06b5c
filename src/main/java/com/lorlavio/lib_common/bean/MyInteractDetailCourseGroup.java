/*
 * Adapts a course comment to MyInteractDetailGroup in the same way as the article group, but fills
 * two more interface values: the watch line comes from content and the rating bar from level.
 * Replies live in courseRspList and are returned through getChildren.
 */
package com.lorlavio.lib_common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on the author's course with its replies; content is what the commenter watched.
 */
public class MyInteractDetailCourseGroup implements MyInteractDetailGroup {
    private String courseId;
    private String commentId;
    private String commentUserId;
    private String commentName;
    private String headUrl;
    private String createTime;
    private String commentContent;
    private String content;
    private int level;
    /**
     * Starts empty, so a comment with no replies yields an empty children list rather than null,
     * as long as nothing assigns null to the field.
     */
    private List<MyInteractDetailCourseChild> courseRspList = new ArrayList<>();

    public String getCourseId() {
        return courseId;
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

    public List<MyInteractDetailCourseChild> getCourseRspList() {
        return courseRspList;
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

    @Override
    public String getWatch_state() {
        return content;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<MyInteractDetailChild> getChildren() {
        // Hands out the same list through a raw cast. This works because every element is a
        // MyInteractDetailCourseChild, which implements MyInteractDetailChild.
        return (List) courseRspList;
    }

    @Override
    public String getComment_words() {
        return commentContent;
    }

    /**
     * level feeds the rating bar directly, with no clamping or scaling here.
     */
    @Override
    public int getRating_bar() {
        return level;
    }
}
