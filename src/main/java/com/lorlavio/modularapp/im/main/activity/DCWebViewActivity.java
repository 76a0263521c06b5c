/*
 * Opens a full-screen WebView on the URL passed in the "url" extra, keeps link navigation inside
 * the view and copies each page title into the screen title. Back steps through the page history
 * before it closes the screen.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.nim.uikit.common.activity.UI;

/**
 * Shows the page at the "url" extra (agreements); its title becomes the screen title.
 */
public class DCWebViewActivity extends UI {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load in this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down so its resources are
        // released with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
