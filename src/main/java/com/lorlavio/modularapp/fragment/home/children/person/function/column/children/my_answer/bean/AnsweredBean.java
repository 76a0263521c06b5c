/*
 * Holds one answered question as Gson parses it from JSON. Several @SerializedName keys differ
 * from their field names (reward, content, questionContent, createTime, marketCode, type, nick),
 * so a field can be renamed freely but changing a key breaks parsing. Most accessors pass values
 * straight through; only getAnswerContent and getQuestioner substitute display text. Being
 * Serializable, an instance can be stored whole in a Bundle.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Int flags whose keys are missing from the JSON stay at 0, because Gson leaves unmatched
 * primitive fields at their default.
 */
public class AnsweredBean implements Serializable {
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
    private String answerContent;
    @SerializedName("answerId")
    private String answerId;
    @SerializedName("openQuestion")
    private int openQuestion;
    @SerializedName("price")
    private int price;
    @SerializedName("questionId")
    private String questionId;
    /**
     * 问题标题
     */
    @SerializedName("questionContent")
    private String questionTitle;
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
    /**
     * Kept as a String here, unlike the double in AnsweredDetailBean, so a numeric JSON value is
     * read as its text form.
     */
    @SerializedName("starEva")
    private String starEva;
    @SerializedName("watchPrice")
    private int watchPrice;
    /**
     * 0未回答 1已回答 2拒绝回应 3过期
     */
    @SerializedName("whetherAnswer")
    private int whetherAnswer;

    /**
     * Returns the value read from the reward key; the field name does not match that key.
     */
    public int getAllGoldenStoneSave() {
        return allGoldenStoneSave;
    }

    public void setAllGoldenStoneSave(int allGoldenStoneSave) {
        this.allGoldenStoneSave = allGoldenStoneSave;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    /**
     * Falls back to the text 无 when the content is null or empty, because TextUtils.isEmpty treats
     * both the same way. The setter stores the raw value, so the field and this getter can differ.
     */
    public String getAnswerContent() {
        return TextUtils.isEmpty(answerContent)?"无":answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    /**
     * Returns the placeholder 匿名 unless the nick is non-empty and anonymousQuestion is non-zero.
     * For example, nick "abc" with anonymousQuestion 0 yields 匿名, while the same nick with 1
     * yields "abc".
     */
    public String getQuestioner() {
        return TextUtils.isEmpty(questioner) || anonymousQuestion == 0?"匿名":questioner;
    }

    public void setQuestioner(String questioner) {
        this.questioner = questioner;
    }

    /**
     * Read from the createTime key and kept as the server's raw string; no date parsing happens
     * here.
     */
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

    /**
     * Raw flag that getQuestioner reads; a value of 0 forces the placeholder name.
     */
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

    public String getQuestionId() {
        return questionId;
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

    /**
     * Returns the raw status code listed on the field, not a boolean, so callers compare it
     * against those numbers.
     */
    public int getWhetherAnswer() {
        return whetherAnswer;
    }

    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }


}
