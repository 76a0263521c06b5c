/*
 * Routes the app after a successful login. New users go to a profile completion screen; others are
 * marked signed in, logged into IM and sent onward. Where they land depends on the host: a
 * TempLoginListener parent is notified, an EmptyActivity is finished with a ToLoginEvent posted,
 * and otherwise the home page replaces the login fragment.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.base.JssSupportFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.JssJobService;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.event.ToLoginEvent;
import com.lorlavio.modularapp.im.login.ImLogInHelper;

import org.greenrobot.eventbus.EventBus;

public class LogInHelper {
    public static void onLogIn(JssSupportFragment fragment, UserInfo user) {
        // If either argument is null, the call ends with no navigation.
        if (fragment == null || user == null) {
            return;
        }
        // With isNew "1", logInToHome is not called here, so this branch sets neither the sign-in
        // status nor the IM login.
        if (user.getIsNew().equals("1")) {
            //完善用户信息
            fragment.replaceFragment((JssBaseFragment) ARouter.getInstance().build("/deng_lu_delegate/UserSignUpAdditionFragment").navigation(), false);
        } else {
            logInToHome(fragment);
        }
    }

    public static void logInToHome(JssSupportFragment fragment) {
        JssUserManager.setSignInStatus(true);
        ImLogInHelper.logIn();
        Fragment parentFragment = fragment.getParentFragment();
        // A listening parent takes over navigation, and the return skips both branches below.
        if (parentFragment instanceof TempLoginListener) {
            TempLoginListener loginListener = (TempLoginListener) parentFragment;
            loginListener.onLoginSucceed();
            return;
        }
        if (fragment.getActivity() instanceof EmptyActivity) {
            fragment.getActivity().finish();
            EventBus.getDefault().post(new ToLoginEvent());
        } else {
            //跳转到首页
            fragment.replaceFragment((JssBaseFragment) ARouter.getInstance().build("/home/home_page22").navigation(), false);
            JssJobService.logInOtherListener(App.getAppContext(), true);
        }
    }
}
