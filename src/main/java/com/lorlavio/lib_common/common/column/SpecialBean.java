/*
 * Holds one column owner's profile: identity, qualification and professional verification data,
 * column name and type, images, edit counters and follow figures, plus lists of code-name entries.
 * There is no constructor and no field initialiser, so references stay null and numbers 0 until a
 * setter or reflection-based mapping fills them. Beyond its accessors it derives two values:
 * showIdentify picks which credential name to display based on identifyShow, and isFollowFlag
 * turns the integer follow flag into a boolean.
 */
package com.lorlavio.lib_common.common.column;

import android.text.TextUtils;

import java.util.List;

public class SpecialBean {

    private String createTime;
    private String description;
    private int descriptionUpdateCount;
    private String fansGroupId;
    private int headUpdateCount;
    private String headUrl;
    private String idCardCode;
    private int idCardStatus;
    private int idCardType;
    private String idCardUrl;
    private int nameUpdateCount;
    private String userId;
    private String professionalName;
    private int professionalStatus;
    private String professionalUrl;
    private String qrCodeUrl;
    private String qualificationName;
    private int qualificationStatus;
    private String qualificationUrl;
    private int sex;
    private String spcolumnId;
    private String spcolumnName;
    private int spcolumnType;
    private String spcolumnUserName;
    private int status;
    private String themeUrl;
    private String updateTime;

    private int reward;
    private int answerNum;
    /**
     * A long, unlike the int counters around it, so totals above Integer.MAX_VALUE still fit.
     */
    private long followCount;
    /**
     * Only the value 1 counts as followed in isFollowFlag; getFollowFlag returns the raw number.
     */
    private int followFlag;
    /**
     * Selects which credential showIdentify prefers, compared against IDENTIFY_SHOW_QUALIFICATION
     * and IDENTIFY_SHOW_PROFESSIONAL. Its default of 0 means the qualification name is preferred.
     */
    private int identifyShow;

    public int getIdentifyShow() {
        return identifyShow;
    }

    public void setIdentifyShow(int identifyShow) {
        this.identifyShow = identifyShow;
    }

    /**
     * These three lists stay null unless set. The getters hand out the stored reference itself, so
     * callers must null-check, and any edits through the returned list change this bean.
     */
    private List<ArticleBean> market;
    private List<ArticleBean> article;
    private List<ArticleBean> technical;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDescriptionUpdateCount() {
        return descriptionUpdateCount;
    }

    public void setDescriptionUpdateCount(int descriptionUpdateCount) {
        this.descriptionUpdateCount = descriptionUpdateCount;
    }

    public String getFansGroupId() {
        return fansGroupId;
    }

    public void setFansGroupId(String fansGroupId) {
        this.fansGroupId = fansGroupId;
    }

    public int getHeadUpdateCount() {
        return headUpdateCount;
    }

    public void setHeadUpdateCount(int headUpdateCount) {
        this.headUpdateCount = headUpdateCount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIdCardCode() {
        return idCardCode;
    }

    public void setIdCardCode(String idCardCode) {
        this.idCardCode = idCardCode;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public int getIdCardType() {
        return idCardType;
    }

    public void setIdCardType(int idCardType) {
        this.idCardType = idCardType;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public List<ArticleBean> getMarket() {
        return market;
    }

    public void setMarket(List<ArticleBean> market) {
        this.market = market;
    }

    public int getNameUpdateCount() {
        return nameUpdateCount;
    }

    public void setNameUpdateCount(int nameUpdateCount) {
        this.nameUpdateCount = nameUpdateCount;
    }

    public List<ArticleBean> getArticle() {
        return article;
    }

    public void setArticle(List<ArticleBean> article) {
        this.article = article;
    }

    public ArticleBean getNationality() {
        return nationality;
    }

    public void setNationality(ArticleBean nationality) {
        this.nationality = nationality;
    }

    /**
     * A single code-name entry, not a list like market, article and technical.
     */
    private ArticleBean nationality;

    public List<ArticleBean> getTechnical() {
        return technical;
    }

    public void setTechnical(List<ArticleBean> technical) {
        this.technical = technical;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getProfessionalUrl() {
        return professionalUrl;
    }

    public void setProfessionalUrl(String professionalUrl) {
        this.professionalUrl = professionalUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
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

    public String getQualificationUrl() {
        return qualificationUrl;
    }

    public void setQualificationUrl(String qualificationUrl) {
        this.qualificationUrl = qualificationUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public int getSpcolumnType() {
        return spcolumnType;
    }

    public void setSpcolumnType(int spcolumnType) {
        this.spcolumnType = spcolumnType;
    }

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * The values identifyShow is compared against; any other value makes showIdentify return "".
     */
    public static final int IDENTIFY_SHOW_QUALIFICATION = 0;
    public static final int IDENTIFY_SHOW_PROFESSIONAL = 1;

    /**
     * Returns the preferred credential name, falling back to the other one when the preferred name
     * is null or empty. With identifyShow 0, qualificationName "" and professionalName "Analyst",
     * the result is "Analyst". With identifyShow 1 and both names empty, the result is
     * qualificationName as stored, which may be null. Any other identifyShow, such as 2, gives "".
     */
    public String showIdentify() {
        switch (identifyShow) {
            case IDENTIFY_SHOW_QUALIFICATION:
                return TextUtils.isEmpty(qualificationName) ? professionalName : qualificationName;
            case IDENTIFY_SHOW_PROFESSIONAL:
                return TextUtils.isEmpty(professionalName) ? qualificationName : professionalName;
            default:
                return "";
        }
    }

    /**
     * There is no setter for answerNum, so it stays 0 unless reflection, such as JSON mapping,
     * sets it.
     */
    public int getAnswerNum() {
        return answerNum;
    }

    public long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    /**
     * True only for a flag of exactly 1; 0, 2 and negative values all read as not followed.
     */
    public boolean isFollowFlag() {
        return followFlag == 1;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

}
