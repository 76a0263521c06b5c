/*
 * Holds one login-jump flag, which stays false until setToLogin is called.
 */
package com.lorlavio.modularapp.event;

/**
 * @desc：跳转到登录页面  设置
 */
public class ToLoginEvent {

    private boolean isToLogin;

    public boolean isToLogin() {
        return isToLogin;
    }

    public void setToLogin(boolean toLogin) {
        isToLogin = toLogin;
    }
}
