package com.lorlavio.modularapp.payservice.bean;

/**
 * The order string the server signs for an Alipay payment.
 */
public class NewPayInterfaceAliPayBean implements PayInterface {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    @Override
    public int getWhichPay() {
        return Ali_Pay;
    }
}
