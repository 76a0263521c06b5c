// Stand-in for China Mobile's one-click login SDK (com.cmic.sso.sdk), a sign-in service: called members only.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject result);
}
