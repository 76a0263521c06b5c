/*
 * Carries one withdrawn amount; InputPassWordRedWithdrawFragment posts a new instance on the
 * default EventBus after a successful withdrawal, so subscribers read the amount from
 * withdrawMoney.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

import java.io.Serializable;

public class RedMoneyBean implements Serializable {
    private double withdrawMoney;

    public RedMoneyBean(double withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public double getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setWithdrawMoney(double withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }
}
