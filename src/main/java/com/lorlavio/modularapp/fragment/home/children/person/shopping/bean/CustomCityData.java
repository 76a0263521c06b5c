package com.lorlavio.modularapp.fragment.home.children.person.shopping.bean;

/**
 * A region handed to OnCustomCityPickerItemClickListener.
 */
public class CustomCityData {
}
