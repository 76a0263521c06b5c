/*
 * Shows ProvinceBean items for the province level. nameOf returns getName and is called only for
 * non-null items, because getView checks getItem first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import android.content.Context;

import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.ProvinceBean;

import java.util.List;

/**
 * The province level of the address picker.
 */
public class ProvinceAdapter extends AddressLevelAdapter<ProvinceBean> {

    public ProvinceAdapter(Context context, List<ProvinceBean> list) {
        super(context, list);
    }

    @Override
    String nameOf(ProvinceBean item) {
        return item.getName();
    }
}
