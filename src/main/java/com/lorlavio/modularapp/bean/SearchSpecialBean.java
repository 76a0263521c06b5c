/*
 * Marks a shared column record as a multi-type list row whose type is the Special ordinal, 1.
 */
package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.common.column.SpecialBean;

public class SearchSpecialBean extends SpecialBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return SearchType.Special.ordinal();
    }
}
