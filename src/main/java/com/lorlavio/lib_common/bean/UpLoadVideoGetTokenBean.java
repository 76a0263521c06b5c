/*
 * Holds the grant for one video upload: the video id plus the auth string and address the uploader
 * needs, all read-only.
 */
package com.lorlavio.lib_common.bean;

/**
 * Upload grant for a video.
 */
public class UpLoadVideoGetTokenBean {
    private String videoId;
    private String uploadAuth;
    private String uploadAddress;

    public String getVideoId() {
        return videoId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }
}
