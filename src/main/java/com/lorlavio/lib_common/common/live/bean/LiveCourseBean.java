/*
 * Holds one lesson of a live course, with its cover and its start and end times as numbers. It is
 * Serializable so it can travel inside a LivePlaybackBean's lessons list.
 */
package com.lorlavio.lib_common.common.live.bean;

import java.io.Serializable;

/**
 * A lesson of a live course; flag 0 waiting, 1 live, 2 over.
 */
public class LiveCourseBean implements Serializable {
    private String lessonId;
    private String title;
    private String coverUrl;
    private long startTime;
    private long endTime;
    /**
     * Nothing here ties flag to the two times, so a lesson's state is read from flag alone.
     */
    private int flag;

    public String getLessonId() {
        return lessonId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFlag() {
        return flag;
    }
}
