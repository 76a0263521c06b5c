package com.lorlavio.modularapp.fragment.home.children.market;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.itheima.view.BridgeWebView;

/**
 * What the market pages reach as window.android: going back from a page goes back in the page's
 * history, and leaves the screen when there is none.
 */
public class JavaSctiptMethods {
    private final Activity mActivity;
    private final BridgeWebView mWebView;

    public JavaSctiptMethods(Activity activity, BridgeWebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void goBack() {
        mWebView.post(() -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else if (mActivity != null) {
                mActivity.onBackPressed();
            }
        });
    }
}
