/*
 * Sign-in screen offering one-tap phone-number login through PhoneNumberAuthHelper, WeChat
 * authorization, and links to the account, auth-code, sign-up and password-reset screens. Both
 * logins end in LoginService: Akeyologin receives the gateway token and wxcodelogin receives the
 * WeChat code. The service reports back through onResult and onError, and this fragment is
 * attached as its listener in onCreate and detached in onDestroy. The WeChat code arrives as a
 * local broadcast that is caught by broadcastReceivers, which is re-registered just before each
 * request. A success of either type calls login(), which checks the agreement box again and passes
 * the stored user token to LogInHelper.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.PhoneType;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentSignInByPhoneBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * newInstance resolves this same path string through CommonUtil, so the two strings must be
 * changed together.
 */
@Route(path = "/deng_lu_delegate/SignInByPhoneFragment")
public class SignInByPhoneFragment extends JssBaseDataBindingFragment<FragmentSignInByPhoneBinding> implements View.OnClickListener, LoginResultListener {
    public static final String TAG = SignInByPhoneFragment.class.getSimpleName();
    public static SignInByPhoneFragment newInstance() {
        return (SignInByPhoneFragment) CommonUtil.getFragment("/deng_lu_delegate/SignInByPhoneFragment");
    }

    /**
     * Set from the "resign_in_key" argument when ARouter injects this fragment.
     */
    @Autowired(name = "resign_in_key")
    String stringExtra;
    private TokenResultListener mTokenListener;
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    /**
     * Holds the most recent token accepted in onTokenSuccess, which is the value sent to
     * Akeyologin.
     */
    private String token;
    private ProgressDialog mProgressDialog;
    private boolean checkRet;
    /**
     * Single service instance for the fragment's lifetime; onResult and onError receive its
     * callbacks only while this fragment is its listener.
     */
    private LoginService loginService=new LoginService();
    /**
     * Rebuilds the WeChat SendAuth.Resp from the "WX_APP_DATA" bundle and forwards its code to
     * wxcodelogin. A broadcast without that bundle is dropped, and other actions are ignored.
     */
    private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sharepopupwindowmessage_share".equals(intent.getAction())) {
                Bundle bundle = intent.getBundleExtra("WX_APP_DATA");
                if (bundle == null) return;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.fromBundle(bundle);
                String code = resp.code;
                logInWithWeiChat(code);
            }


        }
    };
    /**
     * Used only in onError to parse the 8001 response body.
     */
    private Gson gson= new GsonBuilder().serializeNulls().create();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached here rather than in init so that results from both the WeChat and the phone
        // path reach this fragment.
        loginService.setLoginResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_sign_in_by_phone;
    }

    /**
     * Called on every press of the phone button, so each attempt builds a new token listener and
     * attaches it to the shared helper before getLoginToken runs.
     */
    private void init() {
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                // Dialog dismissal, page control and navigation follow, so the handling is posted
                // to the activity's UI thread.
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("xxxxxx", "onTokenSuccess:" + ret);
                        hideLoadingDialog();
                        TokenRet tokenRet = null;
                        try {
                            // If parsing fails, tokenRet stays null and the callback does nothing
                            // more.
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // Any parsed code other than "600001" is taken as a usable token. The page
                        // is closed and the listener is detached so later helper callbacks are
                        // dropped, then the token goes to Akeyologin with the IMEI and ANDROID_ID.
                        if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                            token = tokenRet.getToken();
                            mAlicomAuthHelper.quitLoginPage();
                            mAlicomAuthHelper.setAuthListener(null);
                            loginService.Akeyologin(token, PhoneType.getImei(_mActivity), Settings.System.getString(_mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                Log.e("xxxxxx", "onTokenFailed:" + ret);
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        mAlicomAuthHelper.hideLoginLoading();
                        // Detached on failure as well; the next press of the phone button attaches
                        // a new listener through init.
                        mAlicomAuthHelper.setAuthListener(null);
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        //一键登录失败时, 对这些错误码切换到账号登录
                        if (tokenRet != null && ("600011".equals(tokenRet.getCode()) || "600008".equals(tokenRet.getCode()) || "600005".equals(tokenRet.getCode()) || "600007".equals(tokenRet.getCode()))) {
                            // Requests the account screen with request code 1; other failure codes
                            // leave the user on this screen.
                            start(SignInByAccountFragment.newInstance(), 1);
                        }
                    }
                });
            }
        };

        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(_mActivity, null);
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        // The listener must be set before getLoginToken, because the token result arrives only
        // through this listener.
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        mAlicomAuthHelper.setLoggerEnable(true);
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject jsonObj) {
                Log.e("authSDK", "OnUIControlClick:code=" + code + ", jsonObj=" + (jsonObj == null ? "" : jsonObj.toJSONString()));

            }
        });
        // Prepares the login page with a 5000 ms timeout ahead of the getLoginToken call that
        // onClick makes next.
        mAlicomAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onTokenFailed(final String vendor, final String ret) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        });

    }

    /**
     * Does nothing when no dialog has been created.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Makes this fragment's root view consume touches, so taps do not reach views underneath
        // it.
        view.setClickable(true);
        LoginUtil.checkIsLogin(this);
        bindingView.setOnViewClick(this);
        // Makes the two bracketed titles in the consent text blue and tappable. Each title opens
        // UserProtocolFragment with WEB_APP_URL joined to that page's path.
        bindingView.lab1.setText(new JssSpannableString(_mActivity, "已同意《用户协议》和《隐私保护政策》")
                .first("《用户协议》")
                .textColor(R.color.blue_00A0E9)
                .onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
                    start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.AGREEMENT));
                    return Unit.INSTANCE;
                })
                .first("《隐私保护政策》")
                .textColor(R.color.blue_00A0E9)
                .onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
                    start(UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.PRIVACY));
                    return Unit.INSTANCE;
                }));
    }

    /**
     * Blocks the action only when the agreement row is visible and unchecked. If statusLayout is
     * hidden, consent is not required and this returns true.
     */
    private boolean checkRead() {
        if (!bindingView.status.isChecked() && bindingView.statusLayout.getVisibility() == View.VISIBLE) {
            ToastHelper.showToast(_mActivity, "请勾选同意下方服务协议");
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftPage:
                onBackPressedSupport();
                break;
            case R.id.weiChatBtn:
                // Ignores a tap that comes within the 1000 debounce window of the previous one.
                if (Utils.isFastDoubleClick(1000))
                    break;
                WXLogin();
                break;
            case R.id.phone_btn:
                if (Utils.isFastDoubleClick(1000))
                    break;
                // Order matters: the listener is set first, then the custom view config, and only
                // then the token request with a 5000 ms timeout.
                init();
                configLoginTokenPort();
                mAlicomAuthHelper.getLoginToken(_mActivity, 5000);
                break;
            case R.id.sign_up_tv:
                // Resolved by route path instead of a direct newInstance call, so the ARouter
                // result is cast to ISupportFragment for start().
                start((ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/NewSignInByPhoneFragment").navigation());
                break;
            case R.id.forget_password_tv:
                start(ForgetPassWordFragment.newInstance());
                break;
            case R.id.cai_hu_hao_deng_lu:
                start(SignInByAccountFragment.newInstance());

                break;
            case R.id.auth_code_deng_lu:
                start(SignInByAuthCodeFragment.newInstance(""));
                break;
            default:
                break;
        }
    }

    /**
     * Removes previously registered views before adding "switch_acc_tv", so repeated presses do
     * not add it again. Tapping that view only closes the auth page. Any exception is printed and
     * swallowed, and the page then opens without the custom view.
     */
    private void configLoginTokenPort() {
        try {
            mAlicomAuthHelper.removeAuthRegisterXmlConfig();
            mAlicomAuthHelper.removeAuthRegisterViewConfig();

            mAlicomAuthHelper.addAuthRegistViewConfig("switch_acc_tv", new AuthRegisterViewConfig.Builder()
                    .setRootViewId(0)
                    .setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClick(Context context) {
                            mAlicomAuthHelper.quitLoginPage();
                        }
                    })
                    .build());
            int sdkInt = Build.VERSION.SDK_INT;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard left open by a screen that was closed on top of this one.
        hideSoftInput();
    }

    private void WXLogin() {
        // The agreement check runs first, so no receiver is registered and no request is sent
        // without consent.
        if (!checkRead()) return;
        // The receiver is registered before sendReq so the broadcast carrying the auth result is
        // not missed; any earlier registration is dropped first so it is held once.
        unRegisterReceiver();
        registerReceiver();
        IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WX_APP_ID", true);
        // Installation is checked before API support, and registerApp runs only when both checks
        // pass.
        if (!api.isWXAppInstalled()) {
            ToastUtil.initToast("请先安装微信应用");
        } else if (!api.isWXAppSupportAPI()) {
            ToastUtil.initToast("请先更新微信应用");
        } else {
            api.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for permission to read the user's profile; WeChat returns the
            // state value unchanged in the response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }

    private void logInWithWeiChat(String code) {
        loginService.wxcodelogin(code);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sharepopupwindowmessage_share");
        // The local broadcast stays inside this app process, which is why the sender must be in
        // the same app.
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(broadcastReceivers, intentFilter);
    }

    private void unRegisterReceiver() {
        // LocalBroadcastManager ignores a receiver that is not registered, so this can run before
        // the first registration and again in onDestroy.
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(broadcastReceivers);
    }

    /**
     * Runs the agreement check again because it is reached from service callbacks, not only from
     * taps.
     */
    private void login() {
        if (!checkRead()) return;
        LogInHelper.onLogIn(this, JssUserManager.getUserToken());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        // Clearing the listener stops later service results from calling into a destroyed
        // fragment.
        loginService.setLoginResultListener(null);
    }

    /**
     * Both login types lead to the same login() step; code and msg are not used on success.
     */
    @Override
    public void onResult(String type, int code, String msg) {
        if ("wxcodelogin".equals(type)) {
            login();
        } else if ("Akeyologin".equals(type)) {
            //登入成功
            login();
        }

    }

    /**
     * Only two cases act here: wxcodelogin with code 8001, and any Akeyologin error. All other
     * errors are ignored silently.
     */
    @Override
    public void onError(String type, int code, String msg) {
        if ("wxcodelogin".equals(type)) {
            //8001 时转到微信验证码登录页
            if (code == 8001) {
                try {
                    Type type1 = new TypeToken<CommonBean<UserInfo>>() {
                    }.getType();
                    // Parsing comes before navigation, so a body that fails to parse aborts the
                    // whole step. The raw msg, not the parsed bean, is passed on to
                    // SignInWXByAuthCodeFragment.
                    CommonBean<UserInfo> userInfoCommonBean = gson.fromJson(msg, type1);
                    start(SignInWXByAuthCodeFragment.newInstance(msg));
                    ToastHelper.showToast(_mActivity,userInfoCommonBean.getMsg());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if ("Akeyologin".equals(type)) {
            // Shows the service message exactly as it was received.
            ToastHelper.showToast(_mActivity, msg);

        }

    }
}
