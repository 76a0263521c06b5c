package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.lorlavio.lib_common.bean.DictionaryBean;

import java.util.List;

/**
 * A filter group of the market dictionary relation (DIVISION_RELATION): its code and name, and the
 * entries that can be picked in it.
 */
public class NewDictionaryBean {
    private String code;
    private String name;
    private List<DictionaryBean> relationDictList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<DictionaryBean> getRelationDictList() {
        return relationDictList;
    }
}
