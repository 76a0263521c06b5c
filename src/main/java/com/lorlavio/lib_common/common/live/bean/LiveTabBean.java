package com.lorlavio.lib_common.common.live.bean;

/**
 * A lesson in a live course's timetable; flag 0 waiting, 1 live.
 */
public class LiveTabBean {
    private String title;
    private long startTime;
    private long endTime;
    private int flag;

    public String getTitle() {
        return title;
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
