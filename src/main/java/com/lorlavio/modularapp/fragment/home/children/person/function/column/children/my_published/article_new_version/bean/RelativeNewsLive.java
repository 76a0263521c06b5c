/*
 * Plain data holder for a live related entry, exposing each field through a getter and setter with
 * no conversion. getItemType always returns TYPE_VIEW_LIVE, whatever the stored type field holds,
 * so a multi-type adapter can tell this entry apart from the article, short-video and course
 * kinds.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

public class RelativeNewsLive implements RelativeNews {

    private int isPlay;
    private String note;
    private int payNum;
    /**
     * Held as an int and returned unchanged, unlike the short-video entry, which stores double
     * prices and converts them through CommonUtil.coinrmb on read.
     */
    private int price;
    /**
     * Numeric timestamp kept as a long; this class does no date formatting of its own.
     */
    private long publishTime;
    private String scenesId;
    private String spDescription;
    private String spcolumnId;
    private String spcolumnName;
    private String title;
    private String titleUrl;
    /**
     * Separate from the list view type; getItemType never reads this field.
     */
    private int type;
    private int vipPrice;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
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

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    @Override
    public int getItemType() {
        // Fixed code, so every instance reports the live view type.
        return TYPE_VIEW_LIVE;
    }
}
