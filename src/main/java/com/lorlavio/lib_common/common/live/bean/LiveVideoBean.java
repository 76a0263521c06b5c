/*
 * Read-only holder of a lesson video's id, URL and from value; with no setters, only reflective
 * mapping such as JSON parsing fills them.
 */
package com.lorlavio.lib_common.common.live.bean;

/**
 * A recorded video of a live lesson.
 */
public class LiveVideoBean {
    private String videoId;
    private String videoUrl;
    private int from;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getFrom() {
        return from;
    }
}
