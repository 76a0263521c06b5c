package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import java.util.List;

/**
 * The filter picked for one news list: which list (type "1" standpoint, "2" courses, "3" answers,
 * "4" by the answers page's key) and the dictionary groups with their selected entries. It is saved as
 * JSON under the user id plus type and posted on the EventBus when the user changes it.
 */
public class SiftingDataBean {
    private String type;
    private List<NewDictionaryBean> dictionaryBean;

    public String getType() {
        return type;
    }

    public List<NewDictionaryBean> getDictionaryBean() {
        return dictionaryBean;
    }

    public SiftingDataBean(String type, List<NewDictionaryBean> dictionaryBean) {
        this.type = type;
        this.dictionaryBean = dictionaryBean;
    }
}
