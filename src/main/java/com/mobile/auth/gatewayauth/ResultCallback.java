/*
 * Callback pair receiving one string on success or on failure.
 */
package com.mobile.auth.gatewayauth;

public interface ResultCallback {
    void onSuccess(String s);

    void onFailure(String s);
}
