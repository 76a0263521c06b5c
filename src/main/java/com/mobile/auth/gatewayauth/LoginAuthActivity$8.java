/*
 * Implements b_2 for one LoginAuthActivity; both String-taking methods are native and run in the
 * library its static initializer loads.
 */
package com.mobile.auth.gatewayauth;

class LoginAuthActivity$8 implements b_2 {
    final LoginAuthActivity val$activity;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$8(LoginAuthActivity activity) {
        val$activity = activity;
    }

    @Override
    public native void a(String value);

    @Override
    public native void b(String value);
}
