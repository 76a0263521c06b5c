/*
 * Shows the page named by the "url" extra in a WebView, titled by the optional "tv_tit" extra when
 * that is non-empty. initViews binds the views, sets up WebSettings, loads the URL, keeps every
 * link inside the same WebView, and reflects load progress in progressBar1. Certificate errors
 * cancel the load. The title-bar button closes the activity.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nim.uikit.common.activity.UI;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

public class NewWebViewActivity extends UI {

    private WebView mJssAdvancedWebView;
    protected Gson gson = new GsonBuilder().create();
    protected boolean isReady = false;
    private TextView btn_title_left, tv_title;
    private String urls, tv_tit;

    protected ProgressBar progressBar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_webview);
        initViews();

    }

    private void initViews() {
        btn_title_left = findViewById(R.id.btn_title_left);
        tv_title = findViewById(R.id.tv_title);
        mJssAdvancedWebView = (WebView) findViewById(R.id.weview);
        // The button first steps the WebView back and then finishes, so it always leaves the
        // activity rather than walking back through page history.
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mJssAdvancedWebView.goBack();
                finish();
            }
        });
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        urls = getIntent().getStringExtra("url");
        tv_tit = getIntent().getStringExtra("tv_tit");
        //获取webview设置对象
        WebSettings webSettings = mJssAdvancedWebView.getSettings();
        if (!CommonUtil.isEmpty(tv_tit)) {
            tv_title.setText(tv_tit);
        }
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(false);
        //保存表单数据
        webSettings.setSaveFormData(true);

        // 缩放操作
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        //其他细节操作
        webSettings.setAppCacheEnabled(true); //支持缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //所有链接的缓存和动态内容的刷新，默认网络模式
        // Wide viewport with a 100 percent initial scale sizes the page to the viewport at its
        // natural scale.
        webSettings.setUseWideViewPort(true);
        mJssAdvancedWebView.setInitialScale(100); // 初始缩放比例
        //设置webview支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //加载图片
        webSettings.setBlockNetworkImage(false);

        // 支持Dom Storage localStorage
        webSettings.setDomStorageEnabled(true);
        // 设置适应屏幕内容
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 打开多窗口,关键代码
        webSettings.setSupportMultipleWindows(true);
        // Mixed-content mode exists only from API 21 on; older devices keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {	 //设置代码混合模式, https页面仅以兼容模式加载部分 http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fixes page text at 100 percent.
        webSettings.setTextZoom(100);

        // urls is read straight from the intent and is null when the extra is missing.
        mJssAdvancedWebView.loadUrl(urls);
        //覆盖WebView默认通过第三方或者系统浏览器打开网页的行为，使得网页在WebView中打开
        mJssAdvancedWebView.setWebViewClient(new WebViewClient() {
                                                 // On a certificate error the page does not load, and
                                                 // no message is shown to the user.
                                                 @Override
                                                 public void onReceivedSslError(WebView view,
                                                                                SslErrorHandler handler, SslError error) {
                                                     // 证书错误时取消加载
                                                     handler.cancel();
                                                 }


                                                 @Override
                                                 public void onPageFinished(WebView view, String url) {
                                                     super.onPageFinished(view, url);
                                                 }

                                                 // Returning true after loading the URL here means
                                                 // the WebView itself follows every link and no other
                                                 // app opens it.
                                                 @Override
                                                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                     // 根据 URL 加载
                                                     view.loadUrl(url);
                                                     return true;
                                                 }

                                                 // Load errors are received but have no effect.
                                                 @Override // 在这可以进行错误回调。
                                                 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                                 }
                                             }
        );
        mJssAdvancedWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and reset to 0. Any lower value shows it with that
                // progress.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                    progressBar1.setProgress(0);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

}
