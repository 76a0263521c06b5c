/*
 * Gson-mapped holder for one weekly earnings row: the week's earnings, the income tax withheld and
 * the amount actually paid out.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean;

import com.google.gson.annotations.SerializedName;

public class WithdrawEarningsListChild   {
    /**
     * All three amounts are kept as the strings received from JSON, so no numeric parsing or
     * rounding happens here; any formatting is up to whatever displays them.
     */
    @SerializedName(value = "earningsInWeek")
    private String earningsInWeek;//本周收益
    @SerializedName(value = "individualIncomeTax")
    private String individualIncomeTax;//代扣个人所得税
    @SerializedName(value = "actualIncome")
    private String actualIncome;//实际到账

    public String getEarningsInWeek() {
        return earningsInWeek;
    }

    public void setEarningsInWeek(String earningsInWeek) {
        this.earningsInWeek = earningsInWeek;
    }

    public String getIndividualIncomeTax() {
        return individualIncomeTax;
    }

    public void setIndividualIncomeTax(String individualIncomeTax) {
        this.individualIncomeTax = individualIncomeTax;
    }

    public String getActualIncome() {
        return actualIncome;
    }

    public void setActualIncome(String actualIncome) {
        this.actualIncome = actualIncome;
    }
}
