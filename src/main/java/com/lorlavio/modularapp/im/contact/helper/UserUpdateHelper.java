/*
 * Sends user profile changes to the NIM UserService. The public method wraps one field and value
 * into a single-entry map for the private overload. The private overload calls updateUserInfo and
 * checks the result code. On 200 it logs the field count. On other codes that carry an exception
 * it shows a failure toast and logs the message. The caller's callback then gets the same code,
 * result and exception in every case, when it is not null.
 */
package com.lorlavio.modularapp.im.contact.helper;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.DemoCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户资料信息更新工具类
 */
public class UserUpdateHelper {

    private static final String TAG = UserUpdateHelper.class.getSimpleName();

    public static void update(UserInfoFieldEnum fieldEnum, final Object value, RequestCallbackWrapper<Void> callback) {
        // Capacity 1 matches the single entry put next.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(fieldEnum, value);
        update(fields, callback);
    }

    /**
     * 更新用户信息
     */
    private static void update(final Map<UserInfoFieldEnum, Object> fields, final RequestCallbackWrapper<Void> callback) {
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {

            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // 200 is the only code treated as success.
                if (code == 200) {
                    LogUtil.i(TAG, "update userInfo success, update fields count=" + fields.size());
                } else {
                    // A failed code with a null exception gives no toast and no log; only the
                    // callback below sees it.
                    if (exception != null) {
                        ToastHelper.showToast(DemoCache.getContext(), R.string.user_info_update_failed);
                        LogUtil.i(TAG, "update userInfo failed, exception=" + exception.getMessage());
                    }
                }
                if (callback != null) {
                    callback.onResult(code, result, exception);
                }
            }
        });
    }
}
