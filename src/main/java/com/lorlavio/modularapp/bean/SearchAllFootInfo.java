package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Footer row of one result type in the all-results search list: the section's total and the
 * SearchType ordinal of the page that shows all of it.
 */
public class SearchAllFootInfo implements MultiItemEntity {

    private final int total;
    private final int dateType;

    public SearchAllFootInfo(String total, int dateType) {
        this.total = Integer.parseInt(total);
        this.dateType = dateType;
    }

    public int getTotal() {
        return total;
    }

    public int getDateType() {
        return dateType;
    }

    @Override
    public int getItemType() {
        return SearchType.Foot.ordinal();
    }
}
