/*
 * Holds one question the user is watching, as Gson fills it from JSON whose keys the
 * @SerializedName annotations map onto differently named fields, and exposes it through the
 * MyQuestionDetailInterfacesImp overrides so code written against that base can treat it like
 * MyQuestioningBean. Most members are plain accessors. The logic sits in a few derived readers:
 * getStartCount parses the star text, getQuestioner picks the name to show, and isRejectAnswer and
 * isPayedStatusOff turn codes and amounts into flags. getTypePage returns 1 to tell this kind
 * apart from MyQuestioningBean, which returns 0.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfacesImp;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *我的 旁观中的问题
 */
public class MyOnLookingBean extends MyQuestionDetailInterfacesImp {

    /**
     * Gson fills this from the JSON key watchPrice, not from a key with the field's own name.
     * MyQuestioningBean fills its field of the same name from reward instead, so the two beans
     * report different amounts through getAllGoldenStoneSave.
     */
    @SerializedName("watchPrice")
    private int allGoldenStoneSave;// 问题的全部金额 和添加围观的支付的金额成正比
    @SerializedName("allowOpen")
    private int allowOpen;// 是否允许开启答案
    @SerializedName("allowWatch")
    private int allowWatch;// 是否允许别人围观
    @SerializedName("anCreateTime")
    private String anCreateTime; //  创建答案的时间格式为：YYYY-MM-DD
    @SerializedName("anonymousQuestion")
    private int anonymousQuestion; // 是否匿名
    @SerializedName("answerCnt")
    private int answerCnt; // 答案数量
    @SerializedName("content")
    private  String answerContent; // 答案的内容
    @SerializedName("answerId")
    private String answerId; // 回答问题的id ---》获的的标识
    @SerializedName("answerNum")
    private int answerLength; // 回答的内容的长度
    @SerializedName("collectNumb")
    private int collectNumb; // 收藏的数量
    @SerializedName("description")
    private String description;// 问题的补充描述
    @SerializedName("headUrl")
    private String headUrl; // 提问者的头像
    @SerializedName("identifyShow")
    private int identifyShow;// 是否展示认证标志

    @SerializedName("watchCnt")
    private int onlooker; // 围观的人数
    @SerializedName("openQuestion")
    private int openQuestion; // 是否允许别人提问
    @SerializedName("pastTime")
    private String pastTime; // 提问距离现在的时间
    @SerializedName("payedStatus")
    private int payedStatus;// 付款的状态是否为付过款了
    @SerializedName("price")
    private int price;//问题的价格
    @SerializedName("professionalName")
    private String professionalName; // 机构名称
    @SerializedName("qualificationName")
    private String qualificationName;// 专业职位
    @SerializedName("questionId")
    private String questionId;//提问问题的id --》表示
    @SerializedName("questionContent")
    private String questionTitle;//标题
    @SerializedName("nick")
    private String questioner; // 提问者的姓名
    @SerializedName("createTime")
    private String questionerData; // 创建问题的时间   YYYY-MM-DD
    @SerializedName("marketCode")
    private String questionerInMarket; // 所在市场
    @SerializedName("type")
    private String questionerType; // 身份
    @SerializedName("reward")
    private int reward; // 提问悬赏的金额
    @SerializedName("second")
    private int second; // 倒计时的时间
    /**
     * Only the value 2 has a dedicated reader here, isRejectAnswer; the other listed codes are
     * reachable only through getWhetherAnswer.
     */
    @SerializedName("whetherAnswer")
    private int whetherAnswer;//回答标志，0未回答，1已回答，2已拒绝回答  3已过期

    private int offerState; // 问题当前的状态 5已追加解答，0未追加解答

    @SerializedName("spcolumnId")
    private String spcolumnId; //问题来源--->问答页面来源，得到老师的Id
    @SerializedName("spcolumnUserId")
    private String spcolumnUserId;//原始问题id
    @SerializedName("spcolumnUserName")
    private String spcolumnUserName;
    /**
     * Kept as text and stays "0" when the JSON omits starEva, because the field initializers run
     * in the default constructor; getStartCount turns the text into a number.
     */
    @SerializedName("starEva")
    private String starEva = "0"; // 问题的星级
    @SerializedName("userId")
    private String userId;
    /**
     * Starts as an empty list, so a missing watchList key still leaves a usable list; getWatchList
     * hands out this same instance, so a caller that changes it changes the bean.
     */
    @SerializedName("watchList")
    private List<String> watchList = new ArrayList<>(); // 围观群众的头像集合
    /**
     * Mapped from isAnswerContentShow, so the parsed value applies until setAnswerContentShow
     * overwrites it.
     */
    @SerializedName("isAnswerContentShow")
    private boolean isAnswerContentShow; // 答案是否展开

    public int getOfferState() {
        return offerState;
    }

    public List<String> getWatchList() {
        return watchList;
    }

    /**
     * Stores the given reference as it is, null included, in place of the default empty list.
     */
    public void setWatchList(List<String> watchList) {
        this.watchList = watchList;
    }

    @Override
    public int getAllGoldenStoneSave() {
        return allGoldenStoneSave;
    }

    public void setAllGoldenStoneSave(int allGoldenStoneSave) {
        this.allGoldenStoneSave = allGoldenStoneSave;
    }

    public int getReward() {
        return reward;
    }

    /**
     * Returns the parsed star count only when CommonUtil.isDoubleOrFloat accepts starEva and the
     * text is non-empty, otherwise 0. For example "4.5" gives 4.5f and the default "0" gives 0f.
     * The isDoubleOrFloat call runs before the emptiness test, so it sees null or empty text
     * first.
     */
    @Override
    public float getStartCount() {
        return ( CommonUtil.isDoubleOrFloat(starEva)&&!TextUtils.isEmpty(starEva)) ? Float.valueOf(starEva) : 0;
    }

    /**
     * Base-type override that returns the same spcolumnId as getSpcolumnId.
     */
    @Override
    public String getSpColumnId() {
        return spcolumnId;
    }

    @Override
    public boolean isRejectAnswer() {
        return whetherAnswer == 2; // 如果等于2说明是被驳回的
    }

    /**
     * Concatenation always yields a non-null String; a null title comes back as the four letters
     * null.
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
     * Returns the nick only when it is non-empty and anonymousQuestion is non-zero; otherwise it
     * returns the fixed placeholder label. Example: a nick with anonymousQuestion 0 still yields
     * the placeholder. MyQuestioningBean's version does not consult anonymousQuestion.
     */
    @Override
    public String getQuestioner() {

        return !TextUtils.isEmpty(questioner) && anonymousQuestion != 0 ? questioner : "匿名";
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

    public boolean isAnswerContentShow() {
        return isAnswerContentShow;
    }

    public void setAnswerContentShow(boolean answerContentShow) {
        isAnswerContentShow = answerContentShow;
    }

    public int getAnswerLength() {
        return answerLength;
    }

    public void setAnswerLength(int answerLength) {
        this.answerLength = answerLength;
    }

    @Override
    public int getOnlooker() {
        return onlooker;
    }

    public void setOnlooker(int onlooker) {
        this.onlooker = onlooker;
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

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    @Override
    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    @Override
    public int getCollectNumb() {
        return collectNumb;
    }

    @Override
    public void setCollectNumb(int collectNumb) {
        this.collectNumb = collectNumb;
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


    public void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * The field is an int here, so no narrowing happens, unlike MyQuestioningBean, which keeps a
     * long.
     */
    @Override
    public int getSecond() {
        return second;
    }

    @Override
    public void setSecond(int second) {
        this.second = second;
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

    public void setOfferState(int offerState) {
    }

    /**
     * Base-type override returning the same spcolumnUserId as getSpcolumnUserId; only the spelling
     * differs.
     */
    @Override
    public String getSpColumnUserId() {
        return spcolumnUserId;
    }

    /**
     * True when payedStatus is exactly 1 or the watchPrice-backed amount is zero or less. Example:
     * payedStatus 0 with watchPrice 30 gives false, and payedStatus 0 with watchPrice 0 gives
     * true. MyQuestioningBean's version reads watchPrice through a different field,
     * costGoldenStoneToOnlooker.
     */
    public boolean isPayedStatusOff() {
        return payedStatus == 1 || allGoldenStoneSave <= 0;
    }

    /**
     * Fixed discriminator for this bean kind; MyQuestioningBean returns 0.
     */
    @Override
    public int getTypePage() {
        return 1;
    }
}
