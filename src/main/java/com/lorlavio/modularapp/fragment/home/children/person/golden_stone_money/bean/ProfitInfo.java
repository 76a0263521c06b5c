/*
 * Read-only bill entry with getters only. Most money values (price, rmbPrice, capitalMoney,
 * chbMoney) are strings, so any parsing or arithmetic falls to the caller. score alone is a
 * double.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean;

/**
 * One entry of the golden stone bill: a recharge, income or payment (orderType), its amounts and, for a payment, its invoice state and contract.
 */
public class ProfitInfo {

    private String orderId;
    /**
     * An int code picking the kind of entry; nothing in this class maps it to a name.
     */
    private int orderType;
    private String orderName;
    private String orgCode;
    private String userName;
    private String payTypeName;
    private String createTime;
    /**
     * price and rmbPrice are separate strings, and neither is derived from the other here.
     */
    private String price;
    private String rmbPrice;
    private String capitalMoney;
    private String chbMoney;
    private double score;
    private String stockScoreTypeName;
    /**
     * An int flag for the invoice state, read through getInvoiced without conversion.
     */
    private int invoiced;
    private String signUrl;
    /**
     * subjectId is kept apart from orderId and orgCode as its own string.
     */
    private String subjectId;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPrice() {
        return price;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public String getCapitalMoney() {
        return capitalMoney;
    }

    public String getChbMoney() {
        return chbMoney;
    }

    public double getScore() {
        return score;
    }

    public String getStockScoreTypeName() {
        return stockScoreTypeName;
    }

    public int getInvoiced() {
        return invoiced;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public String getSubjectId() {
        return subjectId;
    }
}
