/*
 * Holds one answer together with its question, author, column and counters as a Serializable bean
 * filled through setters. Most getters return fields as stored, but some reshape them for display.
 * Integer flags become booleans. The two timestamp strings are parsed with the pattern yyyy-MM-dd
 * HH:mm:ss and rebuilt as a DateUtils.todayOrYesterday prefix plus HH:mm. The market code and type
 * are joined into one label. Fields have no defaults beyond Java's, so unset strings are null and
 * unset numbers are 0.
 */
package com.lorlavio.lib_common.common.response;

import android.text.TextUtils;

import com.lorlavio.lib_common.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 回答详情信息
 */
public class AnswersDetailsInfo implements Serializable {

    /**
     * 答案id
     */
    private String answerId;

    /**
     * 用户头像
     */
    private String headUrl;

    /**
     * 用户昵称
     */
    private String nick;

    /**
     * 金额
     */
    private int price;

    /**
     * 回答内容
     */
    private String content;

    /**
     * 用户名称
     */
    private String spcolumnUserName;

    /**
     * 资质名称
     */
    private String qualificationName;

    /**
     * 描述
     */
    private String description;

    /**
     * 回答时间
     */

    private String createTime;


    /**
     * 是否回答，1 时 getWhetherAnswer 为 true
     */
    private int whetherAnswer;


    /**
     * 问题id
     */
    private String questionId;

    /**
     * 问题内容
     */
    private String questionContent;

    /**
     * 课程类型
     */
    private String type;


    /**
     * 期数号
     */

    private String marketCode;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 开通和关闭问答状态     1  关闭    0  开启
     */
    private int allowOpen;

    /**
     * 开通和关闭围观状态     1  关闭    0  开启
     */
    private int allowWatch;

    /**
     * 围观费用
     */
    private int watchPrice;

    /**
     * 是否收藏，1 时 getCollectNumb 为 true
     */
    private int collectNumb;


    /**
     * 打赏金额
     */
    private int reward;

   /**
     * 评价星级
     */
    private String starEva;


    /**
     * 是否匿名    1匿名    0公开
     */
    private int anonymousQuestion;

    /**
     * 是否公开
     */
    private int openQuestion;

    /**
     * 专栏用户id
     */
    private String spcolumnUserId;


    /**
     * 专栏id
     */
    private String spcolumnId;

    /**
     * 多条回答量
     */
    private int answerNum;

    /**
     * 单条回答量
     */
    private int answerCnt;

    /**
     * 单条围观量
     */
    private int watchCnt;

    /**
     * 围观员列表
     */
    private List<String> watchList;

    /**
     * 分享量
     */
    private int shareNum;

    /**
     * 阅读量
     */
    private int readNum;

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    /**
     * Joins marketCode and type with " · ", but type is only appended when marketCode is
     * non-empty. So marketCode "A1" with type "B" gives "A1 · B", while an empty or null
     * marketCode yields "" whatever type holds.
     */
    public String getMarketNameAndCourseName() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(marketCode)) {
            sb.append(marketCode);
            if (!TextUtils.isEmpty(type)) {
                sb.append(" · ");
                sb.append(type);
            }
        }
        return sb.toString();
    }

    public List<String> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<String> watchList) {
        this.watchList = watchList;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public int getWatchCnt() {
        return watchCnt;
    }

    public void setWatchCnt(int watchCnt) {
        this.watchCnt = watchCnt;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    /**
     * No method here derives or interprets this value; it is stored by setSecond and returned by
     * getSecond as given.
     */
    private long second;

    /**
     * Only the stored value 1 reads as true; 0 or any other number, such as 2, gives false. The
     * setter takes the raw int, so set and get use different types.
     */
    public boolean getCollectNumb() {
        return collectNumb == 1;
    }

    public void setCollectNumb(int collectNumb) {
        this.collectNumb = collectNumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Inverted mapping: the stored 0 returns true, and 1 or any other non-zero value returns
     * false, as the field note says 0 means open.
     */
    public boolean getAllowOpen() {
        return allowOpen == 0;
    }

    public void setAllowOpen(int allowOpen) {
        this.allowOpen = allowOpen;
    }

    /**
     * Same inverted mapping as getAllowOpen: only a stored 0 gives true.
     */
    public boolean getAllowWatch() {
        return allowWatch == 0;
    }

    public void setAllowWatch(int allowWatch) {
        this.allowWatch = allowWatch;
    }

    /**
     * Returns "" for a null or empty anCreateTime without calling DateUtils. Otherwise the string
     * is parsed as yyyy-MM-dd HH:mm:ss, the Date is formatted to HH:mm, and it is prefixed by
     * DateUtils.todayOrYesterday with one space between. The raw string given to the setter is
     * never returned as is.
     */
    public String getAnCreateTime() {
        if (TextUtils.isEmpty(anCreateTime)) {
            return "";
        }
        Date pastDate = DateUtils.parseDate(anCreateTime, "yyyy-MM-dd HH:mm:ss");
        String pastTime = DateUtils.formatDate(pastDate, "HH:mm");
        return DateUtils.todayOrYesterday(pastDate) + " " + pastTime;
    }

    public void setAnCreateTime(String anCreateTime) {
        this.anCreateTime = anCreateTime;
    }

    /**
     * Raw time string kept apart from createTime; only getAnCreateTime reads it, formatting it
     * with the same steps as getCreateTime.
     */
    private String anCreateTime;

    /**
     * Returns the raw flag (1 anonymous, 0 public per the field note) rather than a boolean view
     * like getCollectNumb.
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Formats createTime the same way as getAnCreateTime: empty or null gives "", anything else is
     * parsed, cut to HH:mm and prefixed. The local pastTime here shadows the pastTime field, which
     * this method neither reads nor writes.
     */
    public String getCreateTime() {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        Date pastDate = DateUtils.parseDate(createTime, "yyyy-MM-dd HH:mm:ss");
        String pastTime = DateUtils.formatDate(pastDate, "HH:mm");
        return DateUtils.todayOrYesterday(pastDate) + " " + pastTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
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

    /**
     * Falls back to "0" when starEva is null or empty, so callers get a non-empty rating string;
     * any other stored text, even a non-number, passes through unchanged.
     */
    public String getStarEva() {
        if (TextUtils.isEmpty(starEva)) {
            return "0";
        }
        return starEva;
    }

    public void setStarEva(String starEva) {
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

    public int getWatchPrice() {
        return watchPrice;
    }

    public void setWatchPrice(int watchPrice) {
        this.watchPrice = watchPrice;
    }

    /**
     * Only 1 counts as answered; every other stored value returns false.
     */
    public boolean getWhetherAnswer() {
        return whetherAnswer == 1;
    }

    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }

    /**
     * Stored and returned as set. No getter in this class computes it, and the time-formatting
     * getters only use a local variable of the same name.
     */
    private String pastTime;

    public String getPastTime() {
        return pastTime;
    }

    public void setPastTime(String pastTime) {
        this.pastTime = pastTime;
    }
}
