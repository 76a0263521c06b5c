/*
 * Gson-mapped record of one video stored on the server, exposed through VideoInfo as a cloud-video
 * list item. Several JSON key names map onto the same property, and the duration is kept as
 * display text rather than as a number.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.videoV2.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.StringUtils;

public class CentreVideoInfo implements VideoInfo {

    /**
     * Gson fills this from whichever of the keys videoId or mediaId appears in the JSON, and
     * writes it back out as videoId.
     */
    @SerializedName(value = "videoId", alternate = {"mediaId"})
    private String mediaId;
    @SerializedName(value = "coverUrl", alternate = {"videoCoverPic", "coverURL"})
    private String videoCoverPic;
    @SerializedName(value = "videoName", alternate = {"title"})
    private String videoName;
    private int videoNumber;
    private String videoSuffix;
    @SerializedName(value = "videoDuration", alternate = {"duration"})
    private String videoDuration;
    /**
     * Raw size text from the JSON key size, kept apart from the numeric videoSize, which has no
     * annotation and so maps only to a videoSize key.
     */
    @SerializedName("size")
    private String sizeStr;
    private long videoSize;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String getVideoIdOrPath() {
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
     * Converts the numeric duration to display text with StringUtils.transformToVideoTime and
     * stores only that text, so the number itself is not kept.
     */
    @Override
    public void setVideoDuration(long duration) {
        videoDuration = StringUtils.transformToVideoTime(duration);
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    /**
     * Stores already formatted text unchanged; this is the same field Gson fills from the keys
     * videoDuration or duration.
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

    /**
     * Reports TYPE_CLOUD_VIDEO for every instance, so multi-item adapters lay each one out as a
     * stored cloud video.
     */
    @Override
    public int getItemType() {
        return TYPE_CLOUD_VIDEO;
    }
}
