/*
 * Holds one video of the cloud library as strings, including duration and size, which are kept
 * unparsed.
 */
package com.lorlavio.lib_common.bean;

/**
 * A video of the user's cloud library.
 */
public class VideoListItem {
    private String videoId;
    private String title;
    private String status;
    private String coverUrl;
    private String creationTime;
    private String duration;
    private String lease;
    private String size;

    /**
     * Only title and coverUrl have getters; the other six fields can only be set through this
     * class.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLease(String lease) {
        this.lease = lease;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
