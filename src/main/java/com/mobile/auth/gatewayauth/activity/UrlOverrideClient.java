/*
 * WebViewClient tied to one AuthWebVeiwActivity; shouldOverrideUrlLoading is native, and under the
 * WebViewClient contract returning true stops the web view from loading the URL itself.
 */
package com.mobile.auth.gatewayauth.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideClient extends WebViewClient {
    final AuthWebVeiwActivity activity;

    UrlOverrideClient(AuthWebVeiwActivity authWebVeiwActivity) {
        activity = authWebVeiwActivity;
    }

    @Override
    public native boolean shouldOverrideUrlLoading(WebView view, String url);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
