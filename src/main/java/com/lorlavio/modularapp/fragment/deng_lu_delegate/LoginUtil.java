/*
 * Sends an already signed-in user from a login screen straight to the home page, unless the app is
 * in add-account mode.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;

public class LoginUtil {

    /**
     * 已登录且不是添加账号时跳转到首页
     */
    public static void checkIsLogin(JssBaseFragment fragment) {
        // In add-account mode the login screen stays open even while the user is signed in.
        boolean isAddAccount = App.getAppContext().isAddAccount();
        if (JssUserManager.isSignIn() && !isAddAccount) {
            fragment.replaceFragment((JssBaseFragment) ARouter.getInstance().build("/home/home_page22").navigation(), false);
            return;
        }
    }

}
