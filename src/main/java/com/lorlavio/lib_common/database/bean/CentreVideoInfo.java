/*
 * A Gson-mapped video record that implements VideoInfo. Several fields accept either of two JSON
 * keys, so it can be filled from differently shaped responses. Duration is kept only as a display
 * string, whichever setter is used. The media id serves as the video's id-or-path.
 */
package com.lorlavio.lib_common.database.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;

public class CentreVideoInfo implements VideoInfo {
    @SerializedName(value = "videoId")
    private String videoId;
    private String videoTitleName; //界面显示的名称


    @SerializedName("mediaId")
    private String mediaId;
    /**
     * Filled from either the JSON key videoName or the key title.
     */
    @SerializedName(value = "videoName", alternate = "title")
    private String videoName;
    private int videoNumber;
    private long videoSize;
    /**
     * Held as text whether it arrives under videoDuration or duration.
     */
    @SerializedName(value = "videoDuration", alternate = "duration")
    private String videoDuration;
    /**
     * This string size and the numeric videoSize are separate fields, and neither setter updates
     * the other.
     */
    @SerializedName("size")
    private String sizeStr;
    private String videoSuffix;

    /**
     * Filled from either coverUrl or videoCoverPic in the JSON.
     */
    @SerializedName(value ="coverUrl", alternate = "videoCoverPic")
    private String videoCoverPic;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoDuration(long videoDuration) {
        // The long value is not kept. It is formatted by StringUtils.transformToVideoTime, and the
        // result replaces the string field that getVideoDurationString returns.
        this.videoDuration = StringUtils.transformToVideoTime(videoDuration);
    }

    @Override
    public String getVideoIdOrPath() {
        // Returns mediaId, not videoId. Callers going through VideoInfo therefore identify this
        // record by its media id.
        return mediaId;
    }

    @Override
    public String getVideoCoverPic() {
        return videoCoverPic;
    }

    @Override
    public void setVideoCoverPic(String videoCoverPic) {
        this.videoCoverPic = videoCoverPic;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String getVideoName() {
        return videoName;
    }

    @Override
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    @Override
    public long getVideoSize() {
        return videoSize;
    }

    /**
     * String overload that stores an already formatted duration as is, bypassing the formatting in
     * setVideoDuration(long).
     */
    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public void setSizeStr(String sizeStr) {
        this.sizeStr = sizeStr;
    }

    @Override
    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    @Override
    public String getVideoSuffix() {
        return videoSuffix;
    }

    @Override
    public void setVideoSuffix(String videoSuffix) {
        this.videoSuffix = videoSuffix;
    }

    public String getVideoDurationString() {
        return videoDuration;
    }

    public String getVideoTitleName() {
        return videoTitleName;
    }

    public void setVideoTitleName(String videoTitleName) {
        this.videoTitleName = videoTitleName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
