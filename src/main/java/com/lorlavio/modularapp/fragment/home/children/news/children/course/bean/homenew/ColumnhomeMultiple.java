/*
 * Home-feed entry that carries a list of columns; its constructor tags it with scenes id 5 through
 * the base class setter.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnListBean;

import java.util.ArrayList;
import java.util.List;

public class ColumnhomeMultiple extends HomeNewDataMultiple implements MultiItemEntity {

    /**
     * Starts as an empty list, so the getter returns non-null until the setter replaces it; the
     * setter stores whatever list it is given, null included.
     */
    private List<ColumnListBean> columnListBeans = new ArrayList<>();

    public ColumnhomeMultiple() {
        setScenesId(5);
    }

    public List<ColumnListBean> getColumnListBeans() {
        return columnListBeans;
    }

    public void setColumnListBeans(List<ColumnListBean> columnListBeans) {
        this.columnListBeans = columnListBeans;
    }
}
