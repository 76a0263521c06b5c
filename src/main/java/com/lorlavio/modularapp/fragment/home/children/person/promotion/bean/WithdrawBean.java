/*
 * Describes one selectable withdrawal option and builds its display labels; Gson maps the
 * goldenStoneValue and caiHuValue JSON keys onto the annotated fields, and the title getters turn
 * the numbers into strings.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WithdrawBean implements Serializable {
    private boolean isCustomeValue = false;
    @SerializedName(value = "goldenStoneValue")
    private int goldenStoneValue;
    @SerializedName(value = "caiHuValue")
    private int caiHuValue;
    private int withdrawMoney;

    public int getGoldenStoneValue() {
        return goldenStoneValue;
    }

    public boolean isCustomeValue() {
        return isCustomeValue;
    }

    public void setCustomeValue(boolean customeValue) {
        isCustomeValue = customeValue;
    }

    /**
     * True only when the custom flag is set and withdrawMoney is zero or below; flag true with
     * withdrawMoney 0 gives true.
     */
    public boolean isCustomeValue22() {
        return isCustomeValue && withdrawMoney <= 0;
    }

    public String getGoldenStoneTitle() {
        return goldenStoneValue < 0 ? "自定义兑换" : goldenStoneValue + "元";
    }

    public String getCaiHuTitle() {
        return caiHuValue + "财乎币";
    }

    public void setGoldenStoneValue(int goldenStoneValue) {
        this.goldenStoneValue = goldenStoneValue;
    }

    public int getCaiHuValue() {
        return caiHuValue;
    }

    public void setCaiHuValue(int caiHuValue) {
        this.caiHuValue = caiHuValue;
    }

    /**
     * Returns a label rather than a number: a negative amount gives the fixed custom label,
     * otherwise the amount plus a suffix, so 50 gives "50元" and 0 gives "0元".
     */
    public String getWithdrawMoney() {
        return withdrawMoney < 0 ? "自定义兑换" : withdrawMoney + "元";
    }

    public void setWithdrawMoney(int withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }
}
