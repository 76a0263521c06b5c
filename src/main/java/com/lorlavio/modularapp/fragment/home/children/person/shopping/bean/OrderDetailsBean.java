/*
 * Serializable data holder for one order's details, grouping three nested beans (goods, logistics
 * and receiver) with scalar status fields. Every field is private and reached only through a plain
 * getter and setter, with no checks or derived values, so a getter returns exactly what was last
 * set. Each nested class also implements Serializable, so the whole object graph can be serialized
 * together. A new field whose type is not serializable would break that.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import java.io.Serializable;

public class OrderDetailsBean implements Serializable {

    /**
     * An int that is 0 until set; the logistics bean keeps its own countdown as a String instead.
     */
    private int cancelCountdown;
    /**
     * Nested beans stay null until a setter fills them, so callers must null-check before reading
     * their fields.
     */
    private GoodMsgBean goodMsg;
    private LogiSticsDataBean logisticsData;
    /**
     * Raw int code with no meaning assigned in this class, so any mapping of its values lives with
     * the callers.
     */
    private int orderStatus;
    /**
     * Also a raw int code that defaults to 0.
     */
    private int payStyle;
    private ReceivingBean receiving;
    /**
     * Defaults to false; isSend is the getter name for a boolean property.
     */
    private boolean send;

    public void setLogisticsData(LogiSticsDataBean logisticsData) {
        this.logisticsData = logisticsData;
    }

    public LogiSticsDataBean getLogisticsData() {
        return logisticsData;
    }


    public int getCancelCountdown() {
        return cancelCountdown;
    }

    public void setCancelCountdown(int cancelCountdown) {
        this.cancelCountdown = cancelCountdown;
    }

    public GoodMsgBean getGoodMsg() {
        return goodMsg;
    }

    public void setGoodMsg(GoodMsgBean goodMsg) {
        this.goodMsg = goodMsg;
    }


    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayStyle() {
        return payStyle;
    }

    public void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
    }

    public ReceivingBean getReceiving() {
        return receiving;
    }

    public void setReceiving(ReceivingBean receiving) {
        this.receiving = receiving;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    /**
     * The nested type keeps this exact capitalisation, and the outer getter and setter use it as
     * their type.
     */
    public static class LogiSticsDataBean implements Serializable {
        private String billId;
        private String company;
        /**
         * Held as a String, unlike the outer int cancelCountdown, so any parsing into a number is
         * left to callers.
         */
        private String countdown;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }
    }


    /**
     * Goods shown on the order. The two money fields are double values, while goldPrice is an int.
     */
    public static class GoodMsgBean implements Serializable {

        private String coverImgUrl;
        private String describe;
        private double expiredPrice;
        /**
         * An int, so it can hold only whole values, unlike price and expiredPrice.
         */
        private int goldPrice;
        private String name;
        private double price;

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public double getExpiredPrice() {
            return expiredPrice;
        }

        public void setExpiredPrice(double expiredPrice) {
            this.expiredPrice = expiredPrice;
        }

        public int getGoldPrice() {
            return goldPrice;
        }

        public void setGoldPrice(int goldPrice) {
            this.goldPrice = goldPrice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

    /**
     * Receiver details. All three fields are Strings that stay null until set, and none are
     * checked for format.
     */
    public static class ReceivingBean implements Serializable {

        private String address;
        private String addressee;
        private String phoneNumber;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressee() {
            return addressee;
        }

        public void setAddressee(String addressee) {
            this.addressee = addressee;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
