package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean;

import java.util.List;

/**
 * A page of the golden stone bill: the total, the balance and the entries.
 */
public class ProfitData {

    private Double sumMoney;
    private String chbMoney;
    private String currentCreateTime;
    private List<ProfitInfo> billDetailsRsp;

    public Double getSumMoney() {
        return sumMoney;
    }

    public String getChbMoney() {
        return chbMoney;
    }

    public String getCurrentCreateTime() {
        return currentCreateTime;
    }

    public List<ProfitInfo> getBillDetailsRsp() {
        return billDetailsRsp;
    }
}
