/*
 * onCreate parses the 8001 answer from the fragment arguments and keeps the user it carries.
 * Asking for a code first checks the phone, then shows a VeriFication popup; its result goes with
 * the SMS request and starts a 60-second countdown that a Timer drives and the main-thread handler
 * draws. Logging in checks both fields, then sends mobile, checkCode and the WeChat fields to
 * wxphonelogin, with the login button disabled meanwhile. loginService answers through onResult
 * and onError by method name: these end the wait, restore the code button when the SMS request
 * fails, and on success hand over to LogInHelper.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentSignInByAuthCodeBinding;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingEnterDialogHelper;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Sign-in after WeChat for a WeChat account with no phone yet (wxcodelogin answered 8001): the
 * user binds a phone with an SMS code, and wxphonelogin signs in with the phone and the WeChat
 * identity that the 8001 answer carried.
 */
@Route(path = "/deng_lu_delegate/SignInWXByAuthCodeFragment")
public class SignInWXByAuthCodeFragment extends JssBaseDataBindingFragment<FragmentSignInByAuthCodeBinding>
        implements View.OnClickListener, ITimerListener, OnTextListener, LoginResultListener {
    private final LoginService loginService = new LoginService();
    /**
     * Timer ticks arrive on the Timer's own thread; view changes are posted through this
     * main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timer mTimer;
    /**
     * The count the next tick shows; stopTimer puts it back to 60.
     */
    private int mTime = 60;
    /**
     * Stays null when the answer is missing or empty or has no content; login then sends only the
     * phone and the code.
     */
    private UserInfoBean wxUser;

    /**
     * wxLoginAnswer is the JSON of wxcodelogin's 8001 answer, a CommonBean of UserInfo.
     */
    public static SignInWXByAuthCodeFragment newInstance(String wxLoginAnswer) {
        Bundle args = new Bundle();
        args.putString("wxLoginAnswer", wxLoginAnswer);
        SignInWXByAuthCodeFragment fragment = new SignInWXByAuthCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_sign_in_by_auth_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the null set in onDestroy.
        loginService.setLoginResultListener(this);
        String answer = getArguments() == null ? null : getArguments().getString("wxLoginAnswer");
        // The TypeToken supplies the generic type CommonBean<UserInfo> to Gson; an empty argument
        // skips parsing.
        CommonBean<UserInfo> bean = TextUtils.isEmpty(answer) ? null
                : GsonUtils.fromJson(answer, new TypeToken<CommonBean<UserInfo>>() {
        }.getType());
        if (bean != null && bean.getContentObject() != null) {
            wxUser = bean.getContentObject().getUser();
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);
        // This page hides these two parts of the layout.
        bindingView.exchangeWayTv.setVisibility(View.GONE);
        bindingView.statusLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            onBackPressedSupport();
        } else if (id == R.id.get_auth_code_bth) {
            // The phone is checked first, so no popup shows for a bad number.
            if (!CommonUtil.isMobileSimple(CommonUtil.getText(bindingView.phoneEtv))) {
                ToastHelper.showToast(_mActivity, R.string.please_input_right_tel);
                return;
            }
            VeriFication verification = new VeriFication(getContext());
            verification.setDataMultiple(1.0, "");
            new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(verification).show();
            verification.setCallbackListener(result -> {
                verification.dismiss();
                // The popup's result goes with the SMS request; the button stays disabled until
                // the countdown ends or onError restores it.
                loginService.requestPhoneVerifyCode(CommonUtil.getText(bindingView.phoneEtv), "1", result);
                bindingView.getAuthCodeBth.setEnabled(false);
                startTimer();
            });
        } else if (id == R.id.login_btn) {
            // Checks with messages; the selected look of loginBtn only mirrors the same check and
            // does not block clicks.
            if (!checkInfo(true)) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", CommonUtil.getText(bindingView.phoneEtv));
            params.put("checkCode", CommonUtil.getText(bindingView.codingEtv));
            if (wxUser != null) {
                params.put("openId", wxUser.getOpenId());
                params.put("unionId", wxUser.getUnionId());
                params.put("wxNick", wxUser.getWxNick());
                params.put("headUrl", wxUser.getHeadUrl());
            }
            // The dialog and the disabled button last until onResult or onError arrives for
            // wxphonelogin.
            LoadingEnterDialogHelper.getInstance().toShowLoadingDialog(getContext(), "账号登录中...");
            bindingView.loginBtn.setEnabled(false);
            loginService.wxphonelogin(params);
        }
    }

    /**
     * The phone must pass isMobileSimple and the code must be non-empty; with isShowAlert false
     * the check shows no message.
     */
    private boolean checkInfo(boolean isShowAlert) {
        if (!CommonUtil.isMobileSimple(CommonUtil.getText(bindingView.phoneEtv))) {
            if (isShowAlert) {
                showMessage(_mActivity.getString(R.string.please_input_right_tel));
            }
            return false;
        }
        if (TextUtils.isEmpty(CommonUtil.getText(bindingView.codingEtv))) {
            if (isShowAlert) {
                showMessage(_mActivity.getString(R.string.please_input_auth_coding));
            }
            return false;
        }
        return true;
    }

    @Override
    public void afterTextChanged(Editable s, int viewId) {
        if (viewId == R.id.codingEtv || viewId == R.id.phoneEtv) {
            // Toggles selection, not enablement, so the button only looks ready when both fields
            // pass.
            bindingView.loginBtn.setSelected(checkInfo(false));
        }
    }

    private void startTimer() {
        mTimer = new Timer();
        // First tick at once, then one per second.
        mTimer.schedule(new BaseTimerTask(this), 0, 1000);
    }

    private void stopTimer() {
        // Resets the count, so the next request starts again at 60.
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        handler.post(() -> {
            // Shows the count, then lowers it: ticks show 60 down to 0, and the tick that shows 0
            // drops it to -1, which ends the countdown about 60 seconds after the request.
            bindingView.getAuthCodeBth.setText(MessageFormat.format("{0}秒后重新获取", mTime));
            mTime--;
            if (mTime < 0) {
                stopTimer();
                bindingView.getAuthCodeBth.setEnabled(true);
                bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
            }
        });
    }

    @Override
    public void onResult(String method, int code, String msg) {
        // Only the login answer needs handling here; after a successful code request the countdown
        // is already running.
        if ("wxphonelogin".equals(method)) {
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
            bindingView.loginBtn.setEnabled(true);
            LogInHelper.onLogIn(this, JssUserManager.getUserToken());
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        if ("wxphonelogin".equals(method)) {
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
            bindingView.loginBtn.setEnabled(true);
        }
        // A failed code request stops the countdown and re-enables the button so the user can ask
        // again; an error from any method then shows msg.
        if ("requestPhoneVerifyCode".equals(method)) {
            stopTimer();
            bindingView.getAuthCodeBth.setEnabled(true);
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
        }
        ToastHelper.showToast(_mActivity, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread and detaches this fragment from loginService.
        stopTimer();
        loginService.setLoginResultListener(null);
    }
}
