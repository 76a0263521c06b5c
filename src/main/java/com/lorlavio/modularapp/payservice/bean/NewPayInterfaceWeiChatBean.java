package com.lorlavio.modularapp.payservice.bean;

/**
 * The prepay order the server makes for a WeChat payment.
 */
public class NewPayInterfaceWeiChatBean implements PayInterface {

    private String appid;
    private String partnerid;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int getWhichPay() {
        return Wei_Chat;
    }
}
