/*
 * Holds one question addressed to the user that may still await an answer, parsed from JSON by
 * Gson through @SerializedName keys, several of which differ from the field names. On top of plain
 * accessors it derives display text and state: getQuestioner substitutes 匿名, isOutDate combines
 * the remaining-time counter with status 3, isRejectAnswer tests status 2, and isNoAnswer tests
 * for empty content. These checks read separate fields, so more than one can be true at once, such
 * as a rejected question whose counter has reached 0. Being Serializable, an instance can be
 * passed whole inside a Bundle.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * getQuestionTitle and getAnswerContent read the questionContent and content fields, giving the
 * same method names as AnsweredBean although the fields are named differently.
 */
public class NotAnswerBean implements Serializable {
    public static final int COLLECT_NUMB_NO = 0;
    public static final int COLLECT_NUMB_YES = 1;
    /**
     * Same value as the literal that isRejectAnswer compares whetherAnswer against, matching code
     * 2 in the field's status list.
     */
    public static final int REJECT_ANSWER = 2;
    @SerializedName("collectNumb")
    private int collectNumb;
    /**
     * 剩余有效时间
     */
    @SerializedName("second")
    private long answerTimer;
    /**
     * 可打赏数
     */
    @SerializedName("reward")
    private int allGoldenStoneSave;
    @SerializedName("allowOpen")
    private int allowOpen;
    @SerializedName("allowWatch")
    private int allowWatch;
    @SerializedName("anCreateTime")
    private String anCreateTime;
    @SerializedName("anonymousQuestion")
    private int anonymousQuestion;

    /**
     * 回答内容
     */
    @SerializedName("content")
    private String content;
    @SerializedName("answerId")
    private String answerId;
    @SerializedName("openQuestion")
    private int openQuestion;
    @SerializedName("price")
    private int price;
    /**
     * 问题id
     */
    @SerializedName("questionId")
    private String questionId;
    /**
     * 问题内容
     */
    @SerializedName("questionContent")
    private String questionContent;
    /**
     * 提问时间
     */
    @SerializedName("createTime")
    private String questionData;
    /**
     * 问题所属市场大类型
     */
    @SerializedName("marketCode")
    private String questionInMarket;
    /**
     * 问题所属一级类型
     */
    @SerializedName("type")
    private String questionInType;
    @SerializedName("spcolumnId")
    private String spcolumnId;
    @SerializedName("spcolumnUserId")
    private String spcolumnUserId;
    @SerializedName("userId")
    private String userId;
    /**
     * 提问者
     */
    @SerializedName("nick")
    private String questioner;
    @SerializedName("starEva")
    private String starEva;
    @SerializedName("watchPrice")
    private int watchPrice;
    /**
     * 0未回答 1已回答 2拒绝回应 3过期
     */
    @SerializedName("whetherAnswer")
    private int whetherAnswer;

    public int getCollectNumb() {
        return collectNumb;
    }

    public void setCollectNumb(int collectNumb) {
        this.collectNumb = collectNumb;
    }

    public long getAnswerTimer() {
        return answerTimer;
    }

    /**
     * Takes an int, which widens to the long field, so values set here are limited to the int
     * range.
     */
    public void setAnswerTimer(int answerTimer) {
        this.answerTimer = answerTimer;
    }

    public int getAllGoldenStoneSave() {
        return allGoldenStoneSave;
    }

    public void setAllGoldenStoneSave(int allGoldenStoneSave) {
        this.allGoldenStoneSave = allGoldenStoneSave;
    }

    /**
     * Returns questionContent, so the title and the question content are one value under two
     * names.
     */
    public String getQuestionTitle() {
        return questionContent;
    }

    public void setQuestionTitle(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getAnswerContent() {
        return content;
    }

    public void setAnswerContent(String content) {
        this.content = content;
    }

    /**
     * Same rule as in AnsweredBean: 匿名 unless the nick is non-empty and anonymousQuestion is
     * non-zero.
     */
    public String getQuestioner() {
        return TextUtils.isEmpty(questioner) || anonymousQuestion == 0?"匿名":questioner;
    }

    public void setQuestioner(String questioner) {
        this.questioner = questioner;
    }

    public String getQuestionData() {
        return questionData;
    }

    public void setQuestionData(String questionData) {
        this.questionData = questionData;
    }

    public String getQuestionInMarket() {
        return questionInMarket;
    }

    public void setQuestionInMarket(String questionInMarket) {
        this.questionInMarket = questionInMarket;
    }

    public String getQuestionInType() {
        return questionInType;
    }

    public void setQuestionInType(String questionInType) {
        this.questionInType = questionInType;
    }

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

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public int getOpenQuestion() {
        return openQuestion;
    }

    public void setOpenQuestion(int openQuestion) {
        this.openQuestion = openQuestion;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Concatenating with an empty string turns a null id into the text "null" instead of returning
     * null, so callers get a non-null String in every case.
     */
    public String getQuestionId() {
        return questionId+"";
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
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

    public String getStarEva() {
        return starEva;
    }

    public void setStarEva(String starEva) {
        this.starEva = starEva;
    }

    /**
     * Expired when the remaining seconds are zero or negative, or when the status is 3. For
     * example, answerTimer 120 with status 0 is not expired, answerTimer 0 with status 0 is
     * expired, and answerTimer 120 with status 3 is expired.
     */
    public boolean isOutDate(){
        return answerTimer<=0 || whetherAnswer == 3;
    }

    /**
     * Uses the literal 2, the same value as REJECT_ANSWER, and ignores the timer, so a rejected
     * question can also report expired.
     */
    public boolean isRejectAnswer(){
        return whetherAnswer == 2;
    }

    /**
     * Judged from the answer text, not from whetherAnswer, so status 1 with empty content still
     * counts as unanswered; null and empty strings both count.
     */
    public boolean isNoAnswer(){
        return TextUtils.isEmpty(content);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

}
