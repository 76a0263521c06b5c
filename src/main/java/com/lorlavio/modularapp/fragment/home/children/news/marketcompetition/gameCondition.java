/*
 * A Serializable and Cloneable holder of one String, signCon, reached through its getter and
 * setter.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import java.io.Serializable;

public class gameCondition implements Serializable, Cloneable {

    private String signCon;  //报名条件

    public String getSignCon() {
        return signCon;
    }

    public void setSignCon(String signCon) {
        this.signCon = signCon;
    }
}
