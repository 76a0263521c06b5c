/*
 * Lets the user choose how to change the paying password. The "not_remember" view opens the SMS
 * verify-code screen. The "remember" view opens PayingPasswordFrameFragment in mode 1L. Its pop
 * goes to the parent fragment when there is one, so the back arrow and the submit callback close
 * the enclosing host rather than only this page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentExchangePayingPasswordBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;

public class ExchangePayingPasswordFragment extends JssBaseDataBindingFragment<FragmentExchangePayingPasswordBinding> implements View.OnClickListener {
    public static ExchangePayingPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ExchangePayingPasswordFragment fragment = new ExchangePayingPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_exchange_paying_password;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.include14.mToolBar.setNavigationListener(v -> pop());
        // The layout's click variable routes every bound view to onClick below, so new buttons
        // need both a layout binding and a case there.
        bindingView.setOnViewClick(this);
    }

    @Override
    public void pop() {
        // getParentFragment is cast to JssBaseFragment, so any other parent type would throw
        // ClassCastException here.
        JssBaseFragment parent = (JssBaseFragment) getParentFragment();
        if (parent != null) {
            parent.pop();
        } else {
            super.pop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_remember:
                getSupportDelegate().start(ExchangePayingPasswordWithVerifyCodeFragment.newInstance());
                break;
            case R.id.remember:
                PayingPasswordFrameFragment fragment = (PayingPasswordFrameFragment) PayingPasswordFrameFragment.newInstance(1L);
                // After the new password is submitted, this screen's pop runs, which through the
                // parent check above closes the host too.
                fragment.setSubmittedCallback(this::pop);
                start(fragment);
                break;
        }
    }

}
