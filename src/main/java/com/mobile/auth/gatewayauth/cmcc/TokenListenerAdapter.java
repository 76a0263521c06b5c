/*
 * Implements the carrier SDK's TokenListener for one CmccAuthHelper. Each token completion, an int
 * code plus a JSON result, arrives in the native onGetTokenComplete.
 */
package com.mobile.auth.gatewayauth.cmcc;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

class TokenListenerAdapter implements TokenListener {
    final CmccAuthHelper helper;

    TokenListenerAdapter(CmccAuthHelper cmccAuthHelper) {
        helper = cmccAuthHelper;
    }

    @Override
    public native void onGetTokenComplete(int code, JSONObject result);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
