/*
 * Holds one quiz record as plain state: stock code and name, each side's person count, price, odds
 * and person ratio, plus status, end time, guess day, guess type, user type and a total person
 * count. Each getter returns its field as stored and each setter overwrites it. There are no
 * checks, no defaults beyond Java's zero and null, and no values derived from one another.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import java.io.Serializable;

/**
 * Serializable with no custom read or write hooks, so default serialization carries every field
 * below, each a primitive or a String.
 */
public class QuizzesDetailsInfo implements Serializable {
    private int downPerson;
    private int downPrice;
    private long guessDay;
    private int guessType;
    private String id;
    private String stockCode;
    private String stockName;
    private int upPerson;
    private int upPrice;
    private int status;
    /**
     * End time is kept as text; any parsing into a date happens outside this class.
     */
    private  String endTime;
    private double upOdds;
    private double downOdds;
    /**
     * Both ratios are kept exactly as set; nothing here makes them add up to a whole or ties them
     * to upPerson and downPerson.
     */
    private double upPersonRatio;
    private double downPersonRatio;
    /**
     * Stored on its own rather than summed: setting upPerson or downPerson leaves totalPerson
     * unchanged, so a caller that edits the counts must set it too.
     */
    private int totalPerson;
    private int userType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    public double getDownPersonRatio() {
        return downPersonRatio;
    }

    public void setDownPersonRatio(double downPersonRatio) {
        this.downPersonRatio = downPersonRatio;
    }

    public double getUpPersonRatio() {
        return upPersonRatio;
    }

    public void setUpPersonRatio(double upPersonRatio) {
        this.upPersonRatio = upPersonRatio;
    }

    public double getDownOdds() {
        return downOdds;
    }

    public void setDownOdds(double downOdds) {
        this.downOdds = downOdds;
    }

    public double getUpOdds() {
        return upOdds;
    }

    public void setUpOdds(double upOdds) {
        this.upOdds = upOdds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDownPerson() {
        return downPerson;
    }

    public void setDownPerson(int downPerson) {
        this.downPerson = downPerson;
    }

    public int getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(int downPrice) {
        this.downPrice = downPrice;
    }

    public long getGuessDay() {
        return guessDay;
    }

    public void setGuessDay(long guessDay) {
        this.guessDay = guessDay;
    }

    public int getGuessType() {
        return guessType;
    }

    public void setGuessType(int guessType) {
        this.guessType = guessType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getUpPerson() {
        return upPerson;
    }

    public void setUpPerson(int upPerson) {
        this.upPerson = upPerson;
    }

    public int getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(int upPrice) {
        this.upPrice = upPrice;
    }
}
