package com.lorlavio.modularapp.event;

import java.util.List;

/**
 * Posted when course, article or short-video drafts are saved, published or deleted; holds the ids concerned.
 */
public class CourseDraftsEvent {

    private final List<String> ids;

    public CourseDraftsEvent(List<String> ids) {
        this.ids = ids;
    }
}
