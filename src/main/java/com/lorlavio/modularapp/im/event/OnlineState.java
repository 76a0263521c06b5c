package com.lorlavio.modularapp.im.event;

/**
 * 上线状态包装类
 */

public class OnlineState {
    // 当前在线端
    private int onlineClient;
    // 网络状态
    private NetStateCode netState;
    // 在线状态
    private OnlineStateCode onlineState;

    /**
     * @param onlineClient 当前在线端
     * @param netState     网络状态
     * @param onlineState  在线状态
     */
    public OnlineState(int onlineClient, int netState, int onlineState) {
        // This constructor converts raw int codes to enums. The other constructor takes enums that
        // are already converted.
        this.onlineClient = onlineClient;
        this.netState = NetStateCode.getNetStateCode(netState);
        this.onlineState = OnlineStateCode.getOnlineStateCode(onlineState);
    }

    /**
     * @param onlineClient 当前在线端
     * @param netState     网络状态
     * @param onlineState  在线状态
     */
    public OnlineState(int onlineClient, NetStateCode netState, OnlineStateCode onlineState) {
        // onlineClient stays a raw int in both constructors.
        this.onlineClient = onlineClient;
        this.netState = netState;
        this.onlineState = onlineState;
    }

    /**
     * 获取在线状态
     */
    public OnlineStateCode getOnlineState() {
        return onlineState;
    }

    /**
     * 获取在线端
     */
    public int getOnlineClient() {
        return onlineClient;
    }

    /**
     * 获取网络状态
     */
    public NetStateCode getNetState() {
        return netState;
    }
}
