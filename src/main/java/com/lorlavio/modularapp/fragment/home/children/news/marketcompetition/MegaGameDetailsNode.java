/*
 * Holds the full settings and texts of one game as plain fields, each with a getter and setter,
 * and has no logic or validation of its own. Because it is Serializable, a whole instance can go
 * into a Bundle or Intent extra; for that to work, the nested gameCondition value must be
 * serializable as well.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import java.io.Serializable;

public class MegaGameDetailsNode implements Serializable, Cloneable {

    /**
     * The getter and setter drop the 'is' prefix (isSignUp and setSignUp) while the field keeps
     * it. Field-based mappers therefore see the name isSignUp, and bean-property tools see signUp.
     */
    public boolean isSignUp() {
        return isSignUp;
    }

    public void setSignUp(boolean signUp) {
        isSignUp = signUp;
    }

    /**
     * Declared after its accessors; where a field sits in the class has no effect in Java.
     */
    private boolean isSignUp;
    private int entryStatus;
    private String name;
    /**
     * Held as a single String; nothing here splits it.
     */
    private String posterUrls;
    private String sponsorMsg;//赞助商
    private String cooperationAgencyMsg;//合作机构
    /**
     * Start and end times are kept as strings exactly as set; nothing here parses or compares
     * them.
     */
    private String startTime;
    private String endTime;
    private String gameDescription;
    /**
     * The field and its type share the identifier gameCondition, and Java tells the type and the
     * variable apart by context.
     */
    private gameCondition gameCondition;
    private String rewardImgUrl;
    private String rewardDescription;
    /**
     * Amounts mix types: initialCapital, singleStockHoldScale and transactionFees are double,
     * while signUpCost and viewHoldFees are int. This class does no rounding or conversion between
     * them.
     */
    private double initialCapital; //初始资金
    /**
     * This value, like allowSignUp, inviteSignUp, signVerify and vipLimit, is an int rather than a
     * boolean, and no values are defined or checked here.
     */
    private int allowSignupAfterGameStart;
    private int numberPlayers;
    private int signUpCost;
    private double singleStockHoldScale;
    private int singleStockHoldUpperLimit;
    private int vipLimit;
    private int allowSignUp;
    private int gameStatus;
    private int inviteSignUp;
    private int signVerify;
    private String purchaseType;

    private double transactionFees;
    private int viewHoldFees;    //查看持仓费
    private int notAllowBuyIndays; //比赛截至前X天不让交易
    private int tjiaOne;

    public int getTjiaOne() {
        return tjiaOne;
    }

    public void setTjiaOne(int tjiaOne) {
        this.tjiaOne = tjiaOne;
    }

    public int getNotAllowBuyIndays() {
        return notAllowBuyIndays;
    }

    public void setNotAllowBuyIndays(int notAllowBuyIndays) {
        this.notAllowBuyIndays = notAllowBuyIndays;
    }

    public int getViewHoldFees() {
        return viewHoldFees;
    }

    public void setViewHoldFees(int viewHoldFees) {
        this.viewHoldFees = viewHoldFees;
    }

    public double getTransactionFees() {
        return transactionFees;
    }

    public void setTransactionFees(double transactionFees) {
        this.transactionFees = transactionFees;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    /**
     * entryStatus and gameStatus pass through unchanged; this class defines no constants for them.
     */
    public int getEntryStatus() {
        return entryStatus;
    }

    public void setEntryStatus(int entryStatus) {
        this.entryStatus = entryStatus;
    }

    public gameCondition getGameCondition() {
        return gameCondition;
    }

    public void setGameCondition(gameCondition gameCondition) {
        this.gameCondition = gameCondition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosterUrls() {
        return posterUrls;
    }

    public void setPosterUrls(String posterUrls) {
        this.posterUrls = posterUrls;
    }

    public String getSponsorMsg() {
        return sponsorMsg;
    }

    public void setSponsorMsg(String sponsorMsg) {
        this.sponsorMsg = sponsorMsg;
    }

    public String getCooperationAgencyMsg() {
        return cooperationAgencyMsg;
    }

    public void setCooperationAgencyMsg(String cooperationAgencyMsg) {
        this.cooperationAgencyMsg = cooperationAgencyMsg;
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

    public String getGameDescription() {
        return gameDescription;
    }

    public void setGameDescription(String gameDescription) {
        this.gameDescription = gameDescription;
    }

    public String getRewardImgUrl() {
        return rewardImgUrl;
    }

    public void setRewardImgUrl(String rewardImgUrl) {
        this.rewardImgUrl = rewardImgUrl;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public double getInitialCapital() {
        return initialCapital;
    }

    public void setInitialCapital(double initialCapital) {
        this.initialCapital = initialCapital;
    }

    public int getAllowSignupAfterGameStart() {
        return allowSignupAfterGameStart;
    }

    public void setAllowSignupAfterGameStart(int allowSignupAfterGameStart) {
        this.allowSignupAfterGameStart = allowSignupAfterGameStart;
    }

    public int getNumberPlayers() {
        return numberPlayers;
    }

    public void setNumberPlayers(int numberPlayers) {
        this.numberPlayers = numberPlayers;
    }

    public int getSignUpCost() {
        return signUpCost;
    }

    public void setSignUpCost(int signUpCost) {
        this.signUpCost = signUpCost;
    }

    public double getSingleStockHoldScale() {
        return singleStockHoldScale;
    }

    public void setSingleStockHoldScale(double singleStockHoldScale) {
        this.singleStockHoldScale = singleStockHoldScale;
    }

    public int getSingleStockHoldUpperLimit() {
        return singleStockHoldUpperLimit;
    }

    public void setSingleStockHoldUpperLimit(int singleStockHoldUpperLimit) {
        this.singleStockHoldUpperLimit = singleStockHoldUpperLimit;
    }

    public int getVipLimit() {
        return vipLimit;
    }

    public void setVipLimit(int vipLimit) {
        this.vipLimit = vipLimit;
    }

    public int getAllowSignUp() {
        return allowSignUp;
    }

    public void setAllowSignUp(int allowSignUp) {
        this.allowSignUp = allowSignUp;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getInviteSignUp() {
        return inviteSignUp;
    }

    public void setInviteSignUp(int inviteSignUp) {
        this.inviteSignUp = inviteSignUp;
    }

    public int getSignVerify() {
        return signVerify;
    }

    public void setSignVerify(int signVerify) {
        this.signVerify = signVerify;
    }
}
