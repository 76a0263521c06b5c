/*
 * Marks a shared live record as a multi-type list row whose type is the Live ordinal, 5.
 */
package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.common.live.LiveInfo;

public class SearchLiveInfo extends LiveInfo implements MultiItemEntity {
    @Override
    public int getItemType() {
        return SearchType.Live.ordinal();
    }
}
