/*
 * Holds one entry of the user's answer list and turns its integer codes into display text. getNick
 * may substitute "匿名", and answerStatus maps whetherAnswer to a status label through the isX
 * checks. A caller can also store the entry's place in a list through positionInUiList.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.children;

import android.text.TextUtils;

public class MyAnswerBean {
    private int anonymousQuestion;
    private String content;
    private String createTime;
    private String nick;
    private String pastTime;
    private int price;
    private String questionContent;
    private String questionId;
    private String type;
    private int whetherAnswer;
    /**
     * Defaults to -100 rather than 0 when setSecond is never called.
     */
    private long second = -100;

    public int getOfferState() {
        return offerState;
    }

    public void setOfferState(int offerState) {
        this.offerState = offerState;
    }

    private int offerState;

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public int getAnonymousQuestion() {
        return anonymousQuestion;
    }

    public void setAnonymousQuestion(int anonymousQuestion) {
        this.anonymousQuestion = anonymousQuestion;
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

    /**
     * Returns "匿名" only when nick is empty and anonymousQuestion is 0. Otherwise the concatenation
     * turns a null nick into the text "null", for example when anonymousQuestion is 1 and no nick
     * was set.
     */
    public String getNick() {
        if (TextUtils.isEmpty(nick) && anonymousQuestion == 0) return "匿名";
        return "" + nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWhetherAnswer() {
        return whetherAnswer;
    }

    public void setWhetherAnswer(int whetherAnswer) {
        this.whetherAnswer = whetherAnswer;
    }

    /**
     * Checks expired first, then answered, rejected and delisted. A code of 0 (waiting for an
     * answer) or any code outside 1 to 4 gives an empty string. For example, whetherAnswer 2 gives
     * "已拒绝".
     */
    public String answerStatus() {
        if (isOutDate()) {
            return "已过期";
        } else if (isAnswered()) {
            return "已回答";
        }else if (isRejectAnswer()) {
            return "已拒绝";
        }else if (isOutShelves()) {
            return "已下架";
        }
        return "";
    }

    //4:代表已下架，3:代表已过期，1:代表已回答，2:代表已拒绝，0:代表待回答
    public boolean isOutShelves() {
        return whetherAnswer == 4;
    }
    public boolean isOutDate() {
        return whetherAnswer == 3;
    }
    public boolean isNoAnswer() {
        return whetherAnswer == 0;
    }
    public boolean isAnswered() {
        return whetherAnswer == 1;
    }
    public boolean isRejectAnswer() {
        return whetherAnswer == 2;
    }

    public void setPositionInUiList(int positionInUiList) {
        this.positionInUiList = positionInUiList;
    }

    public int getPositionInUiList() {
        return positionInUiList;
    }

    /**
     * Nothing here computes this value; it holds whatever setPositionInUiList last stored, and 0
     * if it was never called.
     */
    private int positionInUiList;
}
