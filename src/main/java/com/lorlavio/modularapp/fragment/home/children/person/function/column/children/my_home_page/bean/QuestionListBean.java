/*
 * Carries one question-and-answer entry, with raw counters, ids and flags in plain fields
 * described by the block comment below. Beyond getters and setters, four helpers turn those fields
 * into display values. getWatchPriceStr and getWatchPriceColor both branch on payedStatus,
 * isAnswerContentShow checks content, and getQuestioner combines nick with anonymousQuestion. The
 * helpers read the fields at call time, so setting payedStatus, watchPrice, content, nick or
 * anonymousQuestion changes what they return on the next call without any refresh step.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionListBean  {


    /**
     * allowOpen : 0
     * allowWatch : 0
     * anCreateTime : 回答时间
     * anonymousQuestion : 0  否匿名提问 1否 0 是
     * answerCnt : 0  采纳数
     * answerId : 回答id
     * answerNum : 1  回答数
     * collectNumb : 0 收藏数
     * content : 回答内容
     * createTime : 问题提问时间
     * description : 回答者的描述
     * headUrl : 回答者头像
     * identifyShow : 1 是否显示专业、社会身份信息
     * marketCode : 行情id
     * nick : 提问者的昵称
     * openQuestion : 0  是否悬赏问题 1是 0 否
     * pastTime : 过去时间
     * payedStatus : 0 未围观 1 已围观 2 免费
     * price : 0 回答的定价
     * professionalName : 记者
     * qualificationName : 记者证
     * questionContent : 问题内容
     * questionId : 提问id
     * readNum : 156  阅读数
     * reward : 0 悬赏金石数
     * shareNum : 0   分享数
     * spAnswerNum : 0
     * spcolumnId : 栏目id
     * spcolumnUserId
     * spcolumnUserName
     * starEva : 10
     * type : question  问题  answer 回答
     * userId : 回答者的id
     * watchCnt : 1     回答的观看次数
     * watchPrice : 1   回答的观看定价
     * watchList : list string类型的 为观看用户的id
     * whetherAnswer : 1  是否回答过 1回答过 0没回答过
     */

    private int allowOpen;
    private int allowWatch;
    private String anCreateTime;
    private int anonymousQuestion;
    private int answerCnt;
    private String answerId;
    private int answerNum;
    private int collectNumb;
    private String content;
    private String createTime;
    private String description;
    private String headUrl;
    private int identifyShow;
    private String marketCode;
    private String nick;
    private int openQuestion;
    private String pastTime;
    /**
     * Kept as a raw int code. Both watch helpers branch on it, so a new status value needs
     * handling in each of them. Any value other than 0, 1 or 2 yields an empty label and black
     * text.
     */
    private int payedStatus;
    private int price;
    private String professionalName;
    private String qualificationName;
    private String questionContent;
    private String questionId;
    private int readNum;
    private int reward;
    private int shareNum;
    private int spAnswerNum;
    private String spcolumnId;
    private String spcolumnUserId;
    private String spcolumnUserName;
    /**
     * A String even though the sample value above is numeric, so callers receive text and have to
     * parse it before computing with it.
     */
    private String starEva;
    private String type;
    private String userId;
    private int watchCnt;
    /**
     * Shown only while payedStatus is 0. For other statuses the price stays stored, but
     * getWatchPriceStr omits it.
     */
    private int watchPrice;
    private int whetherAnswer;
    /**
     * Starts as an empty list, so getWatchList returns a non-null list unless setWatchList or the
     * data source assigns null.
     */
    private List<String> watchList=new ArrayList<>();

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

    public String getStarEva() {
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

    public int getWatchCnt() {
        return watchCnt;
    }

    public void setWatchCnt(int watchCnt) {
        this.watchCnt = watchCnt;
    }

    public int getWatchPrice() {
        return watchPrice;
    }
    /**
     * Builds the watch label from payedStatus. 0 gives the price followed by the 金石 and 围观 labels,
     * e.g. watchPrice 5 gives "5金石 围观". 1 gives "已围观", 2 gives "免费", and any other status gives
     * "".
     */
    public String getWatchPriceStr() {
        if (payedStatus==0){
            // The concatenation puts no space between the number and 金石, and one space before 围观.
            return watchPrice + "金石"+" 围观";
        }else if (payedStatus==1){
            return "已围观";
        }else if (payedStatus==2){
            return "免费";
        }
       return "";
    }

    /**
     * Pairs with getWatchPriceStr. Status 1 takes brown_DDB888 from resources through
     * ContextCompat, which needs a usable context. Statuses 0, 2 and any other value all return
     * Color.BLACK without touching the context.
     */
    public int getWatchPriceColor(Context context) {
        if (payedStatus==0){
            return Color.BLACK;
        }else if (payedStatus==1){
            return ContextCompat.getColor(context, R.color.brown_DDB888);
        }
        return Color.BLACK;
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
     * Returns the stored list itself, typed as List<?>. Callers can read and remove elements but
     * cannot add a String without a cast, and changes made through it alter this bean's list.
     */
    public List<?> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<String> watchList) {
        this.watchList = watchList;
    }

    /**
     * 回答内容是否展示：强制展示时返回 true，否则有回答内容时展示
     *
     * */
    public boolean isAnswerContentShow(boolean isForceShow) {
        if (isForceShow) return true;
        return !TextUtils.isEmpty(content);
    }

    /**
     * Returns "匿名" when nick is null or empty or when anonymousQuestion is 0, matching the field
     * note that 0 means anonymous. The nick is returned only when it is non-empty and
     * anonymousQuestion is non-zero. For example, nick "abc" with 1 returns "abc", and with 0
     * returns "匿名".
     */
    public String getQuestioner() {
        if (TextUtils.isEmpty(nick) || anonymousQuestion==0){
            return "匿名";
        }
        return nick;
    }
}
