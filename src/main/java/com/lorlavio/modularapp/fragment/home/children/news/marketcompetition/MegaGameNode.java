/*
 * Holds the summary fields of one game: id, name, times, poster, status values, player count and
 * money amounts. They are plain fields with accessors and no logic. Several fields share names and
 * types with MegaGameDetailsNode, but nothing here copies values between the two. Field
 * declarations are mixed in among the methods, which has no effect on behaviour.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import java.io.Serializable;

public class MegaGameNode implements Serializable, Cloneable {
    private String gameId;
    private int entryStatus;
    /**
     * A double that is stored and returned unchanged; no other member reads it.
     */
    private double dltMoney;

    public double getDltMoney() {
        return dltMoney;
    }

    public void setDltMoney(double dltMoney) {
        this.dltMoney = dltMoney;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getEntryStatus() {
        return entryStatus;
    }

    public void setEntryStatus(int entryStatus) {
        this.entryStatus = entryStatus;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * Declared below its accessors. It is an int with no range check, so any value set is returned
     * as is.
     */
    private int userCount;
    private double initialCapital;//初始资金
    private int gameStatus;
    private int allowSignupAfterGameStart;

    public int getAllowSignupAfterGameStart() {
        return allowSignupAfterGameStart;
    }

    public void setAllowSignupAfterGameStart(int allowSignupAfterGameStart) {
        this.allowSignupAfterGameStart = allowSignupAfterGameStart;
    }

    public double getInitialCapital() {
        return initialCapital;
    }

    public void setInitialCapital(double initialCapital) {
        this.initialCapital = initialCapital;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    private String name;
    private String startTime;
    private String endTime;
    private String posterUrls;
    private int viewHoldFees;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPosterUrls() {
        return posterUrls;
    }

    public void setPosterUrls(String posterUrls) {
        this.posterUrls = posterUrls;
    }

    public int getViewHoldFees() {
        return viewHoldFees;
    }

    public void setViewHoldFees(int viewHoldFees) {
        this.viewHoldFees = viewHoldFees;
    }
}
