/*
 * Holds one chapter of a course being published, with its video list, and writes it to JSON
 * through its own Gson serializer rather than by field reflection. Chapters sort by chapterNumber.
 * Equality and hashing use name, number, course id, editor flag and videos, but not chapterId, the
 * draft flag or isCharge. When a chapter is serialized, its draft flag is first copied into each
 * of its videos, so that AddVideoBean's serializer can decide whether to write video ids.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * With only a serializer registered, Gson still reads this class reflectively, so the
 * SerializedName keys apply when parsing; the keys written out are only those built in
 * ChapterJsonSerializer.
 */
@JsonAdapter(AddChapterBean.ChapterJsonSerializer.class)
public class AddChapterBean implements Serializable , Comparable {
    @SerializedName("chapterId")
    private String chapterId;
    @SerializedName("chapterName")
    private String chapterName;
    @SerializedName("courseId")
    private String courseId;

    @SerializedName("videoList")
    private List<AddVideoBean> videoList;

    private boolean isTheEditor = false ;

    private int chapterNumber ;

    private boolean isDarft;

    private int isCharge;

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int charge) {
        isCharge = charge;
    }

    public boolean isDarft() {
        return isDarft;
    }

    public void setDarft(boolean darft) {
        isDarft = darft;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public List<AddVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<AddVideoBean> videoList) {
        this.videoList = videoList;
    }

    public boolean isTheEditor() {
        return isTheEditor;
    }

    public void setTheEditor(boolean theEditor) {
        isTheEditor = theEditor;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public int compareTo(Object o) {
        // The cast has no type check, so comparing with anything but an AddChapterBean throws
        // ClassCastException; for numbers 2 and 5 it returns -1, so a sort puts chapter 2 first,
        // and equal numbers keep their relative order under a stable sort.
        AddChapterBean other = (AddChapterBean) o;
        if (chapterNumber <other.chapterNumber){
            return -1;
        } else if (chapterNumber > other.chapterNumber){
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddChapterBean that = (AddChapterBean) o;
        // A chapter whose id has been set still equals one without an id if everything else
        // matches, because chapterId is left out here and in hashCode.
        return chapterNumber == that.chapterNumber &&
                isTheEditor == that.isTheEditor &&
                Objects.equals(chapterName, that.chapterName) &&
                Objects.equals(courseId, that.courseId) &&
                Objects.equals(videoList, that.videoList);
    }

    @Override
    public int hashCode() {

        return Objects.hash(chapterName, chapterNumber, courseId,  isTheEditor, videoList);
    }

    public static class ChapterJsonSerializer implements JsonSerializer<AddChapterBean> {

        @Override
        public JsonElement serialize(AddChapterBean src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            if (!src.isDarft && !TextUtils.isEmpty(src.chapterId)){
                jsonObject.addProperty("chapterId", src.chapterId);
            }
            jsonObject.addProperty("chapterName", src.chapterName);
            jsonObject.addProperty("chapterNumber", src.chapterNumber);
            jsonObject.addProperty("isCharge", src.isCharge);
            // A null list is written as an empty JSON array, so the videoRsps key is present in
            // both branches.
            if (src.videoList == null) {
                Gson gson = new GsonBuilder().create();
                List<AddVideoBean> emptyList = Collections.emptyList();
                JsonElement videosJSON = gson.toJsonTree(emptyList);
                jsonObject.add("videoRsps", videosJSON);
            } else {
                // This changes the caller's own video beans: after serializing, each video's draft
                // flag equals the chapter's.
                for (AddVideoBean videoBean : src.videoList) {
                    videoBean.setDarft(src.isDarft);
                }
                // AddVideoBean carries its own JsonAdapter, so each element of the tree goes
                // through VideoJsonSerializer and takes the draft flag set just above.
                Gson gson = new GsonBuilder().create();
                JsonElement videosJSON = gson.toJsonTree(src.videoList);

                jsonObject.add("videoRsps", videosJSON);
            }
            return jsonObject;
        }
    }
}
