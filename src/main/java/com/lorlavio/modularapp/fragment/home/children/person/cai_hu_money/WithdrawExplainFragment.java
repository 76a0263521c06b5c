/*
 * Static screen explaining the withdrawal rules: it inflates fragment_withdraw_explain, titles its
 * toolbar and pops itself on navigation.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class WithdrawExplainFragment extends JssBaseFragment {
    public static WithdrawExplainFragment newInstance() {
        return new WithdrawExplainFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_withdraw_explain;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("提现说明");
        // Back navigation pops this fragment, returning to the screen that started it.
        mToolBar.setNavigationListener(v -> pop());
    }

}
