/*
 * Click listener holding an activity, a LinkedHashMap and a String key fixed at construction;
 * onClick is native, so the library loaded at class initialization must be present.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

import java.util.LinkedHashMap;

class LoginAuthActivity$1 implements View.OnClickListener {
    final LoginAuthActivity val$activity;
    final LinkedHashMap val$map;
    final String val$key;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$1(LoginAuthActivity activity, LinkedHashMap map, String key) {
        val$activity = activity;
        val$map = map;
        val$key = key;
    }

    @Override
    public native void onClick(View view);
}
