/*
 * Holds one ranking row in read-only fields; each field has a getter and none has a setter.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

/**
 * A row of a stock game's ranking: the player, total assets, rank and prize (jj).
 */
public class LeaderboardNode {
    private String userId;
    private String nick;
    private String headUrl;
    private double totalAssets;
    private double jj;
    /**
     * curRank is an int position, apart from totalAssets and the prize, which are doubles.
     */
    private int curRank;
    private boolean payStatus;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public double getJj() {
        return jj;
    }

    public int getCurRank() {
        return curRank;
    }

    public boolean isPayStatus() {
        return payStatus;
    }
}
