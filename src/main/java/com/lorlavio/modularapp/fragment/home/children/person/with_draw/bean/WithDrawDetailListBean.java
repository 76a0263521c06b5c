/*
 * Maps one entry of the withdrawal detail list from JSON through Gson, with plain getters and
 * setters for each field. Three helpers turn the amounts into display strings. Each helper reads
 * the decimal setting from the on_behind_of_two integer resource through the application held by
 * AppConfig, then formats with Utils.getDouble.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;

import java.io.Serializable;

/**
 * Description : 提现详情列表的Bean数据
 */
public class WithDrawDetailListBean implements Serializable {
    /**
     * createTime and updateTime are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("describe")
    private String describe;
    @SerializedName("id")
    private String id;
    @SerializedName("orgCode")
    private String orgCode;
    @SerializedName("profit")
    private double profit;
    @SerializedName("rmbMoney")
    private double rmbMoney;
    @SerializedName("serviceMoney")
    private double serviceMoney;
    @SerializedName("state")
    private int    state;
    /**
     * An amount formatted directly by taxStr; unlike ApplyWithDrawTaxInfo, no (1 - tax) reduction
     * is applied anywhere in this class.
     */
    @SerializedName("tax")
    private double tax;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("userId")
    private String userId;

    /**
     * @return : String 类型的 : 提现的金额数
     */
    public String rmbMoneyStr() {
        // The resource is read on every call, so AppConfig must already hold the application. The
        // result carries no unit suffix, unlike profitStr and taxStr.
        int inte = AppConfig.getInstance().getApplication().getResources().getInteger(R.integer.on_behind_of_two);
        return Utils.getDouble(rmbMoney, inte);
    }

    /**
     * 平台收益
     */
    public String profitStr(){
        int inte = AppConfig.getInstance().getApplication().getResources().getInteger(R.integer.on_behind_of_two);
        // Appends the yuan unit "元" after the formatted number.
        return Utils.getDouble(profit, inte) + "元";
    }

    /**
     * 手续费
     */
    public String taxStr(){
        int inte = AppConfig.getInstance().getApplication().getResources().getInteger(R.integer.on_behind_of_two);
        // Same formatting as profitStr, applied to the tax field.
        return Utils.getDouble(tax, inte) + "元";
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getRmbMoney() {
        return rmbMoney;
    }

    public void setRmbMoney(double rmbMoney) {
        this.rmbMoney = rmbMoney;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
