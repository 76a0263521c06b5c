/*
 * Drives sign-in by phone number and SMS code: the user enters a number, passes a human check,
 * requests a code, then submits number and code through LoginService. There are two human-check
 * paths: the captcha SDK configured in init, and the VeriFication popup opened from the get-code
 * button. When either succeeds it requests the code and starts a 60-second countdown that locks
 * the get-code button. LoginService reports back through onResult and onError, which re-enable
 * buttons, hide loading dialogs and hand a successful login to LogInHelper. The login button's
 * selected state is refreshed on every edit and decides whether a tap submits or just explains
 * what is missing.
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
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentSignInByAuthCodeBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.LoadingDialogHelper;
import com.lorlavio.modularapp.util.LoadingEnterDialogHelper;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;

@Route(path = "/deng_lu_delegate/SignInByAuthCodeFragment")
public class SignInByAuthCodeFragment extends JssBaseDataBindingFragment<FragmentSignInByAuthCodeBinding> implements View.OnClickListener, ITimerListener, OnTextListener, LoginResultListener {
    /**
     * Countdown timer; non-null only between startTimer and stopTimer, so stopTimer cancels it at
     * most once.
     */
    private Timer mTimer = null;
    /**
     * Seconds shown on the get-code button; decremented each tick and reset to 60 by stopTimer so
     * the next countdown starts full.
     */
    private int mTime = 60;
    private int codingLength;
    /**
     * Handler on the main looper; timer ticks arrive on the Timer's own thread and are posted here
     * before touching views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String apiServer;
    private Captcha captcha;
    /**
     * One service per fragment; this fragment registers as its result listener in onCreate and
     * unregisters in onDestroy.
     */
    private LoginService loginService = new LoginService();
    private static final String TAG = "Captcha";
    /**
     * Filled from the route's "resign_in_key" argument; initView shows it only when it looks like
     * a mobile number.
     */
    @Autowired(name = "resign_in_key")
    String phoneString = "";

    /**
     * Built through the router rather than a constructor, so the number travels as the
     * "resign_in_key" argument that the injector reads back into phoneString.
     */
    public static SignInByAuthCodeFragment newInstance(String phoneString) {
        return (SignInByAuthCodeFragment) ARouter.getInstance().build("/deng_lu_delegate/SignInByAuthCodeFragment").withString("resign_in_key", phoneString).navigation();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_sign_in_by_auth_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be made, so callbacks for phoneLogin and
        // requestPhoneVerifyCode reach this fragment.
        loginService.setLoginResultListener(this);
        codingLength = _mActivity.getResources().getInteger(R.integer.auth_coding_max);
        init();
    }


    /**
     * Builds the captcha configuration and initialises the shared Captcha instance; it is called
     * once from onCreate, so preference changes affect only fragments created afterwards.
     */
    private void init() {
        captcha = Captcha.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        //设置您申请的业务对应的id
        String captchaId = "YOUR_CAPTCHA_ID";

        //设置自定义api地址
        apiServer = prefs.getString("settings_env_apiServer", "c.dun.163yun.com");
        String staticServer = prefs.getString("settings_env_staticServer", "cstaticdun.126.net");

        CaptchaConfiguration.Builder builder = new CaptchaConfiguration.Builder();

        // Every option is read from default shared preferences with a fallback, so the defaults
        // written here apply until those keys are stored; the timeout is 10 * 1000 ms, ten
        // seconds.
        builder.captchaId(captchaId)
                .debug(true)
                .timeout(10 * 1000)//设置超时时间
                .backgroundDimAmount(0.5f)
                .touchOutsideDisappear(prefs.getBoolean("settings_switch_background", true))
                .hideCloseButton(prefs.getBoolean("settings_switch_btn", false))
                .isCloseButtonBottom(prefs.getBoolean("settings_switch_btn_bottom", true))
                .isShowLoading(prefs.getBoolean("settings_switch_loading", true))
                .theme(prefs.getBoolean("settings_switch_theme", false) ? CaptchaConfiguration.Theme.DARK : CaptchaConfiguration.Theme.LIGHT)
                .size(prefs.getString("settings_size", "small"))
                .listener(new CaptchaListener() {
                    public void onReady() {//验证码初始化或预初始化完成
                        Log.i(TAG, "验证码准备完毕");
                    }

                    public void onValidate(String result, String validate, String message) {
                        Log.i(TAG, "验证成功: 校验码" + validate + " 错误信息:" + message);
                        // The code request goes out only when the message equals this exact
                        // success text. The number is re-read from the field because it may have
                        // been edited while the captcha was open.
                        if (message.equals("验证成功")) {
                            String phone = CommonUtil.getText(bindingView.phoneEtv);
                            boolean isPhone = CommonUtil.isMobileSimple(phone);
                            if (isPhone) {
                                loginService.requestPhoneVerifyCode(phone, "1", validate);
                                bindingView.getAuthCodeBth.setEnabled(false);
                                startTimer();
                            } else {
                                showMessage(_mActivity.getString(R.string.please_input_right_tel));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "验证出错，错误码:" + code + " 错误信息:" + msg);
                        ToastHelper.showToast(getContext(), "网络问题，请切换网络环境" + code + " 错误信息:" + msg);

                    }

                    @Override
                    public void onClose(Captcha.CloseType type) {
                        if (type == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                            Log.i(TAG, "校验通过，流程自动关闭");
                        } else if (type == Captcha.CloseType.TIP_CLOSE) {
                            Log.i(TAG, "loading关闭显示验证码弹窗");
                        }

                    }
                });

        //设置验证码的api server
        if (!TextUtils.isEmpty(apiServer)) {
            builder.apiServer(apiServer);
        }

        //设置验证码的static server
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
        // The argument number fills the field first; a stored user's sign-in tag, when present,
        // then replaces it.
        if (CommonUtil.isMobileSimple(phoneString)) {
            bindingView.phoneEtv.setText(phoneString);
        }
        UserInfo user = JssUserManager.getUserToken();
        if (user != null) {
            String userSignInTag = user.getUserSignInTag();

            bindingView.phoneEtv.setText(userSignInTag);
        }

        Preference.getAppFlag("Captcha");
        // The agreement row is always made visible here, so checkRead's visibility test holds and
        // the checkbox must be ticked before login.
        bindingView.statusLayout.setVisibility(View.VISIBLE);
        // The two bracketed phrases are coloured and made clickable, each opening its page (web
        // app base URL plus path) in UserProtocolFragment; the lambdas return Unit.INSTANCE to
        // satisfy the Kotlin function type.
        bindingView.lab1.setText(new JssSpannableString(_mActivity, "已同意《用户协议》和《隐私保护政策》")
                .first("《用户协议》").textColor(R.color.blue_00A0E9).onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
                    start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.AGREEMENT));
                    return Unit.INSTANCE;
                })
                .first("《隐私保护政策》").textColor(R.color.blue_00A0E9).onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
                    start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.PRIVACY));
                    return Unit.INSTANCE;
                })
        );

    }

    /**
     * Returns false with a toast when the agreement box is unticked while its row is visible;
     * otherwise it stores the "Captcha" app flag, keeps the row shown and returns true.
     */
    private boolean checkRead() {
        if (!bindingView.status.isChecked() && bindingView.statusLayout.getVisibility() == View.VISIBLE) {
            ToastHelper.showToast(_mActivity, "请勾选同意下方服务协议");
            return false;
        }
        Preference.setAppFlag("Captcha", true);
        bindingView.statusLayout.setVisibility(View.VISIBLE);
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressedSupport();
                break;
            case R.id.exchangeWayTv:
                // An existing SignInByPhoneFragment is reused by popping back to it (not removing
                // it); otherwise a new one is started through the router, so switching back and
                // forth does not stack duplicates.
                SignInByPhoneFragment signInByPhoneFragment = findFragment(SignInByPhoneFragment.class);
                if (signInByPhoneFragment != null) {
                    popTo(SignInByPhoneFragment.class, false);
                } else {
                    start((ISupportFragment) ARouter.getInstance()
                            .build("/deng_lu_delegate/SignInByPhoneFragment")
                            .navigation());
                }
                break;
            case R.id.get_auth_code_bth: {
                // The number is checked before the popup opens and again in the callback, since
                // the user can edit it while the popup is up.
                String phone = CommonUtil.getText(bindingView.phoneEtv);
                boolean isPhone = CommonUtil.isMobileSimple(phone);
                if (!isPhone) {
                    ToastHelper.showToast(_mActivity, R.string.please_input_right_tel);
                    return;
                }
                VeriFication payingPopup = new VeriFication(getContext());
                payingPopup.setDataMultiple(1.0, "");
                new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(payingPopup).show();
                // The verification result handed to onPayingSucceed becomes the third argument of
                // the code request, the same slot the captcha path fills with its validate string.
                payingPopup.setCallbackListener(new VeriFication.CallbackListener() {
                    @Override
                    public void onPayingSucceed(String result) {
                        payingPopup.dismiss();
                        String phone = CommonUtil.getText(bindingView.phoneEtv);
                        boolean isPhone = CommonUtil.isMobileSimple(phone);
                        if (isPhone) {
                            loginService.requestPhoneVerifyCode(phone, "1", result);
                            bindingView.getAuthCodeBth.setEnabled(false);
                            startTimer();
                        } else {
                            showMessage(_mActivity.getString(R.string.please_input_right_tel));
                        }
                    }
                });
                break;
            }
            //登录
            case R.id.login_btn:
                try {

                    // The selected state mirrors checkInfo(false) from afterTextChanged; when it
                    // is not selected, checkInfo(true) runs again only to show the reason as a
                    // message.
                    if (!bindingView.loginBtn.isSelected()) {
                        checkInfo(true);
                    } else {
                        if (!checkRead()) {
                            return;
                        }
                        String codingString = CommonUtil.getText(bindingView.codingEtv);
                        String phone = CommonUtil.getText(bindingView.phoneEtv);
                        LoadingEnterDialogHelper.getInstance().toShowLoadingDialog(getContext(), "账号登录中...");
                        loginService.phoneLogin(phone, codingString, "");
                        // The button stays disabled until onResult or onError for phoneLogin
                        // re-enables it, so a second submit cannot start while the request is in
                        // flight.
                        bindingView.loginBtn.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reads the user stored after the phone login and passes it, with this fragment, to
     * LogInHelper.onLogIn.
     */
    private void login() {
        UserInfo user = JssUserManager.getUserToken();
        LogInHelper.onLogIn(this, user);

    }


    /**
     * 开始计时任务
     */
    void startTimer() {
        // A fresh Timer on each call fires at once and then every second (delay 0, period 1000
        // ms), each tick reaching onTimer through BaseTimerTask.
        mTimer = new Timer();
        TimerTask timerTask = new BaseTimerTask(this);
        mTimer.schedule(timerTask, 0, 1 * 1000);
    }

    /**
     * 结束计时任务
     */
    void stopTimer() {
        // Reset before cancelling, so the next startTimer begins at 60 even when a countdown was
        // cut short by an error.
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        try {
            handler.post(() -> {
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
        // Cancelling the timer stops ticks from posting view updates after the fragment is gone,
        // and the listener is cleared from LoginService.
        stopTimer();
        loginService.setLoginResultListener(null);
    }

    @Override
    public void afterTextChanged(Editable s, int viewId) {
        // Only the code and phone fields affect the login button; other fields reporting to this
        // listener are ignored.
        if (viewId == R.id.codingEtv || viewId == R.id.phoneEtv) {
            bindingView.loginBtn.setSelected(checkInfo(false));
        }
    }


    /**
     * The phone is checked first, so an invalid number reports only the phone message even when
     * the code is also empty; the method returns true once the number is valid and the code is
     * non-empty.
     */
    private boolean checkInfo(boolean isShowAlert) {
        String codingString = CommonUtil.getText(bindingView.codingEtv);
        String phone = CommonUtil.getText(bindingView.phoneEtv);
        boolean isPhone = CommonUtil.isMobileSimple(phone);
        if (!isPhone) {
            if (isShowAlert) {
                showMessage(_mActivity.getString(R.string.please_input_right_tel));
            }
            return false;
        } else {
            if (TextUtils.isEmpty(codingString)) {
                if (isShowAlert) {
                    showMessage(_mActivity.getString(R.string.please_input_auth_coding));
                }
                return false;
            }
        }
        return true;
    }


    @Override
    public void onResult(String method, int code, String msg) {
        // Only phoneLogin results are handled: login() runs first, then the button is re-enabled
        // and the loading dialog opened at submit is hidden. Verify-code results fall through, so
        // the countdown keeps running after a successful request.
        if ("phoneLogin".equals(method)) {
            login();
            bindingView.loginBtn.setEnabled(true);
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        if ("phoneLogin".equals(method)) {
            // Both dialog helpers are told to hide, covering either loading dialog, and the login
            // button is re-enabled for another try.
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            bindingView.loginBtn.setEnabled(true);
            LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
        }
        if ("requestPhoneVerifyCode".equals(method)) {
            // A failed code request ends the countdown at once and restores the button, so the
            // user can retry without waiting out the 60 seconds.
            stopTimer();
            bindingView.getAuthCodeBth.setEnabled(true);
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
        }
        // The toast shows the service message for every failed method, including ones not matched
        // above.
        ToastHelper.showToast(_mActivity, msg);
    }
}
