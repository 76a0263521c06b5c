/*
 * Holds the strings, ints, a long and a list of one question entry, with getters and setters to
 * fill and read them. Most accessors return or store a field unchanged. Three getters compute
 * their result: getNick replaces the nick based on anonymousQuestion, isPayedStatu reads
 * payedStatus, and isPayedStatuStr reads payedStatus and, for the unpaid case, watchPrice. These
 * values are worked out on every call, so the order in which the setters run does not change the
 * result.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean;

import java.util.List;

public class QuestionSquareBean {
    private String headUrl;
    private String professionalName;
    private String nick;
    private String pcUserName;
    private String questionId;
    private int answerCnt;
    private String createTime;
    private String anCreateTime;
    private String type;
    private String userId;
    private String spcolumnId;
    private String spcolumnUserId;
    private String spcolumnUserName;
    private String starEva;
    private String answerId;
    private String marketCode;
    private String qualificationName;
    private String content;
    private int watchCnt;
    private String questionContent;
    /**
     * isPayedStatuStr gives labels only for codes 0, 1 and 2, and isPayedStatu is true only for 1;
     * any other code yields an empty label and false.
     */
    private int payedStatus;
    private int adoptNum;
    //payedStatus为0：显示 围观价格 + "金石 围观"
    public static int payedStatus_0 = 0;
    //payedStatus为1：显示 已围观
    public static int payedStatus_1 = 1;

    private int allowWatch;
    private int whetherAnswer;
    /**
     * This is separate from watchPrice, and the watch label in isPayedStatuStr never reads it.
     */
    private int price;
    private String description;
    private int queStarEva;
    private int shareNum;
    private int readNum;
    private int collectNumb;
    private int reward;
    private int offerState;

    public int getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(int myAnswer) {
        this.myAnswer = myAnswer;
    }

    private int myAnswer;

    public int getOfferState() {
        return offerState;
    }

    public void setOfferState(int offerState) {
        this.offerState = offerState;
    }

    public int getAdoptNum() {
        return adoptNum;
    }

    public void setAdoptNum(int adoptNum) {
        this.adoptNum = adoptNum;
    }

    public int getAnswerPersons() {
        return answerPersons;
    }

    public void setAnswerPersons(int answerPersons) {
        this.answerPersons = answerPersons;
    }

    private int answerPersons;

    public int getAllowOpen() {
        return allowOpen;
    }

    public void setAllowOpen(int allowOpen) {
        this.allowOpen = allowOpen;
    }

    private int allowOpen;
    private long second;
    private int identifyShow;

    private int answerNum;
    private String rewardRecord;
    private int spAnswerNum;
    private String pastTime;
    /**
     * getNick reads this field: a value of 0 replaces whatever nick holds, and any other value
     * lets nick through.
     */
    private int anonymousQuestion;
    private int openQuestion;

    public int getAllowWatch() {
        return allowWatch;
    }

    public void setAllowWatch(int allowWatch) {
        this.allowWatch = allowWatch;
    }

    /**
     * setWatchList stores the caller's list reference as is, and getWatchList hands back that same
     * reference.
     */
    private List<String> watchList;

    public int getWatchPrice() {
        return watchPrice;
    }

    public void setWatchPrice(int watchPrice) {
        this.watchPrice = watchPrice;
    }

    /**
     * isPayedStatuStr reads this to build the price label when payedStatus is 0. It has its own
     * setter, independent of price.
     */
    private int watchPrice;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAnCreateTime(String anCreateTime) {
        this.anCreateTime = anCreateTime;
    }

    public String getAnCreateTime() {
        return anCreateTime;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }


    public int getWhetherAnswer() {
        return whetherAnswer;
    }

    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }


    public int getWatchCnt() {
        return watchCnt;
    }

    public void setWatchCnt(int watchCnt) {
        this.watchCnt = watchCnt;
    }


    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }





    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    /**
     * Returns "匿名" whenever anonymousQuestion is 0, even if nick is set. For any other value it
     * returns nick as stored, which can be null.
     */
    public String getNick() {
        if(anonymousQuestion == 0) return "匿名";
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPcUserName() {
        return pcUserName;
    }

    public void setPcUserName(String pcUserName) {
        this.pcUserName = pcUserName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQueStarEva() {
        return queStarEva;
    }

    public void setQueStarEva(int queStarEva) {
        this.queStarEva = queStarEva;
    }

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

    public int getCollectNumb() {
        return collectNumb;
    }

    public void setCollectNumb(int collectNumb) {
        this.collectNumb = collectNumb;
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

    public void setSecond(long second) {
        this.second = second;
    }

    public int getIdentifyShow() {
        return identifyShow;
    }

    public void setIdentifyShow(int identifyShow) {
        this.identifyShow = identifyShow;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public String getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(String rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    public int getSpAnswerNum() {
        return spAnswerNum;
    }

    public void setSpAnswerNum(int spAnswerNum) {
        this.spAnswerNum = spAnswerNum;
    }

    public String getPastTime() {
        return pastTime;
    }

    public void setPastTime(String pastTime) {
        this.pastTime = pastTime;
    }

    public int getAnonymousQuestion() {
        return anonymousQuestion;
    }

    public void setAnonymousQuestion(int anonymousQuestion) {
        this.anonymousQuestion = anonymousQuestion;
    }

    public int getOpenQuestion() {
        return openQuestion;
    }

    public void setOpenQuestion(int openQuestion) {
        this.openQuestion = openQuestion;
    }

    public int getPayedStatus() {
        return payedStatus;
    }

    /**
     * True only for payedStatus 1. A free entry (2) and an unpaid one (0) both give false.
     */
    public boolean isPayedStatu() {
        return payedStatus == 1;
    }

    /**
     * Maps payedStatus to a label: 2 gives "免费", 1 gives "已围观", and 0 gives watchPrice followed by
     * "金石 围观". For example, watchPrice 30 gives "30金石 围观". Any other code leaves the empty string.
     */
    public String isPayedStatuStr() {
        String status = "";
        if (payedStatus ==2)
            status = "免费";
        else if (payedStatus ==1)
            status = "已围观";
        else if (payedStatus ==0)
            status = watchPrice + "金石" + " 围观";
        return status;
    }


    /**
     * The new value changes what isPayedStatu and isPayedStatuStr return on their next call.
     */
    public void setPayedStatus(int payedStatus) {
        this.payedStatus = payedStatus;
    }


    /**
     * The return type is List<?>, so callers read elements as Object even though setWatchList only
     * accepts a List<String>.
     */
    public List<?> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<String> watchList) {
        this.watchList = watchList;
    }

}
