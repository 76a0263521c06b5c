package com.lorlavio.lib_common.bean;

import java.util.List;

/**
 * The running promotion: whether it is on and its activities.
 */
public class PromotionBean {
    private int isOpen;
    private List<PromotionListBean> actList;

    public int getIsOpen() {
        return isOpen;
    }

    public List<PromotionListBean> getActList() {
        return actList;
    }
}
