package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

/**
 * An income that is still being settled: who paid, for what, how much and when it is credited (planCkTime, ms).
 */
public class AdvanceIncomeBean {

    private String headUrl;
    private String createTime;
    private long planCkTime;
    private String orderName;
    private double capitalMoney;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getPlanCkTime() {
        return planCkTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public double getCapitalMoney() {
        return capitalMoney;
    }
}
