/*
 * Holds one stock position in a game, as parsed from the Positiontable response in
 * MyStockGameRankedFragment. That fragment shows its prices, counts and floating profit in each
 * list row and passes the tapped one to its child pages. Only getters and setters are defined;
 * Serializable lets the object go through Java serialization.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import java.io.Serializable;

public class NewStockBean implements Serializable {
    private String holdId, stockName, stockCode;
    /**
     * A field left unset stays 0.0, and the list prints it as "0.0".
     */
    private double marketValue, holdRate, curPrice, costPrice;
    private int holdNum;
    /**
     * The sign of floatPl picks the row colour in the list, red above zero and green otherwise;
     * floatPlRate is shown with a % appended.
     */
    private double floatPl, floatPlRate;
    /**
     * quantityHolds and holdNum are both int and are shown in separate views of each row.
     */
    private int quantityHolds;

    public int getQuantityHolds() {
        return quantityHolds;
    }

    public void setQuantityHolds(int quantityHolds) {
        this.quantityHolds = quantityHolds;
    }

    public String getHoldId() {
        return holdId;
    }

    public void setHoldId(String holdId) {
        this.holdId = holdId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public int getHoldNum() {
        return holdNum;
    }

    public void setHoldNum(int holdNum) {
        this.holdNum = holdNum;
    }

    public double getHoldRate() {
        return holdRate;
    }

    public void setHoldRate(double holdRate) {
        this.holdRate = holdRate;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getFloatPl() {
        return floatPl;
    }

    public void setFloatPl(double floatPl) {
        this.floatPl = floatPl;
    }

    public double getFloatPlRate() {
        return floatPlRate;
    }

    public void setFloatPlRate(double floatPlRate) {
        this.floatPlRate = floatPlRate;
    }
}
