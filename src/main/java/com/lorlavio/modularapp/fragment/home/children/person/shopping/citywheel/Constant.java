/*
 * Names of the JSON data files with the city and area lists.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.citywheel;

public class Constant {

    /**
     * 城市地区数据文件名
     **/
    public static final String CITY_DATA = "china_city_data.json";
    public static final String CITY_AREA = "newarea.json";
}
