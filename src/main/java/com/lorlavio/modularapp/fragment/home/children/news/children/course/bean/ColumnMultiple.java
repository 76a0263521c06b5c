/*
 * Find-list entry with item type 5, registered under data type 5, that holds several
 * ColumnListBean items shown as one group.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ColumnMultiple extends FindDataMultiple implements MultiItemEntity {

    // 多个
    private List<ColumnListBean> columnListBeans = new ArrayList<>();

    public ColumnMultiple() {
        setViewType(5);
    }

    public List<ColumnListBean> getColumnListBeans() {
        return columnListBeans;
    }

    /**
     * Replaces the list reference; passing null discards the empty list created by the field
     * initializer.
     */
    public void setColumnListBeans(List<ColumnListBean> columnListBeans) {
        this.columnListBeans = columnListBeans;
    }


}
