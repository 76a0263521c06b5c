/*
 * Column entry with view type 5 that carries a list of ColumnListBean children. The list starts
 * empty rather than null, though setColumnListBeans stores whatever list it is given, including
 * null.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章专栏
 */
public class ColumnMultiple extends FindDataMultiple implements MultiItemEntity {
    private List<ColumnListBean> columnListBeans=new ArrayList<>();

    public ColumnMultiple() {
        super.setViewType(5);
    }

    public List<ColumnListBean> getColumnListBeans() {
        return columnListBeans;
    }

    public void setColumnListBeans(List<ColumnListBean> columnListBeans) {
        this.columnListBeans = columnListBeans;
    }
}
