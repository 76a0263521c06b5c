package com.lorlavio.modularapp.fragment.home.children.person.my_income.bean;

/**
 * An option of the income filters.
 */
public class SelectBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
