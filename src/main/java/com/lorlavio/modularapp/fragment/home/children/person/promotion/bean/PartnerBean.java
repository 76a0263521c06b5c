/*
 * Serializable holder pairing a role string, dRole, with a list of InterestBean entries; both
 * fields use plain get/set pairs with no checks or defaults.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerBean implements Serializable {

    private String dRole;
    private List<InterestBean> urls;

    public String getdRole() {
        return dRole;
    }

    public void setdRole(String dRole) {
        this.dRole = dRole;
    }

    public List<InterestBean> getUrls() {
        return urls;
    }

    public void setUrls(List<InterestBean> urls) {
        this.urls = urls;
    }

}
