/*
 * A Serializable holder of eight String fields (last_px, prodCode, px_change, high_px,
 * preclose_px, open_px, px_change_rate, low_px), each with a plain getter and setter that does no
 * check or conversion. Numbers are kept as text, so callers must parse them, and fields that are
 * never set stay null.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class's shape, so adding or
 * renaming a field changes it for serialized instances.
 */
public class StocknewBean implements Serializable {
    private String last_px;
    private String prodCode;
    private String px_change;
    private String high_px;
    private  String preclose_px;
    private String open_px;
    private String px_change_rate;
    private String low_px;

    public String getLast_px() {
        return last_px;
    }

    public void setLast_px(String last_px) {
        this.last_px = last_px;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getPx_change() {
        return px_change;
    }

    public void setPx_change(String px_change) {
        this.px_change = px_change;
    }

    public String getHigh_px() {
        return high_px;
    }

    public void setHigh_px(String high_px) {
        this.high_px = high_px;
    }

    public String getPreclose_px() {
        return preclose_px;
    }

    public void setPreclose_px(String preclose_px) {
        this.preclose_px = preclose_px;
    }

    public String getOpen_px() {
        return open_px;
    }

    public void setOpen_px(String open_px) {
        this.open_px = open_px;
    }

    public String getPx_change_rate() {
        return px_change_rate;
    }

    public void setPx_change_rate(String px_change_rate) {
        this.px_change_rate = px_change_rate;
    }

    public String getLow_px() {
        return low_px;
    }

    public void setLow_px(String low_px) {
        this.low_px = low_px;
    }
}
