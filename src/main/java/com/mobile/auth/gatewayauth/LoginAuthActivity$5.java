/*
 * Click listener keeping the LoginAuthActivity given at construction; its onClick is native and
 * needs the library loaded in the static block.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

class LoginAuthActivity$5 implements View.OnClickListener {
    final LoginAuthActivity val$activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$5(LoginAuthActivity activity) {
        val$activity = activity;
    }

    @Override
    public native void onClick(View view);
}
