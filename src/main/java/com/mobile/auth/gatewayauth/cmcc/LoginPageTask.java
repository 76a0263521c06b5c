/*
 * A StackTraceUtils.ListenerTask that carries a login-page adapter and a message string. The token
 * result listener goes to the superclass constructor, and the protected a() is overridden
 * natively.
 */
package com.mobile.auth.gatewayauth.cmcc;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.utils.StackTraceUtils;

class LoginPageTask extends StackTraceUtils.ListenerTask {
    final LoginPageListenerAdapter adapter;
    final String message;

    LoginPageTask(LoginPageListenerAdapter loginPageListenerAdapter, TokenResultListener tokenResultListener, String str) {
        super(tokenResultListener);
        adapter = loginPageListenerAdapter;
        // The message is fixed at construction, so each task instance carries exactly one string
        // for its native a().
        message = str;
    }

    @Override
    protected native void a();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
