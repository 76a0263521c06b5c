/*
 * Holds a live course or lesson as one Serializable value: ids, titles, cover and avatar links,
 * status and type codes, times, counts of lessons and people, several int flags, prices, a rating
 * and its lessons. Only the pay and follow flags have setters, so a page can reflect a purchase or
 * a follow without reloading the bean.
 */
package com.lorlavio.lib_common.common.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A live course or lesson with its price, state and playback.
 */
public class LivePlaybackBean implements Serializable {
    private String liveId;
    private String csTabId;
    private String spcolumnId;
    private String title;
    private String note;
    private String coverUrl;
    private String liveCoverUrl;
    private String headUrl;
    private String spName;
    private int status;
    private int type;
    /**
     * vipRoom is the one true boolean; the other flags are ints.
     */
    private boolean vipRoom;
    private long startTime;
    private long endTime;
    private int totalLessons;
    private int viewPersons;
    private int totalViewPersons;
    private int payPersons;
    private int isRecord;
    private int isPwd;
    private int isPayed;
    private int isFollow;
    private int price;
    private int vipPrice;
    /**
     * star is a boxed Double, so it is null when no rating was filled, unlike the primitive fields
     * that default to 0. Unboxing it without a null check throws.
     */
    private Double star;
    /**
     * LiveCourseBean is Serializable, so this list can be serialized along with the bean when the
     * list implementation is serializable too.
     */
    private List<LiveCourseBean> lessons;

    public String getLiveId() {
        return liveId;
    }

    public String getCsTabId() {
        return csTabId;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSpName() {
        return spName;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTotalLessons() {
        return totalLessons;
    }

    public int getViewPersons() {
        return viewPersons;
    }

    public int getTotalViewPersons() {
        return totalViewPersons;
    }

    public int getPayPersons() {
        return payPersons;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public int getIsPayed() {
        return isPayed;
    }

    /**
     * Setting 1 here makes isPayed() return true right away.
     */
    public void setIsPayed(int isPayed) {
        this.isPayed = isPayed;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getPrice() {
        return price;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public Double getStar() {
        return star;
    }

    public List<LiveCourseBean> getLessons() {
        return lessons;
    }

    /**
     * Only the value 1 counts as paid; 0 or any other value, such as 2, gives false. getIsPayed
     * keeps the raw int.
     */
    public boolean isPayed() {
        return isPayed == 1;
    }
}
