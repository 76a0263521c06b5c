// Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), another company's sign-in service not served on Maven Central: called members only; it answers unavailable.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * One-click login can't reach the carriers from here: every token request fails with code
 * 600008, so the app turns to its other sign-in ways.
 */
public class PhoneNumberAuthHelper {

    private static final String CODE_UNAVAILABLE = "600008";
    private static final AuthUIConfig UI_CONFIG = new AuthUIConfig();

    private TokenResultListener tokenListener;

    private PhoneNumberAuthHelper(TokenResultListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener tokenListener) {
        return new PhoneNumberAuthHelper(tokenListener);
    }

    public static AuthUIConfig getAuthUIConfig() {
        return UI_CONFIG;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setAuthListener(TokenResultListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed("", unavailable());
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (tokenListener != null) {
            tokenListener.onTokenFailed(unavailable());
        }
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private static String unavailable() {
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_UNAVAILABLE);
        ret.setMsg("One-click login is unavailable");
        return JSON.toJSONString(ret);
    }
}
