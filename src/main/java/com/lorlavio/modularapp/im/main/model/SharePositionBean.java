/*
 * Mutable holder for a shared position: attention id, game id, guess description, transaction
 * fees, headline, head URL and nickname. Fields are declared in two groups, with the last three
 * below some of their accessors. The String fields default to null.
 */
package com.lorlavio.modularapp.im.main.model;

public class SharePositionBean {
    private String beAttentionId;
    private String gameId;
    private String guessDescription;
    /**
     * A primitive double, so an unset fee reads as 0.0, not null; callers cannot tell "unset" from
     * zero.
     */
    private double transactionFees;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getHeadurl() {
        return headurl;
    }

    public double getTransactionFees() {
        return transactionFees;
    }

    public void setTransactionFees(double transactionFees) {
        this.transactionFees = transactionFees;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    /**
     * These three fields are declared after some of their accessors; Java allows this for instance
     * fields, so the order has no effect.
     */
    private String headline;
    private String headurl;
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBeAttentionId() {
        return beAttentionId;
    }

    public void setBeAttentionId(String beAttentionId) {
        this.beAttentionId = beAttentionId;
    }

    public String getGuessDescription() {
        return guessDescription;
    }

    public void setGuessDescription(String guessDescription) {
        this.guessDescription = guessDescription;
    }
}
