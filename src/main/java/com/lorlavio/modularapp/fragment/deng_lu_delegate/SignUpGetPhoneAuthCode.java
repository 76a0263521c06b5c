/*
 * Runs the second sign-up step: it sends a verification code to the phone passed from the first
 * screen and waits for the user to enter it. A one-second timer counts down from 60 on the resend
 * button and enables the button again at the end. Entering the full code starts a chain of service
 * calls, each started from onResult by the previous one's reply: getTypeId, then phoneRegister
 * with that type id and the code, then phoneLogin, then the app login through LogInHelper. Errors
 * from these calls are shown as toasts.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.PhoneType;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.lorlavio.modularapp.view.VerificationCodeInput;

import java.text.MessageFormat;
import java.util.Timer;

@Route(path = "/deng_lu_delegate/SignUpGetPhoneAuthCode")
public class SignUpGetPhoneAuthCode extends SuperLoginPage implements
        View.OnClickListener ,
        ITimerListener,
        VerificationCodeInput.Listener{

    /**
     * Set from the routing argument of the same name by the generated injector.
     */
    @Autowired
    String signUpPhoneString = "";//注册时传过来的电话号码

    @Autowired
    String nick = "";

    @Autowired
    String signUpPassWordString = "";

    @Autowired
    String headUrl = "";

    private SuperButton get_phone_auth_code_again;
    private VerificationCodeInput mPwdEditText;
    /**
     * Null when no countdown is running; a new Timer is made each time the countdown starts.
     */
    private Timer mTimer = null;
    /**
     * The seconds shown on the resend button; stopTimer resets it to 60.
     */
    private int mTime = 60;
    /**
     * java.util.Timer runs its tasks on a background thread, so button updates go through this
     * main-looper handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LoginService loginService = new LoginService();

    /**
     * The parameter order here is phone, password, nick, headUrl; what matters is that each key
     * matches the name of an injected field.
     */
    public static SignUpGetPhoneAuthCode
    newInstance(String signUpPhoneString,
                String signUpPassWordString,
                String nick,
                String headUrl) {
        return (SignUpGetPhoneAuthCode) ARouter.getInstance().build("/deng_lu_delegate/SignUpGetPhoneAuthCode")
                .withString("signUpPhoneString",signUpPhoneString)
                .withString("signUpPassWordString",signUpPassWordString)
                .withString("nick",nick)
                .withString("headUrl",headUrl).navigation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.get_phone_auth_code;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        Toolbar toolbar= rootView.findViewById(R.id.mToolBar);
        toolbar.setNavigationOnClickListener((v) -> onBackPressedSupport());

        // Shows only the last four digits, and only when the number is long enough to have them;
        // for example, a number ending in 5678 shows 5678.
        if(signUpPhoneString.length()>=4){
            TextView lab_1 = rootView.findViewById(R.id.lab_1);
            lab_1.setText(MessageFormat.format("输入手机尾号为{0}接收的验证码",signUpPhoneString.substring(signUpPhoneString.length()- 4)));
        }
        mPwdEditText = rootView.findViewById(R.id.mPwdEditText);
        mPwdEditText.setOnCompleteListener(this);

        get_phone_auth_code_again = rootView.findViewById(R.id.get_phone_auth_code_again);
        get_phone_auth_code_again.setOnClickListener(this);
        // Resend stays locked while the first code is sent and the countdown runs.
        get_phone_auth_code_again.setEnabled(false);
        get_phone_auth_code_again.setShapeUseSelector(false).setUseShape();
        //发送验证码
        loginService.requestPhoneVerifyCode(signUpPhoneString,"0", "");
        //开启定时器
        startTimer();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The input view exists only after initView, so the keyboard is opened only once it has
        // been found.
        if(mPwdEditText != null){
            showSoftInput(mPwdEditText);
        }
    }

    @Override
    public void onClick(View v) {
        // Locks the button, requests a new code and starts the countdown again; stopTimer already
        // set mTime back to 60 when the last run ended.
        if(v.getId() == R.id.get_phone_auth_code_again){
            get_phone_auth_code_again.setEnabled(false);
            get_phone_auth_code_again.setShapeUseSelector(false).setUseShape();
            loginService.requestPhoneVerifyCode(signUpPhoneString,"0", "");
            //开启定时器
            startTimer();
        }
    }

    /**
     * 开启定时器
     */
    void startTimer(){
        // Starts at once and then ticks every 1000 ms; BaseTimerTask is given this fragment as its
        // ITimerListener.
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(SignUpGetPhoneAuthCode.this);
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * 停止定时器
     */
    void stopTimer(){
        // Resetting here makes the next startTimer count from 60 again.
        mTime = 60;
        if(mTimer!=null){
            // Nulling the field after cancel lets a later call skip the cancel.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onResult(String apiName, int code, String msg) {
        // The type id arrives as msg and is sent to phoneRegister along with the entered code,
        // phone, password, nickname, avatar URL and two device identifiers.
        if("getTypeId".equals(apiName)) {
            String captcha = mPwdEditText.getTextString();
            String imei = PhoneType.getImei(_mActivity);
            String android_id = Settings.System.getString(_mActivity.getContentResolver(), Settings.System.ANDROID_ID);
            loginService.phoneRegister("", msg,
                    signUpPhoneString,
                    captcha,
                    "0",
                    signUpPassWordString,
                    nick,
                    headUrl,
                    imei,
                    android_id);
        }
        if("requestPhoneVerifyCode".equals(apiName)){
            ToastHelper.showToast(_mActivity,"已发送，请稍后");
        }
        // After a successful registration, the app logs in at once with the same phone and
        // password.
        if("phoneRegister".equals(apiName)){
            ToastHelper.showToast(_mActivity,msg);
            loginService.phoneLogin(signUpPhoneString,"",signUpPassWordString);
        }
        if("phoneLogin".equals(apiName)){
            login();
        }
    }

    /**
     * Passes the user token that JssUserManager currently holds to LogInHelper.
     */
    private void login(){
        LogInHelper.onLogIn(this,JssUserManager.getUserToken());
    }


    @Override
    public void onError(String apiName, int code, String msg) {
        // A failed code request is shown as a toast.
        if("requestPhoneVerifyCode".equals(apiName)){
            ToastHelper.showToast(_mActivity,msg);
        }
        if("phoneRegister".equals(apiName) || "getTypeId".equals(apiName) || "phoneLogin".equals(apiName)){
            ToastHelper.showToast(_mActivity,msg);
        }
    }

    @Override
    public void onTimer(){
        // The text shows the current value before it is decreased, so the button reads 60 down to
        // 0 over 61 ticks. When mTime drops to -1, the timer stops, mTime goes back to 60 and the
        // button is enabled again.
        handler.post(() -> {
            // A tick is skipped while the button is not bound.
            if(get_phone_auth_code_again == null) return;
            get_phone_auth_code_again.setText(MessageFormat.format("{0}秒后重新获取",mTime));
            mTime--;
            if(mTime<0){
                stopTimer();
                get_phone_auth_code_again.setEnabled(true);
                get_phone_auth_code_again.setShapeUseSelector(true).setUseShape();
                get_phone_auth_code_again.setText(R.string.get_phone_auth_code_again);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no more ticks are posted after the fragment is gone.
        stopTimer();
    }

    @Override
    public void onCompleteText(String text) {
        // Finishing the code input starts the registration chain; the code itself is read from
        // mPwdEditText once the type id comes back.
        loginService.getTypeId("user");
        hideSoftInput();
    }

    /**
     * An incomplete code needs no action.
     */
    @Override
    public void onCompleteNot() {}

}
