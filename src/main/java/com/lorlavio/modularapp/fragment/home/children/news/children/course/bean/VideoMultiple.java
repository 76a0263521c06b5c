/*
 * Find-list entry with item type 2, registered under data type 2. It adds checks of the charge and
 * purchase codes against the shared constants, and a price that depends on the current user's
 * membership.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

public class VideoMultiple extends FindDataMultiple implements MultiItemEntity {

    public VideoMultiple() {
        setViewType(2);


    }

    /** 是否收费
     *
     * @return
     */
    public boolean isCharge() {
        // True only when isCharge is 1; any other value, including an unset 0, counts as not
        // charged.
        return getIsCharge() == IS_CHARGE_1;
    }

    /** 是否购买
     *
     * @return
     */
    public boolean isBuy() {
        return getIsBuy() == IS_BUY_0;
    }

    /** 单独视频的价格
     *
     * @return
     */
    public double getItemPrice() {
        // Reads the user from JssUserManager on every call: if isOpenMember is true it returns
        // getVipPrice, otherwise getPrice, and both are converted by CommonUtil.coinrmb.
        return JssUserManager.getUserToken().getUser().isOpenMember() == true ? getVipPrice() : getPrice();
    }

}
