/*
 * Shows DistrictforBean items for the street level. nameOf returns getName and is called only for
 * non-null items, because getView checks getItem first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import android.content.Context;

import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictforBean;

import java.util.List;

/**
 * The street level of the address picker.
 */
public class ForAdapter extends AddressLevelAdapter<DistrictforBean> {

    public ForAdapter(Context context, List<DistrictforBean> list) {
        super(context, list);
    }

    @Override
    String nameOf(DistrictforBean item) {
        return item.getName();
    }
}
