/*
 * Signs the current app user into the IM SDK with the user id and the IM token from the stored
 * profile, and signs them out again. Login is asynchronous. Only after the server accepts it are
 * the account and token saved to preferences, and the account is then copied in lowercase into the
 * demo cache, the live cache and the UI kit. Logout runs the reverse steps at once without waiting
 * for a reply.
 */
package com.lorlavio.modularapp.im.login;

import android.text.TextUtils;
import android.util.Log;

import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.im.DemoCache;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.live.LiveDemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Signs the app user in and out of IM. The IM account is the user id; its token comes with the
 * user's profile.
 */
public class ImLogInHelper {
    private static final String TAG = "ImLogInHelper";

    public static void logIn() {
        UserInfo userToken = JssUserManager.getUserToken();
        String account = userToken.getUserId();
        String token = userToken.getUser().getImToken();
        // Both values must be non-empty, otherwise no request is sent and no callback runs, so
        // every cache keeps whatever account it already held.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return;
        }
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo info) {
                        Preferences.saveUserAccount(info.getAccount());
                        Preferences.saveUserToken(info.getToken());
                        // Preferences keep the account as the server returned it, while the caches
                        // get the lowercase form: "User42" is saved as "User42" but cached as
                        // "user42".
                        String imAccount = info.getAccount().toLowerCase();
                        DemoCache.setAccount(imAccount);
                        LiveDemoCache.setAccount(imAccount);
                        NimUIKit.setAccount(imAccount);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures are only logged; no preference or cache is touched.
                        Log.d(TAG, "IM login failed: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.d(TAG, "IM login failed", exception);
                    }
                });
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        // Only the token is blanked here; the saved account stays in preferences.
        Preferences.saveUserToken("");
        DemoCache.setAccount(null);
        LiveDemoCache.setAccount(null);
        NimUIKit.setAccount(null);
    }
}
