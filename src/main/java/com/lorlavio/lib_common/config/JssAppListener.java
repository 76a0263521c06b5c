/*
 * Callbacks the app registers in AppConfig for logout, re-login, token refresh and restart.
 */
package com.lorlavio.lib_common.config;

public interface JssAppListener {
    void onLogOut();
    void onLogOut(int code);
    void toLogInAgain();
    void toRefreshToken();
    void Netease();
    void restartApp();
}
