// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: the signed-in account's friends and blacklist, as the app adds them.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocalFriends implements FriendService, FriendServiceObserve {
    /** Per account: its friends, its blacklist, and the fields (the alias) it gave its friends. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final Map<String, Map<String, Map<FriendFieldEnum, Object>>> fields = new HashMap<>();

    private static <V> V of(Map<String, V> byAccount, V empty) {
        String account = LocalIm.account();
        if (account == null) {
            return empty;
        }
        V value = byAccount.get(account);
        if (value == null) {
            value = empty;
            byAccount.put(account, value);
        }
        return value;
    }

    private synchronized Set<String> friends() {
        return of(friends, new LinkedHashSet<>());
    }

    private synchronized Set<String> blackList() {
        return of(blackLists, new LinkedHashSet<>());
    }

    /** A direct add makes a friend at once; a request waits on the other account, which is not simulated to answer. */
    @Override
    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        if (LocalIm.account() == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            friends().add(LocalIm.lower(data.getAccount()));
        }
        return LocalIm.done(null);
    }

    @Override
    public synchronized boolean isMyFriend(String account) {
        return friends().contains(LocalIm.lower(account));
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(friends());
    }

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        if (LocalIm.account() == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        blackList().add(LocalIm.lower(account));
        return LocalIm.done(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        if (LocalIm.account() == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        blackList().remove(LocalIm.lower(account));
        return LocalIm.done(null);
    }

    @Override
    public synchronized boolean isInBlackList(String account) {
        return blackList().contains(LocalIm.lower(account));
    }

    @Override
    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackList());
    }

    @Override
    public synchronized InvocationFuture<Void> deleteFriend(String account) {
        return friends().remove(LocalIm.lower(account)) ? LocalIm.done(null) : LocalIm.failed(LocalIm.NOT_FOUND);
    }

    @Override
    public synchronized InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> values) {
        if (!isMyFriend(account)) {
            return LocalIm.failed(LocalIm.NOT_FOUND);
        }
        Map<String, Map<FriendFieldEnum, Object>> mine = of(fields, new HashMap<>());
        Map<FriendFieldEnum, Object> kept = mine.get(LocalIm.lower(account));
        if (kept == null) {
            kept = new HashMap<>();
            mine.put(LocalIm.lower(account), kept);
        }
        kept.putAll(values);
        return LocalIm.done(null);
    }

    /** Friend requests come from other accounts, which are not simulated: there is none to answer. */
    @Override
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        return LocalIm.failed(LocalIm.NOT_FOUND);
    }

    /** The mute list changes only by a call the app never makes. */
    @Override
    public void observeMuteListChangedNotify(Observer<MuteListChangedNotify> observer, boolean register) {
    }
}
