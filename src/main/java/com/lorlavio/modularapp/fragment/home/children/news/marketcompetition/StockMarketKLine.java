/*
 * Shows a web page for the stock code passed to newInstance, under the common toolbar titled
 * "股市行情图", whose back button pops the fragment. onCreate reads the code from the arguments before
 * initView builds the URL from it.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.web.BaseH5Fragment;

public class StockMarketKLine extends BaseH5Fragment {
    public static final String TAG = StockMarketKLine.class.getSimpleName();
    private String stockCode;
    public static StockMarketKLine newInstance(String stockCode) {
        Bundle args = new Bundle();
        StockMarketKLine fragment = new StockMarketKLine();
        args.putString("stockCode", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Clears any header views from the base class before the common header is inflated into
        // it.
        if (header_layout.getChildCount()>0) header_layout.removeAllViews();
        // The code is appended as it is, so a missing argument puts "null" in the URL.
        mJssAdvancedWebView.loadUrl("http://www.kline-host.example/opt/#/?code="+stockCode);

        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, header_layout ,true);
        final CommonToolBar mToolBar = header_layout.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("股市行情图");
        mToolBar.setNavigationListener(v -> pop());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
        }
    }
}
