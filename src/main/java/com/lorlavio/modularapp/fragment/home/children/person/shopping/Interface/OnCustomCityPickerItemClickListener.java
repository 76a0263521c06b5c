package com.lorlavio.modularapp.fragment.home.children.person.shopping.Interface;

import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.CustomCityData;

/**
 * 自定义城市
 */

public abstract class OnCustomCityPickerItemClickListener {
    /**
     * Select callback
     *
     * @param province
     * @param city
     */
    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }

    /**
     * 取消回调
     */
    public void onCancel() {
    }
}
