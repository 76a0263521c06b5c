/*
 * Lets a signed-in user change their password. Three text fields feed oldPassword, newPassword and
 * confirmPassword through afterTextChanged, which enables the done button only while all three are
 * non-empty. Pressing done runs checkInfo and, if it passes, calls LoginService.updatePassword
 * with the user id held in info. The service reports back through onResult or onError; the
 * listener is registered in onCreate and cleared in onDestroy. A successful change clears the
 * stored token, logs out of IM, and restarts the main screen on a cleared task.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_account_password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentUserAccountPasswordBinding;
import com.lorlavio.modularapp.im.login.ImLogInHelper;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;

public class UserAccountPasswordFragment extends JssBaseDataBindingFragment<FragmentUserAccountPasswordBinding> implements View.OnClickListener, OnTextListener, LoginResultListener {

    /**
     * These start as empty strings, not null, so equals in checkInfo and TextUtils.isEmpty in
     * isComplete work before the user types anything.
     */
    private String oldPassword = "";
    private String newPassword = "";
    private String confirmPassword = "";
    private LoginService service = new LoginService();
    private UserInfo info;

    {
        // Runs at construction, before onCreate, so info holds the token as stored at that moment;
        // onResult later relies on it being non-null.
        info = JssUserManager.getUserToken();
    }

    public static UserAccountPasswordFragment newInstance() {
        Bundle args = new Bundle();
        UserAccountPasswordFragment fragment = new UserAccountPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for updatePassword results; onDestroy sets the listener back to
        // null.
        service.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_user_account_password;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.include.mToolBar.setCenterTitle("财乎密码");
        bindingView.include.mToolBar.setNavigationListener(leftViewObj -> pop());
        bindingView.setOnClick(this);
        bindingView.setOnTextListener(this);
        // Starts disabled because all three fields are empty when the view is first built.
        bindingView.done.setEnabled(isComplete());
        bindingView.tips.setText(CommonUtil.getPassWordRuleString(_mActivity));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.done) {
            if (checkInfo()) {
                service.updatePassword(info.getUserId(), oldPassword, newPassword);
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. For example,
     * old "abc1" and new "abc1" fail the sameness test before the confirm match is looked at. A
     * true result from getPassWordRule counts as a rule violation here.
     */
    private boolean checkInfo() {
        boolean b = true;
        if (oldPassword.equals(newPassword)) {
            ToastHelper.showToast(_mActivity, "旧密码不能与新的密码相同");
            b = false;
        } else if (!newPassword.equals(confirmPassword)) {
            ToastHelper.showToast(_mActivity, "新的密码与再次输入新密码不相同");
            b = false;
        } else if (CommonUtil.getPassWordRule(_mActivity, confirmPassword)) {
            ToastHelper.showToast(_mActivity, CommonUtil.getPassWordRuleString(_mActivity));
            b = false;
        }
        return b;
    }

    @Override
    public void afterTextChanged(Editable s, int id) {
        String text = s.toString();
        switch (id) {
            case R.id.oldPassword:
                oldPassword = text;
                break;
            case R.id.newPassword:
                newPassword = text;
                break;
            case R.id.confirmPassword:
                confirmPassword = text;
                break;
        }
        // Re-evaluated after every edit in any of the three fields, so clearing one field disables
        // done again.
        bindingView.done.setEnabled(isComplete());
    }


    private boolean isComplete() {
        return !TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service.setLoginResultListener(null);
    }

    @Override
    public void onResult(String methodName, int resultCode, String msg) {
        if ("updatePassword".equals(methodName)) {
            ToastHelper.showToast(_mActivity, msg);
            // A second LoginService, local to this method and with no listener set, sends
            // quitPhone; its outcome is not observed here.
            LoginService service = new LoginService();
            service.quitPhone(info.getUserId());
            JssUserManager.clearUserToken();
            ImLogInHelper.logout();
            // NEW_TASK together with CLEAR_TASK removes the existing activities, and the sign-in
            // tag from the old token is passed along under resign_in_key.
            ARouter.getInstance().build("/app/MainActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withString("resign_in_key", info.getUserSignInTag())
                    .navigation(_mActivity);
            _mActivity.finish();
        }
    }

    @Override
    public void onError(String methodName, int resultCode, String msg) {
        if ("updatePassword".equals(methodName)) {
            ToastHelper.showToast(_mActivity, msg);
        }
    }
}
