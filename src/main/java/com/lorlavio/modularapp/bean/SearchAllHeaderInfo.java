package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Header row of one result type in the all-results search list.
 */
public class SearchAllHeaderInfo implements MultiItemEntity {

    private final String title;

    public SearchAllHeaderInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return SearchType.Header.ordinal();
    }
}
