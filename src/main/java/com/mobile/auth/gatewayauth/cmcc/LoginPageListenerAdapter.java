/*
 * Implements the carrier SDK's LoginPageInListener for one CmccAuthHelper. Each login-page event
 * name and its JSON parameters arrive in the native onLoginPageInComplete.
 */
package com.mobile.auth.gatewayauth.cmcc;

import com.cmic.sso.sdk.auth.LoginPageInListener;

import org.json.JSONObject;

class LoginPageListenerAdapter implements LoginPageInListener {
    final CmccAuthHelper helper;

    LoginPageListenerAdapter(CmccAuthHelper cmccAuthHelper) {
        helper = cmccAuthHelper;
    }

    @Override
    public native void onLoginPageInComplete(String event, JSONObject params);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
