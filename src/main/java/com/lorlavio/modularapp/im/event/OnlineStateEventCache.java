/*
 * Keeps the latest OnlineState per account in one static map, with every access synchronized on
 * the class, so event callbacks and readers on other threads share it; a new state replaces the
 * old one, and an unknown account gives null.
 */
package com.lorlavio.modularapp.im.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The last online state received for each subscribed account.
 */
public class OnlineStateEventCache {

    private static final Map<String, OnlineState> onlineStates = new HashMap<>();

    public static synchronized OnlineState getOnlineState(String account) {
        return onlineStates.get(account);
    }

    public static synchronized void cacheOnlineState(String account, OnlineState onlineState) {
        onlineStates.put(account, onlineState);
    }
}
