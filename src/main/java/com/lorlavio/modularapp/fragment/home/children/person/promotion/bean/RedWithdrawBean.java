/*
 * Serializable record of a single withdrawal: an extraction type code and its display name, the
 * amount as BigDecimal, a creation time as long and a state code, each held with a plain get/set
 * pair.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class RedWithdrawBean implements Serializable {
    private int extractType;
    private String extractName;
    /**
     * BigDecimal keeps the amount exact and is null when unset, unlike the primitive fields, which
     * start at 0.
     */
    private BigDecimal rmbMoney;
    private long createTime;
    private int state;

    public int getExtractType() {
        return extractType;
    }

    public void setExtractType(int extractType) {
        this.extractType = extractType;
    }

    public String getExtractName() {
        return extractName;
    }

    public void setExtractName(String extractName) {
        this.extractName = extractName;
    }

    public BigDecimal getRmbMoney() {
        return rmbMoney;
    }

    public void setRmbMoney(BigDecimal rmbMoney) {
        this.rmbMoney = rmbMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
