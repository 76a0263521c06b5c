/*
 * Click listener bound to one LoginAuthActivity at construction; onClick is native and depends on
 * the library loaded when the class initializes.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

class LoginAuthActivity$3 implements View.OnClickListener {
    final LoginAuthActivity val$activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$3(LoginAuthActivity activity) {
        val$activity = activity;
    }

    @Override
    public native void onClick(View view);
}
