/*
 * Carries the full detail of one answered question as Gson parses it from JSON, with each field
 * bound to a @SerializedName key of the same name. Two members add behaviour beyond plain getters
 * and setters: isAllowWatch turns the allowWatch code into a boolean, and getWatchList never
 * returns null. COLLECT_NUMB_NO and COLLECT_NUMB_YES hold 0 and 1 and sit beside the collectNumb
 * int. Unlike the other two beans, this class does not implement Serializable, so it cannot go
 * into a Bundle as a Serializable extra.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so Gson creates instances through it. The
 * watchList initializer therefore runs before the parsed fields are filled.
 */
public class AnsweredDetailBean {

    /**
     * Value 0, named for the NO state of collectNumb; setCollectNumb does not check against it, so
     * any int passes through.
     */
    public static final int COLLECT_NUMB_NO = 0;
    public static final int COLLECT_NUMB_YES = 1;


    @SerializedName("allowOpen")
    private int allowOpen;
    @SerializedName("allowWatch")
    private int allowWatch;
    @SerializedName("anCreateTime")
    private String anCreateTime;
    @SerializedName("anonymousQuestion")
    private int anonymousQuestion;
    @SerializedName("answerCnt")
    private int answerCnt;
    @SerializedName("answerId")
    private String answerId;
    /**
     * 已回答问题数
     */
    @SerializedName("answerNum")
    private int answerNum;
    /**
     * Stored as whatever int the JSON holds; the 0 and 1 constants above do not limit it.
     */
    @SerializedName("collectNumb")
    private int collectNumb;
    @SerializedName("content")
    private String content;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("description")
    private String description;
    @SerializedName("headUrl")
    private String headUrl;
    @SerializedName("identifyShow")
    private int identifyShow;
    @SerializedName("marketCode")
    private String marketCode;
    @SerializedName("nick")
    private String nick;
    @SerializedName("openQuestion")
    private int openQuestion;
    @SerializedName("pastTime")
    private String pastTime;
    @SerializedName("payedStatus")
    private int payedStatus;
    @SerializedName("price")
    private int price;
    @SerializedName("professionalName")
    private String professionalName;
    @SerializedName("qualificationName")
    private String qualificationName;
    @SerializedName("questionContent")
    private String questionContent;
    @SerializedName("questionId")
    private String questionId;
    @SerializedName("readNum")
    private int readNum;
    @SerializedName("reward")
    private int reward;
    /**
     * Declared long, so a parsed value beyond the int range still fits.
     */
    @SerializedName("second")
    private long second;
    @SerializedName("shareNum")
    private int shareNum;
    @SerializedName("spAnswerNum")
    private int spAnswerNum;
    @SerializedName("spcolumnId")
    private String spcolumnId;
    @SerializedName("spcolumnUserId")
    private String spcolumnUserId;
    @SerializedName("spcolumnUserName")
    private String spcolumnUserName;
    /**
     * Parsed as a double, so a rating such as 4.5 keeps its fraction; non-numeric text under this
     * key makes parsing of the whole object fail.
     */
    @SerializedName("starEva")
    private double starEva;
    @SerializedName("type")
    private String type;
    @SerializedName("userId")
    private String userId;
    @SerializedName("watchCnt")
    private int watchCnt;
    /**
     * Starts as an empty list, so a fresh instance or JSON without this key reads as empty. An
     * explicit JSON null or setWatchList(null) still sets the field to null.
     */
    @SerializedName("watchList")
    private List<String> watchList = new ArrayList<>();
    @SerializedName("watchPrice")
    private int watchPrice;
    /**
     * 0未回答 1已回答 2拒绝回应
     */
    @SerializedName("whetherAnswer")
    private int whetherAnswer;

    public int getAllowOpen() {
        return allowOpen;
    }

    public void setAllowOpen(int allowOpen) {
        this.allowOpen = allowOpen;
    }

    public int getAllowWatch() {
        return allowWatch;
    }

    public void setAllowWatch(int allowWatch) {
        this.allowWatch = allowWatch;
    }

    public String getAnCreateTime() {
        return anCreateTime;
    }

    public void setAnCreateTime(String anCreateTime) {
        this.anCreateTime = anCreateTime;
    }

    public int getAnonymousQuestion() {
        return anonymousQuestion;
    }

    public void setAnonymousQuestion(int anonymousQuestion) {
        this.anonymousQuestion = anonymousQuestion;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    /**
     * Returns the raw int, to be compared with COLLECT_NUMB_NO or COLLECT_NUMB_YES.
     */
    public int getCollectNumb() {
        return collectNumb;
    }

    public void setCollectNumb(int collectNumb) {
        this.collectNumb = collectNumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getIdentifyShow() {
        return identifyShow;
    }

    public void setIdentifyShow(int identifyShow) {
        this.identifyShow = identifyShow;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getOpenQuestion() {
        return openQuestion;
    }

    public void setOpenQuestion(int openQuestion) {
        this.openQuestion = openQuestion;
    }

    public String getPastTime() {
        return pastTime;
    }

    public void setPastTime(String pastTime) {
        this.pastTime = pastTime;
    }

    public int getPayedStatus() {
        return payedStatus;
    }

    public void setPayedStatus(int payedStatus) {
        this.payedStatus = payedStatus;
    }

    public int getPrice() {
        return price;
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

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    /**
     * True only when the raw allowWatch code is exactly 0. For example, 0 gives true, while 1 or
     * any other value gives false. getAllowWatch returns the same field unconverted, so the two
     * accessors are not interchangeable.
     */
    public boolean isAllowWatch() {
        return allowWatch == 0;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * Returns the long field, which holds either the parsed value or a value passed to setSecond.
     */
    public long getSecond() {
        return second;
    }

    /**
     * Takes an int, which widens to the long field on assignment, so values set here stay within
     * the int range while parsed ones may exceed it.
     */
    public void setSecond(int second) {
        this.second = second;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getSpAnswerNum() {
        return spAnswerNum;
    }

    public void setSpAnswerNum(int spAnswerNum) {
        this.spAnswerNum = spAnswerNum;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getSpcolumnUserId() {
        return spcolumnUserId;
    }

    public void setSpcolumnUserId(String spcolumnUserId) {
        this.spcolumnUserId = spcolumnUserId;
    }

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    /**
     * Returns 0.0 when the key was absent from the JSON.
     */
    public double getStarEva() {
        return starEva;
    }

    public void setStarEva(double starEva) {
        this.starEva = starEva;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWatchCnt() {
        return watchCnt;
    }

    public void setWatchCnt(int watchCnt) {
        this.watchCnt = watchCnt;
    }

    public int getWatchPrice() {
        return watchPrice;
    }

    public void setWatchPrice(int watchPrice) {
        this.watchPrice = watchPrice;
    }

    public int getWhetherAnswer() {
        return whetherAnswer;
    }

    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }

    /**
     * Substitutes a new empty list when the field is null, so callers can iterate without a null
     * check. That substitute is not stored, so items added to it are lost, whereas adding to a
     * non-null returned list changes this bean's own list.
     */
    public List<String> getWatchList() {
        return watchList == null ? new ArrayList<>() : watchList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getWatchList; null is accepted and covered by the getter.
     */
    public void setWatchList(List<String> watchList) {
        this.watchList = watchList;
    }
}
