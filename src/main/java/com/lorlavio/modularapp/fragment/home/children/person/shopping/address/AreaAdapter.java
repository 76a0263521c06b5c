/*
 * Shows DistrictBean items for the district level. nameOf returns getName and is called only for
 * non-null items, because getView checks getItem first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import android.content.Context;

import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictBean;

import java.util.List;

/**
 * The district level of the address picker.
 */
public class AreaAdapter extends AddressLevelAdapter<DistrictBean> {

    public AreaAdapter(Context context, List<DistrictBean> list) {
        super(context, list);
    }

    @Override
    String nameOf(DistrictBean item) {
        return item.getName();
    }
}
