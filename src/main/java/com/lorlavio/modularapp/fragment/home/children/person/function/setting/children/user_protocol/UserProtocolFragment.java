/*
 * Shows a web page or inline HTML in the base H5 fragment's web view, under a toolbar whose back
 * button pops the fragment. newInstance stores one string under DATA, and onCreate reads it back
 * into url. initView then chooses whether to load that string as an address or as markup. A
 * WebChromeClient keeps the toolbar title invisible and drives the progress bar while the page
 * loads.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.web.BaseH5Fragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class UserProtocolFragment extends BaseH5Fragment {
    /**
     * Bundle key that newInstance writes and onCreate reads; if only one side changes, url stays
     * null.
     */
    public static final String DATA = "url";
    public static final String TAG = UserProtocolFragment.class.getSimpleName();

    private String url;


    public static UserProtocolFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        UserProtocolFragment fragment = new UserProtocolFragment();
        bundle.putString(DATA, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(DATA);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Clears any header already in header_layout, so the inflate below leaves only the one
        // jss_common_header inside it.
        if (header_layout.getChildCount() > 0) {
            header_layout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, header_layout, true);

        CommonToolBar mToolBar = rootView.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> pop());

        final TextView centerTitleTv = mToolBar.getCenterTitleTv();
        // The title is kept transparent here and again in onReceivedTitle, so page titles are
        // written to the toolbar but never visible.
        centerTitleTv.setTextColor(Color.TRANSPARENT);

        // Only strings that begin with "http" (so "https" too) go to loadUrl; anything else,
        // including an empty or null url, is passed as HTML text with no base URL.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            mJssAdvancedWebView.loadUrl(url);
        } else {
            mJssAdvancedWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }

        mJssAdvancedWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mToolBar.setCenterTitle(title);
                centerTitleTv.setTextColor(Color.TRANSPARENT);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100: at 100 the bar is hidden, and any other value shows
                // it at that value, for example 45.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
        });


    }
}
