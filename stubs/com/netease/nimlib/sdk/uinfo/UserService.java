// Stand-in for the NetEase IM SDK (com.netease.nimlib), a cloud service not served on Maven Central: lets the app's code run; it reaches no server.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public interface UserService {
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    NimUserInfo getUserInfo(String account);

    List<NimUserInfo> getUserInfoList(List<String> accounts);
}
