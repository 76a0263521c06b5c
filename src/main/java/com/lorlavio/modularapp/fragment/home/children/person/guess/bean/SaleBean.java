/*
 * Holds one stock position of the guess game as read-only fields: name, code, current and cost
 * price, held quantity, and the price change as an amount and a rate. No setter or constructor
 * fills them, and being Serializable the whole bean can travel as a Serializable extra.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess.bean;

import java.io.Serializable;

/**
 * A stock the user holds in the guess game, with its price and change.
 */
public class SaleBean implements Serializable {

    private String stockName;
    private String stockCode;
    private double curPrice;
    private double costPrice;
    private int quantityHolds;
    private double pxChange;
    private double pxChangeRate;

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public int getQuantityHolds() {
        return quantityHolds;
    }

    public double getPxChange() {
        return pxChange;
    }

    public double getPxChangeRate() {
        return pxChangeRate;
    }
}
