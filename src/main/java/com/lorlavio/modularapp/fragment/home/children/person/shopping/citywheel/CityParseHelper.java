/*
 * Loads the region tree from a JSON asset into one reusable list of ProvinceBean. initData parses
 * the asset with Gson and replaces the list's contents, and callers read that same list through
 * getProvinceBeanArrayList. Call initData before reading; until it succeeds, the list is empty.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping.citywheel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.ProvinceBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province/city/district/street tree from the asset Constant.CITY_DATA.
 */
public class CityParseHelper {

    /**
     * The getter hands out this same instance, so a caller that keeps a reference sees the
     * contents of any later reload.
     */
    private final ArrayList<ProvinceBean> provinceBeanArrayList = new ArrayList<>();

    public ArrayList<ProvinceBean> getProvinceBeanArrayList() {
        return provinceBeanArrayList;
    }

    /**
     * Leaves the list empty when the asset is missing or unreadable.
     */
    public void initData(Context context) {
        // try-with-resources closes the reader, and with it the asset stream, on both the success
        // and the exception path.
        try (Reader reader = new InputStreamReader(context.getAssets().open(Constant.CITY_DATA), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the generic List<ProvinceBean> type at
            // runtime, so Gson builds ProvinceBean elements rather than generic maps.
            List<ProvinceBean> list = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
            // Clearing comes only after a successful parse, so a parse that throws leaves any
            // earlier contents in place; JSON null yields an empty list.
            provinceBeanArrayList.clear();
            if (list != null) {
                provinceBeanArrayList.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
