/*
 * Holds one listed item's display and pricing fields as a serializable bean. Plain getters and
 * setters read and write each field. The exceptions are getPrice and getVipPrice, which pass the
 * stored amount through CommonUtil.coinrmbs before returning it, so they may not return what was
 * set.
 */
package com.lorlavio.lib_common.common.live;

import com.lorlavio.lib_common.database.bean.CommonUtil;

import java.io.Serializable;

/**
 * 优惠券列表
 */
public class CouponscategoryInfo implements Serializable {

    private String headUrl;
    private int viewNum;
    private String titleUrl;
    private String scenesId;
    private String title;
    private String note;
    /**
     * Stored as a double but set only from an int. getOriginPrice returns it without conversion,
     * unlike price and vipPrice.
     */
    private double originPrice;
    /**
     * Set from an int and widened to double; getPrice hands this raw value to CommonUtil.coinrmbs
     * on each read.
     */
    private double price;
    private int isBuy;
    private int chapterCount;
    /**
     * Kept as the raw int. Only the getter returns a converted double, so a value passed to
     * setVipPrice may not come back unchanged from getVipPrice.
     */
    private int vipPrice;
    private boolean vipRoom;
    private int level;
    private String spcolumnName;
    private int liveState;
    private int commentNum;
    private String marketName;
    /**
     * Declared as Object, so callers must check the stored value's type and cast it themselves.
     */
    private Object qualificationName;
    private String spcolumnId;
    /**
     * Read and written through isPwd and setPwd rather than a getIsPwd pair.
     */
    private boolean isPwd;

    public int getCommentNum() {
        return commentNum;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    /**
     * Converts on every read: the int field goes through CommonUtil.coinrmbs and the double result
     * is returned, while the field itself stays unchanged.
     */
    public double getVipPrice() {
        return CommonUtil.coinrmbs(vipPrice);
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public boolean isPwd() {
        return isPwd;
    }

    public void setPwd(boolean pwd) {
        isPwd = pwd;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getScenesId() {
        return scenesId;
    }

    public void setScenesId(String scenesId) {
        this.scenesId = scenesId;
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

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public double getPrice() {
        return CommonUtil.coinrmbs(price);
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Returns the stored value unchanged. Comparing it with getPrice sets a value that went
     * through CommonUtil.coinrmbs against one that did not.
     */
    public double getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * Returns the raw int flag; the class gives no boolean view of it.
     */
    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }


    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public Object getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(Object qualificationName) {
        this.qualificationName = qualificationName;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

}
