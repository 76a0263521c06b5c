/*
 * Describes one membership goods as read-only fields: price and originPrice sit side by side as
 * doubles, and months is a whole number of months the goods adds.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

/**
 * A membership goods: name, months it adds, price and original price.
 */
public class MemberShipRechargeBean {

    private String goodsId;
    private String name;
    private int months;
    private double price;
    private double originPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public int getMonths() {
        return months;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginPrice() {
        return originPrice;
    }
}
