/*
 * Group row of an income list that holds a date label, a total price and the child detail entries
 * under it.
 */
package com.lorlavio.lib_common.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeGroupInfo extends MultipleListType implements Serializable {
    private String dateName;
    private double totalPrice;
    private List<IncomeChildInfo> details;

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getDateName() {
        return dateName;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public List<IncomeChildInfo> getDetails() {
        return details;
    }

    public void setDetails(List<IncomeChildInfo> details) {
        this.details = details;
    }

    /**
     * 0 equals MULTIPLE_LIST_GROUP, so list adapters treat this as the group row type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
