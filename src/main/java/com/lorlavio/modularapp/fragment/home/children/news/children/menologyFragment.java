/*
 * A home-page tab that displays a fixed calendar web page in a WebView, with a progress bar
 * tracking the load. initView applies the WebView settings, loads the address in urls, and then
 * attaches clients for navigation, certificate errors and progress. Links followed inside the page
 * open in NewWebViewActivity, so this WebView keeps showing its start page. Resume, pause, back
 * and destroy are forwarded to the WebView, which intiView assigns, so these callbacks depend on
 * initView having run.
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

public class menologyFragment extends SuperHomeChildPage {
    protected ProgressBar progressBar1;

    private WebView mJssAdvancedWebView;

    protected Gson gson = new GsonBuilder().create();

    public static SuperHomeChildPage newInstance() {
        return new menologyFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Uses the passed context to read the title string, or the application context when
        // context is null.
        return context != null ? context.getString(R.string.discover) : App.getAppContext().getString(R.string.discover);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected boolean isReady = false;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_newsflash;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Page debugging is enabled only when the app reports a debug build. The call is static
        // and affects all WebViews in the process.
        WebView.setWebContentsDebuggingEnabled(ConstantUtils.isAppDebug());
        intiView(view);


    }


    /**
     * Fixed start address, including its query string and fragment, loaded once in intiView.
     */
    private String urls ="https://calendar.example/economiccalendar.html?p=hsjy_0000&gc=0&fontflag=1&parUrl=https://calendar.example/light_index.html&len=46#/economicCalendar";

    /**
     * Request code for the startActivityForResult call made when a link is followed.
     */
    private static final int TO_FEELING = 125;

    /**
     * Expects the inflated layout, since it finds weview and progressBar1 in the given view. It
     * assigns mJssAdvancedWebView, which every lifecycle override below dereferences.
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
        // Shows the page at 100 percent initially instead of the WebView's own default scale.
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
        // setMixedContentMode is available only from API 21 (Lollipop). Compatibility mode allows
        // some HTTP subresources on an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Keeps page text at 100 percent.
        mSettings.setTextZoom(100);
        mJssAdvancedWebView.loadUrl(urls);

        mJssAdvancedWebView.setWebViewClient(new WebViewClient() {
            //https的异常
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load instead of continuing it.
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
                // Any navigation the page starts is launched in NewWebViewActivity with the target
                // URL. Returning true keeps this WebView from loading it.
                Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
                // Reads from an intent created on the previous line, so the default -1 is always
                // returned and then put back as fromTag.
                int personalFlag = intent.getIntExtra("fromTag", -1);
                intent.putExtra("fromTag", personalFlag);
                intent.putExtra("url", url);
                startActivityForResult(intent, TO_FEELING);
                return true;
            }
        });
        mJssAdvancedWebView.setWebChromeClient(new WebChromeClient() {

            /**
             * 显示网页的进度
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar and resets it to 0. Other values make it visible at
                // that value; for example, 65 shows 65.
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
        // Resumes WebView activity whenever the tab becomes visible again, pairing with the pause
        // in onPause.
        mJssAdvancedWebView.onResume();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Goes back within the page history while possible, and otherwise defers to the default
        // back behaviour.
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
        // Frees the WebView once the fragment is torn down. No WebView call is valid after this.
        mJssAdvancedWebView.destroy();
    }

}
