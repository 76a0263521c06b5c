/*
 * Changes the user's password using an SMS check code sent to the mobile number on the cached
 * token. The code button first checks the new password, then shows a VeriFication popup. Once the
 * popup passes, it asks LoginService for a code and starts a 60-second countdown that keeps the
 * button disabled. Submit sends the mobile number, the code and the new password. A
 * TextChangeListener on both inputs enables submit only while both are filled, and LoginService
 * replies come back through onResult and onError, keyed by tag. init also configures a captcha
 * SDK, whose listener follows the same request-and-countdown path.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.testing;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listener.TextChangeListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;

public class UpdatePasswordByCheckCodeFragment extends JssBaseFragment implements View.OnClickListener, TextChangeListener.OnCompleteListener, ITimerListener, LoginResultListener {
    /**
     * Package-private and not initialised here, so it is assigned from outside the class. onCreate
     * calls setLoginResultListener on it, so it must be set before onCreate runs.
     */
    LoginService loginService;
    private SuperButton submit;
    private EditText auth_code_tv;//验证码
    private SuperButton get_auth_code_bth;//获取验证码按钮
    private TextChangeListener textChangeListener = new TextChangeListener();
    private Timer mTimer = null;
    /**
     * Seconds left on the resend countdown. onTimer shows the value and then decrements it, and it
     * is reset to 60 when the countdown ends or the code request fails.
     */
    private int mTime = 60;
    /**
     * Main-looper handler, so timer ticks change the button on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private UserInfo userToken = JssUserManager.getUserToken();
    private EditText password;

    public static JssBaseFragment newInstance() {
        UpdatePasswordByCheckCodeFragment fragment = new UpdatePasswordByCheckCodeFragment();
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_rewrite_update_password_by_check_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener watches both the password and code fields, and isComplete re-evaluates the
        // submit button.
        textChangeListener.setOnCompleteListener(this);


        loginService.setLoginResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.mToolbar);

        toolbar.setTitle("通过验证码修改密码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });
        password = view.findViewById(R.id.password);


        auth_code_tv = (EditText) view.findViewById(R.id.auth_code_tv);//验证码
        get_auth_code_bth = (SuperButton) view.findViewById(R.id.get_auth_code_bth);//获取验证码按钮

        submit = (SuperButton) view.findViewById(R.id.submit);//提交

        submit.setOnClickListener(this);
        get_auth_code_bth.setOnClickListener(this);
        password.addTextChangedListener(textChangeListener);
        auth_code_tv.addTextChangedListener(textChangeListener);


        init();
    }

    private static final String TAG = "Captcha";
    private String apiServer;
    private Captcha captcha;

    private void init() {


        captcha = Captcha.getInstance();

        // Captcha options are read from the default shared preferences, each with a fallback value
        // for when the key is missing.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        apiServer = preferences.getString("settings_env_apiServer", "c.dun.163yun.com");
        String staticServer = preferences.getString("settings_env_staticServer", "cstaticdun.126.net");
        CaptchaConfiguration.Builder builder = new CaptchaConfiguration.Builder();
        builder.captchaId("YOUR_CAPTCHA_ID");
        builder.debug(true);
        builder.timeout(10000);
        builder.backgroundDimAmount(0.5f);
        builder.touchOutsideDisappear(preferences.getBoolean("settings_switch_background", true));
        builder.hideCloseButton(preferences.getBoolean("settings_switch_btn", false));
        builder.isCloseButtonBottom(preferences.getBoolean("settings_switch_btn_bottom", true));
        builder.isShowLoading(preferences.getBoolean("settings_switch_loading", true));
        builder.theme(preferences.getBoolean("settings_switch_theme", false) ? CaptchaConfiguration.Theme.DARK : CaptchaConfiguration.Theme.LIGHT);
        builder.size(preferences.getString("settings_size", "small"));
        builder.listener(new CaptchaListener() {

            @Override
            public void onReady() {
                Log.i(TAG, "验证码准备完毕");
            }

            @Override
            public void onValidate(String result, String validate, String message) {

                Log.i(TAG, "验证成功: 校验码" + validate + " 错误信息:" + message);

                // Only a message equal to the SDK's success text triggers the code request; any
                // other message is only logged.
                if (message.equals("验证成功")) {
                    String mobile = userToken.getUser().getMobile();
                    // Sends the captcha's validate string with the mobile number and "1", the same
                    // way the popup path in onClick does.
                    loginService.requestPhoneVerifyCode(mobile, "1", validate);

                    get_auth_code_bth.setEnabled(false);
                    startTimer();

                }
            }

            @Override
            public void onError(int err, String msg) {
                Log.e(TAG, "验证出错，错误码:" + err + " 错误信息:" + msg);
                ToastHelper.showToast(getContext(), "网络问题，请切换网络环境" + err + " 错误信息:" + msg);
            }

            @Override
            public void onClose(Captcha.CloseType closeType) {
                if (closeType == Captcha.CloseType.USER_CLOSE) {
                    // closed by the user: nothing to do
                } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                    Log.i(TAG, "校验通过，流程自动关闭");
                } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                    Log.i(TAG, "loading关闭显示验证码弹窗");
                }
            }
        });

        // Empty preference values are not passed to the builder.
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
    public void onClick(View v) {
        UserInfoBean user = userToken.getUser();
        switch (v.getId()) {
            case R.id.get_auth_code_bth:

                // The new password is checked before any code is requested. If getPassWordRule
                // returns true, the rule text is shown and the method returns before the popup
                // opens.
                String pwd1 = CommonUtil.getText(password);

                if (CommonUtil.getPassWordRule(_mActivity, pwd1)) {
                    showMessage(CommonUtil.getPassWordRuleString(_mActivity));
                    return;
                }

                VeriFication payingPopup = new VeriFication(getContext());
                payingPopup.setDataMultiple(1, "");
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(payingPopup)
                        .show();
                // When the popup succeeds, this callback dismisses it, requests the code with the
                // popup's token, disables the button and starts the countdown.
                payingPopup.setCallbackListener(new VeriFication.CallbackListener() {
                    @Override
                    public void onPayingSucceed(String token_captcha) {
                        payingPopup.dismiss();

                        String mobile = userToken.getUser().getMobile();
                        loginService.requestPhoneVerifyCode(mobile, "1", token_captcha);

                        get_auth_code_bth.setEnabled(false);
                        startTimer();

                    }
                });
                break;
            case R.id.submit:

                String password1 = CommonUtil.getText(password);

                // Same rule check as the code button, so a password that fails it is never sent,
                // even while submit is enabled.
                if (CommonUtil.getPassWordRule(_mActivity, password1)) {
                    showMessage(CommonUtil.getPassWordRuleString(_mActivity));
                    return;
                }
                // onResult and onError on this screen handle replies tagged "updatePasswordCode".
                loginService.updatePasswordByCheckCode(user.getMobile(), CommonUtil.getText(auth_code_tv), CommonUtil.getText(password));
                break;
        }

    }

    /**
     * The first tick runs at once, then one every 1000 ms. BaseTimerTask receives this fragment as
     * its ITimerListener, whose onTimer drives the countdown.
     */
    void startTimer() {
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * The null check lets this run when no countdown is active, as onError may call it.
     */
    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void isComplete() {
        onComplete();
    }

    private void onComplete() {
        boolean enabled1 = false;

        String password1 = password.getText().toString().trim();
        String authCode = auth_code_tv.getText().toString().trim();

        // Both trimmed fields must be non-empty: password "abc" with code "  " keeps submit
        // disabled.
        if (password1.length() > 0 && authCode.length() > 0) {
            enabled1 = true;
        }

        // Both the drawn shape and the clickable state follow enabled1.
        submit.setShapeUseSelector(enabled1).setUseShape();

        submit.setEnabled(enabled1);
    }

    @Override
    public void onTimer() {
        // java.util.Timer runs its tasks on a background thread, so the view changes are posted to
        // the main looper. The null check covers a view that was never bound.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (get_auth_code_bth == null) return;
                // Trace: the first tick shows 60 and leaves 59. The tick that shows 0 drops mTime
                // to -1, which stops the timer, restores 60 and re-enables the button, so 61 ticks
                // span about 60 seconds.
                get_auth_code_bth.setText(MessageFormat.format("{0}秒后重新获取", mTime));
                mTime--;
                if (mTime < 0) {
                    stopTimer();
                    mTime = 60;
                    get_auth_code_bth.setEnabled(true);
                    get_auth_code_bth.setText(R.string.get_auth_code);
                }
            }
        });
    }

    @Override
    public void onResult(String tag, int resultCode, String result) {
        if ("requestPhoneVerifyCode".equals(tag)) {
            ToastUtil.initToast(result);
        }
        if ("updatePasswordCode".equals(tag)) {
            ToastUtil.initToast(result);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMsg) {
        // A failed code request resets the countdown the same way its natural end does, so the
        // user can ask again at once.
        if ("requestPhoneVerifyCode".equals(tag)) {
            ToastUtil.initToast(errorMsg);
            stopTimer();
            mTime = 60;
            get_auth_code_bth.setEnabled(true);
            get_auth_code_bth.setText(R.string.get_auth_code);
        }
        if ("updatePasswordCode".equals(tag)) {
            ToastUtil.initToast(errorMsg);
        }
    }
}
