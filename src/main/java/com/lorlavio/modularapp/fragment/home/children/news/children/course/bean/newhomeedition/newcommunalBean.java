/*
 * Holds the values of one listing entry as a single adapter row. It has the same fields as the
 * nested entry type of the sectioned listing model, but it implements the multi-item interface
 * directly, so it can be placed in a row list on its own. Its item type is fixed, so every
 * instance uses the same layout whatever its own type field holds.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.newhomeedition;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.bean.SearchType;

/**
 * Has only getters and setters besides getItemType, and no field is checked or derived from
 * another.
 */
public class newcommunalBean implements MultiItemEntity{

    private int chapterCount;
    private String chatRoomId;
    private int commentNum;
    private int isBuy;
    private int isCharge;
    private int level;
    private int liveState;
    private String note;
    private int payNum;
    private int price;
    /**
     * Held as a long, unlike the int counts around it.
     */
    private long publishTime;
    private String qualificationName;
    private String scenesId;
    private String spDescription;
    private String spHeadUrl;
    private String spcolumnId;
    private String spcolumnName;
    private String title;
    private String titleUrl;
    /**
     * Stored value only. It plays no part in the adapter item type, which getItemType fixes.
     */
    private int type;
    private int viewNum;
    private int vipPrice;
    /**
     * The only boolean flag here; isBuy and isCharge are stored as ints and must be compared by
     * number.
     */
    private boolean vipRoom;

    private String mediaId;

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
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

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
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

    public String getSpHeadUrl() {
        return spHeadUrl;
    }

    public void setSpHeadUrl(String spHeadUrl) {
        this.spHeadUrl = spHeadUrl;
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

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }
    /**
     * Returns the ordinal of SearchType.Live, which is its position in that enum's declaration.
     * Reordering the constants of SearchType changes this number and so changes the view type an
     * adapter maps it to. Every instance returns the same value, so an adapter must register a
     * layout for exactly this ordinal to show these rows.
     */
    @Override
    public int getItemType() {
        return SearchType.Live.ordinal();
    }
}
