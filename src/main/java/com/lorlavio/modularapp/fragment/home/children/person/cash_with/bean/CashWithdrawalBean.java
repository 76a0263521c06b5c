/*
 * Serializable, so a record can be put into a Bundle or Intent as a whole. All fields are
 * read-only through getters.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cash_with.bean;

import java.io.Serializable;

/**
 * One withdrawal (type 0) or exchange of the user: amounts, fees and status (0 checking, 1 paid, else failed).
 */
public class CashWithdrawalBean implements Serializable {

    private int type;
    private int status;
    private String createTime;
    /**
     * The amounts, fees and tax are doubles, while createTime is a string. Any rounding or
     * formatting for display is left to the caller.
     */
    private double extracRmb;
    private double caihuMoney;
    private double consumerMoney;
    private double incomeRmb;
    private double serviceCharge;
    private double personTax;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getExtracRmb() {
        return extracRmb;
    }

    public double getCaihuMoney() {
        return caihuMoney;
    }

    public double getConsumerMoney() {
        return consumerMoney;
    }

    public double getIncomeRmb() {
        return incomeRmb;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public double getPersonTax() {
        return personTax;
    }
}
