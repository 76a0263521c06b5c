/*
 * Shows the market site's main page in a BridgeWebView with a progress bar that tracks loading,
 * and links the web view to the fragment's lifecycle and back key. initView applies the web
 * settings, registers the JavaSctiptMethods bridge and loads the page. Last, it installs a
 * WebChromeClient that drives progressBar1. It also turns web-contents debugging on or off from
 * ConstantUtils.isAppDebug, a static switch that covers every WebView in the app process.
 */
package com.lorlavio.modularapp.fragment.home.children.market;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.itheima.view.BridgeWebView;
import com.lorlavio.lib_common.utils.ConstantUtils;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;

public class MarketOptionalFragment extends SuperHomeChildPage {
    private BridgeWebView mWeview;
    protected ProgressBar progressBar1;

    public static SuperHomeChildPage newInstance() {
        return new MarketOptionalFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_market_optional;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.optional);
        }
        return App.getAppContext().getString(R.string.optional);
    }

    /**
     * 设置webviewclient
     */
    private void setWebViewClient() {
        // Replaces both clients with defaults. initView calls this after loadUrl and then installs
        // its own chrome client again, so progress still reaches the bar.
        mWeview.setWebViewClient(new WebViewClient());
        mWeview.setWebChromeClient(new WebChromeClient());

    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mWeview = view.findViewById(R.id.weview);
        progressBar1 = view.findViewById(R.id.progressBar1);
        //设置webView支持JS
        WebSettings settings = mWeview.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setBlockNetworkImage(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWeview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
        mWeview.setWebChromeClient(new WebChromeClient());
        // Only API levels above LOLLIPOP get compatibility mixed-content mode; API 21 keeps the
        // default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWeview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWeview.getSettings().setBlockNetworkImage(false);
        CookieManager.getInstance().setAcceptCookie(true);


        //设置JavaScript方法
        mWeview.addBridgeInterface(new JavaSctiptMethods(getActivity(), mWeview));

        //加载网页
        mWeview.loadUrl("https://market.example/index.html#/");

        setWebViewClient();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWeview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWeview.getSettings().setBlockNetworkImage(false);
        // 设置WeView进度条效果
        mWeview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides and resets to 0, so the next load starts empty. Any lower
                // value, say 45, shows the bar filled to 45.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                    progressBar1.setProgress(0);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
        });
        WebView.setWebContentsDebuggingEnabled(ConstantUtils.isAppDebug());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The null check skips the resume if initView has not yet assigned mWeview.
        if (mWeview != null) {
            mWeview.onResume();
        }
    }

    @Override
    public boolean onBackPressedSupport() {

        // Back steps through the site's history and consumes the key while any history exists;
        // otherwise the default handling runs.
        if (mWeview.canGoBack()) { //如果有上一个页面
            mWeview.goBack();//返回上一个页面
            return true;
        }

        return super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses what the web view can pause, such as animations, while the fragment is paused;
        // onSupportVisible resumes it.
        mWeview.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the web view after the superclass teardown; no method may touch mWeview
        // afterwards.
        mWeview.destroy();
    }
}
