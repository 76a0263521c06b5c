// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class UserDataProvider {
    private UserDataProvider() {
    }

    public static List<UserInfo> query(String text) {
        List<UserInfo> users = new ArrayList<>();
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
            // Matches only by a plain substring of the user's name, without the UI kit's pinyin
            // matching.
            if (info != null && (text == null || (info.getName() != null && info.getName().contains(text)))) {
                users.add(info);
            }
        }
        return users;
    }
}
