/*
 * Holds betting configuration as plain integers with getters and setters, and is serializable so
 * it can be passed between components. GuessInputPopup reads either user_price or sp_price from it
 * as the lowest stake it accepts, depending on whether column mode is on.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.bean;

import java.io.Serializable;

public class GuessConfigBean implements Serializable {
    /**
     * General stake bounds and platform commission; the class applies no range checks of its own.
     */
    private int max_price;
    private int min_price;
    private int plat_commission;
    /**
     * Settings for ordinary-user bets: an on/off switch held as an int, the lowest stake and two
     * commission values. GuessInputPopup uses user_price as its minimum when column mode is off.
     */
    private int user_switch;
    private int user_price;
    private int user_commission;
    private int user_plat_commission;
    private int sp_switch; // 是否开启专栏投注
    private int sp_price; // 专栏主最低投注
    /**
     * Commission values for column bets, paired the same way as the two user commission fields.
     */
    private int sp_commission;
    private int sp_plat_commission;

    public int getMax_price() {
        return max_price;
    }

    public void setMax_price(int max_price) {
        this.max_price = max_price;
    }

    public int getMin_price() {
        return min_price;
    }

    public void setMin_price(int min_price) {
        this.min_price = min_price;
    }

    public int getPlat_commission() {
        return plat_commission;
    }

    public void setPlat_commission(int plat_commission) {
        this.plat_commission = plat_commission;
    }

    public int getUser_switch() {
        return user_switch;
    }

    public void setUser_switch(int user_switch) {
        this.user_switch = user_switch;
    }

    public int getUser_price() {
        return user_price;
    }

    public void setUser_price(int user_price) {
        this.user_price = user_price;
    }

    public int getUser_commission() {
        return user_commission;
    }

    public void setUser_commission(int user_commission) {
        this.user_commission = user_commission;
    }

    public int getUser_plat_commission() {
        return user_plat_commission;
    }

    public void setUser_plat_commission(int user_plat_commission) {
        this.user_plat_commission = user_plat_commission;
    }

    public int getSp_switch() {
        return sp_switch;
    }

    public void setSp_switch(int sp_switch) {
        this.sp_switch = sp_switch;
    }

    public int getSp_price() {
        return sp_price;
    }

    public void setSp_price(int sp_price) {
        this.sp_price = sp_price;
    }

    public int getSp_commission() {
        return sp_commission;
    }

    public void setSp_commission(int sp_commission) {
        this.sp_commission = sp_commission;
    }

    public int getSp_plat_commission() {
        return sp_plat_commission;
    }

    public void setSp_plat_commission(int sp_plat_commission) {
        this.sp_plat_commission = sp_plat_commission;
    }
}
