package com.lorlavio.modularapp.fragment.home.children.person.shopping.Interface;

import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.CityBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.DistrictforBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.ProvinceBean;

/**
 * City item click listener
 */
public abstract class OnCityItemClickListener {
    /**
     * Select callback
     *
     * @param province
     * @param city
     */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district, DistrictforBean districtfor) {
    }

    /**
     * 取消回调
     */
    public void onCancel() {
    }
}
