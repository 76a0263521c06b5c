/*
 * A serializable list item that pairs a golden-stone amount with a Caihu coin amount, both read by
 * Gson from JSON keys of the same names. It also carries a local custom-value flag that never
 * comes from JSON. The title getters turn the two amounts into display labels.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaiHuListBean implements Serializable {

    private boolean isCustomeValue = false;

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
     * This is true only when the flag is set and goldenStoneValue is zero or less. For example,
     * with the flag set, 0 gives true and 20 gives false.
     */
    public boolean isCustomeValue22() {
        return isCustomeValue && goldenStoneValue <= 0;
    }

    public String getGoldenStoneTitle() {
        // Only a negative amount gets the fixed custom label; 0 still reads as "0金石" and 50 as
        // "50金石". So zero counts as custom for isCustomeValue22 but not for this title.
        return goldenStoneValue < 0 ? "自定义兑换" : goldenStoneValue + "金石";
    }

    public String getCaiHuTitle() {
        return caiHuValue + "财乎币";
    }

    public void setGoldenStoneValue(int goldenStoneValue) {
        this.goldenStoneValue = goldenStoneValue;
    }

    /**
     * 金石
     */
    @SerializedName("goldenStoneValue")
    private int goldenStoneValue;

    public int getCaiHuValue() {
        return caiHuValue;
    }

    public void setCaiHuValue(int caiHuValue) {
        this.caiHuValue = caiHuValue;
    }

    /**
     * 财乎币
     */
    @SerializedName("caiHuValue")
    private int caiHuValue;


}
