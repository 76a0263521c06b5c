/*
 * A home-page tab that shows one fixed web page in a WebView with a progress bar. initView
 * configures the WebView settings, loads the URL held in urls, then installs a WebViewClient and a
 * WebChromeClient. Each link the page navigates to is handed to NewWebViewActivity instead of
 * loading in place, so this view stays on its start page. The lifecycle callbacks pass resume,
 * pause, back and destroy on to the same WebView. That WebView is assigned only in intiView, so
 * these callbacks rely on initView having run first.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.utils.ConstantUtils;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;

public class importantFragment extends SuperHomeChildPage {
    protected ProgressBar progressBar1;

    private WebView mJssAdvancedWebView;

    protected Gson gson = new GsonBuilder().create();

    public static SuperHomeChildPage newInstance() {
        return new importantFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Reads the string resource from the given context and falls back to the application
        // context when context is null.
        return context != null ? context.getString(R.string.contacts) : App.getAppContext().getString(R.string.contacts);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected boolean isReady = false;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_importantflash;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Remote debugging of page content follows the app's debug flag. The setting is static, so
        // it applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(ConstantUtils.isAppDebug());
        intiView(view);


    }


    /**
     * Start page, loaded once by intiView.
     */
    private String urls ="https://important.example/index.html";

    /**
     * Request code passed to startActivityForResult when a link opens NewWebViewActivity.
     */
    private static final int TO_FEELING = 125;
    /**
     * Must run after the layout is inflated, because it looks up weview and progressBar1 in the
     * given view. It also sets mJssAdvancedWebView, which the lifecycle methods below depend on.
     */
    private void intiView(View view) {
        mJssAdvancedWebView = view.findViewById(R.id.weview);

        progressBar1 = view.findViewById(R.id.progressBar1);
        WebSettings mSettings = mJssAdvancedWebView.getSettings();
        //自适应屏幕
        mSettings.setLoadWithOverviewMode(false);
        mSettings.setSaveFormData(true); //设置webview保存表单数据
        mSettings.setSupportZoom(true); // 设置缩放
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setAppCacheEnabled(true);

        mSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);

        mSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
        // Starts the page at 100 percent scale rather than the WebView's computed default.
        mJssAdvancedWebView.setInitialScale(100);
        //支持JavaScript
        mSettings.setJavaScriptEnabled(true);
        //加快HTML网页加载完成速度  屏蔽掉就是等页面加载完成之后从网络上取图片
        mSettings.setBlockNetworkImage(false);
        //开启DomStorage缓存
        mSettings.setDomStorageEnabled(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置弹窗
        mSettings.setSupportMultipleWindows(true);
        // The mixed content setting exists only from API 21 (Lollipop), hence the version check.
        // Compatibility mode lets some insecure subresources load inside an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Pins page text at 100 percent.
        mSettings.setTextZoom(100);
        mJssAdvancedWebView.loadUrl(urls);

        mJssAdvancedWebView.setWebViewClient(new WebViewClient()
        {
            //https的异常
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading a page whose certificate check fails, rather than
                // proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL the page navigates to is opened in NewWebViewActivity. Returning true
                // tells this WebView not to load it itself.
                Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
                // The intent was just created with no extras, so this read always yields the
                // default -1, and fromTag is sent as -1.
                int personalFlag = intent.getIntExtra("fromTag", -1);
                intent.putExtra("fromTag", personalFlag);
                intent.putExtra("url", url);
                startActivityForResult(intent, TO_FEELING);
                return true;
            }
        });
        mJssAdvancedWebView.setWebChromeClient(new WebChromeClient()
        {

            /**
             * 显示网页的进度
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and reset to 0. Any lower value shows the bar at that
                // value, so 40 shows a bar at 40.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                    progressBar1.setProgress(0);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });

    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resumes the WebView each time this tab becomes visible; onPause below pauses it again.
        mJssAdvancedWebView.onResume();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Back presses first walk the WebView's history. Only when there is no earlier page does
        // the default back handling run.
        if (mJssAdvancedWebView.canGoBack()) {
            mJssAdvancedWebView.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }


    @Override
    public void onPause() {
        super.onPause();
        mJssAdvancedWebView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the fragment's own teardown. The view must not be used after
        // this call.
        mJssAdvancedWebView.destroy();
    }

}
