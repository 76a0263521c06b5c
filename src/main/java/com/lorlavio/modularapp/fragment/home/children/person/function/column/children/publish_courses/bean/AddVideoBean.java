/*
 * Holds one video of a chapter, filled either from server JSON, where the SerializedName
 * alternates accept several key spellings, or from an upload through the VideoInfo interface, and
 * written back out by its own serializer. Videos sort by videoNumber. The VideoInfo accessors map
 * onto these fields: the cover picture is videoUrl, the name read back is inputVideoName while the
 * name set is title, and size and duration as longs are always 0. transformToVideoListItem copies
 * the display fields into a VideoListItem for shared list code.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.bean.VideoListItem;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;

import java.io.Serializable;
import java.lang.reflect.Type;

@JsonAdapter(AddVideoBean.VideoJsonSerializer.class)
public class AddVideoBean implements Comparable, Serializable , VideoInfo {
    @SerializedName("mediaId")
    private String mediaId ;

    @SerializedName("refTimes")
    private String refTimes ;

    private int videoNumber = 0;

    /**
     * Parsing accepts either creationTime or createTime; the serializer below does not write this
     * field.
     */
    @SerializedName(alternate = "createTime", value = "creationTime")
    private String creationTime;

    private String videoSuffix;

    @SerializedName("videoName")
    private String title = "";

    @SerializedName("videoTitleName")
    private String inputVideoName = "";

    private String videoId = "";

    /**
     * Defaults to true, unlike the chapter's flag, and is not part of the JSON written.
     */
    private boolean isTheEditor = true;

    /**
     * Any of the three keys fills this one string; the serializer writes it back under
     * videoDuration.
     */
    @SerializedName(alternate = {"duration", "videDuration"}, value = "durationSecond")
    private String durationSecond;

    /**
     * Holds the cover image URL: each of the cover keys lands here, getVideoCoverPic returns it
     * and the serializer writes it as videoUrl.
     */
    @SerializedName(alternate = {"coverUrl", "coverURL", "titleUrl"}, value = "videoUrl")
    private String videoUrl;

    private String status;

    private String lease;

    /**
     * Any of the three size keys fills this string; it is written back under videoSize.
     */
    @SerializedName(alternate = {"size", "videoSize"}, value = "sizeString")
    private String sizeString;

    private boolean isDarft;

    /**
     * As the only constructor takes an argument, Gson builds parsed instances without running any
     * constructor, so those skip the field initializers: title, inputVideoName and videoId start
     * as null and isTheEditor as false.
     */
    public AddVideoBean(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    public boolean isDarft() {
        return isDarft;
    }

    public void setDarft(boolean darft) {
        isDarft = darft;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInputVideoName() {
        return inputVideoName;
    }

    public String getName(){
        // Prefers the typed inputVideoName, then title, and returns an empty string rather than
        // null when both are null or empty; for inputVideoName "" and title "Intro" it returns
        // "Intro".
        if (!TextUtils.isEmpty(inputVideoName)){
            return inputVideoName;
        } else if (!TextUtils.isEmpty(title)){
            return title;
        } else {
            return "";
        }
    }

    public void setInputVideoName(String inputVideoName) {
        this.inputVideoName = inputVideoName;
    }

    public boolean isTheEditor() {
        return isTheEditor;
    }

    public void setTheEditor(boolean theEditor) {
        isTheEditor = theEditor;
    }

    public int getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    @Override
    public String getVideoCoverPic() {
        return videoUrl;
    }

    @Override
    public void setVideoCoverPic(String videoCoverPic) {
        setVideoUrl(videoCoverPic);
    }

    @Override
    public String getVideoName() {
        return getInputVideoName();
    }

    @Override
    public void setVideoName(String videoName) {
        setTitle(videoName);

    }

    @Override
    public String getVideoSuffix() {
        return videoSuffix;
    }

    @Override
    public void setVideoSuffix(String videoSuffix) {
        this.videoSuffix = videoSuffix;
    }

    @Override
    public String getVideoIdOrPath() {
        return mediaId;
    }

    @Override
    public long getVideoSize() {
        // The size is kept only as text in sizeString; this always returns 0 and setVideoSize
        // discards its argument.
        return 0;
    }

    @Override
    public void setVideoSize(long size) {

    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getLease() {
        return lease;
    }

    public void setLease(String lease) {
        this.lease = lease;
    }

    public String getSizeString() {
        return sizeString;
    }

    public void setSizeString(String sizeString) {
        this.sizeString = sizeString;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getDurationSecond() {
        return durationSecond;
    }

    public String getRefTimes() {
        return refTimes;
    }

    public void setRefTimes(String refTimes) {
        this.refTimes = refTimes;
    }

    public void setDurationSecond(String durationSecond) {
        this.durationSecond = durationSecond;
    }

    @Override
    public int compareTo(Object o) {
        // Same ordering rule as AddChapterBean: an unchecked cast, then -1, 1 or 0 by videoNumber.
        AddVideoBean other = (AddVideoBean) o;
        if (videoNumber <other.videoNumber){
            return -1;
        } else if (videoNumber > other.videoNumber){
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public VideoListItem transformToVideoListItem(){
        VideoListItem videoListItem = new VideoListItem();
        // The list item's id is mediaId, not videoId.
        videoListItem.setVideoId(mediaId);
        videoListItem.setTitle(title);
        videoListItem.setStatus(status);
        videoListItem.setCoverUrl(videoUrl);
        videoListItem.setCreationTime(creationTime);
        videoListItem.setDuration(durationSecond);
        videoListItem.setLease(lease);
        videoListItem.setSize(sizeString);
        return videoListItem;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoDuration(long duration) {

    }

    public static class VideoJsonSerializer implements JsonSerializer<AddVideoBean> {

        @Override
        public JsonElement serialize(AddVideoBean src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            if (!src.isDarft && !TextUtils.isEmpty(src.videoId)){
                jsonObject.addProperty("videoId", src.videoId);
            }
            // durationSecond goes out as videoDuration and title as videoName; creationTime,
            // status, lease and refTimes are not written.
            jsonObject.addProperty("videoDuration", src.durationSecond);
            jsonObject.addProperty("videoUrl", src.videoUrl);
            jsonObject.addProperty("videoName", src.title);
            jsonObject.addProperty("mediaId", src.mediaId);
            jsonObject.addProperty("videoNumber", src.videoNumber);
            jsonObject.addProperty("videoTitleName", src.inputVideoName);
            jsonObject.addProperty("videoSize",src.sizeString);
            return jsonObject;

        }
    }
}
