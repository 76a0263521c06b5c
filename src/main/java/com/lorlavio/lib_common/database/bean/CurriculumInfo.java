/*
 * A Serializable course record filled by Gson, holding pricing, purchase, follow and download
 * flags, column and author data, and the nested chapter list. Prices are set through int setters
 * but held as doubles. getPrice and getVipPrice divide the stored value by ten, while
 * getOriginPrice and getOriginalPrice return theirs unscaled. Two video counts coexist:
 * getVideoCounts returns the stored field, and getVideoCount recounts from the nested chapters.
 * Equality and hashing depend on courseId alone.
 */
package com.lorlavio.lib_common.database.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CurriculumInfo implements Serializable {
    private String courseId;
    private String courseName;
    private String courseIntroduction;
    private String courseTypeId;
    /**
     * Read from typeName or from courseTypeName.
     */
    @SerializedName(value = "typeName", alternate = "courseTypeName")
    private String courseTypeName;
    private String courseUrl;
    @SerializedName("courseMarketId")
    private String courseMarketId;
    @SerializedName("marketName")
    private String courseMarketName;
    private String createTime;
    private String updateTime;
    private int courseFree; //是否免费 0免费；1收费；
    private int isCharge; //是否收费 0收费；1免费；
    private int originalPrice;  //原价
    private double price;  //当前价格
    private double vipPrice;  //购买价格
    private double originPrice;   //销售价
    private int level;
    private int chapterCount;
    private int commentCount;
    private int videoCount;
    private int viewNum;
    private int isBuy; //0.未购买，1.已购买
    private int followCourse; //收藏状态
    private int followCourseStatus; //收藏状态
    private int courseCommentNum; //评论数量
    private int downloadState; //是否能够下载课程 0 得以下载 1不能下载
    private String headUrl;
    private String professionalName;
    private String qualificationName;
    private String spcolumnId;
    private String spcolumnName;
    private String spcolumnUserName;

    private int idCardStatus;
    private int professionalStatus;
    /**
     * The JSON uses the snake_case key qualification_status for this field.
     */
    @SerializedName(value = "qualification_status")
    private int qualificationStatus;

    /**
     * May be null after deserialization; getVideoCount treats null as no chapters.
     */
    private List<CurriculumChapterInfo> chapterRsps;


    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    /**
     * The int is widened into the double field, and getOriginPrice returns it without the
     * divide-by-ten scaling the other price getters apply.
     */
    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * Scaled through CommonUtil.coinrmbs, so a stored 199 comes back as 19.9.
     */
    public double getVipPrice() {
        return CommonUtil.coinrmbs(vipPrice);
    }

    /**
     * Stores the raw int; only the getter scales. Calling setVipPrice(80) then getVipPrice()
     * yields 8.0.
     */
    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * True when isCharge is 0, the value the field comment marks as charged.
     */
    public boolean getIsCharge() {
        return isCharge == 0;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * Same divide-by-ten as getVipPrice, done inline: a stored 50 returns 5.0.
     */
    public double getPrice() {
        return price/10;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getFollowCourse() {
        return followCourse;
    }

    public void setFollowCourse(int followCourse) {
        this.followCourse = followCourse;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * True when downloadState is 0, which the field comment marks as downloadable.
     */
    public boolean isDownload() {
        return downloadState == 0;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getCourseCommentNum() {
        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCourseFree() {
        return courseFree;
    }

    public void setCourseFree(int courseFree) {
        this.courseFree = courseFree;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public String getCourseMarketId() {
        return courseMarketId;
    }

    public void setCourseMarketId(String courseMarketId) {
        this.courseMarketId = courseMarketId;
    }

    public String getCourseMarketName() {
        return courseMarketName;
    }

    /**
     * Joins market and type with " · ", e.g. "Design" and "Video" give "Design · Video". When the
     * market name is null or empty, only the type name is returned. The type name is appended
     * unchecked, and StringBuilder writes a null one as the text "null".
     */
    public String getCourseMarketNameAndCourseTypeName() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(courseMarketName)) {
            builder.append(courseMarketName).append(" · ");
        }
        builder.append(courseTypeName);
        return builder.toString();
    }

    /**
     * Builds from spcolumnName, not spcolumnUserName, and adds " · " plus qualificationName only
     * when that is non-empty. For example "Studio" with an empty qualification gives "Studio".
     */
    public String getSpcolumnUserNameQualificationName() {
        StringBuilder builder = new StringBuilder();
        builder.append(spcolumnName);
        if (!TextUtils.isEmpty(qualificationName)){
            builder.append(" · ").append(qualificationName);
        }
        return builder.toString();
    }


    public void setCourseMarketName(String courseMarketName) {
        this.courseMarketName = courseMarketName;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTimeEx() {
        return updateTime;
    }


    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getFollowCourseStatus() {
        return followCourseStatus;
    }

    public void setFollowCourseStatus(int followCourseStatus) {
        this.followCourseStatus = followCourseStatus;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public List<CurriculumChapterInfo> getChapterRsps() {
        return chapterRsps;
    }

    public void setChapterRsps(List<CurriculumChapterInfo> chapterRsps) {
        this.chapterRsps = chapterRsps;
    }

    /**
     * Returns the stored videoCount, as set by setVideoCount or Gson; getVideoCount ignores this
     * field.
     */
    public int getVideoCounts(){
        return videoCount;
    }

    /**
     * Counts from the chapter list rather than the stored field. Chapters with 3 videos, no video
     * list, and 2 videos give 5, because null chapters and null video lists are skipped.
     */
    public int getVideoCount() {
        if (chapterRsps == null || chapterRsps.isEmpty()) {
            return 0;
        }
        // This local shadows the field of the same name, so the stored count is never read or
        // changed here.
        int videoCount = 0;
        for (CurriculumChapterInfo chapterRsp : chapterRsps) {
            if (chapterRsp == null || chapterRsp.getVideoRsps() == null){
                continue;
            }
            videoCount += chapterRsp.getVideoRsps().size();
        }
        return videoCount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public int getProfessionalStatus() {
        return professionalStatus;
    }

    public void setProfessionalStatus(int professionalStatus) {
        this.professionalStatus = professionalStatus;
    }

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    /**
     * Requires the exact same class and compares only courseId, so two records of the same course
     * are equal even if every other field differs. Objects.equals also makes two records with null
     * ids equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CurriculumInfo that = (CurriculumInfo) o;
        return Objects.equals(courseId, that.courseId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, keeping the two consistent for sets and
        // maps.
        return Objects.hash(courseId);
    }
}
