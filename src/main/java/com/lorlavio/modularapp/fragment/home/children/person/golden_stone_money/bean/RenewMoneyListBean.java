package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean;

/**
 * A renewal goods with its contract; the name can be replaced by an amount the user types.
 */
public class RenewMoneyListBean {

    private String goodsId;
    private String contractId;
    private String name;
    private double price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getContractId() {
        return contractId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }
}
