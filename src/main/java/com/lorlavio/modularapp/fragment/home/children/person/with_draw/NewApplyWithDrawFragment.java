/*
 * Hosts the withdrawal screen. It sets up the toolbar: a title, a right-hand action that starts
 * CashWithdrawalFragment with argument 1, and back navigation that pops this fragment. It then
 * loads an ApplyWithDrawDetailOnCaiHuMoneyFragment as the root child inside fragment_with_content.
 * The child is built with argument 1 and the finance info read from JssUserManager when the view
 * is created. A reference to the child is kept so fragment results delivered here are passed on to
 * it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.cash_with.CashWithdrawalFragment;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.ApplyWithDrawDetailOnCaiHuMoneyFragment;

public class NewApplyWithDrawFragment extends JssBaseFragment {


    public NewApplyWithDrawFragment() {
    }

    /**
     * Set only in initView, and onFragmentResult forwards to it, so a result arriving before the
     * view is created would find it null.
     */
    private ApplyWithDrawDetailOnCaiHuMoneyFragment caiHuMoneyFragment;

    public static NewApplyWithDrawFragment newInstance() {
        Bundle args = new Bundle();
        NewApplyWithDrawFragment fragment = new NewApplyWithDrawFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected Object setLayout() {
        return R.layout.fragment_new_apply_with_draw;
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view,savedInstanceState);
       CommonToolBar mToolbar =view.findViewById(R.id.mToolBar);
        mToolbar.setCenterTitle("提现");
        mToolbar.setRightTitle("明细");
        mToolbar.setRightTitleColor(R.color.gray_666666);
        mToolbar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(CashWithdrawalFragment.newInstance(1));
            }
        });
        mToolbar.setNavigationListener(v->{
            pop();
        });
        // The assignment inside the call keeps the very instance that was loaded, so forwarded
        // results reach the child actually on screen.
        loadRootFragment(R.id.fragment_with_content,
                caiHuMoneyFragment = ApplyWithDrawDetailOnCaiHuMoneyFragment.newInstance(1, JssUserManager.getFinanceInfoInColumn()));
    }



    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Base handling runs first, then the same request code, result code and data go to the
        // child unchanged.
        caiHuMoneyFragment.onFragmentResult(requestCode, resultCode, data);
    }
}
