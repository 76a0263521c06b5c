/*
 * Gson-mapped income record whose string fields come from JSON keys of the same names. Two getters
 * decorate their values for display.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income.bean;

import com.google.gson.annotations.SerializedName;

public class MyIncomeContentBean {
    @SerializedName("typeOfIncomeName")
    private String typeOfIncomeName;
    @SerializedName("incomeValue")
    private String incomeValue;
    @SerializedName("leftIncomeValue")
    private String leftIncomeValue;
    @SerializedName("incomeData")
    private String incomeData;

    public String getTypeOfIncomeName() {
        return typeOfIncomeName;
    }

    public void setTypeOfIncomeName(String typeOfIncomeName) {
        this.typeOfIncomeName = typeOfIncomeName;
    }

    /**
     * Returns the stored value with a "+" prefix, so "30" gives "+30" and null gives "+null".
     * Passing this result back to setIncomeValue would double the prefix.
     */
    public String getIncomeValue() {
        return "+" + incomeValue;
    }

    public void setIncomeValue(String incomeValue) {
        this.incomeValue = incomeValue;
    }

    /**
     * Prefixes 余额 the same way, so "8" reads back as 余额8.
     */
    public String getLeftIncomeValue() {
        return "余额" + leftIncomeValue;
    }

    public void setLeftIncomeValue(String leftIncomeValue) {
        this.leftIncomeValue = leftIncomeValue;
    }

    public String getIncomeData() {
        return incomeData;
    }

    public void setIncomeData(String incomeData) {
        this.incomeData = incomeData;
    }
}
