/*
 * WebChromeClient tied to one AuthWebVeiwActivity through a final field. Load progress from the
 * web view, given as an int, arrives in the native onProgressChanged.
 */
package com.mobile.auth.gatewayauth.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final AuthWebVeiwActivity activity;

    ProgressChromeClient(AuthWebVeiwActivity authWebVeiwActivity) {
        activity = authWebVeiwActivity;
    }

    @Override
    public native void onProgressChanged(WebView view, int newProgress);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
