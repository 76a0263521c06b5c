/*
 * Checked-state listener for a CompoundButton, tied to one LoginAuthActivity; onCheckedChanged is
 * native, so each toggle runs in the library loaded at class initialization.
 */
package com.mobile.auth.gatewayauth;

import android.widget.CompoundButton;

class LoginAuthActivity$6 implements CompoundButton.OnCheckedChangeListener {
    final LoginAuthActivity val$activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$6(LoginAuthActivity activity) {
        val$activity = activity;
    }

    @Override
    public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
