/*
 * Serves as the base for login pages. On creation it jumps straight to the home page if a user is
 * already signed in and the app is not adding another account. On destroy it detaches and cancels
 * the login service that a subclass passed to setLoginService. The result callbacks are left empty
 * so that subclasses override only what they need.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.common.Login.ILoginService;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;

public abstract class SuperLoginPage extends JssBaseFragment implements LoginResultListener {
    /**
     * SplashFragment also uses this value as the preference key for its agreement flag.
     */
    public static final String TAG = "SplashFragment";

    public void setLoginService(ILoginService loginService) {
        this.loginService = loginService;
    }

    ILoginService loginService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean addAccount = App.getAppContext().isAddAccount();
        if (JssUserManager.isSignIn() && !addAccount) {
            replaceFragment((JssBaseFragment) ARouter.getInstance().build("/home/home_page22").navigation(), false);
        }
    }

    @Override
    public void onResult(String url, int errorCode, String msg) {

    }

    @Override
    public void onError(String url, int errorCode, String msg) {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        setStatusColorWithLightMod(R.color.white);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before cancel, and the field is nulled so that a second
        // onDestroy skips this block.
        if (loginService != null) {
            Log.d("loginService", "onDestroy: ");
            loginService.setLoginResultListener(null);
            loginService.cancel();
            loginService = null;
        }
    }
}
