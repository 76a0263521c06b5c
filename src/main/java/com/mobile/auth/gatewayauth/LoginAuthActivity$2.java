/*
 * Click listener built with an activity, a LinkedHashMap and a String key that never change
 * afterwards; its onClick body lives in the library its static block loads.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

import java.util.LinkedHashMap;

class LoginAuthActivity$2 implements View.OnClickListener {
    final LoginAuthActivity val$activity;
    final LinkedHashMap val$map;
    final String val$key;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$2(LoginAuthActivity activity, LinkedHashMap map, String key) {
        val$activity = activity;
        val$map = map;
        val$key = key;
    }

    @Override
    public native void onClick(View view);
}
