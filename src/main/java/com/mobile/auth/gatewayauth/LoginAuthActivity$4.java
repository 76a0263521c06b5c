/*
 * Click listener tied to a single LoginAuthActivity passed to its constructor; onClick is native,
 * backed by the library its static initializer loads.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

class LoginAuthActivity$4 implements View.OnClickListener {
    final LoginAuthActivity val$activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$4(LoginAuthActivity activity) {
        val$activity = activity;
    }

    @Override
    public native void onClick(View view);
}
