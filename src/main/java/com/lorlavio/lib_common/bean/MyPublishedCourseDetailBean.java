/*
 * Holds one course's detail as a mutable bean that Gson fills by field name and that can travel
 * through Java serialization, since the class implements Serializable. Most members are plain
 * get/set pairs over a private field, but some getters derive their result. The four double price
 * getters pass the stored amount through CommonUtil.coinrmbs. Several boolean getters turn an int
 * code into a flag by comparing it with 0 or 1. Setters store whatever they receive with no range
 * check or conversion, so fields keep the raw form while those getters present a derived one.
 */
package com.lorlavio.lib_common.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.database.bean.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts at its Java default (0, false or null) except chapterRsps. Gson builds the
 * bean through the implicit no-argument constructor, so the chapterRsps initializer runs and any
 * key absent from the JSON leaves its field at that starting value.
 */
public class MyPublishedCourseDetailBean implements Serializable {
    private int chapterCount;
    private long collectNum;
    private long commentNum;
    private int commentState;
    private String contractUrl;
    private int courseFree;
    private String courseId;
    private String courseIntroduction;
    private String courseName;
    private int courseSelectCount;
    private String courseState;
    private String courseUrl;
    private String createTime;
    private String description;
    private long downNum;
    private int downloadState;
    private String followCourseStatus;
    private int followState;
    private String headUrl;
    private int helpNums;
    private double helpPrice;
    private int idCardStatus;
    private String introduceUrl;
    private boolean isAdded;
    private int isBuy;
    private int isCharge;
    private boolean isCollect;
    private boolean isComment;
    /**
     * Gson reads this field from either a level key or a levelCount key and writes it back only
     * under level; with neither key present it stays 0.
     */
    @SerializedName(alternate = {"levelCount"}, value = "level")
    private int level;
    private String marketId;
    private String marketName;
    /**
     * originPrice and originalPrice are two separate int fields, and their getters return the
     * stored number as is, unlike the double prices whose getters convert through
     * CommonUtil.coinrmbs.
     */
    private int originPrice;
    private int originalPrice;
    private double price;
    private String professionalName;
    private int professionalStatus;
    private String qualificationName;
    private int qualificationStatus;
    private long sharedNum;
    private String spcolumnId;
    private String spcolumnName;
    private String spcolumnUserName;
    private double teamPrice;
    private int teams;
    private int totalReward;
    private String typeId;
    private String typeName;
    private String updateTime;
    private int upshelfNum;
    private String userId;
    private int videoCount;
    private int viewNum;
    private double vipPrice;
    /**
     * Starts as an empty list, so a new bean, or one parsed from JSON without this key, can be
     * iterated without a null check; setChapterRsps can still replace it with null. Java
     * serialization of the bean also writes each ChapterRSpBean in the list, so that type has to
     * be serializable as well.
     */
    private List<ChapterRSpBean> chapterRsps = new ArrayList();

    public int getUpshelfNum() {
        return this.upshelfNum;
    }

    public void setUpshelfNum(int upshelfNum2) {
        this.upshelfNum = upshelfNum2;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level2) {
        this.level = level2;
    }

    public String getContractUrl() {
        return this.contractUrl;
    }

    public void setContractUrl(String contractUrl2) {
        this.contractUrl = contractUrl2;
    }

    public boolean isComment() {
        return this.isComment;
    }

    public void setComment(boolean comment) {
        this.isComment = comment;
    }

    public int getViewNum() {
        return this.viewNum;
    }

    public void setViewNum(int viewNum2) {
        this.viewNum = viewNum2;
    }

    public int getHelpNums() {
        return this.helpNums;
    }

    /**
     * Writes helpNums even though the method name lacks the trailing s. Gson fills the field
     * directly by its own name, so this setter's name matters only to Java callers.
     */
    public void setHelpNum(int helpNum) {
        this.helpNums = helpNum;
    }

    /**
     * Returns CommonUtil.coinrmbs applied to the stored amount, while setHelpPrice stores its
     * argument unchanged. Passing this getter's result back into the setter therefore stores an
     * already converted amount. The team, VIP and plain price pairs follow the same split.
     */
    public double getHelpPrice() {
        return CommonUtil.coinrmbs(this.helpPrice);
    }

    public void setHelpPrice(double helpPrice2) {
        this.helpPrice = helpPrice2;
    }

    public int getTeams() {
        return this.teams;
    }

    public void setTeams(int teams2) {
        this.teams = teams2;
    }

    public double getTeamPrice() {
        return CommonUtil.coinrmbs(this.teamPrice);
    }

    public void setTeamPrice(double teamPrice2) {
        this.teamPrice = teamPrice2;
    }

    /**
     * Returns the raw isBuy code, while getIsBuy reduces the same field to a flag that is true
     * only for 1. A code of 2, for example, gives 2 here and false there.
     */
    public int getIsBuys() {
        return this.isBuy;
    }

    public long getCollectNum() {
        return this.collectNum;
    }

    public void setCollectNum(long collectNum2) {
        this.collectNum = collectNum2;
    }

    public long getCommentNum() {
        return this.commentNum;
    }

    public void setCommentNum(long commentNum2) {
        this.commentNum = commentNum2;
    }

    public long getDownNum() {
        return this.downNum;
    }

    public void setDownNum(long downNum2) {
        this.downNum = downNum2;
    }

    public int getOriginPrice() {
        return this.originPrice;
    }

    public void setOriginPrice(int originPrice2) {
        this.originPrice = originPrice2;
    }

    public double getVipPrice() {
        return CommonUtil.coinrmbs(this.vipPrice);
    }

    public double getPrice() {
        return CommonUtil.coinrmbs(this.price);
    }

    public void setVipPrice(double vipPrice2) {
        this.vipPrice = vipPrice2;
    }

    public int getTotalReward() {
        return this.totalReward;
    }

    public void setTotalReward(int totalReward2) {
        this.totalReward = totalReward2;
    }

    public boolean getIsBuy() {
        return this.isBuy == 1;
    }

    public void setIsBuy(int isBuy2) {
        this.isBuy = isBuy2;
    }

    public int getOriginalPrice() {
        return this.originalPrice;
    }

    public void setOriginalPrice(int originalPrice2) {
        this.originalPrice = originalPrice2;
    }

    public void setPrice(double price2) {
        this.price = price2;
    }

    /**
     * True only when isCharge is exactly 1; 0, 2 or any other code gives false.
     */
    public boolean getIsCharge() {
        return this.isCharge == 1;
    }

    public void setIsCharge(int isCharge2) {
        this.isCharge = isCharge2;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    public void setVideoCount(int videoCount2) {
        this.videoCount = videoCount2;
    }

    public String getCourseUrl() {
        return this.courseUrl;
    }

    public void setCourseUrl(String courseUrl2) {
        this.courseUrl = courseUrl2;
    }

    public String getIntroduceUrl() {
        return this.introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl2) {
        this.introduceUrl = introduceUrl2;
    }

    public int getChapterCount() {
        return this.chapterCount;
    }

    public void setChapterCount(int chapterCount2) {
        this.chapterCount = chapterCount2;
    }

    public int getCourseFree() {
        return this.courseFree;
    }

    public void setCourseFree(int courseFree2) {
        this.courseFree = courseFree2;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId2) {
        this.courseId = courseId2;
    }

    public String getCourseIntroduction() {
        return this.courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction2) {
        this.courseIntroduction = courseIntroduction2;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName2) {
        this.courseName = courseName2;
    }

    public int getCourseSelectCount() {
        return this.courseSelectCount;
    }

    public void setCourseSelectCount(int courseSelectCount2) {
        this.courseSelectCount = courseSelectCount2;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime2) {
        this.createTime = createTime2;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description2) {
        this.description = description2;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(int downloadState2) {
        this.downloadState = downloadState2;
    }

    /**
     * Kept as a String here, while MyPublishedCourseSelectedCourseBean holds a field of the same
     * name as an int, so copying the value between the two beans needs a conversion.
     */
    public String getFollowCourseStatus() {
        return this.followCourseStatus;
    }

    public void setFollowCourseStatus(String followCourseStatus2) {
        this.followCourseStatus = followCourseStatus2;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl2) {
        this.headUrl = headUrl2;
    }

    public int getIdCardStatus() {
        return this.idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus2) {
        this.idCardStatus = idCardStatus2;
    }

    public String getProfessionalName() {
        return this.professionalName;
    }

    public void setProfessionalName(String professionalName2) {
        this.professionalName = professionalName2;
    }

    public int getProfessionalStatus() {
        return this.professionalStatus;
    }

    public void setProfessionalStatus(int professionalStatus2) {
        this.professionalStatus = professionalStatus2;
    }

    public int getQualificationStatus() {
        return this.qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus2) {
        this.qualificationStatus = qualificationStatus2;
    }

    public String getQualificationName() {
        return this.qualificationName;
    }

    public void setQualificationName(String qualificationName2) {
        this.qualificationName = qualificationName2;
    }

    public String getSpcolumnId() {
        return this.spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId2) {
        this.spcolumnId = spcolumnId2;
    }

    public String getSpcolumnUserName() {
        return this.spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName2) {
        this.spcolumnUserName = spcolumnUserName2;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime2) {
        this.updateTime = updateTime2;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    /**
     * Returns the bean's own list rather than a copy, so adding or removing chapters through the
     * result changes this bean.
     */
    public List<ChapterRSpBean> getChapterRsps() {
        return this.chapterRsps;
    }

    public void setChapterRsps(List<ChapterRSpBean> chapterRsps2) {
        this.chapterRsps = chapterRsps2;
    }

    /**
     * Reads the same isAdded field as isAdded(), and both setAddLesson and setAdded write it, so a
     * change through either pair shows in the other.
     */
    public boolean isAddLesson() {
        return this.isAdded;
    }

    public boolean isCollect() {
        return this.isCollect;
    }

    /**
     * True only when followState is 1, so the default 0 reads as not followed.
     */
    public boolean isFocus() {
        return this.followState == 1;
    }

    /**
     * The sense is inverted: downloadState 0, which is also the value when the key is absent,
     * allows downloading, and any non-zero code such as 1 gives false.
     */
    public boolean isCanDownload() {
        return this.downloadState == 0;
    }

    public int getFollowState() {
        return this.followState;
    }

    public void setFollowState(int followState2) {
        this.followState = followState2;
    }

    public void setAddLesson(boolean isAdded2) {
        this.isAdded = isAdded2;
    }

    public String getSpcolumnName() {
        return this.spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName2) {
        this.spcolumnName = spcolumnName2;
    }

    public void setCollect(boolean collect) {
        this.isCollect = collect;
    }

    public int getCommentState() {
        return this.commentState;
    }

    public void setCommentState(int commentState2) {
        this.commentState = commentState2;
    }

    /**
     * Like isCanDownload, only commentState 0 (including the default) gives true; any other code
     * disallows comments.
     */
    public boolean isCanComment() {
        return this.commentState == 0;
    }

    public String getCourseState() {
        return this.courseState;
    }

    public void setCourseState(String courseState2) {
        this.courseState = courseState2;
    }

    public String getMarketId() {
        return this.marketId;
    }

    public void setMarketId(String marketId2) {
        this.marketId = marketId2;
    }

    public String getMarketName() {
        return this.marketName;
    }

    public void setMarketName(String marketName2) {
        this.marketName = marketName2;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId2) {
        this.typeId = typeId2;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String typeName2) {
        this.typeName = typeName2;
    }

    public boolean isAdded() {
        return this.isAdded;
    }

    public void setAdded(boolean added) {
        this.isAdded = added;
    }

    public long getSharedNum() {
        return this.sharedNum;
    }

    public void setSharedNum(long sharedNum2) {
        this.sharedNum = sharedNum2;
    }
}
