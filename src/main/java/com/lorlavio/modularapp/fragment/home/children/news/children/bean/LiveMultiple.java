/*
 * Live entry with view type 4, which FindDataMultiple.getDataType maps back to this class.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LiveMultiple extends FindDataMultiple implements MultiItemEntity  {
    public LiveMultiple() {
        super.setViewType(4);
    }
}
