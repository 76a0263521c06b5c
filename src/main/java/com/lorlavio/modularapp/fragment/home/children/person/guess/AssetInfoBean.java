/*
 * Serializable holder of a status code, a message and five numeric asset figures (total assets,
 * hold rate, remaining amount, total revenue rate and float P/L) with plain getters and setters
 * and no logic of its own.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances travel in a Bundle or Intent; every field is a
 * primitive or a String, so default serialization covers them all.
 */
public class AssetInfoBean implements Serializable {

    /**
     * Unset numbers stay at their defaults (0 and 0.0), so an absent value cannot be told apart
     * from a real zero.
     */
    private int status;
    private String msg;
    private double totalAssets;
    private double holdRate;
    private double remainAmount;
    private double totalRevenueRate;
    private double floatPL;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public double getHoldRate() {
        return holdRate;
    }

    public void setHoldRate(double holdRate) {
        this.holdRate = holdRate;
    }

    public double getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public double getTotalRevenueRate() {
        return totalRevenueRate;
    }

    public void setTotalRevenueRate(double totalRevenueRate) {
        this.totalRevenueRate = totalRevenueRate;
    }

    public double getFloatPL() {
        return floatPL;
    }

    public void setFloatPL(double floatPL) {
        this.floatPL = floatPL;
    }
}
