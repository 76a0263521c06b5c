/*
 * Holds one short-video search result for a multi-type list, with Gson annotations mapping the
 * JSON keys marketName and typeName onto local fields. Most members are plain accessor pairs. The
 * real logic is in three places: the price getters, which convert stored values through
 * CommonUtil.coinrmb and choose the member or regular price from the signed-in user; isBuyed,
 * which compares against isBuy_1; and aPreview, which checks market name, media id, type id and
 * charge state. Serializable lets instances go into an Android Bundle.
 */
package com.lorlavio.modularapp.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

/**
 * @description: 短视频搜索data model
 */
public class SearchVideoInfo implements Serializable, MultiItemEntity {
    private String size;
    private String userId;
    private String createDate;
    private String updateDate;
    private String professionalName;
    private boolean isDataChange;


    private String mediaId;

    /**
     * Starts as an empty string rather than null, so an object that never gets this value still
     * returns "" from getMediaUrl.
     */
    private String mediaUrl = "";
    private long duration;

    private String smallVideoId;
    private String title;
    private int commentNum;
    private String marketId;
    private String typeId;
    private String spcolumnId;
    private String spcolumnName;
    private String titleUrl;
    /**
     * originPrice is an int returned unconverted, while price and vipPrice are doubles that their
     * getters pass through CommonUtil.coinrmb.
     */
    private int originPrice;
    private double vipPrice;
    private double price;
    private String headUrl;
    private int readNum;
    private String publishTime;


    private String playURL;
    /**
     * Only the value 1 is tested here: aPreview treats 1 as paid and every other value, including
     * an unset 0, as free.
     */
    private int isCharge;//是否收费 1:收费, 2:免费
    /**
     * Read by isBuyed, which treats only 1 as bought; 2 and an unset 0 both count as not bought.
     */
    private int isBuy; // 课程是否已购买  1:已购买 2:未购买
    private int commentState;
    /**
     * isDraft and isDrafts are two independent flags with separate accessors; setting one leaves
     * the other unchanged.
     */
    private boolean isDraft; // 草稿

    private boolean isBuyJustNow; // 是否刚刚购买
    private boolean isStartPaying;
    /**
     * Gson reads the JSON key marketName into this field, which aPreview requires to be non-empty.
     */
    @SerializedName(value = "marketName")
    private String selectMarketName = "";
    @SerializedName(value = "typeName")

    private String SmallVideoTypeName = "";

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public boolean isBuyJustNow() {
        return isBuyJustNow;
    }

    public void setBuyJustNow(boolean buyJustNow) {
        isBuyJustNow = buyJustNow;
    }

    private int uiPosition; // ui position，3 动态哪条显示

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    private boolean isDrafts = false;

    public boolean isDrafts() {
        return isDrafts;
    }

    public void setDrafts(boolean drafts) {
        isDrafts = drafts;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * True only when isBuy equals isBuy_1 (1); isBuy 2 gives false, and so does 0 when the field
     * was never set.
     */
    public boolean isBuyed() {
        return isBuy == isBuy_1;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }


    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public static final int COMMENT_STATE_TRUE = 0;
    public static final int COMMENT_STATE_FALSE = 1;
    /**
     * The isBuy value that isBuyed treats as purchased.
     */
    public static final int isBuy_1 = 1;

    public boolean isStartPaying() {
        return isStartPaying;
    }

    public void setIsStartPaying(boolean startPaying) {
        isStartPaying = startPaying;
    }

    public void setUiPosition(int uiPosition) {
        this.uiPosition = uiPosition;
    }

    // ui position，3 动态哪条显示
    public int getUiPosition() {
        return uiPosition;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    /**
     * Captured once from JssUserManager when the object is constructed; getPrice does not use it
     * and asks JssUserManager again on every call.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    public String getSelectMarketName() {
        return selectMarketName;
    }
    /**
     * Returns false as soon as selectMarketName, mediaId or typeId is null or empty, checked in
     * that order. After that, a paid item (isCharge 1) passes only when its raw price is above 0,
     * and any other isCharge value passes. Example: isCharge 1 with price 0 gives false; isCharge
     * 2 with price 0 gives true. It tests the stored price, not the converted or member price that
     * getPrice returns.
     */
    public boolean aPreview() {
        if (TextUtils.isEmpty(selectMarketName)) {
            return false;
        }
        if (TextUtils.isEmpty(mediaId)) {
            return false;
        }
        if (TextUtils.isEmpty(typeId)) return false;
        if (isCharge == 1)
            return price > 0;
        else
            return true;
    }
    public String getSmallVideoTypeName() {
        return SmallVideoTypeName;
    }

    public void setSmallVideoTypeName(String smallVideoTypeName) {
        SmallVideoTypeName = smallVideoTypeName;
    }

    public void setSelectMarketName(String selectMarketName) {
        this.selectMarketName = selectMarketName;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public boolean isDataChange() {
        return isDataChange;
    }

    public void setDataChange(boolean dataChange) {
        isDataChange = dataChange;
    }

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public void setSmallVideoId(String smallVideoId) {
        this.smallVideoId = smallVideoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * Returns vipPrice after CommonUtil.coinrmb, while setVipPrice stores its int unconverted; a
     * double from this getter cannot go straight back into the setter without a cast.
     */
    public double getVipPrice() {
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public double getPrice() {
        // Uses vipPrice when the current user's isOpenMember() is true and price otherwise, then
        // converts that choice with CommonUtil.coinrmb. The user is looked up through
        // JssUserManager on each call.
        return CommonUtil.coinrmb(JssUserManager.getUserToken().getUser().isOpenMember() ? vipPrice : price);
    }

    /**
     * Stores the raw int, widened to double; aPreview reads this raw value directly.
     */
    public void setPrice(int price) {
        this.price = price;
    }


    @Override
    public int getItemType() {
        return SearchType.SmallVideo.ordinal();
    }
}
