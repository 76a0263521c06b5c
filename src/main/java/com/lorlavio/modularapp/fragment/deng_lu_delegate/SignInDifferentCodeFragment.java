/*
 * Runs the step of signing in with a phone number by SMS code. The screen shows the masked number
 * and gets a human-verification token, either from the NetEase captcha set up in init or from the
 * VeriFication popup on the get-code button. With that token it asks LoginService for a code,
 * counts down 60 seconds on the button, and then submits the typed code. LoginService reports back
 * through onResult and onError, which pop the fragment or restore the button. onCreate must
 * register the listener and configure the captcha before initView binds the views and clicks can
 * arrive.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentDfferentCodeBinding;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingDialogHelper;
import com.lorlavio.modularapp.util.LoadingEnterDialogHelper;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;

import me.yokeyword.fragmentation.ISupportFragment;

@Route(path = "/deng_lu_delegate/SignInDifferentCodeFragment")
public class SignInDifferentCodeFragment extends JssBaseDataBindingFragment<FragmentDfferentCodeBinding> implements View.OnClickListener, ITimerListener, OnTextListener, LoginResultListener {


    /**
     * Non-null only while a countdown runs; stopTimer cancels it and sets it back to null.
     */
    private Timer mTimer = null;
    /**
     * Seconds shown on the get-code button; onTimer decrements it once per tick and stopTimer
     * resets it to 60.
     */
    private int mTime = 60;
    private int codingLength;
    /**
     * Bound to the main looper so that Timer ticks, which run on a background thread, can update
     * views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static final String TAG = "Captcha";
    private Captcha captcha;
    private String apiServer;
    /**
     * This fragment registers itself as the result listener in onCreate and clears that
     * registration in onDestroy.
     */
    private LoginService loginService = new LoginService();
    /**
     * ARouter injection fills this from "resign_in_key", and onCreate may overwrite it with the
     * "phoneString" argument; it stays "" until one of these runs.
     */
    @Autowired(name = "resign_in_key")
    String phoneString ="";

    /**
     * 对外统一入口
     */
    public static SignInDifferentCodeFragment newInstance(String phoneString) {
        // Passes the number under "phoneString", the key onCreate reads; the cast assumes the
        // route resolves to this fragment class.
        return (SignInDifferentCodeFragment) ARouter.getInstance().build("/deng_lu_delegate/SignInDifferentCodeFragment")
                .withString("phoneString", phoneString)
                .navigation();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dfferent_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
        codingLength = _mActivity.getResources().getInteger(R.integer.auth_coding_max);
        Bundle args = getArguments();
        if (args != null) {
            // Whenever arguments exist this replaces the injected value, and a Bundle without the
            // key yields null here.
            phoneString = args.getString("phoneString");
        }
        // Runs in onCreate, ahead of initView, so the captcha is configured before any button can
        // be clicked.
        init();
    }

    private void init() {
        captcha = Captcha.getInstance();
        // The server hosts and popup options are read from the default SharedPreferences, falling
        // back to the literal defaults given in each call.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(requireContext());
        apiServer = shared.getString("settings_env_apiServer", "c.dun.163yun.com");
        String staticServer = shared.getString("settings_env_staticServer", "cstaticdun.126.net");
        CaptchaConfiguration.Builder builder = new CaptchaConfiguration.Builder();
        builder.captchaId("YOUR_CAPTCHA_ID");
        builder.debug(true);
        // 10 * 1000 = 10000 ms, that is, ten seconds.
        builder.timeout(10 * 1000);
        builder.backgroundDimAmount(0.5f);
        builder.touchOutsideDisappear(shared.getBoolean("settings_switch_background", true));
        builder.hideCloseButton(shared.getBoolean("settings_switch_btn", false));
        builder.isCloseButtonBottom(shared.getBoolean("settings_switch_btn_bottom", true));
        builder.isShowLoading(shared.getBoolean("settings_switch_loading", true));
        builder.theme(shared.getBoolean("settings_switch_theme", false) ?
                CaptchaConfiguration.Theme.DARK :
                CaptchaConfiguration.Theme.LIGHT);
        builder.size(shared.getString("settings_size", "small"));
        builder.listener(new CaptchaListener() {
            @Override
            public void onReady() {
                // 验证码准备完毕
                Log.i(TAG, "验证码准备完毕");
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                Log.i(TAG, "验证成功: 校验码" + validate + " 错误信息:" + message);
                // A code is requested only when the message equals this exact text; any other
                // outcome is only logged.
                if (message.equals("验证成功")) {
                    String phone = phoneString;
                    if (CommonUtil.isMobileSimple(phone)) {
                        // The "15" here is the same value that requestPhoneAbnormal receives in
                        // onClick.
                        SignInDifferentCodeFragment.this.loginService.requestPhoneVerifyCode(phone, "15", validate);
                        // The button is disabled before the countdown starts so that a second code
                        // cannot be requested; onTimer enables it again once the count drops below
                        // zero.
                        bindingView.getAuthCodeBth.setEnabled(false);
                        startTimer();
                    } else {
                        showMessage(_mActivity.getString(R.string.please_input_right_tel));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // 验证出错
                Log.e(TAG, "验证出错，错误码:" + code + " 错误信息:" + msg);
                ToastHelper.showToast(getContext(), "网络问题，请切换网络环境" + code + " 错误信息:" + msg);
            }

            @Override
            public void onClose(Captcha.CloseType type) {
                if (type == Captcha.CloseType.USER_CLOSE) {
                } else if (type == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                    Log.i(TAG, "校验通过，流程自动关闭");
                } else if (type == Captcha.CloseType.TIP_CLOSE) {
                    Log.i(TAG, "loading关闭显示验证码弹窗");
                }
            }
        });

        // The configured hosts override the captcha defaults only when they are non-empty.
        if (!TextUtils.isEmpty(apiServer)) {
            builder.apiServer(apiServer);
        }
        if (!TextUtils.isEmpty(staticServer)) {
            builder.staticServer(staticServer);
        }
        CaptchaConfiguration configuration = builder.build(getActivity());
        captcha.init(configuration);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        LoginUtil.checkIsLogin(this);
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);
        if (CommonUtil.isMobileSimple(phoneString)) {
            // Keeps the first three characters and everything from index 7, so "13812345678"
            // becomes "138****5678"; substring(7) throws for numbers shorter than seven
            // characters.
            String phoneText = phoneString.substring(0, 3) + "****" + phoneString.substring(7, phoneString.length());
            bindingView.phoneEtv.setText(phoneText);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressedSupport();
                break;
            case R.id.exchangeWayTv:
                SignInByPhoneFragment signInByPhoneFragment = findFragment(SignInByPhoneFragment.class);
                if (signInByPhoneFragment != null) {
                    // If the phone sign-in screen is already in the stack, pops back to it and
                    // keeps it (false); otherwise starts a new one through ARouter.
                    popTo(SignInByPhoneFragment.class, false);
                } else {
                    start((ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/SignInByPhoneFragment")
                            .navigation());
                }
                break;
            case R.id.login_btn:
                try {
                    // afterTextChanged keeps the selected state equal to checkInfo(false), so the
                    // submit happens only when both inputs pass; otherwise checkInfo(true) shows
                    // the reason.
                    if (bindingView.loginBtn.isSelected()) {
                        String auth_coding = CommonUtil.getText(bindingView.codingEtv);
                        // Sends the phone number, the same "15" value, an empty third argument and
                        // the typed code.
                        loginService.requestPhoneAbnormal(phoneString, "15", "", auth_coding);
                    } else {
                        checkInfo(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.get_auth_code_bth:
                VeriFication payingPopup = new VeriFication(getContext());
                payingPopup.setDataMultiple(1.00, "");
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(payingPopup)
                        .show();
                // On success, follows the same steps as the captcha's onValidate, after closing
                // the popup.
                payingPopup.setCallbackListener(new VeriFication.CallbackListener() {
                    @Override
                    public void onPayingSucceed(String validate) {
                        payingPopup.dismiss();
                        String phone = phoneString;
                        if (CommonUtil.isMobileSimple(phone)) {
                            SignInDifferentCodeFragment.this.loginService.requestPhoneVerifyCode(phone, "15", validate);
                            bindingView.getAuthCodeBth.setEnabled(false);
                            startTimer();
                        } else {
                            showMessage(_mActivity.getString(R.string.please_input_right_tel));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


    private void login() {
        LogInHelper.onLogIn(this, JssUserManager.getUserToken());
    }

    /**
     * Schedules a BaseTimerTask that is given this fragment as its ITimerListener, with no initial
     * delay and a 1000 ms period.
     */
    void startTimer() {
        mTimer = new Timer();
        final ITimerListener iTimerListener = this;
        BaseTimerTask mTimerTask = new BaseTimerTask(iTimerListener);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    void stopTimer() {
        // Resets the count first, so the next countdown starts at 60 even when no timer is
        // running.
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        // 按秒倒计时，结束后恢复获取按钮
        try {
            // The Timer thread must not touch views, so each tick posts its work to the
            // main-thread handler.
            handler.post(() -> {
                // The first tick shows 60 and leaves mTime at 59; the tick that shows 0 drops it
                // to -1, which stops the timer and restores the button, so there are 61 ticks in
                // all.
                bindingView.getAuthCodeBth.setText(MessageFormat.format("{0}秒后重新获取", mTime));
                mTime--;
                if (mTime < 0) {
                    stopTimer();
                    bindingView.getAuthCodeBth.setEnabled(true);
                    bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and clears the listener so that late ticks and LoginService results
        // do not reach a destroyed fragment.
        stopTimer();
        loginService.setLoginResultListener(null);
    }

    @Override
    public void afterTextChanged(Editable s, int id) {
        switch (id) {
            case R.id.phoneEtv:
            case R.id.codingEtv:
                // Reruns validation silently on every edit, so the login button's selected state
                // follows both inputs.
                bindingView.loginBtn.setSelected(checkInfo(false));
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when phoneString passes isMobileSimple and the code field is non-empty.
     * The phone is checked first, so only the first failing message is shown, and only when
     * isShowMessage is true.
     */
    private boolean checkInfo(boolean isShowMessage) {
        boolean result = true;
        String auth_coding = CommonUtil.getText(bindingView.codingEtv);
        String phone = phoneString;
        if (!CommonUtil.isMobileSimple(phone)) {
            result = false;
            if (isShowMessage) {
                showMessage(_mActivity.getString(R.string.please_input_right_tel));
            }
        } else if (TextUtils.isEmpty(auth_coding)) {
            result = false;
            if (isShowMessage) {
                showMessage(_mActivity.getString(R.string.please_input_auth_coding));
            }
        }
        return result;
    }

    @Override
    public void onResult(String requestName, int code, String result) {
        // A phoneLogin result finishes the login and clears the busy state, and a
        // requestPhoneAbnormal result pops this screen. Any other request name, including a
        // successful requestPhoneVerifyCode, changes nothing, so the countdown keeps running.
        if ("phoneLogin".equals(requestName)) {
            login();
            bindingView.loginBtn.setEnabled(true);
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();

        } else if ("requestPhoneAbnormal".equals(requestName)) {
            pop();
        }
    }

    @Override
    public void onError(String requestName, int code, String result) {
        // Every error shows its result text as a toast. A phoneLogin failure hides both loading
        // dialogs and re-enables login, and a requestPhoneVerifyCode failure ends the countdown at
        // once so a new code can be requested.
        if ("phoneLogin".equals(requestName)) {
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            bindingView.loginBtn.setEnabled(true);
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();

        }
        if ("requestPhoneVerifyCode".equals(requestName)) {
            stopTimer();
            bindingView.getAuthCodeBth.setEnabled(true);
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
        }
        ToastHelper.showToast(_mActivity, result);
    }
}
