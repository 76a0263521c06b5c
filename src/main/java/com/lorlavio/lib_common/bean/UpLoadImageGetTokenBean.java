/*
 * Holds the grant for one image upload: the image id plus the auth string and address the uploader
 * needs, all read-only.
 */
package com.lorlavio.lib_common.bean;

/**
 * Upload grant for an image.
 */
public class UpLoadImageGetTokenBean {
    private String imageId;
    private String uploadAuth;
    private String uploadAddress;

    public String getImageId() {
        return imageId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }
}
