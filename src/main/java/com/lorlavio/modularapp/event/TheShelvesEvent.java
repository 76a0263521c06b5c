package com.lorlavio.modularapp.event;

/**
 * Posted when a course is taken off or put back on the shelves.
 */
public class TheShelvesEvent {

    private String courseId;

    public TheShelvesEvent(String courseId) {
        this.courseId = courseId;
    }
    
    public String getCourseId() {
        return courseId;
    }
}
