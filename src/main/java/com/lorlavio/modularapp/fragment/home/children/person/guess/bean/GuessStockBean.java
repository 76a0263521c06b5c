/*
 * Carries one stock's quote for a guess: code, name, current price and change values. It is a
 * serializable bean with plain getters and setters and no logic of its own.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class GuessStockBean implements Serializable {
    /**
     * Absolute price change; px_change_rate below holds the same change as a percentage.
     */
    private BigDecimal px_change;
    private String stockCode;
    private String stockName;
    /**
     * Direction flag held as an int; this class gives its values no meaning.
     */
    private int upDown;
    private BigDecimal last_px; // 股票当前价格
    private BigDecimal px_change_rate; // 股票涨跌百分比

    public BigDecimal getPx_change() {
        return px_change;
    }

    public void setPx_change(BigDecimal px_change) {
        this.px_change = px_change;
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

    public BigDecimal getLast_px() {
        return last_px;
    }

    public void setLast_px(BigDecimal last_px) {
        this.last_px = last_px;
    }

    public BigDecimal getPx_change_rate() {
        return px_change_rate;
    }

    public void setPx_change_rate(BigDecimal px_change_rate) {
        this.px_change_rate = px_change_rate;
    }
}
