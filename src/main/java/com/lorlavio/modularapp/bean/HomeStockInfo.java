/*
 * A live-info record that acts as a multi-type list entry, always reporting AttenTionType.Stock's
 * ordinal as its item type.
 */
package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttenTionType;

public class HomeStockInfo extends LiveInfo implements MultiItemEntity {

        @Override
        public int getItemType() {
            return AttenTionType.Stock.ordinal();
        }
}
