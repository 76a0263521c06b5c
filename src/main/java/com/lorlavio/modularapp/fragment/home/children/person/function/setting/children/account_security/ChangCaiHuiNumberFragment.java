/*
 * Edits the user's account identifier. The confirm button is enabled only while the field is
 * non-empty, and the value must begin with a Latin letter or the text of textView35 is shown
 * instead. LoginService.updateAccount sends the value, and its reply comes back through onResult.
 * On success, the cached token is updated and marked with status 1, the USER_INFO_UPDATE callback
 * is fired so AccountSecurityFragment redraws, and the screen closes.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.JssGlobCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentChangCaiHuiNumberBinding;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;

import java.util.regex.Pattern;

/**
*类名:财乎号
*/
public class ChangCaiHuiNumberFragment extends JssBaseDataBindingFragment<FragmentChangCaiHuiNumberBinding> implements View.OnClickListener, OnTextListener,
        LoginResultListener {

    public static ChangCaiHuiNumberFragment newInstance() {
        Bundle args = new Bundle();
        ChangCaiHuiNumberFragment fragment = new ChangCaiHuiNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Raw field text, updated on every change and sent untrimmed.
     */
    private String cai_hu_hao = "";

    /**
     * Captured when the fragment is constructed; onResult edits and saves this copy.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    private LoginService loginService = new LoginService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_chang_cai_hui_number;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.include.jssCommonHeaderLayout.setBackgroundResource(R.color.white);
        bindingView.include.mToolBar.setCenterTitle("财乎号");
        bindingView.include.mToolBar.setNavigationListener(v -> {
            pop();
        });
        bindingView.setOnClick(this);
        bindingView.setOnTextListener(this);
        // Sets the initial button state; afterTextChanged keeps it in step afterwards.
        bindingView.toBeSure.setEnabled(isComplete());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_be_sure://现在绑定
                // Only the first character is checked here; the server may still reject the value
                // through onError.
                if (startWithChar(cai_hu_hao)) {
                    loginService.updateAccount(userToken.getUserId(), cai_hu_hao);
                } else {
                    showMessage(CommonUtil.getText(bindingView.textView35));
                }
                break;
        }
    }

    /**
     * Returns false for null, empty or blank input; otherwise it tests the first character after
     * trimming. For example, " a12" trims to "a12", "a" matches and the result is true, while
     * "1abc" gives false.
     */
    public boolean startWithChar(String str) {
        if (!TextUtils.isEmpty(str)) {
            String trimmed = str.trim();
            if (trimmed.isEmpty()) {
                return false;
            }
            String substring = trimmed.substring(0, 1);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            return pattern.matcher(substring).matches();
        } else {
            return false;
        }
    }

    @Override
    public void afterTextChanged(Editable s, int id) {
        switch (id) {
            case R.id.cai_hu_hao:
                cai_hu_hao = s.toString();
                break;
        }
        bindingView.toBeSure.setEnabled(isComplete());
    }

    /**
     * Checks only emptiness; the letter rule is applied on tap instead.
     */
    private boolean isComplete() {
        return !TextUtils.isEmpty(cai_hu_hao);
    }

    @Override
    public void onResult(String tag, int code, String message) {
        if ("updateAccount".equals(tag)) {
            ToastHelper.showToast(_mActivity, message);
            UserInfoBean userInfoBean = userToken.getUser();
            userInfoBean.setUserAcc(cai_hu_hao);
            // Status 1 makes AccountSecurityFragment show a blank icon and ignore taps, so the
            // account can be set only once from there.
            userInfoBean.setUserAccStatus(1);
            JssUserManager.saveUserToken(userToken);
            // The callback is null when no screen has registered one; in that case the token is
            // saved but nothing redraws.
            JssGlobCallback callback = JssCallbackManager.getInstance().getCallback(CallbackType.USER_INFO_UPDATE);
            if (callback != null) {
                callback.executeCallback(true);
            }
            pop();
        }
    }

    @Override
    public void onError(String tag, int code, String message) {
        if ("updateAccount".equals(tag)) {
            ToastHelper.showToast(_mActivity, message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener so a late reply does not reach this destroyed fragment.
        loginService.setLoginResultListener(null);
    }

}
