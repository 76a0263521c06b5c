/*
 * Verifies the user with a phone code before a new paying password is set. Creating the view masks
 * the stored mobile number and clicks the resend button at once, which opens a VeriFication popup.
 * The popup's success callback asks LoginService for the code and starts a 60-second countdown,
 * and the captcha SDK's onValidate repeats that path. Keypad digits fill the EditText children of
 * inputLayout in order, and once every box holds a digit the code goes to PayService, whose result
 * replaces this screen with the first password-entry screen. Countdown ticks come from a Timer
 * thread and are posted to the main looper, where the resend button is disabled and relabeled
 * until time runs out.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;

/**
 * 忘记支付密码发送验证页
 */
public class ForgetPayingPasswordVerifyCodingFragment extends JssBaseFragment implements KeyBoardView.KeyBoardViewCallback, ITimerListener, LoginResultListener, PayResultListener {

    private static final String TAG = "Captcha";
    /**
     * Read once at construction. The phone masking, the code requests and the submission all take
     * the user from it.
     */
    UserInfo userToken = JssUserManager.getUserToken();
    private Captcha captcha;
    private String apiServer;
    /**
     * Null whenever no countdown runs; stopTimer cancels the timer and clears the reference.
     */
    private Timer mTimer = null; // 计时器
    /**
     * Seconds left, shown and then decremented on each tick. stopTimer puts it back to 60 for the
     * next countdown.
     */
    private int mTime = 60;  //  倒计时时间
    /**
     * Bound to the main looper because Timer ticks run on a background thread and only the main
     * thread may touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private KeyBoardView mKeyBoardView;
    private LinearLayout inputLayout;
    private Button reSendTv;

    public static ForgetPayingPasswordVerifyCodingFragment newInstance() {

        Bundle args = new Bundle();

        ForgetPayingPasswordVerifyCodingFragment fragment = new ForgetPayingPasswordVerifyCodingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    LoginService loginService = new LoginService();
    private PayService payService = new PayService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services report to this fragment; onResult and onError tell their calls apart by
        // apiPath.
        loginService.setLoginResultListener(this);
        payService.setPayResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_forget_paying_password_verify_coding;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        rootView.findViewById(R.id.back_btn).setOnClickListener(v -> pop());
        inputLayout = rootView.findViewById(R.id.inputLayout);
        mKeyBoardView = rootView.findViewById(R.id.mKeyBoardView);
        mKeyBoardView.setCallback(this);

        TextView phoneTv = rootView.findViewById(R.id.phoneTv);
        UserInfoBean userInfoBean = userToken.getUser();
        String phone = userInfoBean.getMobile();
        // Masking keeps the first three digits and the last one, so "12345678901" shows as
        // "123*******1". A number that is empty or fails isMobileSimple leaves the layout's own
        // text in place.
        if (!TextUtils.isEmpty(phone)) {
            if (CommonUtil.isMobileSimple(phone)) {
                String last = phone.substring(phone.length() - 1);
                phone = phone.substring(0, 3) + "*******" + last;
                phoneTv.setText(phone);
            }
        }

        reSendTv = rootView.findViewById(R.id.reSendTv);
        // Each click opens a fresh popup. During a countdown, onTimer keeps the button
        // unclickable.
        reSendTv.setOnClickListener(v -> {
            XPopup.Builder builder1 = new XPopup.Builder(getContext());
            VeriFication fication = new VeriFication(getContext());
            fication.setDataMultiple(1, "");
            builder1.hasShadowBg(true).asCustom(fication).show();
            fication.setCallbackListener(new VeriFication.CallbackListener() {
                @Override
                public void onPayingSucceed(String yanzhengma) {
                    fication.dismiss();
                    UserInfoBean infoBean = userToken.getUser();
                    // The countdown starts as soon as the request is sent, not when LoginService
                    // answers.
                    loginService.requestPhoneVerifyCode(infoBean.getMobile(), "6", yanzhengma);
                    startTimer();
                }
            });
        });
        // Opens the popup as soon as the screen is built, so the first code request needs no tap.
        reSendTv.performClick();
        init();
    }

    /**
     * Reads captcha options from the default SharedPreferences, each with a fallback when unset,
     * and initialises the Captcha instance with them.
     */
    private void init() {
        captcha = Captcha.getInstance();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        apiServer = sp.getString("settings_env_apiServer", "c.dun.163yun.com");
        String staticServer = sp.getString("settings_env_staticServer", "cstaticdun.126.net");

        CaptchaConfiguration.Builder builder = new CaptchaConfiguration.Builder()
                .captchaId("YOUR_CAPTCHA_ID")//必填
                .debug(true) //是否是debug模式
                .timeout(10000)//timeout: 超时时间
                .backgroundDimAmount(0.5f) //弹框背景不透明度
                .touchOutsideDisappear(sp.getBoolean("settings_switch_background", true))//点其他地方弹框消失
                .hideCloseButton(sp.getBoolean("settings_switch_btn", false))//是否隐藏close按钮，默认不隐藏
                .isCloseButtonBottom(sp.getBoolean("settings_switch_btn_bottom", true)) // close按钮是否放底部
                .isShowLoading(sp.getBoolean("settings_switch_loading", true)) //在Dialog显示方法时，显示loading
                .theme(sp.getBoolean("settings_switch_theme", false) ? CaptchaConfiguration.Theme.DARK : CaptchaConfiguration.Theme.LIGHT) //DARK(黑色) 或 LIGHT(白色)
                .size(sp.getString("settings_size", "small")) //尺寸，默认small
                .listener(new CaptchaListener() {
                    @Override
                    public void onReady() {
                        Log.i(TAG, "验证码准备完毕");
                    }

                    @Override
                    public void onValidate(String result, String validate, String msg) {
                        Log.i(TAG, "验证成功: 校验码" + validate + " 错误信息:" + msg);

                        // Only this exact message text sends the code request; any other result is
                        // just logged.
                        if (msg.equals("验证成功")) {
                            UserInfoBean infoBean = userToken.getUser();
                            loginService.requestPhoneVerifyCode(infoBean.getMobile(), "6", validate);
                            startTimer();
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

        // Only non-empty server values are passed, so an empty preference leaves the builder
        // without that setting.
        if (!TextUtils.isEmpty(apiServer)) {
            builder.apiServer(apiServer);
        }

        if (!TextUtils.isEmpty(staticServer)) {
            builder.staticServer(staticServer);
        }


        // The configuration is built against the hosting activity.
        CaptchaConfiguration configuration = builder.build(getActivity());
        captcha.init(configuration);
    }

    @Override
    public void addPassword(String number) {
        // Every child of inputLayout is cast to EditText, so the layout must hold only EditText
        // boxes. The digit goes into the first empty one.
        for (int i = 0; i < inputLayout.getChildCount(); ++i) {
            EditText editText = (EditText) inputLayout.getChildAt(i);
            if (editText != null) {
                Editable editable = editText.getText();
                if (editable != null && TextUtils.isEmpty(editable.toString())) {
                    editText.setText(number);
                    break;
                }
            }
        }

        // For example, with four boxes the fourth digit makes the joined code four characters
        // long, equal to the child count, so the code is submitted with the user id and mobile
        // number.
        String code = getInputString();
        if (!TextUtils.isEmpty(code) && code.length() >= inputLayout.getChildCount()) {
            UserInfoBean infoBean = userToken.getUser();
            String phone = infoBean.getMobile();
            payService.payPasswdUpdateWithCoding(infoBean.getUserId(), code, phone);
        }
    }

    @Override
    public void deletePassword() {
        // Walks back from the last box and clears the first non-empty one, which undoes the most
        // recent digit.
        for (int i = inputLayout.getChildCount() - 1; i >= 0; --i) {
            EditText editText = (EditText) inputLayout.getChildAt(i);
            if (editText != null) {
                Editable editable = editText.getText();
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    editText.setText("");
                    break;
                }
            }
        }
    }

    /**
     * Joins the non-empty boxes in layout order. Empty boxes are skipped, so the length counts
     * only filled boxes.
     */
    private String getInputString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < inputLayout.getChildCount(); ++i) {
            EditText editText = (EditText) inputLayout.getChildAt(i);
            if (editText != null) {
                Editable editable = editText.getText();
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    stringBuilder.append(editable.toString());
                }
            }
        }
        return stringBuilder.toString();
    }

    void startTimer() {
        // The first tick runs at once and then one runs each second, each handed to onTimer
        // through BaseTimerTask.
        mTimer = new Timer();
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    void stopTimer() {
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        // Each tick shows mTime before decrementing it. The first tick shows 60, and the tick that
        // shows 0 drops it to -1, stops the timer and restores the button in the same post, so the
        // visible count runs from 60 down to 1.
        handler.post(() -> {
            // Skips the tick when the button has not been bound.
            if (reSendTv == null) return;
            reSendTv.setClickable(false);
            reSendTv.setText(MessageFormat.format("{0}秒后重新获取", mTime));
            --mTime;
            if (mTime < 0) {
                stopTimer();
                reSendTv.setClickable(true);
                reSendTv.setText(R.string.get_phone_auth_code_again);
            }
        });
    }

    @Override
    public void reSetting() {
    }

    @Override
    public void onResult(String apiPath, int code, String msg) {
        // The send-code result and its error are only toasted; the countdown runs either way.
        if ("requestPhoneVerifyCode".equals(apiPath)) {
            ToastHelper.showToast(_mActivity, msg + "");
        }

        if ("payPasswdUpdateWithCoding".equals(apiPath)) {
            // Any result for the submission, whatever its code, replaces this screen with the
            // first entry, so going back from there skips verification.
            startWithPop(ForgetPayingPasswordInputFragment.newInstance());
        }
    }

    @Override
    public void onError(String apiPath, int code, String msg) {
        if ("requestPhoneVerifyCode".equals(apiPath)) {
            ToastHelper.showToast(_mActivity, msg + "");
        }

        // A failed submission leaves the boxes filled, so deleting a digit and typing it again
        // submits once more.
        if ("payPasswdUpdateWithCoding".equals(apiPath)) {
            ToastHelper.showToast(_mActivity, msg + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks, and dropping the keyboard callback stops keys
        // from reaching this fragment.
        stopTimer();
        mKeyBoardView.setCallback(null);
    }
}
