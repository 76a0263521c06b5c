/*
 * Gson model for one day of income: the day's totals, its date string, and the entries under
 * billDetailsRsp, parsed into the inner MyLookingIncomeSub type. Amounts are doubles, so keys
 * missing from the JSON leave them at 0.0. The entry list starts empty rather than null. Each
 * entry can render its own amount as a signed string using an app-wide resource.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的收入
 */
public class MyLookingIncome {
    //当日总收益
    @SerializedName("sumMoney")
    private double sumMoney;
    /**
     * Mapped from the chbMoney key; it stays 0.0 when the key is absent.
     */
    @SerializedName("chbMoney")
    private double chbMoney;
    //具体收入详情列表
    @SerializedName("billDetailsRsp")
    private List<MyLookingIncomeSub> data = new ArrayList<>();
    //日期
    @SerializedName("time")
    private String time;

    public double getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(double sumMoney) {
        this.sumMoney = sumMoney;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<MyLookingIncomeSub> getData() {
        return data;
    }

    /**
     * Replaces the list reference; the caller's list is kept, not copied.
     */
    public void setData(List<MyLookingIncomeSub> data) {
        this.data = data;
    }

    public double getChbMoney() {
        return chbMoney;
    }

    public void setChbMoney(double chbMoney) {
        this.chbMoney = chbMoney;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Non-static inner class, so each entry keeps a reference to an enclosing MyLookingIncome.
     * Code outside must create one with outer.new MyLookingIncomeSub().
     */
    public class MyLookingIncomeSub {
        @SerializedName("orgCode")
        private String orgCode;
        @SerializedName("capitalId")
        private String capitalId;
        @SerializedName("orderId")
        private String orderId;
        @SerializedName("userId")
        private String userId;
        @SerializedName("capitalMoney")
        private double capitalMoney;
        @SerializedName("orderName")
        private String orderName;
        //账户类型
        @SerializedName("capitalType")
        private int capitalType;
        //订单类型
        @SerializedName("orderType")
        private int orderType;
        @SerializedName("createTime")
        private String createTime;

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getCapitalId() {
            return capitalId;
        }

        public void setCapitalId(String capitalId) {
            this.capitalId = capitalId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public double getCapitalMoney() {
            return capitalMoney;
        }

        public void setCapitalMoney(double capitalMoney) {
            this.capitalMoney = capitalMoney;
        }

        /**
         * Reads the integer resource on_behind_of_two through App.getAppContext(), so the
         * application context must already be set. That integer and capitalMoney go to
         * Utils.getDouble, and the result gets a leading "+".
         */
        public String getCapitalMoneyStr() {
            int on_behind_of_two = App.getAppContext().getResources().getInteger(R.integer.on_behind_of_two);
            return "+" + Utils.getDouble(capitalMoney, on_behind_of_two);
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public int getCapitalType() {
            return capitalType;
        }

        public void setCapitalType(int capitalType) {
            this.capitalType = capitalType;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        /**
         * Returned as the raw JSON string; nothing here parses or formats it.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
