/*
 * Mutable holder for a shared reward notice: image, question name, reward id, reward number and
 * question content. Fields are spread among their accessors, and only two of them have non-null
 * defaults.
 */
package com.lorlavio.modularapp.im.main.model;

/**
 * Title:悬赏通知分享
 */
public class ShareRewardBean {

    private String reward_image;

    public String getReward_image() {
        return reward_image;
    }

    public void setReward_image(String reward_image) {
        this.reward_image = reward_image;
    }

    private String question_name;

    public String getQuestion_name() {
        return question_name;
    }

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }

    /**
     * reward_id and questionContent start as "", while reward_image, question_name and
     * reward_number start as null. A fresh instance therefore mixes empty and null values.
     */
    private String reward_id = "";
    private String reward_number;
    private String questionContent = "";//问答的分享内容

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getReward_number() {
        return reward_number;
    }

    public void setReward_number(String reward_number) {
        this.reward_number = reward_number;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

}
