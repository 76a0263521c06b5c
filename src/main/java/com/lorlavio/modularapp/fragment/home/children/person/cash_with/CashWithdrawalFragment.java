/*
 * Container screen for the withdrawal list. It reads the mode from its arguments, titles the
 * toolbar by that mode and pops itself on back navigation. It then loads the list fragment,
 * created with the same mode, into the fragment_cash_content container.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cash_with;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class CashWithdrawalFragment extends JssBaseFragment {
    private int mWithdrawalType;//提现兑换标识 提现 1 兑换 0


    public static CashWithdrawalFragment newInstance(int withdrawalType) {
        Bundle bundle = new Bundle();
        CashWithdrawalFragment fragment = new CashWithdrawalFragment();
        bundle.putInt("withdrawalType", withdrawalType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_cash_withdrawal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWithdrawalType = getArguments().getInt("withdrawalType");
        }
    }

    @Override
    protected void initView(View SuperRoot, Bundle savedInstanceState) {
        super.initView(SuperRoot, savedInstanceState);
        CommonToolBar mToolBar = SuperRoot.findViewById(R.id.mToolBar);
        // Mode 1 gets the withdrawal-list title; any other value gets the combined
        // withdrawal-and-exchange title.
        if (mWithdrawalType == 1) {
            mToolBar.setCenterTitle("提现明细");
        } else {
            mToolBar.setCenterTitle("提现兑换明细");
        }
        mToolBar.setNavigationListener(v -> {
            pop();
        });

        // The mode is passed through, so the list query and every detail screen opened from it use
        // the same value.
        loadRootFragment(R.id.fragment_cash_content, CashWithdrawalListFragment.newInstance(mWithdrawalType));
    }

}
