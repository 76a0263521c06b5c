/*
 * Common data item for a mixed feed list: one flat set of fields shared by articles, videos,
 * courses, live sessions and columns. Each subclass constructor picks the view type that
 * getItemType returns, so a BaseRecyclerViewAdapterHelper multi-type adapter can choose a layout
 * per item. A static SparseArray maps view types 1 to 5 to the matching subclass, letting callers
 * look up a class from a type code. Both price getters return CommonUtil.coinrmb applied to the
 * stored value, not the raw number given to the setter.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import android.util.SparseArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

public class FindDataMultiple implements MultiItemEntity, Serializable {
    /**
     * Filled once in the static block below and read only by getDataType, so the mapping does not
     * change while the app runs.
     */
    private static final SparseArray<Class<? extends FindDataMultiple>> DATA_TYPE = new SparseArray<>();

    static {
        // Each key equals the value its class passes to setViewType; for example, ArticleMultiple
        // sets 1 and is registered under 1.
        DATA_TYPE.put(1, ArticleMultiple.class);
        DATA_TYPE.put(2, VideoMultiple.class);
        DATA_TYPE.put(3, CourseMultiple.class);
        DATA_TYPE.put(4, LiveMultiple.class);
        DATA_TYPE.put(5, ColumnMultiple.class);
    }

    /**
     * Stays 0 when no subclass constructor sets it, as with a plain FindDataMultiple or a
     * ColumnListBean. DATA_TYPE has no entry for 0.
     */
    private int viewType;

    /**
     * Returns the view type chosen at construction, or by a later setViewType call.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    public int getIsVipOnly() {
        return isVipOnly;
    }

    public void setIsVipOnly(int isVipOnly) {
        this.isVipOnly = isVipOnly;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    private int isVipOnly;//是否只能vip查看  1是  0否
    private String headUrl;//头部头像
    private int originPrice;//原价

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    private boolean vipRoom;//是否为vip低价购买房间  true 是
    //1 是 0否
    private int isBuy;
    /**
     * VideoMultiple.isCharge counts only the value IS_CHARGE_1 (1) as charged.
     */
    private int isCharge;

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    private int videoCount;//已上传几个视频

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    private String chatRoomId;//回顾视频课对应的聊天室

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    private String scenesId;

    public String getScenesId() {
        return scenesId;
    }

    public void setScenesId(String scenesId) {
        this.scenesId = scenesId;
    }

    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private String note;
    private long publishTime;

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    private String title;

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

    private String titleUrl;

    private int viewNum;

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    private String spDescription;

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

    private String spcolumnId;

    private String spcolumnName;

    /**
     * Returns the converted form of price, so a value passed to setPrice may not come back
     * unchanged.
     */
    public double getPrice() {
        return CommonUtil.coinrmb(price);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Raw value as set. Callers only see it after the coinrmb conversion in getPrice.
     */
    private double price;

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    private int payNum;

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    private int liveState;

    private int isPlay;
    private int chapterCount;
    private int level;

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Applies the same conversion as getPrice. VideoMultiple.getItemPrice chooses between these
     * two converted values.
     */
    public double getVipPrice() {
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    private double vipPrice;

    public String getSpHeadUrl() {
        return spHeadUrl;
    }

    public void setSpHeadUrl(String spHeadUrl) {
        this.spHeadUrl = spHeadUrl;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    private String spHeadUrl;
    private String qualificationName;

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * Called by each subclass constructor. A later call changes what getItemType reports, but not
     * the object's class.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * SparseArray.get returns null for any key without an entry, so a code outside 1 to 5, such as
     * 0, yields null and callers must handle that.
     */
    public static Class<? extends FindDataMultiple> getDataType(int viewType) {
        return DATA_TYPE.get(viewType);
    }

    /**
     * Values that VideoMultiple.isCharge and VideoMultiple.isBuy compare against. They are
     * declared without final.
     */
    public static int IS_CHARGE_1 = 1;
    public static int IS_BUY_0 = 0;
    public static int IS_BUY_1 = 1;
}
