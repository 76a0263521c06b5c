/*
 * Runs the phone sign-up screen, where the user enters a phone number, verification code, password
 * and optional invite code, and must accept the agreement before registering. A verification code
 * is requested only after a human check passes, either from the captcha set up in onCreate or from
 * the VeriFication popup. Each request starts a 60-second countdown on the code button.
 * LoginService reports back through onResult and onError, keyed by method name. Each success there
 * triggers the next call, so registration runs as a chain: getTypeId, then phoneRegister, then
 * phoneLogin.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentNewSignUpBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;

@Route(path = "/deng_lu_delegate/NewSignInByPhoneFragment")
public class NewSignUpFragment extends JssBaseDataBindingFragment<FragmentNewSignUpBinding> implements ITimerListener, LoginResultListener, OnTextListener, View.OnClickListener {
    /**
     * Non-null only while a countdown runs; stopTimer cancels it and sets it back to null.
     */
    private Timer mTimer = null;
    /**
     * Seconds shown on the code button; each tick decrements it, and stopTimer resets it to 60.
     */
    private int mTime = 60;
    /**
     * Timer ticks arrive on the timer's own thread, so view updates are posted through this
     * main-looper handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LoginService loginService = new LoginService();
    private boolean sign_in_next_one;

    private ImageView iv_gallery_preview_image;
    private Bitmap titleUrlBitmap;

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private Captcha captcha;
    private static final String TAG = "Captcha";
    private String apiServer;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_new_sign_up;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is made, so every LoginService reply reaches this
        // fragment; onDestroy removes it again.
        loginService.setLoginResultListener(this);
        init();
    }

    /**
     * 初始化网易云盾
     */
    private void init() {
        // Builds the captcha from stored settings, and each preference falls back to the default
        // given in its call, so settings never saved use those defaults.
        captcha = Captcha.getInstance();
        // 获取试用时的配置参数
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext());
        apiServer = sharedPref.getString("settings_env_apiServer", "c.dun.163yun.com");
        String staticServer = sharedPref.getString("settings_env_staticServer", "cstaticdun.126.net");

        CaptchaConfiguration.Builder builder =new CaptchaConfiguration.Builder();
        builder.captchaId("YOUR_CAPTCHA_ID").debug(true).timeout(10000)
                .backgroundDimAmount(0.5f)
                .touchOutsideDisappear(sharedPref.getBoolean("settings_switch_background", true))
                .hideCloseButton(sharedPref.getBoolean("settings_switch_btn", false))
                .isCloseButtonBottom(sharedPref.getBoolean("settings_switch_btn_bottom", true))
                .isShowLoading(sharedPref.getBoolean("settings_switch_loading", true))
                .theme(sharedPref.getBoolean("settings_switch_theme", false) ?
                        CaptchaConfiguration.Theme.DARK : CaptchaConfiguration.Theme.LIGHT)
                .size(sharedPref.getString("settings_size", "small"))
                .listener( new CaptchaListener() {
                    @Override
                    public void onReady() {
                        Log.i(TAG, "验证码准备完毕");
                    }

                    @Override
                    public void onValidate(String captchaId, String validate, String message) {
                        Log.i(TAG, "验证成功: 校验码" + validate + " 错误信息:" + message);
                        // Only a validation whose message is exactly the success text goes on to
                        // request the SMS code; any other message is just logged.
                        if (message.equals("验证成功")){
                            getAuthCode(validate);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "验证出错，错误码:" + code + " 错误信息:" + message);
                        ToastHelper.showToast(getContext(), "网络问题，请切换网络环境"+ code + " 错误信息:" + message);
                    }

                    @Override
                    public void onClose(Captcha.CloseType type) {
                        if (type == Captcha.CloseType.USER_CLOSE) {
                        } else if (type == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                            Log.i(TAG, "校验通过，流程自动关闭");
                        } else if (type == Captcha.CloseType.TIP_CLOSE){
                            Log.i(TAG, "loading关闭显示验证码弹窗");
                        }
                    }
                });

        // Server overrides are applied only when non-empty; otherwise the builder keeps its own
        // setting.
        if (!TextUtils.isEmpty(apiServer)) {
            builder.apiServer(apiServer);
        }
        if (!TextUtils.isEmpty(staticServer)) {
            builder.staticServer(staticServer);
        }
        // init runs from onCreate, so the fragment is already attached and getActivity and
        // requireContext are available here.
        CaptchaConfiguration configuration = builder.build(getActivity());
        captcha.init(configuration);

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.include.mToolBar.setCenterTitle("注册");
        bindingView.include.mToolBar.setNavigationListener(view -> {
            pop();
        });

        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);

        iv_gallery_preview_image = rootView.findViewById(R.id.iv_gallery_preview_image);

        Preference.getAppFlag(TAG);
        // The agreement row is made visible each time the view is built; checkRead hides it once
        // the agreement is accepted.
        bindingView.statusLayout.setVisibility(View.VISIBLE);

        // Colours the two bracketed titles in the agreement sentence blue and makes them
        // clickable; each opens the protocol page with its own path appended to the web base URL.
        bindingView.lab1.setText(new JssSpannableString(_mActivity, "已同意《用户协议》和《隐私保护政策》")
                .first("《用户协议》").textColor(R.color.blue_00A0E9).onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
            start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.AGREEMENT));
            return Unit.INSTANCE;
        }).first("《隐私保护政策》").textColor(R.color.blue_00A0E9).onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
            start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.PRIVACY));
            return Unit.INSTANCE;
        }));
    }


    /**
     * First step of registration: asks for the type id of "user", and the reply arrives in
     * onResult under getTypeId, which then calls phoneRegister.
     */
    private void sendData() {
        try {
            loginService.getTypeId("user");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails only when the box is unchecked and the agreement row is still shown. Once it passes,
     * the flag is stored and the row hidden, so later attempts pass even with the box unchecked.
     */
    private boolean checkRead() {
        if (!bindingView.status.isChecked() && bindingView.statusLayout.getVisibility() == View.VISIBLE) {
            ToastHelper.showToast(_mActivity, "请勾选同意下方服务协议");
            return false;
        }else {
            Preference.setAppFlag(TAG,true);
            bindingView.statusLayout.setVisibility(View.GONE);
            return true;
        }

    }

    /**
     * Requests an SMS code for the phone field using the token from the human check. The countdown
     * starts at once without waiting for the reply; onError for requestPhoneVerifyCode stops it
     * and re-enables the button.
     */
    private void getAuthCode(String validate) {
        sign_in_next_one = false;
        loginService.requestPhoneVerifyCode(CommonUtil.getText(bindingView.phoneEtv), "0", validate, "1");
        startTimer();
    }

    /**
     * Checks in a fixed order (password, then phone, then code) and stops at the first failure, so
     * at most one toast appears. With flag false it fails silently, which is how the next button's
     * state is set. A true result from getPassWordRule counts as a failure here.
     */
    private boolean checkData(boolean flag) {
        if (CommonUtil.getPassWordRule(_mActivity, CommonUtil.getText(bindingView.passwordEtv))) {
            if (flag) {
                ToastHelper.showToast(_mActivity, CommonUtil.getPassWordRuleString(_mActivity));
            }
        } else if (!CommonUtil.isMobileSimple(CommonUtil.getText(bindingView.phoneEtv))) {
            if (flag) {
                ToastHelper.showToast(_mActivity, R.string.please_input_right_tel);
            }
        } else if (CommonUtil.isEmpty(CommonUtil.getText(bindingView.codingEtv))) {
            if (flag) {
                ToastHelper.showToast(_mActivity, R.string.please_input_auth_coding);
            }
        } else {
            return true;
        }

        return false;

    }

    void startTimer() {
        /*定时器*/
        mTimer = new Timer();
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);

    }

    void stopTimer() {
        // Reset before cancelling, so the next startTimer counts down from 60 again.
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        // Each tick shows the value and then decrements it, so ticks show 60, 59, down to 0. The
        // tick that shows 0 takes mTime to -1, which stops the timer and restores the button. The
        // button therefore stays disabled for about 60 seconds across 61 ticks.
        handler.post(() -> {
            bindingView.getAuthCodeBth.setEnabled(false);
            bindingView.getAuthCodeBth.setText(MessageFormat.format("{0}秒后重新获取", mTime));
            mTime--;
            if (mTime < 0) {
                stopTimer();
                bindingView.getAuthCodeBth.setClickable(true);
                bindingView.getAuthCodeBth.setEnabled(true);
                bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
            }
        });

    }

    @Override
    public void onResult(String method, int code, String result) {

        // The server's message for a code request is shown as it is.
        if ("requestPhoneVerifyCode".equals(method)) {
            ToastHelper.showToast(_mActivity, result);
        }
        if ("getTypeId".equals(method)) {
            // The device's ANDROID_ID is sent as appid, and the getTypeId result is passed to
            // phoneRegister as its second argument.
            String appid = Settings.System.getString(_mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            loginService.phoneRegister(CommonUtil.getText(bindingView.inviteCode), result, CommonUtil.getText(bindingView.phoneEtv), CommonUtil.getText(bindingView.codingEtv), "0", CommonUtil.getText(bindingView.passwordEtv), "", "", "YOUR_APP_KEY", appid);
        }
        if ("phoneRegister".equals(method)) {
            // Registration succeeded, so log in at once, reading the phone and password fields
            // again.
            loginService.phoneLogin(CommonUtil.getText(bindingView.phoneEtv), "", CommonUtil.getText(bindingView.passwordEtv));
        }
        if ("phoneLogin".equals(method)) {
            // Last step of the chain: marks the user signed in, replaces this screen with the
            // addition screen found through ARouter, and closes the progress dialog opened in
            // onClick.
            JssUserManager.setSignInStatus(true);
            startWithPop((ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/UserSignUpAdditionFragment").navigation());
            DialogMaker.dismissProgressDialog();
        }

        if ("verification".equals(method)) {
            result.getBytes();
        }

    }

    @Override
    public void onError(String method, int code, String msg) {
        // A failed code request ends the countdown and re-enables the button with its original
        // text.
        if ("requestPhoneVerifyCode".equals(method)) {
            ToastHelper.showToast(_mActivity, msg);
            stopTimer();
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
            bindingView.getAuthCodeBth.setEnabled(true);
        }
        // A failure at any step of the registration chain ends the chain there, so the progress
        // dialog is closed here.
        if ("phoneRegister".equals(method) || "getTypeId".equals(method) || "phoneLogin".equals(method)) {
            ToastHelper.showToast(_mActivity, msg);
            DialogMaker.dismissProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from posting view updates after the fragment is
        // destroyed.
        stopTimer();
        loginService.setLoginResultListener(null);
    }

    @Override
    public void afterTextChanged(Editable s, int viewId) {
        // Only these three fields drive the next button's selected look; the invite code does not.
        if (viewId == R.id.codingEtv || viewId == R.id.passwordEtv || viewId == R.id.phoneEtv) {
            bindingView.nextStep.setSelected(checkData(false));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_auth_code_bth:
                // The phone number is checked before the popup is shown, so no human check is
                // spent on a malformed number.
                if (!CommonUtil.isMobileSimple(CommonUtil.getText(bindingView.phoneEtv))) {
                    ToastHelper.showToast(_mActivity, R.string.please_input_right_tel);
                } else {
                    VeriFication payingPopup = new VeriFication(getContext());
                    payingPopup.setDataMultiple(1.00, "");
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .asCustom(payingPopup)
                            .show();
                    // The popup's success callback passes its random string to getAuthCode as the
                    // validate token.
                    payingPopup.setCallbackListener(new VeriFication.CallbackListener() {
                        @Override
                        public void onPayingSucceed(String rand_str) {
                            payingPopup.dismiss();
                            getAuthCode(rand_str);
                        }
                    });


                }
                break;
            case R.id.next_step:
                // Taps that Utils.isFastDoubleClick flags within 1000 ms are ignored, so
                // registration is not sent twice.
                if (!Utils.isFastDoubleClick(1000)) {

                    // Checks run in the order network, agreement, data. Because checkRead runs
                    // before checkData, the agreement is recorded even if the fields then fail.
                    if (!NetworkUtil.isNetAvailable(getContext())) {
                        ToastHelper.showToast(getContext(), R.string.network_is_not_available);
                        return;
                    }
                    if (!checkRead()) {
                        return;
                    }
                    if (!checkData(true)) {
                        return;
                    }
                    // The dialog stays up through the whole chain and is closed by the phoneLogin
                    // success or by onError.
                    DialogMaker.showProgressDialog(getContext(),"注册中...");
                    sendData();
                }
                break;

        }


    }
}
