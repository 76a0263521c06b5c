/*
 * Tracks friends' online state through the IM SDK's event subscription. checkSubscribe subscribes
 * each account and remembers when it did; eventObserver, switched on and off by
 * observeOnlineStateEvents, turns incoming online-state events into OnlineState entries in
 * OnlineStateEventCache; and getOnlineClientContent turns a cached entry into display text. The
 * subscription records live in two static collections guarded by the class lock, which
 * checkSubscribe and its async callback share. Events reach the cache only while the observer is
 * registered, so observeOnlineStateEvents(true) must run before cached states can be expected.
 */
package com.lorlavio.modularapp.im.event;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subscribes to the online state of the accounts shown, and words a cached state for display.
 */
public class OnlineStateEventManager {
    /**
     * Client type codes as event.getClientType() reports them; the WINDOWS and MAC codes both
     * display as "PC", and any unlisted code shows no client name.
     */
    private static final int CLIENT_ANDROID = 1;
    private static final int CLIENT_IOS = 2;
    private static final int CLIENT_WINDOWS = 4;
    private static final int CLIENT_WEB = 16;
    private static final int CLIENT_MAC = 64;
    private static final int EVENT_TYPE_ONLINE_STATE = 1;
    private static final int EVENT_VALUE_LOGIN = 1;
    /**
     * One day in seconds (86400); it is sent as the subscription's expiry and, multiplied by 1000,
     * is also the local interval in milliseconds before an account is subscribed again.
     */
    private static final long SUBSCRIBE_EXPIRY = 24 * 60 * 60;

    /**
     * Both collections are changed together under the class lock; an account counts as subscribed
     * only while it is in both.
     */
    private static final Set<String> subscribedAccounts = new HashSet<>();
    private static final Map<String, Long> subscribeTimes = new HashMap<>();

    private static final Observer<List<Event>> eventObserver = events -> {
        // Only the events returned by filterOlderEvent are processed, and a null return ends the
        // call with nothing cached.
        List<Event> newer = EventFilter.getInstance().filterOlderEvent(events);
        if (newer == null) {
            return;
        }
        for (Event event : newer) {
            if (event.getEventType() == EVENT_TYPE_ONLINE_STATE) {
                // Only the login value counts as Online, and any other value is stored as Offline;
                // for example, value 1 gives Online and value 2 gives Offline. The network is
                // always stored as Unknown.
                OnlineStateCode state = event.getEventValue() == EVENT_VALUE_LOGIN ? OnlineStateCode.Online : OnlineStateCode.Offline;
                OnlineStateEventCache.cacheOnlineState(event.getPublisherAccount(),
                        new OnlineState(event.getClientType(), NetStateCode.Unknown, state));
            }
        }
    };

    /**
     * Starts or stops receiving the online-state events of the subscribed accounts.
     */
    public static void observeOnlineStateEvents(boolean register) {
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(eventObserver, register);
    }

    /**
     * Subscribes to the account's online state when it is shown and has no live subscription.
     */
    public static synchronized void checkSubscribe(String account) {
        long now = System.currentTimeMillis();
        // A request is skipped while the last subscription is under a day old; for example, if an
        // account was subscribed at time t, a call at t+23h returns here, while a call at t+25h
        // subscribes again.
        if (subscribedAccounts.contains(account) && subscribeTimes.containsKey(account)
                && now - subscribeTimes.get(account) < SUBSCRIBE_EXPIRY * 1000) {
            return;
        }
        // The account is marked before the request returns, so repeated calls while the request is
        // still in flight send nothing more; the callback undoes the mark on failure.
        subscribedAccounts.add(account);
        subscribeTimes.put(account, now);
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(EVENT_TYPE_ONLINE_STATE);
        request.setPublishers(Collections.singletonList(account));
        request.setExpiry(SUBSCRIBE_EXPIRY);
        request.setSyncCurrentValue(true);
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request).setCallback(new RequestCallbackWrapper<List<String>>() {
            @Override
            public void onResult(int code, List<String> failed, Throwable exception) {
                // Both a failed call and the account appearing in the failed list count as
                // failure, and either one clears the record so the next checkSubscribe tries
                // again.
                if (code != ResponseCode.RES_SUCCESS || (failed != null && failed.contains(account))) {
                    // The callback runs outside checkSubscribe's lock, so it takes the class lock
                    // itself before changing the shared collections.
                    synchronized (OnlineStateEventManager.class) {
                        subscribedAccounts.remove(account);
                        subscribeTimes.remove(account);
                    }
                }
            }
        });
    }

    /**
     * "离线" for no or an offline state; else the state, and in the detailed form the client and
     * its network, e.g. "Android在线 - WIFI".
     */
    public static String getOnlineClientContent(Context context, OnlineState onlineState, boolean simple) {
        if (onlineState == null || onlineState.getOnlineState() == OnlineStateCode.Offline) {
            return "离线";
        }
        String state;
        // Busy and Leave get their own words; every other remaining state, meaning Online, gets
        // the online word.
        switch (onlineState.getOnlineState()) {
            case Busy:
                state = "忙碌";
                break;
            case Leave:
                state = "离开";
                break;
            default:
                state = "在线";
                break;
        }
        if (simple) {
            return state;
        }
        // For example, an Android client that is Online with an Unknown network gives "Android在线"
        // with no dash, and an unlisted client on Wifi gives "在线 - WIFI"; entries cached by
        // eventObserver always carry Unknown, so their detailed text has no network part.
        String client = getClientName(onlineState.getOnlineClient());
        String net = getNetName(onlineState.getNetState());
        return client + state + (net.isEmpty() ? "" : " - " + net);
    }

    /**
     * Any client code not listed gives "", so the text then starts directly with the state word.
     */
    private static String getClientName(int client) {
        switch (client) {
            case CLIENT_ANDROID:
                return "Android";
            case CLIENT_IOS:
                return "iOS";
            case CLIENT_WINDOWS:
            case CLIENT_MAC:
                return "PC";
            case CLIENT_WEB:
                return "Web";
            default:
                return "";
        }
    }

    private static String getNetName(NetStateCode netState) {
        // A null network and Unknown both give "", which makes getOnlineClientContent leave out
        // the " - " part.
        if (netState == null) {
            return "";
        }
        switch (netState) {
            case Wifi:
                return "WIFI";
            case WWAN:
                return "WWAN";
            case NET_2G:
                return "2G";
            case NET_3G:
                return "3G";
            case NET_4G:
                return "4G";
            default:
                return "";
        }
    }
}
