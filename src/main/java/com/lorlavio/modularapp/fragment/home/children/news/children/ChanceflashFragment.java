/*
 * Shows one fixed web page inside a home tab and sends the links the page follows to a separate
 * screen. initView finds the WebView and progress bar, sets up the WebView (JavaScript, DOM
 * storage, zoom, wide viewport, mixed content) and loads the page. It then installs a
 * WebViewClient that opens each intercepted URL in NewWebViewActivity, and a WebChromeClient that
 * drives the progress bar. The fragment's visibility, pause, back-press and destroy callbacks are
 * passed on to the WebView, so the WebView must exist before any of them runs.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;

public class ChanceflashFragment extends SuperHomeChildPage {

    private WebView mWeview;
    protected Gson       gson = new GsonBuilder().create();
    /**
     * Request code passed to startActivityForResult for every intercepted navigation.
     */
    private static final int TO_FEELING = 125;
    /**
     * Loaded once in initView; the WebViewClient callbacks shadow it with their own url parameter,
     * but onProgressChanged has none and reads this field.
     */
    private String url="https://chanceflash.example/#xinwen";
    protected ProgressBar progressBar1;

    public static SuperHomeChildPage newInstance() {
        return new ChanceflashFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Falls back to the application context, so a title can be built even when no context is
        // passed, for example before the fragment is attached.
        if (context != null) {
            return context.getString(R.string.chance);
        }
        return App.getAppContext().getString(R.string.chance);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_chanceflash;
    }

    @Override
    protected void initView(View view,  Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Both views must be found before any settings or clients are applied, because every later
        // step dereferences them.
        mWeview = view.findViewById(R.id.weview);
        progressBar1=view.findViewById(R.id.progressBar1);

        WebSettings webSetting=mWeview.getSettings();
        webSetting.setLoadWithOverviewMode(false);// 不以概览模式加载页面
        webSetting.setSaveFormData(true);// 保存表单数据
        webSetting.setSupportZoom(true);// 是否支持缩放
        webSetting.setBuiltInZoomControls(true);// 设置内置的缩放控件,若为false，则该WebView不可缩放
        webSetting.setDisplayZoomControls(false);// 隐藏原生的缩放控件
        webSetting.setAppCacheEnabled(true);// 开启缓存机制
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // With a wide viewport the page's own viewport width is used, and the initial scale of 100
        // shows it at 100 percent instead of zoomed out to fit.
        webSetting.setUseWideViewPort(true);
        // 初始缩放比例为100%
        mWeview.setInitialScale(100);

        /* 设置WebView属性，能够执行Javascript脚本 */
        webSetting.setJavaScriptEnabled(true);//设置是否支持js

        webSetting.setBlockNetworkImage(false);//设置是否往网络请求图片

        webSetting.setDomStorageEnabled(true);//设置是否启用了DOM Storage Api

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSetting.setSupportMultipleWindows(true);//设置WebView是否支持多窗口

        /**
         * 解决Android5.0上加载https图片的问题
         * (1.)Android5.0上面访问https站点，而且https站点里面有引用http资源
         * (2.)Android5.0上面访问https站点，而且https站点跳转到某个http站点
         * (3.)设置WebView的MixedContentMode
         *
         * 解决默认情况下WebView不能加载Http与Https混合内容的问题
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, such as images,
            // that the stricter default would block.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSetting.setTextZoom(100);
        mWeview.loadUrl(url);
        // 使用WebViewCLient（帮助WebView处理各种通知、请求事件）， 覆盖默认处理
        mWeview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the load in this WebView, so each followed link opens a
                // fresh NewWebViewActivity with the target under the "url" extra.
                final Intent intent=new Intent(getActivity(), NewWebViewActivity.class);
                intent.putExtra("fromTag",intent.getIntExtra("fromTag",-1));
                intent.putExtra("url",url);
                startActivityForResult(intent,TO_FEELING);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("shouldOverrideUrlLoad", "onLoadResource--url: " + url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("onPageStarted", "onPageStarted--url: " + url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("onPageFinished", "onPageFinished--url: " + url);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.d("shouldOverrideUrlLoad", "shouldOverrideUrlLoading--url: " + request.getUrl());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The base implementation returns null, which lets the WebView fetch every
                // resource itself.
                return super.shouldInterceptRequest(view, request);
            }
        });
        mWeview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("onProgressChanged", "onProgressChanged--url: " + url);
                // At 100 the bar is hidden and reset to 0, so the next load starts from an empty
                // bar; any lower value shows it at that percentage.
                if (newProgress==100) {
                    progressBar1.setVisibility(View.GONE);
                    progressBar1.setProgress(0);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
        // Remote debugging is a process-wide static switch, turned on here only when the app is
        // built debuggable.
        WebView.setWebContentsDebuggingEnabled(
                (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resumes the WebView each time the tab becomes visible; it is the counterpart of the
        // pause in onPause.
        mWeview.onResume();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first steps through the WebView's own history; returning true consumes the key, and
        // only at the first page does the parent handle it.
        if(mWeview.canGoBack()) {
            mWeview.goBack();
            return true;
        }else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWeview.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView cannot be used after destroy, so any later callback that touches mWeview
        // must not run after this.
        mWeview.destroy();
    }
}
