/*
 * Common view of a video list entry, stored or being uploaded, extending the adapter library's
 * MultiItemEntity so that getItemType picks the row layout.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.videoV2.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface VideoInfo extends MultiItemEntity {

    /**
     * getItemType values: 0 for a stored cloud video, 1 for one being uploaded.
     */
    int TYPE_CLOUD_VIDEO = 0;
    int TYPE_UPLOAD_VIDEO = 1;

    String getVideoIdOrPath();

    String getVideoCoverPic();

    void setVideoCoverPic(String videoCoverPic);

    String getVideoName();

    void setVideoName(String videoName);

    long getVideoSize();

    long getVideoDuration();

    void setVideoDuration(long duration);

    void setVideoSize(long size);

    String getVideoSuffix();

    void setVideoSuffix(String videoSuffix);
}
