/*
 * Lets a user bind a mobile number by entering it, passing a verification popup, requesting an SMS
 * code, and submitting number and code with device identifiers through LoginService. Tapping the
 * code button validates the number and shows the VeriFication popup. Its callback requests a code
 * of type "13" and starts a 60-second countdown. Timer ticks are posted to the main thread, where
 * they update the button. The login button sends Bindingassistant. onResult may launch a WeChat
 * mini program, then logs in and posts an InformEvent. onCreate also configures a NetEase Captcha
 * whose validation callback follows the same request-and-countdown path.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.content.SharedPreferences;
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
import com.lorlavio.lib_common.bean.PromotionListBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.PhoneType;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.VeriFication;
import com.lorlavio.modularapp.databinding.FragmentBindingMobileBinding;
import com.lorlavio.modularapp.event.InformEvent;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/deng_lu_delegate/BindingMobileFragment")
public class BindingMobileFragment extends JssBaseDataBindingFragment<FragmentBindingMobileBinding> implements View.OnClickListener, ITimerListener, OnTextListener, LoginResultListener {

    /**
     * Read from the auth_coding_max integer resource in onCreate.
     */
    private int codingLength;
    private static final String TAG = "Captcha";
    private Timer mTimer = null;
    /**
     * Filled from the "isFirst" argument by the ARouter injector. It decides what the back button
     * does.
     */
    @Autowired
    boolean isFirst;
    /**
     * Seconds shown on the countdown. onTimer lowers it on the main thread, and stopTimer puts it
     * back to 60.
     */
    private int mTime = 60;
    /**
     * Bound to the main looper, so timer ticks coming from the Timer's background thread can touch
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LoginService loginService = new LoginService();
    private Captcha captcha;
    private String apiServer;
    /**
     * Cleared once a bind request is sent and set again only by a Bindingassistant error. After a
     * successful send, later taps do not resend.
     */
    private boolean isClick = true;
    ImageView iv_event_picture;

    /**
     * Building through ARouter puts isFirst into the fragment's arguments, where the injector
     * reads it. The cast assumes the route resolves to this fragment class.
     */
    public static BindingMobileFragment newInstance(boolean isFirst) {
        return (BindingMobileFragment) ARouter.getInstance()
                .build("/deng_lu_delegate/BindingMobileFragment")
                .withBoolean("isFirst", isFirst)
                .navigation();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_binding_mobile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before any request can be made and is removed again in
        // onDestroy.
        loginService.setLoginResultListener(this);
        codingLength = _mActivity.getResources().getInteger(R.integer.auth_coding_max);
        // init() uses requireContext() and getActivity(), so it runs here, after the fragment is
        // attached.
        init();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);
        // If a stored user exists, the phone field is prefilled with that user's sign-in tag.
        UserInfo userInfo = JssUserManager.getUserToken();
        if (userInfo != null) {
            String report = userInfo.getUserSignInTag();
            bindingView.phoneEtv.setText(report);
        }
        // The view is looked up before initData(), which loads an image into it.
        iv_event_picture = rootView.findViewById(R.id.iv_event_picture);
        initData();
    }

    /**
     * Reads the cached "promotionBean" JSON and shows the second photo (index 1) of the first
     * activity. If the photo list has only one entry, or any link in the chain is null, the image
     * view is left as it is.
     */
    private void initData() {
        CommonBean<PromotionBean> promotionBean = GsonUtils.fromJson(Preference.getAppString("promotionBean"),
                new TypeToken<CommonBean<PromotionBean>>() {
                }.getType());
        if (promotionBean != null && promotionBean.getContentObject() != null
                && promotionBean.getContentObject().getActList() != null && promotionBean.getContentObject().getActList().size() > 0
                && promotionBean.getContentObject().getActList().get(0).getPhotoList() != null
                && promotionBean.getContentObject().getActList().get(0).getPhotoList().size() > 1) {
            List<PromotionListBean> actList = promotionBean.getContentObject().getActList();
            // Glide shows the default cover if loading fails (error) or if the URL is null
            // (fallback).
            GlideApp.with(_mActivity)
                    .load(actList.get(0).getPhotoList().get(1))
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .into(iv_event_picture);
        }
    }

    /**
     * Builds the captcha configuration from default SharedPreferences, using the hard-coded
     * defaults when a key is missing.
     */
    private void init() {
        captcha = Captcha.getInstance();
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(requireContext());
        //配置api服务器地址
        apiServer = spf.getString("settings_env_apiServer", "c.dun.163yun.com");
        String staticServer = spf.getString("settings_env_staticServer", "cstaticdun.126.net");
        CaptchaConfiguration.Builder builder = new CaptchaConfiguration.Builder();
        //配置captchaId
        builder.captchaId("YOUR_CAPTCHA_ID");
        //配置是否Debug模式
        builder.debug(true);
        //配置超时时间
        builder.timeout(10000);
        //配置背景遮罩
        builder.backgroundDimAmount(0.5f);
        //点击背景，是否关闭验证
        builder.touchOutsideDisappear(spf.getBoolean("settings_switch_background", true));
        //是否隐藏关闭按钮
        builder.hideCloseButton(spf.getBoolean("settings_switch_btn", false));
        //图标式关闭按钮是否在下方展示
        builder.isCloseButtonBottom(spf.getBoolean("settings_switch_btn_bottom", true));
        //是否显示Loading框
        builder.isShowLoading(spf.getBoolean("settings_switch_loading", true));
        //主题
        builder.theme(spf.getBoolean("settings_switch_theme", false) ? CaptchaConfiguration.Theme.DARK : CaptchaConfiguration.Theme.LIGHT);
        //size
        builder.size(spf.getString("settings_size", "small"));
        // The listener is attached to the builder before build(). A configuration built without it
        // would never call back.
        CaptchaListener listener = new CaptchaListener() {

            @Override
            public void onReady() {
                Log.i(TAG, "验证码准备完毕");
            }

            @Override
            public void onValidate(String result, String validate, String msg) {
                Log.i(TAG, "验证成功: 校验码" + validate + " 错误信息:" + msg);
                // Only the exact message "验证成功" triggers a code request. Any other message is only
                // logged.
                if (msg.equals("验证成功")) {
                    loginService.requestPhoneVerifyCode(CommonUtil.getText(bindingView.phoneEtv), "13", validate);
                    bindingView.getAuthCodeBth.setEnabled(false);
                    startTimer();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "验证出错，错误码:" + code + " 错误信息:" + msg);
                // The toast shows the raw error code and message to the user.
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
        };
        // An empty preference value skips the override and leaves the builder's own server setting
        // in place.
        if (!TextUtils.isEmpty(apiServer)) {
            builder.apiServer(apiServer);
        }
        if (!TextUtils.isEmpty(staticServer)) {
            builder.staticServer(staticServer);
        }
        builder.listener(listener);
        CaptchaConfiguration configuration = builder.build(getActivity());
        captcha.init(configuration);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view. Ids not handled here do nothing.
        int i = view.getId();
        if (i == R.id.back_btn) {
            // When isFirst is false, back pops this fragment. When it is true, this fragment is
            // replaced by the home page fragment built by ARouter.
            if (!isFirst) {
                pop();
            } else {
                replaceFragment((JssBaseFragment) ARouter.getInstance()
                        .build("/home/home_page22")
                        .navigation(), false);
            }

        } else if (i == R.id.get_auth_code_bth) {
            if (CommonUtil.isMobileSimples(CommonUtil.getText(bindingView.phoneEtv))) {
                VeriFication payingPopup = new VeriFication(getContext());
                payingPopup.setDataMultiple(1, "");
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(payingPopup)
                        .show();
                // The callback is set right after show(). The string it receives is passed as the
                // third argument of the code request.
                payingPopup.setCallbackListener(new VeriFication.CallbackListener() {
                    @Override
                    public void onPayingSucceed(String seconds) {
                        payingPopup.dismiss();//关闭弹窗
                        loginService.requestPhoneVerifyCode(CommonUtil.getText(bindingView.phoneEtv), "13", seconds);
                        // The button stays disabled until the countdown ends or the code request
                        // fails in onError.
                        bindingView.getAuthCodeBth.setEnabled(false);
                        startTimer();
                    }
                });
            } else {
                showMessage(_mActivity.getString(R.string.please_input_right_tel));
            }
        } else if (i == R.id.login_btn) {
            try {
                // Taps for which isFastDoubleClick(3000) returns true are dropped without any
                // message.
                if (!Utils.isFastDoubleClick(3000)) {
                    // loginBtn is selected only while checkInfo(false) passes, as set by
                    // afterTextChanged. If the input is valid but isClick is false,
                    // checkInfo(true) shows nothing, so the tap has no effect.
                    if (bindingView.loginBtn.isSelected() && isClick) {
                        String authCode = CommonUtil.getText(bindingView.codingEtv);
                        String account = CommonUtil.getText(bindingView.phoneEtv);
                        String imei = (PhoneType.getImei(_mActivity));
                        String androidid = Settings.System.getString(_mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // The IMEI and Android ID are sent along with the number and code.
                        loginService.Bindingassistant(account, authCode, imei, androidid);
                        isClick = false;
                    } else {
                        checkInfo(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Hands the currently stored user token to LogInHelper.
     */
    private void login() {
        LogInHelper.onLogIn(this, JssUserManager.getUserToken());
    }


    /**
     * Each call creates a fresh Timer. The first tick fires at once, with delay 0, and later ticks
     * every 1000 ms.
     */
    void startTimer() {
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Puts the count back to 60 so the next countdown starts full. It can be called when no timer
     * is running.
     */
    void stopTimer() {
        mTime = 60;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public void onTimer() {
        handler.post(() -> {
            // The value is shown before it is lowered. Ticks show 60 down to 0. On the 61st tick,
            // mTime becomes -1, the timer stops, and the button text is restored.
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
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks that would otherwise post view updates after the fragment is
        // destroyed.
        stopTimer();
        // With the listener removed, responses that arrive late are not delivered to this
        // fragment.
        loginService.setLoginResultListener(null);
    }

    @Override
    public void afterTextChanged(Editable s, int id) {
        // Only the phone and code fields change whether the login button is selected.
        if (id == R.id.codingEtv || id == R.id.phoneEtv) {
            bindingView.loginBtn.setSelected(checkInfo(false)); //根据输入是否有效设置按钮选中状态
        }
    }

    /**
     * Checks the phone first and then the code, and returns on the first failure. showError
     * decides whether that failure is shown as a message. The code is only checked for being
     * non-empty, not for its length.
     */
    private boolean checkInfo(boolean showError) {
        String coding = CommonUtil.getText(bindingView.codingEtv);
        if (!CommonUtil.isMobileSimple(CommonUtil.getText(bindingView.phoneEtv))) {
            if (showError) showMessage(_mActivity.getString(R.string.please_input_right_tel));
            return false;
        } else if (TextUtils.isEmpty(coding)) {
            if (showError) showMessage(_mActivity.getString(R.string.please_input_auth_coding));
            return false;
        }
        return true;
    }

    @Override
    public void onResult(String method, int status, String data) {
        if ("Bindingassistant".equals(method)) {
            CommonBean<UserInfo> bean = GsonUtils.fromJson(data, new TypeToken<CommonBean<UserInfo>>() {
            }.getType());
            // Assumes getContentObject() is non-null once the bean parses. Nothing is done when
            // there is no user.
            if (bean != null && bean.getContentObject().getUser() != null) {
                if (!CommonUtil.isEmpty(bean.getContentObject().getQrUrl())) {
                    //绑定成功后拉起小程序
                    String path = JssUserManager.getUserToken().getQrUrl();
                    IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                    req.path = path;                  //拉起小程序页面的路径
                    // 0 selects the release build of the mini program in the WeChat SDK.
                    req.miniprogramType = 0;
                    api.sendReq(req);
                    login();
                    bindingView.loginBtn.setEnabled(true);
                } else {
                    login();
                }
            }
            // Posted for every Bindingassistant result, including when parsing yields null or
            // there is no user.
            EventBus.getDefault().post(new InformEvent());
        }
    }

    @Override
    public void onError(String method, int errorCode, String errMsg) {
        // A failed code request stops the countdown and re-enables the button. A failed bind lets
        // the user submit again. Every error is shown as a toast.
        if ("requestPhoneVerifyCode".equals(method)) {
            stopTimer();
            bindingView.getAuthCodeBth.setEnabled(true);
            bindingView.getAuthCodeBth.setText(R.string.get_auth_code);
        } else if ("Bindingassistant".equals(method)) {
            isClick = true;
        }
        ToastHelper.showToast(_mActivity, errMsg);
    }
}
