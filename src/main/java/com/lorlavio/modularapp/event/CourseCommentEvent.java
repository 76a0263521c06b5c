package com.lorlavio.modularapp.event;

/**
 * @desc：评论通知此事件到课程评论中去
 */
public class CourseCommentEvent {
}
