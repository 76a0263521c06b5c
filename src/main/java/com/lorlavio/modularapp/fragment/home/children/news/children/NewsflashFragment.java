/*
 * Shows one fixed web page in a WebView with a progress bar, and ties the WebView to the
 * fragment's lifecycle: it resumes when the page becomes visible, pauses with the fragment and is
 * destroyed with it. Subclasses change only the title and the address, through getTitleRes and
 * getUrl, as ResearchflashFragment does. initView reads the address when it starts loading, so an
 * override takes effect before anything loads. Back presses go back through the web history before
 * the fragment's own handling.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;

/**
 * Home tab "快讯": one fixed web page of news flashes. Links tapped in it open in
 * NewWebViewActivity.
 */
public class NewsflashFragment extends SuperHomeChildPage {
    private static final int TO_FEELING = 125;
    private WebView mWebView;
    private ProgressBar progressBar1;

    public static SuperHomeChildPage newInstance() {
        return new NewsflashFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // With no context given, it falls back to the application context, so the title can still
        // be resolved.
        return (context != null ? context : App.getAppContext()).getString(getTitleRes());
    }

    protected int getTitleRes() {
        return R.string.newsflash;
    }

    protected String getUrl() {
        return "https://newsflash.example/#kuaixun";
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_newsflash;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mWebView = view.findViewById(R.id.weview);
        progressBar1 = view.findViewById(R.id.progressBar1);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Lets an https page load some http content, as the WebView's compatibility mode decides.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setTextZoom(100);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page's link address goes to NewWebViewActivity with fromTag -1, under
                // request code TO_FEELING.
                Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
                intent.putExtra("fromTag", -1);
                intent.putExtra("url", url);
                startActivityForResult(intent, TO_FEELING);
                // Returning true means this WebView never loads a navigation the page starts
                // itself; the new activity loads it instead.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                    // Resetting to 0 makes the bar start empty on the next load instead of at the
                    // last value shown.
                    progressBar1.setProgress(0);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
        mWebView.loadUrl(getUrl());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // Returning true tells the fragment framework that the back press was handled here.
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Releases the WebView's resources; the WebView must not be used after this call.
            mWebView.destroy();
        }
    }
}
