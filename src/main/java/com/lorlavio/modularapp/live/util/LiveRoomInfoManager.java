/*
 * Shares one lazily created LiveRoomInfo through a singleton. getProxy creates it on first use,
 * and clearProxy drops it so the next getProxy returns a fresh, empty instance.
 */
package com.lorlavio.modularapp.live.util;

public class LiveRoomInfoManager {

    static class InstanceHolder {
        final static LiveRoomInfoManager INSTANCE = new LiveRoomInfoManager();
    }

    public static LiveRoomInfoManager getInstance() {
        return LiveRoomInfoManager.InstanceHolder.INSTANCE;
    }


    private LiveRoomInfo roomInfo;

    private LiveRoomInfoManager() {

    }

    public LiveRoomInfo getProxy() {
        if (roomInfo == null) {
            roomInfo = new LiveRoomInfo();
        }
        return roomInfo;
    }

    //用完后需要清理
    public void clearProxy() {
        roomInfo = null;
    }
}
