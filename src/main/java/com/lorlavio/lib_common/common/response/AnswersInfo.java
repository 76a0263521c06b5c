/*
 * Holds one entry of an answers list: the answer, its question, asker details, counters and
 * prices, as a Serializable bean filled through setters. Price, reward and watch fee are kept as
 * strings here, while flags stay ints and only some getters turn them into booleans. Three getters
 * build display labels from several fields: a content-length and onlooker line, an asker-and-time
 * line that relies on getCreateTime, and the market-and-type label. getCreateTime parses
 * createTime with the pattern yyyy-MM-dd HH:mm:ss and rebuilds it as a DateUtils.todayOrYesterday
 * prefix plus HH:mm.
 */
package com.lorlavio.lib_common.common.response;

import android.text.TextUtils;

import com.lorlavio.lib_common.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 全部回答信息
 */
public class AnswersInfo implements Serializable {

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
    private String price;

    /**
     * 回答内容
     */
    private String content;

    /**
     * 打赏状态
     */
    private int offerState;


    /**
     * 回答量
     */
    private int answerCnt;

    /**
     * 回答总数
     */
    private int answerNum;

    /**
     * 围观量
     */
    private int watchCnt;

    /**
     * 问题内容
     */
    private String questionContent;
    /**
     * 专技名称
     */
    private String professionalName;

    /**
     * 资质名称
     */
    private String qualificationName;

    /**
     * 用户名称
     */
    private String spcolumnUserName;

    /**
     * 回答时间
     */
    private String createTime;

    /**
     * 是否回答，1 时 getWhetherAnswer 为 true
     */
    private int whetherAnswer;

    /**
     * 围观费用
     */
    private String watchPrice;

    /**
     * 问题id
     */
    private String questionId;

    /**
     * 类型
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
     * 开通和关闭问答状态
     */
    private int allowOpen;


    /**
     * 开通和关闭围观状态     1  关闭    0  开启
     */
    private int allowWatch;

    /**
     * 是否公开
     */
    private int openQuestion;

    /**
     * 是否匿名    1匿名    0公开
     */
    private int anonymousQuestion;

    /**
     * 专栏id
     */
    private String spcolumnId;

    /**
     * 围观员列表
     */
    private List<String> watchList;

    public int getOfferState() {
        return offerState;
    }

    public void setOfferState(int offerState) {
        this.offerState = offerState;
    }

    /**
     * 采纳数
     */
    private int adoptNum;

    /**
     * 回答人数
     */
    private int answerPersons;

    /**
     *问题打赏金额
     */
    private String reward;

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

    /**
     * 专栏用户id
     */
    private String spcolumnUserId;

    public List<String> getWatchList() {
        return watchList;
    }

    public void setWatchList(List<String> watchList) {
        this.watchList = watchList;
    }

    /**
     * Builds "回答<n>字 · <m>人围观", where n is the character count of content and m is watchCnt. For
     * example, content "hello" with watchCnt 3 gives "回答5字 · 3人围观". content must be set first,
     * since length() is called on it directly.
     */
    public String getContentCountAndOnlookerCount() {
        StringBuilder sb = new StringBuilder();
        sb.append("回答");
        sb.append(content.length());
        sb.append("字 · ");
        sb.append(watchCnt);
        sb.append("人围观");
        return sb.toString();
    }

    /**
     * Picks the asker label, then appends " . 提问 " and the formatted create time.
     * anonymousQuestion 1 always shows "匿名"; otherwise a non-empty nick is shown as is, and an
     * empty nick leaves no name, so the line starts with " . 提问 ". Example: nick "abc" with flag 0
     * gives "abc . 提问 " followed by getCreateTime().
     */
    public String getQuizzerNameAndCreateTime() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(nick)) {
            if (anonymousQuestion == 1) {
                sb.append("匿名");
            } else {
                sb.append(nick);
            }
            sb.append(" . 提问 ");
        } else {
            if(anonymousQuestion==1){
                sb.append("匿名");
            }
            sb.append(" . 提问 ");
        }
        sb.append(getCreateTime());
        return sb.toString();
    }

    /**
     * Joins marketCode and type with " · ", adding type only when marketCode is non-empty. "A1"
     * with "B" gives "A1 · B", and an empty marketCode gives "" even when type is set.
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

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    /**
     * Maps null to "" so callers can display it without a null check; other values pass through.
     */
    public String getQualificationName() {
        return TextUtils.isEmpty(qualificationName) ? "" : qualificationName;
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

    /**
     * Only a stored 0 returns true; 1 or any other value returns false.
     */
    public boolean getAllowWatch() {
        return allowWatch == 0;
    }

    public void setAllowWatch(int allowWatch) {
        this.allowWatch = allowWatch;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Unlike getAllowWatch, this returns the raw int, so callers compare the value themselves.
     */
    public int getAllowOpen() {
        return allowOpen;
    }

    public void setAllowOpen(int allowOpen) {
        this.allowOpen = allowOpen;
    }

    /**
     * Boolean view in which only 1 means anonymous, the same test getQuizzerNameAndCreateTime
     * applies to the field.
     */
    public boolean getAnonymousQuestion() {
        return anonymousQuestion == 1;
    }

    public void setAnonymousQuestion(int anonymousQuestion) {
        this.anonymousQuestion = anonymousQuestion;
    }

    /**
     * Has no empty check: createTime, null or not, is handed straight to DateUtils.parseDate with
     * yyyy-MM-dd HH:mm:ss. The result is formatted to HH:mm and joined with a space to the
     * DateUtils.todayOrYesterday prefix.
     */
    public String getCreateTime() {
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

    public int getOpenQuestion() {
        return openQuestion;
    }

    public void setOpenQuestion(int openQuestion) {
        this.openQuestion = openQuestion;
    }

    /**
     * Appending "" forces a String result, so a null questionContent comes back as the text "null"
     * rather than null.
     */
    public String getQuestionContent() {
        return questionContent + "";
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

    public boolean getWhetherAnswer() {
        return whetherAnswer == 1;
    }

    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * A null or empty starEva reads as "0". The field itself is declared below, after its
     * accessors.
     */
    public String getStarEva() {
        if(TextUtils.isEmpty(starEva)){
            return "0";
        }
        return starEva;
    }

    public void setStarEva(String starEva) {
        this.starEva = starEva;
    }

    /**
     * 评价星级
     */
    private String starEva;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * Price is kept as a String in this class, so no numeric parsing or formatting happens here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWatchPrice() {
        return watchPrice;
    }

    public void setWatchPrice(String watchPrice) {
        this.watchPrice = watchPrice;
    }
}
