/*
 * Read-only quote for one stock, read only through its getters.
 */
package com.lorlavio.modularapp.fragment.home.children.news.stock_picker;

/**
 * A stock of a picker with its last price and change.
 */
public class StockspecificNode {
    private String stockCode;
    private String stockName;
    private double lastPrice;
    /**
     * The change and the change rate are stored separately; nothing here derives them from each
     * other or from lastPrice.
     */
    private double pxChange;
    private double pxChangeRate;

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public double getPxChange() {
        return pxChange;
    }

    public double getPxChangeRate() {
        return pxChangeRate;
    }
}
