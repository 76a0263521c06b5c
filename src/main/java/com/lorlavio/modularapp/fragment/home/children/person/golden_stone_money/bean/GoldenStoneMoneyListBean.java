/*
 * Holds one recharge option that Gson fills from the keys "rmb", "goodsName", "id" and
 * "goldenStone", and turns it into display titles. A new entry starts with id "CG001" and
 * custom-value mode on. The price title becomes the custom-recharge text whenever the id equals
 * "CG001". The stone title does so only when custom mode is on and the stone amount is zero or
 * less.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class GoldenStoneMoneyListBean {

    private String payOptions;
    @SerializedName(value = "rmb")
    private BigDecimal rmb;
    @SerializedName(value = "goodsName")
    private String goodsName = "";
    @SerializedName(value = "id")
    private String subjectId = "CG001";

    @SerializedName(value = "goldenStone")
    private BigDecimal goldenStone;// 金石数量

    private boolean isCustomeValue = true;

    public String getSubjectId() {
        return subjectId;
    }

    public boolean isCustomeValue() {
        return isCustomeValue;
    }

    /**
     * Needs goldenStone to be non-null whenever isCustomeValue is true. intValue truncates, so an
     * amount of 0.5 counts as 0 and still selects the custom title.
     */
    public boolean isCustomeValue22() {
        return isCustomeValue && goldenStone.intValue() <= 0;
    }

    public void setCustomeValue(boolean customeValue) {
        isCustomeValue = customeValue;
    }

    public String getGoldenStoneTitle() {// 金石数量
        return isCustomeValue22() ? "自定义充值" : goldenStone + "金石";
    }

    public String gePriceTitle() {// 价格
        // Depends only on the id, not on isCustomeValue; for example, id "CG002" with rmb 30 gives
        // "30元".
        if (subjectId.equals("CG001")) {
            return "自定义充值";
        } else {
            return rmb + "元";
        }
    }

    public void setGoldenStoneValue(BigDecimal goldenStoneValue) {// 金石数量
        goldenStone = goldenStoneValue;
    }

    public String getPayOptions() {
        return payOptions;
    }

    public void setPayOptions(String payOptions) {
        this.payOptions = payOptions;
    }

    public BigDecimal getPriceValue() {
        return rmb;
    }

    public void setPriceValue(BigDecimal priceValue) {
        this.rmb = priceValue;
    }
}
