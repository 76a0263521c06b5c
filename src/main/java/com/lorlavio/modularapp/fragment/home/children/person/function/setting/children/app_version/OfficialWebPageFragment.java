/*
 * Shows the official mobile web page inside the shared H5 web fragment, replacing any header
 * already in header_layout with the common toolbar header.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.app_version;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.web.BaseH5Fragment;

/**
 * 官网
 */

public class OfficialWebPageFragment extends BaseH5Fragment {

    public static OfficialWebPageFragment newInstance() {
        Bundle args = new Bundle();
        OfficialWebPageFragment fragment = new OfficialWebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (header_layout.getChildCount() > 0) {
            // Clears the existing header first, so inflating with attach set to true leaves a
            // single mToolBar for findViewById to find.
            header_layout.removeAllViews();
        }
        mJssAdvancedWebView.loadUrl("http://www.example-app.example/mobile/#/Company/");
        LayoutInflater.from(_mActivity).inflate(R.layout.jss_common_header, header_layout, true);
        CommonToolBar tootbar = header_layout.findViewById(R.id.mToolBar);
        // The back arrow goes through onBackPressedSupport rather than a direct pop.
        tootbar.setNavigationListener(view1 -> onBackPressedSupport());

    }
}
