package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean;

/**
 * One exchange of money into caihu money.
 */
public class ChbExchanggeInfo {

    private double caihuMoney;
    private String createTime;

    public double getCaihuMoney() {
        return caihuMoney;
    }

    public String getCreateTime() {
        return createTime;
    }
}
