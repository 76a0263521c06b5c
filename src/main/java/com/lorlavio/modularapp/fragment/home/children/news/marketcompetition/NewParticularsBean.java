/*
 * Holds one trade record: when it was created, which stock, an operation type, a quantity, the
 * deal price, the trading volume and a fee. It is a plain getter-and-setter bean that implements
 * Serializable, so its instances can go through Java serialization, for example into a Bundle.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import java.io.Serializable;

/**
 * Fields stay null or zero until a setter or a deserializer fills them, and no setter checks its
 * input.
 */
public class NewParticularsBean implements Serializable {
    private String recorderId;
    /**
     * Kept as a raw long; nothing here converts it into a date.
     */
    private long createTime;
    private String stockName, stockCode;
    private int operaType;
    private int tradeNumber;
    private double dealPrice;
    private double tradingVolume, handingFee;

    public String getRecorderId() {
        return recorderId;
    }

    public void setRecorderId(String recorderId) {
        this.recorderId = recorderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getOperaType() {
        return operaType;
    }

    public void setOperaType(int operaType) {
        this.operaType = operaType;
    }

    public int getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(int tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public double getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(double dealPrice) {
        this.dealPrice = dealPrice;
    }

    public double getTradingVolume() {
        return tradingVolume;
    }

    public void setTradingVolume(double tradingVolume) {
        this.tradingVolume = tradingVolume;
    }

    public double getHandingFee() {
        return handingFee;
    }

    public void setHandingFee(double handingFee) {
        this.handingFee = handingFee;
    }
}
