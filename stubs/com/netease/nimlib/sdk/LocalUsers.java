// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: a small replacement held in
// memory on this device. This file: user profiles; only the signed-in account's own, as the app sets it, has more than the account.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LocalUsers implements UserService {
    private final Map<String, Map<UserInfoFieldEnum, Object>> profiles = new HashMap<>();

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = LocalIm.account();
        if (account == null) {
            return LocalIm.failed(ResponseCode.RES_EUNREACHABLE);
        }
        Map<UserInfoFieldEnum, Object> profile = profiles.get(account);
        if (profile == null) {
            profile = new HashMap<>();
            profiles.put(account, profile);
        }
        profile.putAll(fields);
        return LocalIm.done(null);
    }

    /** Other accounts are not simulated: their profile holds the account alone. */
    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        Map<UserInfoFieldEnum, Object> profile = profiles.get(LocalIm.lower(account));
        if (profile == null) {
            return new NimUserInfo(account, null, null);
        }
        Object name = profile.get(UserInfoFieldEnum.Name);
        Object avatar = profile.get(UserInfoFieldEnum.AVATAR);
        return new NimUserInfo(account, name == null ? null : name.toString(), avatar == null ? null : avatar.toString());
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            list.add(getUserInfo(account));
        }
        return list;
    }
}
