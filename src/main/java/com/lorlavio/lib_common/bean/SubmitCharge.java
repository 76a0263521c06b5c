/*
 * Holds an order read back for payment: its time, amount, id and the notify and return links, all
 * read-only.
 */
package com.lorlavio.lib_common.bean;

/**
 * An order handed to the pay page.
 */
public class SubmitCharge {
    private long orderTime;
    /**
     * The amount is a double, so it is a binary fraction and may need rounding before display.
     */
    private double money;
    private String orderId;
    private String notify_url;
    private String return_url;

    public long getOrderTime() {
        return orderTime;
    }

    public double getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getReturn_url() {
        return return_url;
    }
}
