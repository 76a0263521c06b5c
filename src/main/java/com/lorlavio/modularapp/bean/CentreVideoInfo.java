/*
 * Gson-mapped video record that implements VideoInfo. Alternate SerializedName values let one
 * class read several JSON layouts, for example an id under "videoId" or "mediaId". Duration is
 * kept as a display string: the long setter formats it through StringUtils.transformToVideoTime,
 * and getVideoDurationString reads it back.
 */
package com.lorlavio.modularapp.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;

public class CentreVideoInfo implements VideoInfo {


    /**
     * Gson reads "videoId" or "mediaId" and writes "videoId" when serialising.
     */
    @SerializedName(value = "videoId",alternate = {"mediaId"})
    private String mediaId;
    @SerializedName(value = "coverUrl",alternate = {"videoCoverPic","coverURL"})
    private String videoCoverPic;
    @SerializedName(value = "videoName",alternate = {"title"})
    private String videoName;
    private int videoNumber;
    private long videoSize;
    @SerializedName(value = "videoDuration",alternate = {"duration"})
    private String videoDuration;
    /**
     * JSON "size" lands in this text field; the numeric videoSize has no annotation and maps from
     * "videoSize".
     */
    @SerializedName("size")
    private String sizeStr;
    private String videoSuffix;//video suffix 视频源格式


    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Stores the number in formatted form, so the raw long is not kept.
     */
    @Override
    public void setVideoDuration(long videoDuration) {
        this.videoDuration = StringUtils.transformToVideoTime(videoDuration);
    }

    @Override
    public String getVideoIdOrPath() {
        return mediaId;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public long getVideoDuration() {
        // Returns 0 whatever duration was set; the stored duration is read through
        // getVideoDurationString.
        return 0;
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
}
