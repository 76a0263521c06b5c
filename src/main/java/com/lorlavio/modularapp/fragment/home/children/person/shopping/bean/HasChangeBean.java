package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

/**
 * An order of the store: goods, total, how it was paid (payStyle 0 golden stones) and its status.
 */
public class HasChangeBean {

    private String orderId;
    private String name;
    private String coverImgUrl;
    private double totalPrice;
    private int payStyle;
    private int orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getPayStyle() {
        return payStyle;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}
