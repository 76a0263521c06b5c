package com.lorlavio.modularapp.event;

/**
 * Posted when an uploaded video is picked for insertion into the rich editor.
 */
public class VideoEvent {

    private String videoId;
    private String coverUrl;

    public VideoEvent(String videoId, String coverUrl) {
        this.videoId = videoId;
        this.coverUrl = coverUrl;
    }
    
    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
