/*
 * Shows CityBean items for the city level. nameOf returns getName and runs only for non-null
 * items, since getView checks getItem first.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.address;

import android.content.Context;

import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.CityBean;

import java.util.List;

/**
 * The city level of the address picker.
 */
public class CityAdapter extends AddressLevelAdapter<CityBean> {

    public CityAdapter(Context context, List<CityBean> list) {
        super(context, list);
    }

    @Override
    String nameOf(CityBean item) {
        return item.getName();
    }
}
