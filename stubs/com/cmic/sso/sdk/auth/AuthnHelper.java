// Stand-in for China Mobile's one-click login SDK (com.cmic.sso.sdk), a sign-in service: called members only.
package com.cmic.sso.sdk.auth;

import android.content.Context;

public class AuthnHelper {

    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setOverTime(long overTime) {
    }
}
