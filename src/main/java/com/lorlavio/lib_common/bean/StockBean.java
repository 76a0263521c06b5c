/*
 * Holds one stock's code, name and three int figures, all set at once by the constructor and
 * changeable one at a time by setters; being Serializable, every field must stay serializable.
 */
package com.lorlavio.lib_common.bean;

import java.io.Serializable;

/**
 * 股票的一些信息
 */

public class StockBean implements Serializable {
    private String stockCode;
    private String stockName;
    private int upDown;
    private int last_px;
    private int px_change_rate;

    /**
     * The three int arguments come in field order upDown, last_px, px_change_rate; swapping them
     * still compiles, so check the order at call sites.
     */
    public StockBean(String stockCode, String stockName, int upDown, int last_px, int px_change_rate) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.upDown = upDown;
        this.last_px = last_px;
        this.px_change_rate = px_change_rate;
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

    public int getUpDown() {
        return upDown;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public int getLast_px() {
        return last_px;
    }

    public void setLast_px(int last_px) {
        this.last_px = last_px;
    }

    public int getPx_change_rate() {
        return px_change_rate;
    }

    public void setPx_change_rate(int px_change_rate) {
        this.px_change_rate = px_change_rate;
    }
}
