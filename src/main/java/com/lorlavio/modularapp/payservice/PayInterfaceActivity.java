package com.lorlavio.modularapp.payservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlavio.modularapp.JssBaseActivity;

/**
 * The payment gateway's web page for a wap payment ("payUrl"). Links to other apps (a wallet) are
 * handed to those apps. Leaving the page answers the caller with code -2, payment not completed:
 * the app learns a payment's outcome from its server, not from this page.
 */
public class PayInterfaceActivity extends JssBaseActivity {

    private static final int CODE_NOT_COMPLETED = -2;

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            }
        });
        String payUrl = getIntent().getStringExtra("payUrl");
        if (TextUtils.isEmpty(payUrl)) {
            finishWithCode(CODE_NOT_COMPLETED);
            return;
        }
        mWebView.loadUrl(payUrl);
    }

    @Override
    public void onBackPressedSupport() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishWithCode(CODE_NOT_COMPLETED);
        }
    }

    private void finishWithCode(int code) {
        Intent data = new Intent();
        data.putExtra("code", code);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
