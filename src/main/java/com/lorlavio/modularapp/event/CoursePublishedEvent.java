package com.lorlavio.modularapp.event;

import java.util.List;

/**
 * Posted when a course, article or short video is published or changed; holds the ids concerned.
 */
public class CoursePublishedEvent {

    private final List<String> ids;

    public CoursePublishedEvent(List<String> ids) {
        this.ids = ids;
    }
}
