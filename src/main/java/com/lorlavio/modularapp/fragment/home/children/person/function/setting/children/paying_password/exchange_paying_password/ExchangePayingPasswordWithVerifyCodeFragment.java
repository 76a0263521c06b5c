/*
 * Resets the paying password by SMS code. Tapping the timer text opens a captcha popup; on success
 * it asks for a code of type "6" for the user's mobile and starts a 60-second countdown. Digits
 * come from the on-page KeyBoardView into NewVerificationCodeInput. A complete code is sent with
 * the user id and mobile to payPasswdUpdateWithCoding. Service replies come back through onResult
 * and onError, and the listeners and timer are cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nis.captcha.Captcha;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.lorlavio.modularapp.view.NewVerificationCodeInput;

import java.text.MessageFormat;
import java.util.Timer;

public class ExchangePayingPasswordWithVerifyCodeFragment extends JssBaseFragment implements NewVerificationCodeInput.Listener, ITimerListener, LoginResultListener, PayResultListener, KeyBoardView.KeyBoardViewCallback {
    private TextView timerTv;
    private Timer mTimer = null;
    /**
     * Seconds left in the countdown. It is decremented only on the main thread inside onTimer's
     * runnable and reset to 60 by stopTimer.
     */
    private int mTime = 60;
    /**
     * Bound to the main looper so ticks from the Timer thread can update views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    UserInfo userToken = JssUserManager.getUserToken();
    LoginService loginService = new LoginService();
    private PayService payService = new PayService();
    private KeyBoardView mKeyBoardView;
    NewVerificationCodeInput mPwdEditText;

    public static ExchangePayingPasswordWithVerifyCodeFragment newInstance() {
        Bundle args = new Bundle();
        ExchangePayingPasswordWithVerifyCodeFragment fragment = new ExchangePayingPasswordWithVerifyCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
        payService.setPayResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_exchange_paying_password_with_verify_code;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> pop());
        TextView phoneTv = view.findViewById(R.id.phoneTv);
        String phone = userToken.getUser().getMobile();
        // The hint is set only for a non-empty number that passes isMobileSimple. For a number
        // ending in 5678, the hint shows "5678".
        if (!TextUtils.isEmpty(phone) && CommonUtil.isMobileSimple(phone)) {
            String center = phone.substring(phone.length() - 4);
            phoneTv.setText(MessageFormat.format("输入手机尾号为{0}接收的验证码", center));
        }
        mPwdEditText = view.findViewById(R.id.mPwdEditText);
        mPwdEditText.setOnCompleteListener(this);
        mKeyBoardView = view.findViewById(R.id.mKeyBoardView);
        mKeyBoardView.setCallback(this);
        timerTv = view.findViewById(R.id.timerTv);
        // Each tap builds a new captcha popup; the code request is sent only after onPayingSucceed
        // reports a validate string.
        timerTv.setOnClickListener(v -> {
            VeriFication fication=new VeriFication(getContext());
            fication.setDataMultiple(1.0,"");

            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(fication)
                    .show();
            fication.setCallbackListener(new VeriFication.CallbackListener() {
                @Override
                public void onPayingSucceed(String validate) {

                    fication.dismiss();
                    // The old entry is cleared so the next complete code comes from the new SMS.
                    mPwdEditText.clearText();
                    startTimer();
                    UserInfoBean userInfoBean = userToken.getUser();
                    // The captcha's validate string is sent with the request; the result arrives
                    // in onResult or onError under the method name "requestPhoneVerifyCode".
                    loginService.requestPhoneVerifyCode(userInfoBean.getMobile(), "6", validate);//验证码类型 6：重置支付密码
                }

            });

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Callbacks are detached so services and views holding this fragment cannot call into it
        // after destruction.
        mKeyBoardView.setCallback(null);
        mPwdEditText.setOnCompleteListener(null);
        loginService.setLoginResultListener(null);
        payService.setPayResultListener(null);
    }

    /**
     * The first tick runs immediately, then every 1000 ms on the Timer's own thread; onTimer moves
     * UI work onto the main looper. A countdown still running is stopped first, so one timer ticks.
     */
    final void startTimer() {
        stopTimer();
        mTimer = new Timer();
        BaseTimerTask baseTimerTask = new BaseTimerTask(this);
        mTimer.schedule(baseTimerTask, 0, 1000);
    }

    void stopTimer() {
        // The count is reset even when no timer runs, so startTimer's call to this always restarts
        // from 60.
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onCompleteText(String code) {
        UserInfoBean userInfoBean = userToken.getUser();
        String phone = userInfoBean.getMobile();
        // Called by NewVerificationCodeInput once the code is complete; the outcome comes back
        // under "payPasswdUpdateWithCoding".
        payService.payPasswdUpdateWithCoding(userInfoBean.getUserId(), code, phone);
    }

    @Override
    public void onCompleteNot() {

    }

    @Override
    public void reSetting() {

    }

    @Override
    public void onTimer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (timerTv == null) {
                    return;
                }
                // The value is shown before it is decremented. The first tick shows 60 and the
                // tick that shows 0 drops mTime to -1, so 61 ticks run about 60 seconds before the
                // button text resets.
                timerTv.setText(MessageFormat.format("{0}秒后重新获取", mTime));
                timerTv.setTextColor(ContextCompat.getColor(_mActivity, R.color.gray_5));
                mTime--;
                if (mTime < 0) {
                    // Cancels the Timer from the main thread and resets mTime, so no further ticks
                    // post.
                    stopTimer();
                    timerTv.setEnabled(true);
                    timerTv.setText(R.string.get_phone_auth_code_again);
                    timerTv.setTextColor(ContextCompat.getColor(_mActivity, R.color.blue_0));
                }
            }
        });
    }


    private static final String TAG = "Captcha";
    private Captcha captcha;
    private String apiServer;

    @Override
    public void onResult(String method, int statusCode, String message) {

        // Any message for the code request is shown, whatever the status code.
        if ("requestPhoneVerifyCode".equals(method)) {
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showToast(_mActivity, message);
            }
        }

        // Any result for this method counts as success, whatever statusCode. This screen is popped
        // first, so the queued pop takes it and not the new-password screen (mode 2L) opened next.
        if ("payPasswdUpdateWithCoding".equals(method)) {
            pop();
            start(PayingPasswordFrameFragment.newInstance(2L));
        }
    }

    @Override
    public void onError(String method, int errorCode, String message) {
        // Both methods show the server message, or "网络异常" when it is empty; errors from other
        // methods are ignored.
        if ("requestPhoneVerifyCode".equals(method)) {
            if (TextUtils.isEmpty(message)) {
                ToastHelper.showToast(_mActivity, "网络异常");
            } else {
                ToastHelper.showToast(_mActivity, message);
            }
        } else if ("payPasswdUpdateWithCoding".equals(method)) {
            if (TextUtils.isEmpty(message)) {
                ToastHelper.showToast(_mActivity, "网络异常");
            } else {
                ToastHelper.showToast(_mActivity, message);
            }
        }

    }

    /**************************************
     * KeyBoardView键盘
     ****************************************/
    /**
     * 获取字符
     */
    @Override
    public void addPassword(String content) {
        // Keys from KeyBoardView go straight into the code input, which calls onCompleteText once
        // it is full.
        mPwdEditText.addText(content);
    }

    /**
     * 删除
     */
    @Override
    public void deletePassword() {
        // Removes a character from the code input.
        mPwdEditText.deleteText();
    }
}
