package com.lorlavio.lib_common.bean;

/**
 * A course in the author's drafts.
 */
public class MyCourseDraftsListBean extends MyPublishedCourseSelectedCourseBean {
}
