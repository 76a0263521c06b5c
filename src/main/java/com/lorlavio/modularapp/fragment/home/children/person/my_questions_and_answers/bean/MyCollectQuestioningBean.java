/*
 * Reads the same server JSON keys as CounselDetailBean into differently named fields and exposes
 * them through overrides of MyQuestionDetailInterfacesImp. Gson fills the fields through the
 * @SerializedName keys. The overridden getters then add display rules: a placeholder nickname, ""
 * + concatenation for the title and content, parsing of the star rating text, and a fixed
 * page-type code of 2. Unlike CounselDetailBean, watchList is an array and second is an int.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.MyQuestionDetailInterfacesImp;
import com.lorlavio.modularapp.util.CommonUtil;

public class MyCollectQuestioningBean extends MyQuestionDetailInterfacesImp {
    private String[] watchList;

    /**
     * Filled from "answerCnt" and returned by both getAnswerCount and getAnswerLength.
     */
    @SerializedName("answerCnt")
    private int answerLength;//若答主收集过，则该字段有>0值
    @SerializedName("spcolumnId")
    private String spcolumnId;//答主id
    @SerializedName("allowOpen")
    private int allowOpen;
    @SerializedName("allowWatch")
    private int allowWatch;
    @SerializedName("anCreateTime")
    private String anCreateTime;
    @SerializedName("anonymousQuestion")
    private int anonymousQuestion;
    @SerializedName("answerId")
    private String answerId;
    @SerializedName("answerNum")
    private int answerNum;
    @SerializedName("collectNumb")
    private int collectNumb;
    @SerializedName("content")
    private String answerContent;
    @SerializedName("createTime")
    private String questionerData;
    @SerializedName("description")
    private String description;
    @SerializedName("headUrl")
    private String headUrl;
    @SerializedName("identifyShow")
    private int identifyShow;
    @SerializedName("marketCode")
    private String questionerInMarket;
    @SerializedName("nick")
    private String questioner;
    @SerializedName("openQuestion")
    private int openQuestion;
    @SerializedName("payedStatus")//（1代表免费）
    private int payedStatus;
    @SerializedName("price")
    private int price;
    @SerializedName("professionalName")
    private String professionalName;
    @SerializedName("qualificationName")
    private String qualificationName;
    @SerializedName("questionContent")
    private String questionTitle;//文章标题
    @SerializedName("questionId")
    private String questionId;//文章id
    /**
     * Filled from the JSON key "reward" and returned through getAllGoldenStoneSave.
     */
    @SerializedName("reward")
    private int allGoldenStoneSave;//悬赏的金额

    @SerializedName("second")
    private int second;
    @SerializedName("spcolumnUserId")
    private String spcolumnUserId;
    @SerializedName("spcolumnUserName")
    private String spcolumnUserName;
    @SerializedName("starEva")
    private String starEva = "";
    @SerializedName("type")
    private String questionerType;
    @SerializedName("userId")
    private String userId;
    @SerializedName("watchCnt")
    private int onlooker;//围观人数
    @SerializedName("watchPrice")
    private int costGoldenStoneToOnlooker;//围观耗费的金额
    @SerializedName("whetherAnswer")
    private int whetherAnswer;
    @SerializedName("pastTime")
    private String pastTime;
    @SerializedName("isAnswerContentShow")
    private boolean  isAnswerContentShow;

    public String[] getWatchList() {
        return watchList;
    }

    public void setWatchList(String[] watchList) {
        this.watchList = watchList;
    }

    public int getPayedStatus() {
        return payedStatus;
    }

    public void setPayedStatus(int payedStatus) {
        this.payedStatus = payedStatus;
    }

    public boolean isPayedStatus() {
        // Only payedStatus 1, marked free in the field comment, returns true.
        return payedStatus == 1;
    }


    public boolean isAnsweredAndNeedPaying() {
        // Tests the raw field rather than getAnswerContent(), because the getter turns null into
        // the non-empty text "null".
        return whetherAnswer == 1 && TextUtils.isEmpty(answerContent);
    }

    public boolean isAnsweredAndDirectWatch() {
        //有回答内容即可直接查看
        return !TextUtils.isEmpty(answerContent);

    }

    public boolean isMyQuestion(String userId) {
        // A null userId becomes the text "null" through concatenation, so it matches only the
        // argument "null".
        String myId = "" + this.userId;
        return myId.equals(userId);
    }

    //若答主收集过，则该字段有＞0值
    @Override
    public int getAnswerCount() {
        return answerLength;
    }

    @Override
    public String getSpColumnId() {
        return spcolumnId;
    }

    @Override
    public int getAllGoldenStoneSave() {
        return allGoldenStoneSave;
    }

    public void setAllGoldenStoneSave(int allGoldenStoneSave) {
        this.allGoldenStoneSave = allGoldenStoneSave;
    }

    @Override
    public String getQuestionTitle() {
        // Concatenation means a null title comes back as the text "null", not as null.
        return "" + questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    @Override
    public String getAnswerContent() {
        // Returns the text "null" when answerContent is null, which is why the two isAnswered…
        // checks read the field directly.
        return "" + answerContent;
    }

    @Override
    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    @Override
    public String getQuestioner() {
        // Returns "匿名" if the nickname is empty or anonymousQuestion is 0, the same rule as
        // CounselDetailBean.getNick.
        return ( TextUtils.isEmpty(questioner) || anonymousQuestion == 0) ? "匿名" : questioner;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public float getStartCount() {
        // Parses starEva only when CommonUtil.isDoubleOrFloat accepts it and it is not empty;
        // otherwise returns 0. For example, "4.5" passing both checks gives 4.5f, and "" gives 0.
        return (CommonUtil.isDoubleOrFloat(starEva) && !TextUtils.isEmpty(starEva)) ? Float.valueOf(starEva) : 0;
    }

    @Override
    public String getQuestionerData() {
        return questionerData;
    }

    @Override
    public String getQuestionerType() {
        return questionerType;
    }

    @Override
    public String getQuestionerInMarket() {
        return questionerInMarket;
    }

    @Override
    public boolean isRejectAnswer() {
        // Uses the same code 2 for "rejected" as CounselDetailBean.isRejectAnswer.
        return whetherAnswer == 2;
    }


    public int getAnswerLength() {
        return answerLength;
    }

    @Override
    public int getOnlooker() {
        return onlooker;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getCostGoldenStoneToOnlooker() {
        return costGoldenStoneToOnlooker;
    }

    //false时置为1，true时置为0
    @Override
    public void setAllowWatch(boolean watch) {
        // Stores true as 0 and false as 1, matching isAllowWatch, which reads 0 as allowed, so
        // setAllowWatch(x) followed by isAllowWatch() returns x.
        this.allowWatch = (watch == false ? 1 : 0);
    }

    public int getAllowWatch() {
        return allowWatch;
    }

    @Override
    public String getAnCreateTime() {
        return anCreateTime;
    }

    public boolean isAllowWatch() {
        // A missing allowWatch key leaves the default 0, which reads as allowed.
        return allowWatch == 0;
    }

    @Override
    public String getAnswerId() {
        return answerId;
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
    public int getSecond() {
        // Returns an int here, whereas CounselDetailBean keeps second as a long.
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
    public String getSpColumnUserId() {
        return spcolumnUserId;
    }

    @Override
    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }


    @Override
    public int getTypePage() {
        // Always returns the constant 2, whatever the field values.
        return 2;
    }
}
