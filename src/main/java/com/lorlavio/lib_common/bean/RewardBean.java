/*
 * Holds one answer to a reward question as read-only values: who answered (id, avatar, nickname,
 * VIP status), when, the text, and the ints adopt and answerPrice. There are no setters.
 */
package com.lorlavio.lib_common.bean;

/**
 * An answer to a reward question.
 */
public class RewardBean {
    private String answerId;
    private String userId;
    private String headUrl;
    private String nick;
    /**
     * This time is a number, unlike the string times of several other beans here, so callers
     * format it themselves.
     */
    private long createTime;
    private String content;
    private int vipStatus;
    private int adopt;
    private int answerPrice;

    public String getAnswerId() {
        return answerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNick() {
        return nick;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getAdopt() {
        return adopt;
    }

    public int getAnswerPrice() {
        return answerPrice;
    }
}
