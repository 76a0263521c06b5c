/*
 * Carries a betting summary: a participation count, plus profit and ratio held as BigDecimal so
 * decimal amounts keep exact values. It is serializable and has plain getters and setters.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class GuessMyBean implements Serializable {
    private int involveNum;
    /**
     * The BigDecimal fields stay null until set, while the int count defaults to 0.
     */
    private BigDecimal profit;
    private BigDecimal ratio;

    public int getInvolveNum() {
        return involveNum;
    }

    public void setInvolveNum(int involveNum) {
        this.involveNum = involveNum;
    }

    public BigDecimal getProfit() {
        return profit;
    }

    public void setProfit(BigDecimal profit) {
        this.profit = profit;
    }

    public BigDecimal getRatio() {
        return ratio;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
    }
}
