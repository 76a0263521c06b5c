package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

import java.util.List;

/**
 * What the store answers before an order: the goods and the user's default address (null when none).
 */
public class GoodsDetailsBean {

    private List<GoodsBean> goodmsg;
    private ShippingAddressBean defaultaddress;

    public List<GoodsBean> getGoodmsg() {
        return goodmsg;
    }

    public ShippingAddressBean getDefaultaddress() {
        return defaultaddress;
    }
}
