/*
 * Callback for a login success; TempLoginDialogFragment implements it.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

public interface TempLoginListener {

    void onLoginSucceed();
}
