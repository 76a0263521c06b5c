/*
 * ClickableSpan carrying a title, url and color int fixed at construction, plus the owning
 * activity; both onClick and updateDrawState, which styles the span's text paint, are native
 * methods backed by the loaded library.
 */
package com.mobile.auth.gatewayauth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LoginAuthActivity$7 extends ClickableSpan {
    final LoginAuthActivity val$activity;
    final String val$title;
    final String val$url;
    final int val$color;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    LoginAuthActivity$7(LoginAuthActivity activity, String title, String url, int color) {
        val$activity = activity;
        val$title = title;
        val$url = url;
        val$color = color;
    }

    @Override
    public native void onClick(View view);

    @Override
    public native void updateDrawState(TextPaint paint);
}
