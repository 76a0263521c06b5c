package com.lorlavio.lib_common.common.live.bean;

/**
 * A lesson of a live course sold in a live room; flag 0 waiting.
 */
public class LiveGoodsLessonsBean {
    private String title;
    private long startTime;
    private long endTime;
    private int flag;
    private int isSpeaked;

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

    public int getIsSpeaked() {
        return isSpeaked;
    }
}
