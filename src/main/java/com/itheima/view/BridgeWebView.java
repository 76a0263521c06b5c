package com.itheima.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose page reaches the Java object handed to addBridgeInterface as window.android; the
 * object's methods marked @JavascriptInterface are callable from the page.
 */
public class BridgeWebView extends WebView {

    public static final String BRIDGE_NAME = "android";

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void addBridgeInterface(Object bridge) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, BRIDGE_NAME);
    }
}
