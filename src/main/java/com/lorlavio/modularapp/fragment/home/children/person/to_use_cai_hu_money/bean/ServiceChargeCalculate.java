/*
 * A Gson-mapped holder for a cash-withdrawal breakdown: the requested cash, the service charge,
 * the business tax, the final amount and a goodsGold figure. Its fields are named differently from
 * the JSON keys, so only the @SerializedName annotations bind them.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceChargeCalculate implements Serializable {
    /**
     * The JSON key "cash" fills applyWithDraValue. Renaming the field keeps parsing intact, but
     * changing the annotation string drops the value to 0.0.
     */
    @SerializedName("cash")
    private double applyWithDraValue;//提现

    @SerializedName("serviceCharge")
    private double  serviceMoneyValue;//服务费
    @SerializedName("businessTax")
    private double taxValue;//营业税

    /**
     * The key "myMoney" carries the final withdrawal amount. The class stores it as given and does
     * not derive it from cash, service charge or tax.
     */
    @SerializedName("myMoney")
    private double finalWithDraw;//最终提现

    public double getServiceMoneyValue() {
        return serviceMoneyValue;
    }

    public void setServiceMoneyValue(double serviceMoneyValue) {
        this.serviceMoneyValue = serviceMoneyValue;
    }

    public double getFinalWithDraw() {
        return finalWithDraw;
    }

    public void setFinalWithDraw(double finalWithDraw) {
        this.finalWithDraw = finalWithDraw;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public double getApplyWithDraValue() {
        return applyWithDraValue;
    }

    public void setApplyWithDraValue(double applyWithDraValue) {
        this.applyWithDraValue = applyWithDraValue;
    }

    /**
     * goodsGold
     */

    @SerializedName("goodsGold")
    private double costCaiHuMoney;

    /**
     * This returns the value read from the "goodsGold" key, or 0.0 when the key is absent from the
     * JSON.
     */
    public double getCostCaiHuMoney() {
        return costCaiHuMoney;
    }

    public void setCostCaiHuMoney(double costCaiHuMoney) {
        this.costCaiHuMoney = costCaiHuMoney;
    }


}
