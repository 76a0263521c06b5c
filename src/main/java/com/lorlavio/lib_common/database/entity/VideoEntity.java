/*
 * Maps one Room row to a video and the chapter it belongs to. Room reads and fills the row through
 * the getters and setters. compareTo lets a list of these entities be sorted by ascending
 * videoNumber.
 */
package com.lorlavio.lib_common.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of video_entity: a video of a downloaded chapter.
 */
@Entity(tableName = "video_entity")
public class VideoEntity implements Comparable<VideoEntity> {
    /**
     * Room treats an id of 0 as unset and assigns the next free row id on insert, so a new entity
     * should leave this field at its default.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int chapterDbId;
    private String videoId;
    private String courseVideoId;
    private String chapterId;
    private int videoNumber;
    private String videoName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChapterDbId() {
        return chapterDbId;
    }

    public void setChapterDbId(int chapterDbId) {
        this.chapterDbId = chapterDbId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Videos sort by number.
     */
    @Override
    public int compareTo(VideoEntity o) {
        // Integer.compare avoids the overflow that subtracting the two numbers could cause. Equal
        // numbers compare as 0, and Collections.sort is stable, so such videos keep their relative
        // order.
        return Integer.compare(videoNumber, o.videoNumber);
    }
}
