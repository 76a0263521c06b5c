/*
 * Holds one question the user has asked, as Gson fills it from JSON through @SerializedName
 * mappings, and implements the MyQuestionDetailInterfacesImp overrides it shares with
 * MyOnLookingBean; getTypePage returns 0 for this kind. The whetherAnswer code drives most derived
 * flags: isNoAnswer, isAnswered, isRejectAnswer, isOutDate and isOutShelves each test one value,
 * and answerStatus turns the code into a display label. Some booleans parsed from JSON, such as
 * isFree and isOutDate, are stored, but the readers with those names compute their answers from
 * other fields. It also carries positonInUiList, a list position with its own setter.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfacesImp;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在提问
 */
public class MyQuestioningBean extends MyQuestionDetailInterfacesImp {


    /**
     * Mapped from the reward key, while MyOnLookingBean fills its field of this name from
     * watchPrice; here watchPrice goes to costGoldenStoneToOnlooker, and isFree() tests this
     * amount.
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
    @SerializedName("answerCnt")
    private int answerCnt;
    @SerializedName("content")
    private String answerContent;
    @SerializedName("answerId")
    private String answerId;
    @SerializedName("collectNumb")
    private int collectNumb;
    /**
     * isPayedStatusOff reads this field, not allGoldenStoneSave, so this value decides that check.
     */
    @SerializedName("watchPrice")  // 围观价格
    private int costGoldenStoneToOnlooker;
    @SerializedName("description")

    private String description;
    @SerializedName("headUrl")
    private String headUrl;
    @SerializedName("identifyShow")
    private int identifyShow;
    /**
     * Gson fills this from isFree, but isFree() never reads it and returns allGoldenStoneSave <= 0
     * instead; only setFree writes it.
     */
    @SerializedName("isFree")
    private boolean isFree; // true为免费

    @SerializedName("watchCnt")
    private int onlooker;
    @SerializedName("openQuestion")
    private int openQuestion;
    @SerializedName("pastTime")
    private String pastTime;
    @SerializedName("payedStatus")
    private int payedStatus;// 付款的状态 0是未支付，1是已经支付，0的要提醒去付款
    @SerializedName("price")
    private int price;
    @SerializedName("professionalName")
    private String professionalName;
    @SerializedName("qualificationName")
    private String qualificationName;
    @SerializedName("questionId") // 问题的id
    private String questionId;
    @SerializedName("questionContent")
    private String questionTitle;
    @SerializedName("nick")
    private String questioner;
    @SerializedName("createTime")
    private String questionerData;
    @SerializedName("marketCode")
    private String questionerInMarket;
    @SerializedName("type")
    private String questionerType;
    /**
     * Held as a long, yet getSecond casts it to int, so values above Integer.MAX_VALUE wrap around
     * when read.
     */
    @SerializedName("second")
    private long second;
    /**
     * Each status method tests exactly one of these values, so for any code at most one of them is
     * true.
     */
    @SerializedName("whetherAnswer")
    private int whetherAnswer;//回答标志，0未回答，1已回答，2已拒绝回答 3超时未回答 4下架
    @SerializedName("spcolumnId")
    private String spcolumnId; // 所属专栏问题请求者的id
    @SerializedName("spcolumnUserId")
    private String spcolumnUserId;// 专栏的原始问题id,相当于问题的标识
    private String spcolumnUserName;// 专栏中的原始问题提问的人的名字，不是当前的内容
    @SerializedName("starEva")
    private String starEva = "0"; // 问题的星级
    @SerializedName("userId")
    private String userId; //问题老师的id,可以获取老师的头像
    @SerializedName("watchList")
    private List<String> watchList = new ArrayList<>(); // 旁观的头像集合
    /**
     * Parsed here and written by setOutDate, but isOutDate() tests whetherAnswer == 3 instead of
     * reading this field.
     */
    @SerializedName("isOutDate")
    private boolean isOutDate; // 问题是否过期了

    /**
     * Parsed from JSON, but isRejectAnswer() derives its answer from whetherAnswer == 2 and does
     * not read this field.
     */
    @SerializedName("isRejectAnswer")
    private boolean isRejectAnswer;// 是否拒绝回答
    @SerializedName("shareCount")
    private int shareCount;// 转发量
    @SerializedName("readNum")
    private int readNum;// 阅读量
    /**
     * Not annotated, unlike most fields here, so Gson fills it only from a key spelled offerState;
     * setOfferState can change it after parsing.
     */
    private int offerState;// 问题当前的状态 5已追加解答，0未追加解答

    public int getOfferState() {
        return offerState;
    }

    public void setOfferState(int offerState) {
        this.offerState = offerState;
    }

    /**
     * A null field yields a new empty list on each call. That list is not stored back, so items
     * added to it are lost. A non-null field is returned as the live instance.
     */
    public List<String> getWatchList() {
        if (watchList == null) {
            return new ArrayList<>();
        }
        return watchList;
    }

    /**
     * Not annotated, so Gson fills it only from a key with the same spelling; otherwise it stays 0
     * until setPositonInUiList is called.
     */
    private int positonInUiList; // 在UI 列表当中的位置
    public int getPayedStatus() {
        return payedStatus;
    }

    public void setPayedStatus(int payedStatus) {
        this.payedStatus = payedStatus;
    }

    public int getPositonInUiList() {
        return positonInUiList;
    }

    public void setPositonInUiList(int positonInUiList) {
        this.positonInUiList = positonInUiList;
    }

    /**
     * The cast narrows the stored long: 3000000000L, for example, reads back as a negative int.
     */
    @Override
    public int getSecond() {
        return (int) second;
    }

    /**
     * Two overloads: an int argument resolves to the int override below and a long argument to
     * this one; both widen into the same long field.
     */
    public void setSecond(long second) {
        this.second = second;
    }

    @Override
    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Base-type override returning the same answerCnt as getAnswerCnt.
     */
    @Override
    public int getAnswerCount() {
        return  answerCnt;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    @Override
    public int getCollectNumb() {
        return collectNumb;
    }

    @Override
    public void setCollectNumb(int collectNumb) {
        this.collectNumb = collectNumb;
    }

    @Override
    public String getSpColumnId() {
        return spcolumnId;
    }

    /**
     * Same parsing as in MyOnLookingBean: empty starEva, or text CommonUtil.isDoubleOrFloat
     * rejects, gives 0.
     */
    @Override
    public float getStartCount() {
        return ( CommonUtil.isDoubleOrFloat(starEva)&&!TextUtils.isEmpty(starEva)) ? Float.valueOf(starEva) : 0;
    }

    /**
     * True only when allowWatch is 0; any other value, such as 1, gives false.
     */
    public boolean isAllowWatch() {
        return allowWatch == 0;
    }

    /**
     * Same test as isAnswered.
     */
    public boolean isAnswer() {
        return whetherAnswer == 1;
    }

    /**
     * Stores the float as text through concatenation, so 4.5f becomes "4.5" and 3f becomes "3.0";
     * getStartCount parses it back when CommonUtil.isDoubleOrFloat accepts that text.
     */
    @Override
    public void setStartCount(float startCount) {
        this.starEva = "" + startCount;
    }

    @Override
    public boolean isOutDate() {
        return whetherAnswer == 3;
    }

    /**
     * Checks the codes in the order 3, 1, 2, 4. Each test reads the single whetherAnswer value, so
     * at most one branch matches and the order does not change the result. Code 0 and any unknown
     * code return an empty string.
     */
    public String answerStatus(){
        if (isOutDate()){
            return "已过期";
        } else if (isAnswered()){
            return "已回答";
        }else if (isRejectAnswer()){
            return "已拒绝";
        }else if (isOutShelves()){
            return "已下架";
        }
        return "";
    }

    public boolean isOutShelves(){
        return whetherAnswer==4;
    }


    public void setOutDate(boolean outDate) {
        isOutDate = outDate;
    }

    public boolean isNoAnswer() {
        return whetherAnswer == 0;
    }
    public boolean isAnswered(){
        return whetherAnswer==1;
    }

    @Override
    public boolean isRejectAnswer() {
        return whetherAnswer==2;
    }
    /**
     * Example: a reward of 0 or below gives true, and a reward of 20 gives false.
     */
    public boolean isFree() {
        return allGoldenStoneSave <= 0;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    @Override
    public int getAllGoldenStoneSave() {
        return allGoldenStoneSave;
    }

    public void setAllGoldenStoneSave(int allGoldenStoneSave) {
        this.allGoldenStoneSave = allGoldenStoneSave;
    }

    /**
     * Concatenation always yields a non-null String; a null title comes back as the text null.
     */
    @Override
    public String getQuestionTitle() {
        return "" + questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    @Override
    public String getAnswerContent() {
        return answerContent;
    }

    @Override
    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    /**
     * Falls back to the fixed placeholder label only when the nick is null or empty. Unlike
     * MyOnLookingBean, it does not consult anonymousQuestion, so an anonymous question with a nick
     * still shows the nick.
     */
    @Override
    public String getQuestioner() {

        return TextUtils.isEmpty(questioner) ? "匿名" : questioner;
    }

    public void setQuestioner(String questioner) {
        this.questioner = questioner;
    }

    @Override
    public String getQuestionerData() {
        return questionerData;
    }

    public void setQuestionerData(String questionerData) {
        this.questionerData = questionerData;
    }

    @Override
    public String getQuestionerType() {
        return questionerType;
    }

    public void setQuestionerType(String questionerType) {
        this.questionerType = questionerType;
    }

    @Override
    public String getQuestionerInMarket() {
        return questionerInMarket;
    }

    public void setQuestionerInMarket(String questionerInMarket) {
        this.questionerInMarket = questionerInMarket;
    }

    @Override
    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    @Override
    public int getOnlooker() {
        return onlooker;
    }

    public void setOnlooker(int onlooker) {
        this.onlooker = onlooker;
    }

    public int getCostGoldenStoneToOnlooker() {
        return costGoldenStoneToOnlooker;
    }

    public void setCostGoldenStoneToOnlooker(int costGoldenStoneToOnlooker) {
        this.costGoldenStoneToOnlooker = costGoldenStoneToOnlooker;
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

    @Override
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

    @Override
    public String getAnswerId() {
        return answerId;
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

    @Override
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

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    public String getStarEva() {
        return starEva;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWhetherAnswer() {
        return whetherAnswer;
    }

    @Override
    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }

    public void setIsRejectAnswer(boolean rejectAnswer) {
    }

    @Override
    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    /**
     * Example: payedStatus 0 with watchPrice 10 gives false, and payedStatus 0 with watchPrice 0
     * gives true. The method of the same name in MyOnLookingBean tests allGoldenStoneSave instead.
     */
    public boolean isPayedStatusOff() {
        // 已支付，或围观价格不大于0
        return payedStatus == 1 || costGoldenStoneToOnlooker <= 0;
    }

    /**
     * Base-type override returning the same spcolumnUserId as getSpcolumnUserId.
     */
    @Override
    public String getSpColumnUserId() {
        return spcolumnUserId;
    }

    /**
     * Fixed discriminator for this bean kind; MyOnLookingBean returns 1.
     */
    @Override
    public int getTypePage() {
        return 0;
    }
}
