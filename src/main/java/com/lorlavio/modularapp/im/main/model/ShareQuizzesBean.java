package com.lorlavio.modularapp.im.main.model;

/**
 * 竞猜分享
 */
public class ShareQuizzesBean {

    private String stockName;
    private String quizzesid;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getQuizzesid() {
        return quizzesid;
    }

    public void setQuizzesid(String quizzesid) {
        this.quizzesid = quizzesid;
    }
}
