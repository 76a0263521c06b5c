/*
 * Holds one collected entry in private fields with getters only; flags such as isCharge and isBuy
 * are ints, not booleans.
 */
package com.lorlavio.modularapp.bean;

/**
 * A collected article, course, short video or answer.
 */
public class CollectBean {

    private String id;
    private String spcolumnId;
    private String spcolumnName;
    private String headUrl;
    private String title;
    private String titleUrl;
    private String createTime;
    /**
     * state, isCharge and isBuy have no meanings defined here; callers compare them against their
     * own values.
     */
    private int state;
    private int isCharge;
    private int isBuy;
    private int chapterCount;
    /**
     * An int with no unit given in this class.
     */
    private int duration;
    /**
     * The three prices are doubles kept side by side; which one applies is decided by the reader.
     */
    private double price;
    private double vipPrice;
    private double originPrice;

    public String getId() {
        return id;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getDuration() {
        return duration;
    }

    public double getPrice() {
        return price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public double getOriginPrice() {
        return originPrice;
    }
}
