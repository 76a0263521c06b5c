/*
 * Gson-mapped purchase record with a buyer, goods, a date and two amounts, all kept as raw
 * strings. Only the two amount getters change what they return.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 我崇拜的人 快速收入
 */
public class MyLikeInComeBean {
    @SerializedName("buyerName")
    private String buyerName;
    @SerializedName("goodsName")
    private String goodsName;
    @SerializedName("buyData")
    private String buyData;
    @SerializedName("goldenValue")
    private String goldenValue;
    @SerializedName("moneyValue")
    private String moneyValue;


    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBuyData() {
        return buyData;
    }

    public void setBuyData(String buyData) {
        this.buyData = buyData;
    }

    /**
     * Prepends 金石 to the stored text, so "50" reads back as 金石50. The setter stores the value
     * without the prefix.
     */
    public String getGoldenValue() {
        return "金石" + goldenValue;
    }

    public void setGoldenValue(String goldenValue) {
        this.goldenValue = goldenValue;
    }

    /**
     * Prepends ¥ in the same way, so "9.9" gives ¥9.9 and null gives ¥null.
     */
    public String getMoneyValue() {
        return "¥" + moneyValue;
    }

    public void setMoneyValue(String moneyValue) {
        this.moneyValue = moneyValue;
    }
}
