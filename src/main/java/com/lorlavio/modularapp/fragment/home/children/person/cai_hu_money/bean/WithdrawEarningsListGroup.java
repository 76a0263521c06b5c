/*
 * Gson-mapped group for a weekly earnings list, pairing a time label with a single earnings child
 * object.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.bean;

import com.google.gson.annotations.SerializedName;

public class WithdrawEarningsListGroup   {

    @SerializedName(value = "time")
    private String time;

    public WithdrawEarningsListChild getChildren() {
        return children;
    }

    public void setChildren(WithdrawEarningsListChild children) {
        this.children = children;
    }

    /**
     * Starts as an empty child, so a newly constructed group returns a non-null object from
     * getChildren until JSON or setChildren replaces it.
     */
    @SerializedName(value = "children")
    private WithdrawEarningsListChild children=new WithdrawEarningsListChild();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
