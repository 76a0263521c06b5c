/*
 * Read-only record of a course id, a spcolumnId and a joined flag, all fixed in the constructor;
 * JoinLessonEvent.isJoin reads the flag of each entry.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：加入课程
 */
public class JoinLessonInfo {

    private String courseId;
    private String spcolumnId;
    private boolean join;

    public JoinLessonInfo(String courseId,String spcolumnId,boolean join){
        this.courseId=courseId;
        this.spcolumnId=spcolumnId;
        this.join=join;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public boolean isJoin() {
        return join;
    }
}
