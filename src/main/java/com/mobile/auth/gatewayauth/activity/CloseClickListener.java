/*
 * Click listener tied to one AuthWebVeiwActivity, kept in a final field for use by its native
 * onClick.
 */
package com.mobile.auth.gatewayauth.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AuthWebVeiwActivity activity;

    CloseClickListener(AuthWebVeiwActivity authWebVeiwActivity) {
        activity = authWebVeiwActivity;
    }

    @Override
    public native void onClick(View v);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }
}
