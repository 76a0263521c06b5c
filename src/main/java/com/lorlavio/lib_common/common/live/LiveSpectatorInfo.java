/*
 * Holds one viewer's place in a live room ranking as read-only values: index, avatar, a money
 * amount as a double, nickname, sex code and VIP status.
 */
package com.lorlavio.lib_common.common.live;

/**
 * A viewer in a live room's ranking.
 */
public class LiveSpectatorInfo {
    private int index;
    private String headUrl;
    private double money;
    private String nick;
    private int sex;
    private int vipStatus;

    public int getIndex() {
        return index;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public double getMoney() {
        return money;
    }

    public String getNick() {
        return nick;
    }

    public int getSex() {
        return sex;
    }

    public int getVipStatus() {
        return vipStatus;
    }
}
