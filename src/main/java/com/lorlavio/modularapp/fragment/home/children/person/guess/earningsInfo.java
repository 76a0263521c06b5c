package com.lorlavio.modularapp.fragment.home.children.person.guess;

/**
 * The user's stake and profit in one guess; type 0, 1 or -1 is the side or outcome.
 */
public class earningsInfo {

    private int type;
    private int price;
    private double profit;

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public double getProfit() {
        return profit;
    }
}
