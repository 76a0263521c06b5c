package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

/**
 * One helper of a course bought with help (inquireCourseHelpList); the page counts them only.
 */
public class CouresBuyHelpInfo {
}
