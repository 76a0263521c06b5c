/*
 * Serializable summary of a course: id, name, cover, chapter, comment and view counts, tag, author
 * title and qualification, star rating, difficulty, column, prices, and charge and purchase flags.
 * Members are plain getters and setters, except that price and vipPrice are stored raw and
 * converted through CommonUtil.coinrmb on every read.
 */
package com.lorlavio.modularapp.bean;

import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

/**
 * 课程 属性
 */

public class CourseCorrelationBean implements Serializable {
    private String courseId;
    private String courseName;//课程名称
    private String courseUrl;//课程封面图url
    private int chapterCount;//课程章节数目
    private int commentNum;//讨论归属课程的讨论数目
    private String name;//标签名称
    /**
     * Stored as the raw int; getPrice returns the coinrmb-converted double, so passing a getter's
     * result back into the setter does not give the original.
     */
    private int price;//课程真实售价
    private int viewNum;//分享观看人数
    private String headUrl;//头像url

    private String professionalName;//职称名称
    private int starNum;//学习评价

    private String qualificationName;//资格证名称
    /**
     * Returned unconverted, unlike price and vipPrice.
     */
    private int originPrice;//原价
    private int courseCommentNum;//课程评论
    /**
     * Stored raw like price and converted on read by getVipPrice.
     */
    private double vipPrice;//会员价格
    private int level;//难易程度
    private String spcolumnName;//所属栏目名称

    private int isCharge;//收费标识 0免费 1收费
    private int isBuy;//是否已经购 0否 1是

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCourseCommentNum() {

        return courseCommentNum;
    }

    public void setCourseCommentNum(int courseCommentNum) {
        this.courseCommentNum = courseCommentNum;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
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

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * The conversion runs on every call; the stored int does not change.
     */
    public double getPrice() {
        return CommonUtil.coinrmb(price);
    }

    public void setPrice(int price) {
        this.price = price;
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

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Same conversion as getPrice, applied to the double field.
     */
    public double getVipPrice() {
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }
}
