/*
 * Carries the amounts returned for a withdrawal request: a tax fraction, the requested amount,
 * profit and a service fee. String getters format values with a pattern taken from a string
 * resource.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;

import java.io.Serializable;

/**
 * Description : 申请提交真正所花费的金额数
 */
public class ApplyWithDrawTaxInfo implements Serializable {
    private String       orgId         ;
    @SerializedName("tax")
    private double       tax       = 0;
    @SerializedName("moneys")
    private double       moneys    = 0;
    @SerializedName("profit")
    private double       profit        = 0;
    /**
     * The JSON key "serverMoney" differs from the field name serviceMoney.
     */
    @SerializedName("serverMoney")
    private double       serviceMoney  = 0;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public double getTax() {
        return tax;
    }

    public String getTaxStr() {
        // The format pattern comes from the on_behind_of_two string resource, read through the
        // application context on each call.
        String inte = App.getAppContext().getString(R.string.on_behind_of_two);
        return Utils.doubleToString(tax,inte);
    }

    public double getMoneys() {
        // Treats tax as a fraction of the amount. For example, moneys 100 and tax 0.06 give 94.0,
        // while getOriginalMoneys still returns 100.
        return moneys * (1 - tax);
    }

    public String getMoneysStr() {
        String inte = App.getAppContext().getString(R.string.on_behind_of_two);
        return Utils.doubleToString(getMoneys(),inte);
    }

    public void setMoneys(double moneys) {
        this.moneys = moneys;
    }

    public double getOriginalMoneys(){
        return moneys;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }
}
