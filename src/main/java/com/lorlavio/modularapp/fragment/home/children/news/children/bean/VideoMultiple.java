/*
 * Video entry with view type 2. It adds boolean views of the inherited charge and buy codes and a
 * display price chosen by the current user's membership.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

public class VideoMultiple extends FindDataMultiple implements MultiItemEntity {
    public VideoMultiple() {
        super.setViewType(2);
    }

    public boolean isCharge() {
        return getIsCharge() == IS_CHARGE_1;
    }

    public boolean isBuy() {
        return getIsBuy() == IS_BUY_0;
    }

    public double getItemPrice() {//商品上显示的价格
        // Reads the current user through JssUserManager on every call. Members get getVipPrice and
        // everyone else gets getPrice, both already converted by CommonUtil.coinrmb.
        return JssUserManager.getUserToken().getUser().isOpenMember() ? getVipPrice() : getPrice();
    }
}
