/*
 * Course comment item types: 0 for group rows, 1 for child rows.
 */
package com.lorlavio.lib_common.bean;

public class CourseCommentMultipleItem extends JssMultipleItem {
    public static final int COURSE_COMMENT_GROUP = 0;
    public static final int COURSE_COMMENT_CHILD = 1;
}
