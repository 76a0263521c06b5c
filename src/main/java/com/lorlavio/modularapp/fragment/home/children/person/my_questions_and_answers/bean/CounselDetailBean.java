/*
 * Holds one question-and-answer record, filled by Gson from the JSON keys named in each
 * @SerializedName, and turns its integer status codes into text and yes/no checks for the UI. Most
 * members are plain accessors. The derived methods read whetherAnswer, payedStatus, watchPrice,
 * second, identifyShow and anonymousQuestion. isQuestioner and isAnswer compare a stored id with
 * the signed-in user's id from JssUserManager. The class implements Serializable, so a whole
 * instance can be written with Java serialization.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CounselDetailBean implements Serializable {
    //允许围观答案
    public final static int ALLOW_OPEN_0 = 0;
    /**
     * isAllowWatch treats ALLOW_OPEN_0 as "watching allowed". A record whose JSON lacks allowWatch
     * keeps the int default 0 and so reads as allowed.
     */
    public final static int ALLOW_OPEN_1 = 1;

    //回答状态
    public static final int whetherAnswer_1 = 1;//已回答

    /**
     * showIdentify uses these two codes to choose which name to show; any other identifyShow value
     * yields an empty string.
     */
    public static final int IDENTIFY_SHOW_QUALIFICATION = 0;//身份展示开关（0显示资格名称、1显示职业名称)
    public static final int IDENTIFY_SHOW_PROFESSIONAL = 1;

    /**
     * isCollect compares collectNumb with the literal 1, which is the same value as
     * COLLECT_NUMB_YES.
     */
    public static final int COLLECT_NUMB_NO = 0;//1收藏、0未收藏
    public static final int COLLECT_NUMB_YES = 1;//1收藏、0未收藏

    @SerializedName("admireNum")
    private int admireNum;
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
    @SerializedName("answerNum")
    private int answerNum;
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
    /**
     * isAnsweredAndDirectWatch and isPayedStatusOff both treat the value 1 as free.
     */
    @SerializedName("payedStatus")//（1代表免费）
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
     * Stored as long, but setSecond accepts only an int, so values set in code are limited to int
     * range while Gson may fill the full long. isOutDate counts zero or less as expired.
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
    @SerializedName("starEva")
    private String starEva;
    @SerializedName("type")
    private String type;
    @SerializedName("userId")
    private String userId;
    @SerializedName("watchCnt")
    private int watchCnt;
    @SerializedName("watchPrice")
    private int watchPrice;
    @SerializedName("whetherAnswer")
    private int whetherAnswer;
    @SerializedName("pastTime")
    private String pastTime;
    @SerializedName("pictureUrl")
    private String pictureUrl;
    private int myAnswer;
    private int answerPersons;
    private int adoptNum;
    private int offerState;//竞价状态
    private String answerNick;
    @SerializedName("watchList")//围观列表
    private List<String> watchList=new ArrayList<>();
    @SerializedName("headUrlList")
    private List<String> headUrlList=new ArrayList<>();//头像列表

    /**
     * An int, unlike starEva, which is kept as a String.
     */
    @SerializedName("queStarEva")
    private int queStarEva;//提问者给的星评数值

    public int getAdoptNum() {
        return adoptNum;
    }

    public void setAdoptNum(int adoptNum) {
        this.adoptNum = adoptNum;
    }

    public String getAnswerNick() {
        return answerNick;
    }

    public void setAnswerNick(String answerNick) {
        this.answerNick = answerNick;
    }

    public int getAnswerPersons() {
        return answerPersons;
    }

    public void setAnswerPersons(int answerPersons) {
        this.answerPersons = answerPersons;
    }

    public int getOfferState() {
        return offerState;
    }

    public void setOfferState(int offerState) {
        this.offerState = offerState;
    }

    public int getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(int myAnswer) {
        this.myAnswer = myAnswer;
    }

    public List<String> getHeadUrlList() {
        return headUrlList;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getAdmireNum() {
        return admireNum;
    }

    public void setAdmireNum(int admireNum) {
        this.admireNum = admireNum;
    }

    public int getQueStarEva() {
        return queStarEva;
    }

    public void setQueStarEva(int queStarEva) {
        this.queStarEva = queStarEva;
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

    /**
     * Returns true only when allowWatch is 0 (ALLOW_OPEN_0). The value 1 and any other value read
     * as not allowed.
     */
    public boolean isAllowWatch() {
        return allowWatch == ALLOW_OPEN_0;
    }

    /**
     * Returns the placeholder "匿名" when anonymousQuestion is 0, or when nick is null or empty. For
     * example, anonymousQuestion 1 with nick "abc" gives "abc", while anonymousQuestion 0 gives
     * the placeholder whatever nick holds. setNick stores the raw value and only this getter
     * applies the rule.
     */
    public String getNick() {
        return anonymousQuestion == 0 || TextUtils.isEmpty(nick) ? "匿名" : nick;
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

    public long getSecond() {
        return second;
    }

    /**
     * The int argument is widened to the long field.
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

    /**
     * Turns null or empty into "", so callers can compare or concatenate the result without a null
     * check.
     */
    public String getSpcolumnId() {
        return TextUtils.isEmpty(spcolumnId)?"":spcolumnId;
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

    public void setWatchPrice(int watchPrice) {
        this.watchPrice = watchPrice;
    }

    public int getWhetherAnswer() {
        return whetherAnswer;
    }

    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }

    public List<String> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<String> watchList) {
        this.watchList = watchList;
    }


    /**
     * identifyShow 0 returns qualificationName, 1 returns professionalName, and anything else
     * returns "". The returned name can itself be null if the JSON lacked it.
     */
    public String showIdentify() {
        if (identifyShow == IDENTIFY_SHOW_QUALIFICATION)
            return qualificationName;
        if (IDENTIFY_SHOW_PROFESSIONAL == identifyShow)
            return professionalName;
        return "";
    }

    /**
     * whetherAnswer codes as read in this class: 1 means answered (whetherAnswer_1), 2 means
     * rejected here, and 3 is one of the expiry conditions in isOutDate.
     */
    public boolean isRejectAnswer() {
        return whetherAnswer == 2;
    }

    /**
     * True for whetherAnswer 3 or for any second of zero or less. For example, whetherAnswer 1
     * with second 0 also counts as out of date, and a missing "second" key leaves 0, so that
     * record reads as expired too.
     */
    public boolean isOutDate() {
        return whetherAnswer == 3 || second <= 0;
    }

    //是否已经回答
    public boolean isWhetherAnswer() {
        // isAnswered below performs the same test.
        return whetherAnswer == whetherAnswer_1;
    }

    /**
     * True when the status says answered but getContent() is null or empty, meaning the answer
     * exists but its body was not delivered.
     */
    public boolean isAnsweredAndNeedPaying() {
        return whetherAnswer == whetherAnswer_1 && TextUtils.isEmpty(getContent());
    }

    public boolean isAnswered() {
        return whetherAnswer == CounselDetailBean.whetherAnswer_1;
    }

    public boolean isCollect() {
        // Equivalent to comparing with COLLECT_NUMB_YES. Any value other than 1 reads as not
        // collected.
        return collectNumb == 1;
    }

    public boolean isQuestioner() {
        // Calls equals on the current user's id, so JssUserManager.getUserToken() and its
        // getUserId() must be non-null, or a NullPointerException is thrown. A null this.userId
        // simply gives false.
        return JssUserManager.getUserToken().getUserId().equals(this.userId);
    }

    public boolean isAnswer(){
        // Same comparison as isQuestioner, but against spcolumnUserId, the id of the answering
        // side.
        return JssUserManager.getUserToken().getUserId().equals(this.spcolumnUserId);
    }
    public boolean isAnsweredAndDirectWatch() {
        //已回答且未收费
        return whetherAnswer == whetherAnswer_1 && payedStatus == 1;
    }

    public boolean isMyQuestion(String userId) {
        // Concatenating with "" turns a null userId into the text "null". That then matches only
        // the argument "null", and a null argument always gives false.
        String myId = "" + this.userId;
        return myId.equals(userId);
    }

    public boolean isPayedStatusOff(){
      // True if the record is free (payedStatus 1) or watchPrice is zero or less. For example,
      // payedStatus 0 with watchPrice 0 returns true, and payedStatus 0 with watchPrice 5 returns
      // false.
      return   payedStatus == 1 || watchPrice <= 0;
    }
}
