package com.lorlavio.modularapp.fragment.home.children.person.promotion.bean;

/**
 * A red envelope from an invited user: state 0 is still waiting, with valideTime ms left.
 */
public class RedEnvelopeBean {

    private String nick;
    private String headUrl;
    private String incomeMoney;
    private int state;
    private long valideTime;
    private String createTime;

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public int getState() {
        return state;
    }

    public long getValideTime() {
        return valideTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
