/*
 * Holds the detail record of one short video: author, market and type labels, prices, counters and
 * per-user states. Nearly all members are plain accessors; only the two price getters do any work,
 * passing stored values through CommonUtil.coinrmb. Unlike SearchVideoInfo, getPrice here never
 * switches to the member price, so callers choose between getPrice and getVipPrice themselves.
 * Serializable lets the object be put into an Android Bundle.
 */
package com.lorlavio.modularapp.bean;

import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

public class VideoDetailsBean implements Serializable {

    private String headUrl;
    private String marketId;
    /**
     * price and vipPrice are doubles but are set from ints; originPrice stays an int, and its
     * getter applies no conversion.
     */
    private double price;
    private String qualificationName;
    private String smallVideoId;
    private String title;
    private String typeId;
    /**
     * publishTime is a long here, while SearchVideoInfo keeps it as a String, so values cannot be
     * copied between the two without conversion.
     */
    private long publishTime;
    private int commentNum;
    /**
     * followIdState, collectState, commentState and isBuy are raw ints. No codes are defined or
     * checked in this class, and there is no isBuyed helper as in SearchVideoInfo.
     */
    private int followIdState;
    private String mediaId;
    private double vipPrice;
    private int isBuy;
    private String typeName;
    private String marketName;
    private String spcolumnId;
    private int readNum;
    private String professionalName;
    private int commentState;
    private int originPrice;
    private int collectState;
    private String titleUrl;
    private String spcolumnName;

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public int getFollowIdState() {
        return followIdState;
    }

    public void setFollowIdState(int followIdState) {
        this.followIdState = followIdState;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public double getPrice() {
        // Converts the stored price with CommonUtil.coinrmb on every call and ignores membership;
        // reading never changes the stored field.
        return CommonUtil.coinrmb(price);
    }

    public void setPrice(int price) {
        // Stores the int unconverted, so getPrice returns the coinrmb result rather than this
        // argument as such. A double from the getter cannot be passed back here without a cast.
        this.price = price;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public void setSmallVideoId(String smallVideoId) {
        this.smallVideoId = smallVideoId;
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

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public double getVipPrice() {
        // Applies the same conversion as getPrice, to vipPrice.
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }
}
