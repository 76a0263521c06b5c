/*
 * Data holder for a short-video related entry, shaped like the live entry but with prices stored
 * as doubles. getPrice and getVipPrice return the stored amounts after conversion by
 * CommonUtil.coinrmb, while their setters take ints that widen into the double fields. getItemType
 * always reports TYPE_VIEW_SHORT_VIDEO, whatever the stored type field holds, which lets one
 * adapter mix these entries with the other related kinds.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

import com.lorlavio.modularapp.util.CommonUtil;

public class RelativeNewsShortVideo implements RelativeNews {

    private int isPlay;
    private String note;
    private int payNum;
    /**
     * Raw stored amount; getPrice returns it after coinrmb conversion, not as stored.
     */
    private double price;
    private long publishTime;
    private String scenesId;
    private String spDescription;
    private String spcolumnId;
    private String spcolumnName;
    private String title;
    private String titleUrl;
    private int type;
    private double vipPrice;

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public double getPrice() {
        // Conversion happens on each read; the stored field keeps the value given to setPrice.
        return CommonUtil.coinrmb(price);
    }

    public void setPrice(int price) {
        // The int argument widens to the double field.
        this.price = price;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getScenesId() {
        return scenesId;
    }

    public void setScenesId(String scenesId) {
        this.scenesId = scenesId;
    }

    public String getSpDescription() {
        return spDescription;
    }

    public void setSpDescription(String spDescription) {
        this.spDescription = spDescription;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getVipPrice() {
        // Same conversion as getPrice.
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    @Override
    public int getItemType() {
        // Constant regardless of the type field, which this method does not read.
        return TYPE_VIEW_SHORT_VIDEO;
    }
}
