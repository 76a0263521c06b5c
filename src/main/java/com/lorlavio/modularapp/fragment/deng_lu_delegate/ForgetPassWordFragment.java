/*
 * Runs a screen for changing or resetting a password using a phone verification code, then submits
 * the phone number, code and new password. Tapping the code button first shows a VeriFication
 * popup. The token it returns is used to request a code, and a one-second Timer then counts down
 * on the button. Every text change re-runs checkInfo silently and stores the result in the submit
 * button's selected state, which onClick reads to choose between submitting and showing the first
 * failing rule. LoginService reports back through onResult and onError, keyed by request tag.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nis.captcha.Captcha;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentForgetPasswordBinding;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;

@Route(path = "/deng_lu_delegate/ForgetPassWordFragment")
public class ForgetPassWordFragment extends JssBaseDataBindingFragment<FragmentForgetPasswordBinding> implements View.OnClickListener, LoginResultListener, ITimerListener, OnTextListener {
    private static final String TAG = "Captcha";
    private String apiServer;
    private Captcha captcha;
    private Timer mTimer = null;
    /**
     * Seconds left in the countdown. onTimer shows the value and then decrements it, and stopTimer
     * puts it back to 60 so each new countdown starts full.
     */
    private int mTime = 60;//默认60s
    private Handler handler = new Handler(Looper.getMainLooper());

    private LoginService loginService = new LoginService();

    /**
     * Read from the arguments in onCreate; in this class only the toolbar title depends on it.
     */
    private int jumpType;//1.修改登录密码 其他.忘记密码

    public static ForgetPassWordFragment newInstance() {
        return (ForgetPassWordFragment) CommonUtil.getFragment("/deng_lu_delegate/ForgetPassWordFragment");
    }

    /**
     * Puts jumpType into the arguments bundle that onCreate reads back.
     */
    public static ForgetPassWordFragment newInstance(int jumpType) {
        Bundle bundle = new Bundle();
        ForgetPassWordFragment fragment = new ForgetPassWordFragment();
        bundle.putInt("jumpType", jumpType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpType = getArguments().getInt("jumpType");
        // Registers this fragment for LoginService results, routed to onResult and onError;
        // onDestroy clears it again.
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_forget_password;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        if (jumpType == 1) {
            bindingView.include.mToolBar.setCenterTitle("修改登录密码");
        } else {
            bindingView.include.mToolBar.setCenterTitle("忘记密码");
        }
        bindingView.include.mToolBar.setNavigationListener(v -> pop());
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.get_auth_code_bth:
                // The phone number is checked here with isMobileSimples, while checkInfo uses
                // isMobileSimple.
                if (CommonUtil.isMobileSimples(CommonUtil.getText(bindingView.phoneEtv))) {
                    VeriFication payingPopup = new VeriFication(getContext());
                    payingPopup.setDataMultiple(1.0, "");
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .asCustom(payingPopup)
                            .show();
                    payingPopup.setCallbackListener(new VeriFication.CallbackListener() {
                        @Override
                        public void onPayingSucceed(String token) {
                            payingPopup.dismiss();
                            loginService.requestPhoneVerifyCode(CommonUtil.getText(bindingView.phoneEtv), "2", token);
                            // A disabled button ignores taps, so no second request or second Timer
                            // can start until the countdown ends or the request fails.
                            bindingView.getAuthCodeBth.setEnabled(false);
                            startTimer();
                        }
                    });
                } else {
                    showMessage(_mActivity.getString(R.string.please_input_right_tel));
                }

                break;
            case R.id.submit:
                // Selected means the last text change passed checkInfo. Otherwise checkInfo(true)
                // shows the first failing rule instead of submitting.
                if (view.isSelected()) {
                    String phone = CommonUtil.getText(bindingView.phoneEtv);
                    String verifyCode = CommonUtil.getText(bindingView.codingEtv);
                    String passWord = CommonUtil.getText(bindingView.passwordEtv);
                    loginService.updatePasswordByCheckCode(phone, verifyCode, passWord);
                } else {
                    checkInfo(true);
                }
                break;
        }
    }

    /**
     * Checks the phone, then the code, then the password, and stops at the first failure, so at
     * most one message is shown. With isShow false, afterTextChanged can call it without showing
     * anything.
     */
    private boolean checkInfo(boolean isShow) {
        boolean canCommit = true;
        String phone = CommonUtil.getText(bindingView.phoneEtv);
        String verifyCode = CommonUtil.getText(bindingView.codingEtv);
        String passWord = CommonUtil.getText(bindingView.passwordEtv);
        //验证手机号码
        if (!CommonUtil.isMobileSimple(phone)) {
            if (isShow)
                showMessage(_mActivity.getString(R.string.please_input_right_tel));
            canCommit = false;
        } else if (TextUtils.isEmpty(verifyCode)) {
            //验证码是否为空
            if (isShow)
                showMessage(_mActivity.getString(R.string.please_input_auth_coding));
            canCommit = false;
        } else if (CommonUtil.getPassWordRule(_mActivity, passWord)) {
            if (isShow) {
                showMessage(CommonUtil.getPassWordRuleString(_mActivity));
            }
            canCommit = false;
        }
        return canCommit;
    }

    void startTimer() {
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        // A delay of 0 makes the first tick immediate, so the button shows 60 at once and then
        // changes once per second.
        mTimer.schedule(task, 0, 1000);
    }

    void stopTimer() {
        mTime = 60;//默认60s
        // The null check lets stopTimer run when no countdown is active, as happens from onDestroy
        // or after a failed request.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public void onResult(String tag, int whatTag, String successMsg) {
        if ("updatePasswordByCheckCode".equals(tag)) {
            // Only a successful password update leaves the screen; a successful code request needs
            // nothing here because the countdown is already running.
            onBackPressedSupport();
        }
    }

    @Override
    public void onError(String tag, int whatTag, String errorMsg) {
        if ("requestPhoneVerifyCode".equals(tag)) {
            // A failed code request ends the countdown early and restores the button so the user
            // can ask again.
            stopTimer();
            bindingView.getAuthCodeBth.setEnabled(true);
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
            ToastHelper.showToast(_mActivity, errorMsg);
        }
        if ("updatePasswordByCheckCode".equals(tag)) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }
    }

    @Override
    public void onTimer() {
        // java.util.Timer ticks arrive on its own thread, so the view updates are posted to the
        // main-looper handler.
        handler.post(() -> {
            // Example: with mTime at 60 the first tick shows 60 and leaves 59. The tick that shows
            // 1 drops it to 0, which stops the Timer, resets mTime to 60 and re-enables the
            // button.
            bindingView.getAuthCodeBth.setText(MessageFormat.format("{0}秒后重新获取", mTime));
            --mTime;
            if (mTime <= 0) {
                stopTimer();
                bindingView.getAuthCodeBth.setEnabled(true);
                bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so no further ticks post updates to the views of a destroyed fragment.
        stopTimer();
        loginService.setLoginResultListener(null);
    }

    @Override
    public void afterTextChanged(Editable s, int viewId) {
        // Submit readiness is recomputed only for the three input fields.
        if (viewId == R.id.codingEtv || viewId == R.id.passwordEtv || viewId == R.id.phoneEtv) {
            bindingView.submit.setSelected(checkInfo(false));
        }
    }

}
