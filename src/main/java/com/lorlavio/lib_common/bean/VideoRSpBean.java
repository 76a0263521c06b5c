/*
 * Describes one video in a chapter list, used as a list-adapter item, as a sortable element and
 * through the VideoInfo interface. Sorting is by videoNumber. The display name prefers
 * videoTitleName over videoName. The VideoInfo view identifies the video by mediaId rather than
 * videoId.
 */
package com.lorlavio.lib_common.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;

import java.io.Serializable;

public class VideoRSpBean implements MultiItemEntity, Serializable, Comparable, VideoInfo {

    private String chapterId;
    private String mediaId;
    private String videDuration;
    private String videoCoverPic;
    private String videoId;
    private String videoName;
    private int videoNumber;
    /**
     * Stored as a float. getVideoSize truncates it toward zero, so 12.9 becomes 12, while
     * getCourseVideoSize returns it unchanged.
     */
    private float videoSize;
    private String videoTitleName;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getVideDuration() {
        return videDuration;
    }

    public void setVideDuration(String videDuration) {
        this.videDuration = videDuration;
    }

    public String getVideoCoverPic() {
        return videoCoverPic;
    }

    public void setVideoCoverPic(String videoCoverPic) {
        this.videoCoverPic = videoCoverPic;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    public long getVideoSize() {
        return (long)videoSize;
    }

    public void setVideoSize(float videoSize) {
        this.videoSize = videoSize;
    }
    public float getCourseVideoSize() {
        return videoSize;
    }

    public String getVideoTitleName() {
        return videoTitleName;
    }

    public void setVideoTitleName(String videoTitleName) {
        this.videoTitleName = videoTitleName;
    }

    public String getName() {
        // Falls back from videoTitleName to videoName and then to "", so the result is never null.
        return !TextUtils.isEmpty(videoTitleName) ? videoTitleName : (!TextUtils.isEmpty(videoName) ? videoName : "");
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be a VideoRSpBean, or this cast throws ClassCastException.
        VideoRSpBean videoBean = (VideoRSpBean) o;
        // Orders by videoNumber ascending; for example, 2 against 5 gives -1, and equal numbers
        // give 0.
        return videoNumber < videoBean.videoNumber ? -1 : (videoNumber > videoBean.videoNumber ? 1 : 0);
    }

    @Override
    public int getItemType() {
        // Uses the ordinal of DetailType.VIDEO, so reordering that enum's constants changes the
        // item type the adapter sees.
        return DetailType.VIDEO.ordinal();
    }
    @Override
    public String getVideoIdOrPath() {
        // Exposes mediaId, not videoId, as the identifier for the VideoInfo consumer.
        return mediaId;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoDuration(long duration) {
    }

    @Override
    public String getVideoSuffix() {
        return null;
    }

    @Override
    public void setVideoSuffix(String suffix) {
    }

    @Override
    public void setVideoSize(long size) {
    }

}
