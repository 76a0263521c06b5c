package com.lorlavio.lib_common.bean;

public class LoginEvent {
    //true 代表登录 false 代表退出
    private boolean isLogin;
}
