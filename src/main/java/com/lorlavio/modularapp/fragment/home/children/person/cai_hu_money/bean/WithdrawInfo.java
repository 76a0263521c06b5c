package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean;

/**
 * One withdrawal of earnings: earnings, tax, money paid out and when.
 */
public class WithdrawInfo {

    private String profit;
    private String tax;
    private double rmbMoney;
    private String updateTime;

    public String getProfit() {
        return profit;
    }

    public String getTax() {
        return tax;
    }

    public double getRmbMoney() {
        return rmbMoney;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
