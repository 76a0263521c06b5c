/*
 * Declares the operations the live room screen exposes: closing, overlay control, header and value
 * refreshes, and the live ids. LiveRoomActivity implements it and leaves several of these methods
 * empty.
 */
package com.lorlavio.modularapp.live.activity;

/**
 * 开播界面实现接口
 */

public interface LiveRoomActivityInterface {
    void switcher();
    void close();
    void Closethread();
    void goodsbuy(String goodsId);
    void refreshfinancialvalue(int graduation);
    void dianzans(int fabulous);
    void refreshlessons(String leassons);
    void guessing(int limit);
    void reconnection();
    void startcovershow(boolean start);
    void startcovershowurl(String covershowlink);
    String liveIds();
    void showheader(boolean hide);
    void setIsMaskInVisibleForever(boolean isMaskInVisibleForever);
    void inform(String status);
    void showAccording(int times);
    void showAccording();
}
