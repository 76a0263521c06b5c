package com.lorlavio.modularapp.im.event;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * Which accounts need no online-state subscription.
 */
public class OnlineStateEventSubscribe {

    /**
     * Robot accounts are always online, so they are not subscribed.
     */
    public static boolean subscribeFilter(String account) {
        return NimUIKit.getRobotInfoProvider().getRobotByAccount(account) != null;
    }
}
