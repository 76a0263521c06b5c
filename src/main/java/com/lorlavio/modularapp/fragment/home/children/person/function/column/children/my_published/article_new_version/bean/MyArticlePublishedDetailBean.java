/*
 * Holds a published article's detail record as Gson fills it from the JSON keys named in each
 * @SerializedName, and adds view-ready accessors over the raw fields. Several flags arrive as ints
 * where 1 means yes (purchase, charge, follow state, verification statuses), and getters turn them
 * into booleans; the comment switch instead treats 0 as enabled. getPrice and getVipPrice pass
 * amounts through CommonUtil.coinrmb, while getUiPrice picks a stored value by the signed-in
 * user's membership. Some getters replace null or empty text with an empty string, and
 * getArticleId prefers newsId when present.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

public class MyArticlePublishedDetailBean implements Serializable {

    /**
     * Value of articleCommentState meaning comments are allowed; isArticleCommentEnable tests
     * against it and articleCommentToggle flips to and from it.
     */
    private static final int ARTICLE_COMMENT_ENABLE = 0;

    /**
     * Written by articleCommentToggle to turn comments off; readers only check for the enabled
     * value, so any nonzero state counts as off.
     */
    private static final int ARTICLE_COMMENT_NOT_ENABLE = 1;

    @SerializedName("articleAbstracts")
    private String articleAbstracts;
    @SerializedName("isCharge")
    private int isCharge;
    @SerializedName("articleCommentState")
    private int articleCommentState;
    @SerializedName("articleContent")
    private String articleContent;
    @SerializedName("articleId")
    private String articleId;
    @SerializedName("articleMarketId")
    private String articleMarketId;
    @SerializedName("articleReadCount")
    private int articleReadCount;
    @SerializedName("articleTitle")
    private String articleTitle;
    @SerializedName("articleTypeId")
    private String articleTypeId;
    @SerializedName("commentCount")
    private int commentCount;
    @SerializedName("createDate")
    private String createDate;
    @SerializedName("headUrl")
    private String headUrl;
    @SerializedName("titleUrl")
    private String titleUrl;
    @SerializedName("idCardStatus")
    private int idCardStatus;
    @SerializedName("isBuy")
    private int isBuy;
    @SerializedName("isCollect")
    private boolean isCollect;
    @SerializedName("isPraise")
    private boolean isPraise;
    @SerializedName("identifyShow")
    private int identifyShow;
    @SerializedName("marketName")
    private String marketName;
    @SerializedName("newsId")
    private String newsId;
    /**
     * Raw JSON amount; getPrice converts it through CommonUtil.coinrmb while getUiPrice returns it
     * unconverted.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("vipPrice")
    private double vipPrice;
    @SerializedName("originPrice")
    private int originPrice;
    @SerializedName("praiseCount")
    private int praiseCount;
    @SerializedName("professionalName")
    private String professionalName;
    @SerializedName("professionalStatus")
    private int professionalStatus;
    @SerializedName("publishTime")
    private String publishTime;
    @SerializedName("qualificationName")
    private String qualificationName;
    @SerializedName("qualificationStatus")
    private int qualificationStatus;
    @SerializedName("releaseState")
    private int releaseState;
    @SerializedName("spcolumnId")
    private String spcolumnId;
    @SerializedName("spcolumnName")
    private String spcolumnName;
    @SerializedName("spcolumnUserName")
    private String spcolumnUserName;
    /**
     * Follow flag read by isConcerned and written by concern, where 1 means followed; getStates
     * and setStates expose the raw int.
     */
    @SerializedName("states")
    private int states;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("userId")
    private String userId;
    @SerializedName("totalReward")
    private int totalReward;

    @SerializedName("videoId")
    private String videoId;

    /**
     * Text already containing a colon is taken as formatted and returned unchanged; anything else,
     * such as a digit string, goes to DateUtils.getTimeFromTimeStamp. The field must be set before
     * calling, since contains is invoked on it directly.
     */
    public String getPublishTime() {
        if (publishTime.contains(":")) {
            return publishTime;
        }
        return DateUtils.getTimeFromTimeStamp(publishTime);
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public double getVipPrice() {
        // Same coinrmb conversion as getPrice; getUiPrice reads this field without it.
        return CommonUtil.coinrmb(vipPrice);
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getIsBuy() {
        return isBuy;
    }

    /**
     * Only the value 1 counts as bought; 0 or any other code gives false, while getIsBuy returns
     * the raw int.
     */
    public boolean isBuy() {
        return isBuy == 1;
    }

    public boolean isConcerned() {
        return states == 1;
    }

    /**
     * Writes only 1 or 0, so isConcerned reads back the same boolean.
     */
    public void concern(boolean isConcerned) {
        this.states = isConcerned ? 1 : 0;
    }

    /**
     * 身份展示
     *
     * @return 身份展示
     */
    public String showIdentify() {
        // The codes to match identifyShow against come from integer resources, so this needs the
        // application context from App.
        Resources resources = App.getAppContext().getResources();
        int qualificationInteger = resources.getInteger(R.integer.identify_show_qualification);
        int professionalInteger = resources.getInteger(R.integer.identify_show_professional);
        // Each branch prefers one name and falls back to the other when it is null or empty; for
        // example, identifyShow equal to the qualification code with qualificationName empty
        // returns professionalName, which may itself be null.
        if (identifyShow == qualificationInteger) {
            return TextUtils.isEmpty(qualificationName) ? professionalName : qualificationName;
        } else if (identifyShow == professionalInteger) {
            return TextUtils.isEmpty(professionalName) ? qualificationName : professionalName;
        }
        // An identifyShow matching neither resource code shows no identity.
        return "";
    }

    public boolean isCharge() {
        return isCharge == 1;
    }

    public boolean qualificationStatusChecked() {
        return qualificationStatus == 1;
    }

    public boolean professionalStatusChecked() {
        return professionalStatus == 1;
    }

    public boolean idCardStatusChecked() {
        return idCardStatus == 1;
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

    public double getPrice() {
        return CommonUtil.coinrmb(price);
    }

    public double getUiPrice() {
        // Chooses by the current user's membership from JssUserManager and returns the stored
        // price or vipPrice as is, without the coinrmb conversion that getPrice and getVipPrice
        // apply.
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
            return vipPrice;
        }
        return price;
    }

    public void setPrice(int price) {
        // The int argument widens into the double field.
        this.price = price;
    }

    public int getTotalReward() {
        return totalReward;
    }

    public void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public int getIdentifyShow() {
        return identifyShow;
    }

    public void setIdentifyShow(int identifyShow) {
        this.identifyShow = identifyShow;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * Only state 0 counts as enabled.
     */
    public boolean isArticleCommentEnable() {
        return articleCommentState == ARTICLE_COMMENT_ENABLE;
    }

    public void articleCommentToggle() {
        // Any state other than 0, including an unexpected code, switches to 0; only 0 switches to
        // 1. Example: 3 becomes 0, then 0 becomes 1.
        if (articleCommentState == ARTICLE_COMMENT_ENABLE) {
            articleCommentState = ARTICLE_COMMENT_NOT_ENABLE;
        } else {
            articleCommentState = ARTICLE_COMMENT_ENABLE;
        }
    }

    public String getArticleAbstracts() {
        return articleAbstracts;
    }

    public void setArticleAbstracts(String articleAbstracts) {
        this.articleAbstracts = articleAbstracts;
    }

    public int getArticleCommentState() {
        return articleCommentState;
    }

    public void setArticleCommentState(int articleCommentState) {
        this.articleCommentState = articleCommentState;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleId() {
        // A non-null newsId overwrites articleId on every read, so a value given to setArticleId
        // survives only while newsId is null.
        if (newsId != null) articleId = newsId;
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleMarketId() {
        return articleMarketId;
    }

    public void setArticleMarketId(String articleMarketId) {
        this.articleMarketId = articleMarketId;
    }

    public int getArticleReadCount() {
        return articleReadCount;
    }

    public void setArticleReadCount(int articleReadCount) {
        this.articleReadCount = articleReadCount;
    }

    public String getArticleTitle() {
        // Null and empty titles both come back as an empty string, so callers never get null here.
        return TextUtils.isEmpty(articleTitle) ? "" : articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(String articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreateDate() {
        // Same null-or-empty to empty-string rule as getArticleTitle.
        return TextUtils.isEmpty(createDate) ? "" : createDate;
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

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    /**
     * Reads the same field as isCollect; setCollect and setIsCollect both write it, so either pair
     * may be used.
     */
    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    /**
     * Shares the isPraise field with isPraise, setPraise and setIsPraise.
     */
    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean praise) {
        isPraise = praise;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    public int getProfessionalStatus() {
        return professionalStatus;
    }

    public void setProfessionalStatus(int professionalStatus) {
        this.professionalStatus = professionalStatus;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    public int getReleaseState() {
        return releaseState;
    }

    public void setReleaseState(int releaseState) {
        this.releaseState = releaseState;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnName() {
        // Null or empty becomes an empty string.
        return TextUtils.isEmpty(spcolumnName) ? "" : spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserId() {
        // Concatenating an empty string turns a null userId into the text "null" instead of
        // returning null.
        return userId + "";
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void addTotalReward(int usdt) {
        // Adds to the stored reward in place; a negative amount lowers it, and int addition wraps
        // past Integer.MAX_VALUE.
        totalReward += usdt;
    }
}
