/*
 * Base entity for multi-type list adapters that reports item type 0 unless a subclass overrides
 * getItemType.
 */
package com.lorlavio.lib_common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class JssMultipleItem implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
