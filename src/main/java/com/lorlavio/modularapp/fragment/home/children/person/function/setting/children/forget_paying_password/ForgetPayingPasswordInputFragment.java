/*
 * First entry of a new paying password in the forget-password flow: the keypad forwards digits to
 * the password view, and once the view is full the entry must pass checkPasswordRule, which also
 * gets the expected digit count and the tips view. A passing entry opens the second-entry screen
 * with that password, unless one is already on the stack, and then the box is cleared. The
 * full-password listener is held only between resume and pause.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.Util.PayingPasswordUtilKt;

/**
 * @remark first set paying password
 */
public class ForgetPayingPasswordInputFragment extends JssBaseFragment implements KeyBoardView.KeyBoardViewCallback, PasswordEditText.PasswordFullListener {

    private KeyBoardView mKeyBoardView;
    private PasswordEditText mPasswordEditText;
    private TextView tips_tv2;

    public static ForgetPayingPasswordInputFragment newInstance() {

        Bundle args = new Bundle();

        ForgetPayingPasswordInputFragment fragment = new ForgetPayingPasswordInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_forget_paying_password_input;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        rootView.findViewById(R.id.back_btn).setOnClickListener(v -> pop());
        mPasswordEditText = rootView.findViewById(R.id.mPasswordEditText);
        mKeyBoardView = rootView.findViewById(R.id.mKeyBoardView);
        tips_tv2 = rootView.findViewById(R.id.tips_tv2);
        mKeyBoardView.setCallback(this);
        mPasswordEditText.setPasswordFullListener(this);
    }

    @Override
    public void addPassword(String number) {
        mPasswordEditText.addPassword(number);
    }

    @Override
    public void deletePassword() {
        mPasswordEditText.deletePassword();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is bound in initView, so this guard skips the call while it is still null.
        if (mPasswordEditText != null) {
            mPasswordEditText.setPasswordFullListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPasswordEditText != null) {
            mPasswordEditText.setPasswordFullListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped on destroy so the keyboard no longer forwards keys here.
        mKeyBoardView.setCallback(null);
    }

    @Override
    public void passwordFull(String password) {

        // When the rule check fails, the method returns and leaves the entry in place.
        if (!PayingPasswordUtilKt.checkPasswordRule(password, mPasswordEditText.getPasswordNumber(), tips_tv2)) return;

        /**
         * first set
         */
        ForgetPayingPasswordInputAgainFragment forgetPayingPasswordInputAgainFragment = findFragment(ForgetPayingPasswordInputAgainFragment.class);
        // findFragment returns an existing second-entry screen, so a repeated full event does not
        // stack a second copy.
        if (forgetPayingPasswordInputAgainFragment == null) {
            start(ForgetPayingPasswordInputAgainFragment.newInstance(password));
        }
        // Cleared so that when the second-entry screen pops back on a mismatch, entry here starts
        // empty.
        mPasswordEditText.setText("");
    }


    @Override
    public void reSetting() {

    }
}
