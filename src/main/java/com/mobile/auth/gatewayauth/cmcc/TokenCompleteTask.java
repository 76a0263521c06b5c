/*
 * A StackTraceUtils.ListenerTask that carries a token adapter and the carrier SDK's JSON result.
 * The token result listener is handed to the superclass constructor, and the protected a() is
 * overridden natively.
 */
package com.mobile.auth.gatewayauth.cmcc;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.utils.StackTraceUtils;

import org.json.JSONObject;

class TokenCompleteTask extends StackTraceUtils.ListenerTask {
    final TokenListenerAdapter adapter;
    final JSONObject result;

    TokenCompleteTask(TokenListenerAdapter tokenListenerAdapter, TokenResultListener tokenResultListener, JSONObject result) {
        super(tokenResultListener);
        adapter = tokenListenerAdapter;
        // Both references are final, so one task always works on the single result it was created
        // with.
        this.result = result;
    }

    @Override
    protected native void a();

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
