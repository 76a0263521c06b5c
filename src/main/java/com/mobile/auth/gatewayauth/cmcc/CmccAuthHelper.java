/*
 * Carrier-specific subclass of BaseAuthHelper built around the carrier SDK's AuthnHelper. The
 * private constructor fills the inherited state and then calls the native a(). The public way to
 * get an instance is the static native factory a(Context, TokenResultListener, String, String,
 * int). The remaining overrides, plus the theme and login-activity methods, are native.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.BaseAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

public class CmccAuthHelper extends BaseAuthHelper {

    private static CmccAuthHelper instance = null;
    private AuthnHelper authnHelper;
    /**
     * Typed as the carrier SDK's TokenListener and kept apart from the inherited tokenListener,
     * which is this package's TokenResultListener.
     */
    private TokenListener tokenListener2;
    private String sessionKey;
    private String requestToken;
    private LoginAuthActivity loginActivity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    private CmccAuthHelper(Context context, TokenResultListener tokenListener, String sdkKey, String sessionKey, int timeout) {
        this.context = context;
        this.tokenListener = tokenListener;
        // The sdkKey argument lands in appId and sessionKey in appSecret; the sdkKey and
        // sessionKey fields themselves are not set here.
        appId = sdkKey;
        appSecret = sessionKey;
        // Passing the application context keeps AuthnHelper from holding on to the caller's
        // activity.
        this.authnHelper = AuthnHelper.getInstance(this.context.getApplicationContext());
        // The same timeout goes to the carrier SDK and into the inherited timeout field.
        authnHelper.setOverTime(timeout);
        this.timeout = timeout;
        vendorName = "cm_zyhl";
        carrierName = "CMCC";
        // a() runs last, after every field including the vendor and carrier tags has been set.
        a();
    }

    public static native CmccAuthHelper a(Context context, TokenResultListener tokenListener, String appId, String appSecret, int timeout);

    @Override
    public native void a();

    @Override
    public native void a(Context context, String appId);

    @Override
    public native void a(String appId);

    @Override
    public native void a(String phoneNumber, int timeout, PreLoginResultListener preLoginListener);

    @Override
    public native void a(String phoneNumber, String token, String accessToken);

    @Override
    public native void a(boolean result, String resultCode, String msg);

    @Override
    public native void b();

    @Override
    public native void b(String phone);

    public native void a(AuthThemeConfig authThemeConfig);

    public native void a(LoginAuthActivity activity);
}
