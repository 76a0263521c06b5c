/*
 * Gson-mapped account snapshot with money, score and daily amount figures, plus display helpers
 * that turn each number into text. Raw getters return the stored values. The Str helpers format
 * them either with a fixed two decimals or with a decimal count or format string read from the
 * on_behind_of_two resources through AppConfig's application, so those helpers need that
 * application already set. Some helpers first scale a value down by 10.
 */
package com.lorlavio.lib_common.bean;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.R;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.Utils;

import java.io.Serializable;

public class FinanceInfo implements Serializable {

    /**
     * availableMoney : 60000.00
     * caiHuMoney : 0                     --->彩虎数量
     * consumerMoney : 0                   --->消费份额
     * createTime : 2019-04-28 17:00:42    --->创建时间
     * hasExtract : 0                      --->是否提现:0:没有提现，1:已经提现
     * isPersonal : 0                      -->是否个人账户:0:是个人账户，1:不是个人账户
     * lockMoney : 0                       --->锁仓数量
     * orgCode : 1                         --->机构code
     * score :                         --->股票分数
     * totalMoney : 60000.00               --->总数量
     * updateTime : 2019-04-28 17:00:42
     * userId : 7
     */

    @SerializedName("userId")
    private String userId;
    /**
     * Gson fills each field from the key in its SerializedName; a key absent from the JSON leaves
     * the field at its default.
     */
    @SerializedName("availableMoney")
    private double availableMoney;
    @SerializedName("consumerMoney")
    private double consumerMoney;
    @SerializedName("planMoney")
    private double planMoney;
    @SerializedName("planMoneyRmb")
    private double planMoneyRmb;
    @SerializedName("createTime")
    private String createTime;
    /**
     * Starts as "0.00" so the getter yields zero text when the JSON omits this key; dayAmount
     * below does the same.
     */
    @SerializedName("dayTotalAmount")
    private String dayTotalAmount = "0.00";
    public double getPlanMoney() {
        return planMoney;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setPlanMoney(double planMoney) {
        this.planMoney = planMoney;
    }

    public double getPlanMoneyRmb() {
        return planMoneyRmb;
    }

    public void setPlanMoneyRmb(double planMoneyRmb) {
        this.planMoneyRmb = planMoneyRmb;
    }

    /**
     * Gson maps fields by annotation, so declaring score after its getter changes nothing.
     */
    @SerializedName("score")
    private double score;
    @SerializedName("hasExtract")
    private int hasExtract;

    @SerializedName("thresholdHt")
    private int thresholdHt;

    @SerializedName("dayAmount")
    private String dayAmount = "0.00";


    public int getThresholdHt() {
        return thresholdHt;
    }

    public void setThresholdHt(int thresholdHt) {
        this.thresholdHt = thresholdHt;
    }

    public void setLockMoney(double lockMoney) {
        this.lockMoney = lockMoney;
    }

    @SerializedName("isPersonal")
    private int isPersonal;
    @SerializedName("lockMoney")
    private double lockMoney;
    @SerializedName("orgCode")
    private String orgCode;
    @SerializedName("caiHuMoney")
    private double caiHuMoney;
    @SerializedName("financialMoney")
    private double financialMoney;
    /**
     * Has no default, so it is null when the JSON omits it, unlike dayAmount.
     */
    @SerializedName("dayAmountRmb")
    private String dayAmountRmb;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Filled from the JSON key totalProfit, not totalMoney, so getTotalMoney and getTotalMoneyStr
     * report that value.
     */
    @SerializedName("totalProfit")
    private double totalMoney;
    @SerializedName("financialMoneyRmb")
    private double financialMoneyRmb;

    public String getDayTotalAmount() {
        return dayTotalAmount;
    }

    public void setDayTotalAmount(String dayTotalAmount) {
        this.dayTotalAmount = dayTotalAmount;
    }

    public String getDayAmount() {
        return dayAmount;
    }

    public void setDayAmount(String dayAmount) {
        this.dayAmount = dayAmount;
    }

    public double getAvailableMoney() {
        return availableMoney;
    }

    /**
     * 获取可用彩虎价格
     */
    public String getAvailableMoneyValueStr() {
        // Always two decimals here, unlike getConsumerMoneyStr, which takes its count from a
        // resource.
        return Utils.getDouble(availableMoney, 2);
    }
    /**
     * 获取股票数量
     */
    public String getStockScoreStr() {
        // %.0f rounds to a whole number; for example, a score of 12.6 becomes "13".
        return String.format("%.0f",score);
    }

    public void setAvailableMoney(double availableMoney) {
        this.availableMoney = availableMoney;
    }

    public double getConsumerMoney() {
        return consumerMoney;
    }

    public String getConsumerMoneyStr() {
        // The decimal count comes from the integer resource on_behind_of_two, read through the
        // application held by AppConfig.
        int decimalCount = AppConfig.getInstance().getApplication().getResources().getInteger(R.integer.on_behind_of_two);
        return Utils.getDouble(consumerMoney, decimalCount);
    }
    /**
     * 获取临时彩虎价格
     */
    public String getConsumerMoneyStr2() {
        String value = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        // Divides by 10 and uses Java's default double text with no rounding; for example, 25
        // gives "2.5" and 30 gives "3.0".
        return consumerMoney / 10d + "";
    }
    /**
     * 获取临时股票
     */
    public String getConsumerScoreStr2() {

       // Same scaling as getConsumerMoneyStr2, applied to score; for example, 125 gives "12.5".
       return score/10d+ "";
    }
    public String getCaiHuMoneyStr2() {
        String value = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        // Passes the on_behind_of_two string resource to Utils.formatBigNum as the format
        // argument; getFinancialMoneyStrUite, getfinancialMoneyRmbStrUite and getAvailableMoneyStr
        // follow the same path.
        return Utils.formatBigNum(caiHuMoney, value);
    }
    public String getTotalMoneyStr() {
        int decimalCount = AppConfig.getInstance().getApplication().getResources().getInteger(R.integer.on_behind_of_two);
        return Utils.getDouble(totalMoney, decimalCount);
    }
    public String getCaiHuMoneyStr() {
        int decimalCount = AppConfig.getInstance().getApplication().getResources().getInteger(R.integer.on_behind_of_two);
        return Utils.getDouble(caiHuMoney, decimalCount);
    }
    public String getFinancialMoneyStr() {
        String value = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        // Uses Utils.doubleToString with the string resource, a different helper from the
        // formatBigNum path of getFinancialMoneyStrUite.
        return Utils.doubleToString(financialMoney, value);
    }
    public String getFinancialMoneyStrUite() {
        String value = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        return Utils.formatBigNum(financialMoney, value);
    }
    public String getfinancialMoneyRmbStrUite() {
        String value = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        return Utils.formatBigNum(financialMoneyRmb, value);
    }

    /**
     * Per the field notes, isPersonal 0 means a personal account, so this returns true only for 0.
     */
    public boolean isMyPersonal() {
        return isPersonal == 0;
    }

    public String getAvailableMoneyStr() {
        String value = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        return Utils.formatBigNum(availableMoney, value);
    }
    public String getAvailableMoneyStr2() {
        String valueStr = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        return Utils.doubleToString(availableMoney, valueStr);
    }
    public String getTemporary() {
        String valueStr = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        // Formats planMoney through the same doubleToString path as getAvailableMoneyStr2.
        return Utils.doubleToString(planMoney, valueStr);
    }

    public void setConsumerMoney(double consumerMoney) {
        this.consumerMoney = consumerMoney;
    }

    public String getConsumerMoneyValueStr() {
        // Scales by 10 before fixing two decimals, so 25 reaches Utils.getDouble as 2.5.
        return Utils.getDouble(consumerMoney / 10d, 2);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getHasExtract() {
        return hasExtract;
    }

    public void setHasExtract(int hasExtract) {
        this.hasExtract = hasExtract;
    }

    public int getIsPersonal() {
        return isPersonal;
    }

    public void setIsPersonal(int isPersonal) {
        this.isPersonal = isPersonal;
    }

    public double getLockMoney() {
        return lockMoney;
    }

    /**
     * Overload of the double setter; an int argument selects this one and widens into the same
     * double field.
     */
    public void setLockMoney(int lockMoney) {
        this.lockMoney = lockMoney;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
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

    public String getCaiHuMoneyViewStr() {
        // Fixed two decimals, whereas getCaiHuMoneyStr reads its decimal count from the resource.
        return Utils.getDouble(caiHuMoney, 2);

    }
    public double getCaiHuMoney() {
        return caiHuMoney;
    }

    public void setCaiHuMoney(double caiHuMoney) {
        this.caiHuMoney = caiHuMoney;
    }
    public double getFinancialMoney() {
        return financialMoney;
    }

    public void setFinancialMoney(double financialMoney) {
        this.financialMoney = financialMoney;
    }
    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
    public String getDayAmountRmb() {
        return dayAmountRmb;
    }

    public void setDayAmountRmb(String dayAmountRmb) {
        this.dayAmountRmb = dayAmountRmb;
    }
    public String getFinancialMoneyRmb() {
        // Concatenation yields Java's default double text; for example, 1500 gives "1500.0". The
        // setter takes a double.
        return financialMoneyRmb + "";
    }

    public void setFinancialMoneyRmb(double financialMoneyRmb) {
        this.financialMoneyRmb = financialMoneyRmb;
    }
}
