/*
 * Declares a child page of the published-course detail screen that supplies its own title.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.base;

public interface BasePublishCourseDetailChildPage {
    String getPageTitle();
}
