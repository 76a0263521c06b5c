/*
 * Hosts the withdrawal record list under its own toolbar, and back pops this screen.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class RedWithdrawShellListFragment extends JssBaseFragment{
    public static RedWithdrawShellListFragment newInstance() {
        Bundle bundle = new Bundle();
        RedWithdrawShellListFragment fragment = new RedWithdrawShellListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_red_withdraw_shell_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("\u63d0\u73b0\u660e\u7ec6");
        mToolBar.setNavigationListener(v -> pop());
        // A new RedWithdrawListFragment becomes the root child in fragment_withdraw_content; it
        // does its own paging and service calls, so this shell supplies only the toolbar and the
        // container.
        loadRootFragment(R.id.fragment_withdraw_content, RedWithdrawListFragment.newInstance());
    }
}
