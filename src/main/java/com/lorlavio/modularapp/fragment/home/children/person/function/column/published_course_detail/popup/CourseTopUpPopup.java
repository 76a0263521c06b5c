/*
 * Empty class that holds no state and defines no behavior.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup;

public class CourseTopUpPopup {}
