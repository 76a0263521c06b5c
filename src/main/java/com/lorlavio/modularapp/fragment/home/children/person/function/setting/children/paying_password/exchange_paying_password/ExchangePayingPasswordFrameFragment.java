/*
 * A container page whose layout holds the R.id.mPanel slot. On view creation it loads
 * ExchangePayingPasswordFragment as the slot's root, so that child's getParentFragment returns
 * this frame.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;

public class ExchangePayingPasswordFrameFragment extends JssBaseFragment {

    public static ExchangePayingPasswordFrameFragment newInstance() {
        Bundle args = new Bundle();
        ExchangePayingPasswordFrameFragment fragment = new ExchangePayingPasswordFrameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_exchange_paying_password_frame;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Runs on every initView, so the root child is loaded each time the view is built.
        loadRootFragment(R.id.mPanel, ExchangePayingPasswordFragment.newInstance());
    }
}
