/*
 * Holds one income row for a multi-type list and reports the child item type. Besides the plain
 * getters, it formats the available amount with a decimal pattern read from the app's string
 * resources.
 */
package com.lorlavio.lib_common.bean;

import com.lorlavio.lib_common.R;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.Utils;

import java.io.Serializable;

/**
 * One income entry under a day of the income list.
 */
public class IncomeChildInfo extends MultipleListType implements Serializable {
    private long createTime;
    private String headUrl;
    private String userName;
    private double capitalMoney;
    /**
     * The getters are named getdRole and getdRoleName, keeping the lowercase d.
     */
    private int dRole;
    private String dRoleName;
    private String orderName;
    private double availableMoney;
    private int num;
    private String actionStr;
    private int type;

    public long getCreateTime() {
        return createTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public double getCapitalMoney() {
        return capitalMoney;
    }

    public int getdRole() {
        return dRole;
    }

    public String getdRoleName() {
        return dRoleName;
    }

    public String getOrderName() {
        return orderName;
    }

    public double getAvailableMoney() {
        return availableMoney;
    }

    public int getNum() {
        return num;
    }

    public String getActionStr() {
        return actionStr;
    }

    public int getType() {
        return type;
    }

    /**
     * The amount with the app's usual number of decimals.
     */
    public String getAvailableMoneyStr2() {
        // AppConfig must already hold the Application, because the pattern is read from its
        // resources on every call.
        String decimals = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        // The pattern from on_behind_of_two is passed straight to Utils.doubleToString together
        // with availableMoney.
        return Utils.doubleToString(availableMoney, decimals);
    }

    @Override
    public int getItemType() {
        // MULTIPLE_LIST_CHILD comes from MultipleListType and selects the child row layout.
        return MULTIPLE_LIST_CHILD;
    }
}
