/*
 * Login form for adding another account, opened from the exchange screen either empty or prefilled
 * with an account's sign-in tag. Text watcher callbacks keep accountTv and password in fields and
 * enable the sign-in button only while both are non-empty. Sign-in calls LoginService.addAccount.
 * A successful addAccount result returns RESULT_OK to the caller and pops, while an error is shown
 * as a toast. Other links open registration or password recovery.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_exchange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentAddAccountBinding;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.ForgetPassWordFragment;
import com.lorlavio.modularapp.util.OnTextListener;

import me.yokeyword.fragmentation.ISupportFragment;

public class AddAccountFragment extends JssBaseDataBindingFragment<FragmentAddAccountBinding> implements View.OnClickListener, OnTextListener, LoginResultListener {

    /**
     * Holds the typed account, seeded from the accountTv argument; the empty string default lets
     * isComplete test it with no null case.
     */
    private String accountTv = "";
    private String password = "";

    private LoginService loginService = new LoginService();

    public static AddAccountFragment newInstance(String accountTv) {
        Bundle args = new Bundle();
        AddAccountFragment fragment = new AddAccountFragment();
        args.putString("accountTv", accountTv);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_add_account;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle)
            accountTv = bundle.getString("accountTv", accountTv);

        // The listener is registered here and removed in onDestroy, so no login callback reaches a
        // destroyed fragment.
        loginService.setLoginResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        bindingView.include.jssCommonHeaderLayout.setBackgroundResource(R.color.white);
        bindingView.include.mToolBar.setCenterTitle("添加或注册账号");
        bindingView.include.mToolBar.setNavigationListener(v -> pop());

        bindingView.accountTv.setText(accountTv);

        bindingView.setOnClick(this);
        bindingView.setOnTextListener(this);

        // Set once on open: a prefilled account with an empty password still leaves the button
        // disabled.
        bindingView.signIn.setEnabled(isComplete());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signIn:
                // Uses the values captured by afterTextChanged rather than reading the views; the
                // button is enabled only when both are non-empty.
                loginService.addAccount(accountTv,"", password);
                break;
            case R.id.newUserTv:
                //新用户注册
                start((ISupportFragment) ARouter
                        .getInstance()
                        .build("/deng_lu_delegate/NewSignInByPhoneFragment")
                        .navigation());
                break;
            case R.id.forget_password_tv:
                start(ForgetPassWordFragment.newInstance());
                break;
        }
    }


    @Override
    public void afterTextChanged(Editable s, int id) {

        // The shared listener tells the two inputs apart by view id; any other id changes no field
        // but still rechecks the button.
        switch (id) {
            case R.id.accountTv:
                this.accountTv = s.toString();
                break;
            case R.id.password:
                this.password = s.toString();
                break;
        }
        bindingView.signIn.setEnabled(isComplete());

    }

    private boolean isComplete() {
        return !(TextUtils.isEmpty(password) || TextUtils.isEmpty(accountTv));
    }

    @Override
    public void onResult(String tag, int code, String msg) {
        // Callbacks with other tags are ignored. The key is the one the exchange screen pairs with
        // ADD_SIGN_ACCOUNT_CODE, and that screen reloads its list on RESULT_OK.
        if ("addAccount".equals(tag)){
            Bundle bundle = new Bundle();
            bundle.putBoolean(AccountExchangeFragment.ADD_SIGN_ACCOUNT_CODE_KEY, true);
            setFragmentResult(RESULT_OK, bundle);
            pop();
        }
    }

    @Override
    public void onError(String tag, int code, String msg) {
        if ("addAccount".equals(tag)){
            ToastHelper.showToast(_mActivity, msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginService.setLoginResultListener(null);
    }
}
