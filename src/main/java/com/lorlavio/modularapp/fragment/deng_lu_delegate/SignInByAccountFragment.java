/*
 * Account-and-password sign-in screen, reachable by ARouter path, that also starts WeChat
 * authorization and links to the agreement pages and other sign-in screens. Edits in the two
 * fields re-run checkInfo to mark the login button selected, and a click on it calls LoginService
 * only when it is selected and checkRead passes. LoginService answers through onResult and
 * onError, keyed "phoneLogin" or "wxcodelogin", and success hands the stored user token to
 * LogInHelper. The WeChat path runs wxLogin, after which a local broadcast carries the auth code
 * to broadcastReceiver, which sends it to LoginService. The listener and receiver set up here are
 * released in onDestroy.
 */
package com.lorlavio.modularapp.fragment.deng_lu_delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentSignInByAccountBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.LoadingEnterDialogHelper;
import com.lorlavio.modularapp.util.OnTextListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

import kotlin.Unit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The route path must match the string newInstance passes to CommonUtil.getFragment, since both
 * name this destination.
 */
@Route(path = "/deng_lu_delegate/SignInByAccountFragment")
public class SignInByAccountFragment extends JssBaseDataBindingFragment<FragmentSignInByAccountBinding> implements View.OnClickListener, LoginResultListener, OnTextListener {
    /**
     * Set by the generated ARouter injector from the "resign_in_key" argument; package-private so
     * that injector, in the same package, can assign it.
     */
    String stringExtra;
    /**
     * Created with the fragment; onCreate attaches this fragment as its result listener and
     * onDestroy detaches it.
     */
    private LoginService loginService = new LoginService();

    public static SignInByAccountFragment newInstance() {
        return (SignInByAccountFragment) CommonUtil.getFragment("/deng_lu_delegate/SignInByAccountFragment");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any login call so onResult and onError reach this fragment.
        loginService.setLoginResultListener(this);
        // ADJUST_PAN is set on the host activity's window, so it applies to every screen shown in
        // that activity.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_sign_in_by_account;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        LoginUtil.checkIsLogin(this);
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);
        // Prefills the account field with the sign-in tag of the stored user, if there is one.
        UserInfo userInfo = JssUserManager.getUserToken();
        if (userInfo != null) {
            String signInTag = userInfo.getUserSignInTag();
            bindingView.accountEtv.setText(signInTag);
        }

        //判断是否有存全局变量
        Preference.getAppFlag("BaseFragment");
        // statusLayout is made visible, so checkRead enforces the agreement checkbox.
        bindingView.statusLayout.setVisibility(View.VISIBLE);
        // Each link opens UserProtocolFragment with WEB_APP_URL joined to the agreement or privacy
        // path; the lambdas return Unit.INSTANCE because onClick takes a Kotlin function returning
        // Unit.
        bindingView.lab1.setText(new JssSpannableString(_mActivity, "已同意《用户协议》和《隐私保护政策》")
                .first("《用户协议》")
                .textColor(R.color.blue_00A0E9)
                .onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
                    UserProtocolFragment protocolFragment = UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.AGREEMENT);
                    start(protocolFragment);
                    return Unit.INSTANCE;
                })
                .first("《隐私保护政策》").textColor(R.color.blue_00A0E9)
                .onClick(bindingView.lab1, R.color.blue_00A0E9, () -> {
                    UserProtocolFragment protocolFragment = UserProtocolFragment.newInstance(URLConfig.WEB_APP_URL + URLConfig.PRIVACY);
                    start(protocolFragment);
                    return Unit.INSTANCE;
                }));
    }

    //校验是否勾选同意《用户协议》和《隐私保护政策》
    private boolean checkRead() {
        // Blocks only when the box is unchecked while its layout is visible; on a pass it stores
        // the "BaseFragment" app flag as true and keeps the layout visible.
        if (!bindingView.status.isChecked() && bindingView.statusLayout.getVisibility() == View.VISIBLE) {
            ToastHelper.showToast(_mActivity, "请勾选同意下方服务协议");
            return false;
        }

        Preference.setAppFlag("BaseFragment", true);
        bindingView.statusLayout.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn://登录
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before any check, so it closes even when the click is
                // rejected.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The selected state mirrors the last checkInfo(false) from afterTextChanged; when
                // unselected, checkInfo(true) runs only to show the reason, and nothing is sent.
                if (!view.isSelected()) {
                    checkInfo(true);
                    return;
                }

                if (!checkRead()) {
                    return;
                }

                String account = CommonUtil.getText(bindingView.accountEtv);//获取账号
                String pwd = CommonUtil.getText(bindingView.passwordEtv);//获取密码
                // The middle argument is passed empty; the outcome arrives in onResult or onError
                // under the key "phoneLogin".
                loginService.phoneLogin(account, "", pwd);
                break;

            case R.id.forgetTv://忘记密码
                // The route result is cast to ISupportFragment, so the target registered at this
                // path must implement it.
                ISupportFragment forgetPassWordFragment = (ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/ForgetPassWordFragment").navigation();
                start(forgetPassWordFragment);
                break;

            case R.id.exchangeTv://验证码登陆
                // Opened with an empty argument string.
                start(SignInByAuthCodeFragment.newInstance(""));
                break;
            case R.id.sign_up_tv://新用户注册
                ISupportFragment newSignUp = (ISupportFragment) ARouter.getInstance().build("/deng_lu_delegate/NewSignInByPhoneFragment").navigation();
                start(newSignUp);
                break;
            case R.id.back:
                onBackPressedSupport();
                break;
            case R.id.weiChatBtn:

                wxLogin();
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when CommonUtil.getPassWordRule is false for the password and the account
     * is non-empty with at least cai_hu_number_min characters. The rule is checked first, so with
     * showInfo a true rule result shows the rule text rather than the account prompt. If that
     * minimum were 5, account "1234" with a passing password gives false.
     */
    private boolean checkInfo(boolean showInfo){
        boolean result = false;
        String account = CommonUtil.getText(bindingView.accountEtv);//获取账号
        String pwd = CommonUtil.getText(bindingView.passwordEtv);//获取密码
        int num = _mActivity.getResources().getInteger(R.integer.cai_hu_number_min);
        if (CommonUtil.getPassWordRule(_mActivity,pwd)) {
            if (showInfo) {
                showMessage(CommonUtil.getPassWordRuleString(_mActivity));
            }
        }else if (!TextUtils.isEmpty(account) &&  account.length() >= num){
           result = true;
        } else {
            if (showInfo) {
                showMessage("请输入财乎号或手机号");
            }
        }
        return result;
    }

    @Override
    public void onResult(String key, int code, String result) {
        // Both keys lead to the same login(); code and result are not read.
        if ("wxcodelogin".equals(key)) {
            login();
        }
        if ("phoneLogin".equals(key)) {
            login();
        }
    }

    private void login() {
        // Reads the token from JssUserManager at callback time, not from the result string; the
        // dialog is hidden here on success and in onError on failure.
        LogInHelper.onLogIn(SignInByAccountFragment.this, JssUserManager.getUserToken());
        LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
    }

    @Override
    public void onError(String key, int code, String message) {
        if ("wxcodelogin".equals(key)) {
            // For code 8001 the message is parsed as a CommonBean<UserInfo> JSON body, the raw
            // message goes to SignInWXByAuthCodeFragment and the bean's msg is toasted; a parse
            // exception is printed and skips both the navigation and the toast.
            if (code == 8001) {
                try {
                    Type type = new TypeToken<CommonBean<UserInfo>>() {
                    }.getType();

                    CommonBean<UserInfo> bean = gson.fromJson(message, type);

                    start(SignInWXByAuthCodeFragment.newInstance(message));
                    ToastHelper.showToast(_mActivity, bean.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if ("phoneLogin".equals(key)) {
            //异常设备
            if (code == 9005) {
                // Opens the device check screen with the account currently typed in.
                start(SignInDifferentCodeFragment.newInstance(CommonUtil.getText(bindingView.accountEtv)));
                ToastHelper.showToast(_mActivity, "登录设备异常！");
            } else {
                ToastHelper.showToast(_mActivity, message);
            }
        }

        // Runs for every key and code, so the dialog is closed on any failure.
        LoadingEnterDialogHelper.getInstance().toHidLoadingDialog();
    }


    /**
     * Shared parser for the error payload in onError; it is initialized with the fragment, before
     * any callback can run.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();

    @Override
    public void afterTextChanged(Editable s, int resId) {
        // Only these two fields feed the button state; checkInfo(false) updates it without
        // messages on each edit.
        if (resId == R.id.accountEtv || resId == R.id.passwordEtv) {
            bindingView.loginBtn.setSelected(checkInfo(false));
        }
    }


    /* * * 第三方 * * */
    /* * * 微信注册/登陆 * * */
    private void wxLogin() {
        // The agreement must be accepted before the receiver is registered or WeChat is contacted.
        if (!checkRead()) {
            return;
        }
        // Registered before the request is sent so the response broadcast is not missed; any
        // earlier registration is dropped first so it is held once until onDestroy.
        unRegisterReceiver();
        registerReceiver();


        // The third argument turns on signature checking in the WeChat SDK.
        IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID", true);

        // Returning here or at the next check leaves the receiver registered until onDestroy.
        if (!api.isWXAppInstalled()) {
            ToastUtil.initToast("请先安装微信应用");
            return;
        }

        // 检查手机或者模拟器是否支持微信
        if (!api.isWXAppSupportAPI()) {
            ToastUtil.initToast("请先更新微信应用");
            return;
        }
        // Uses the same app id string as createWXAPI above.
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Requests the snsapi_userinfo scope; the user's reply arrives later as the local
        // broadcast handled by broadcastReceiver, not as a return value.
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo";
        //向微信发送请求
        api.sendReq(req);
    }

    /**
     * The result comes back through onResult or onError under the key "wxcodelogin".
     */
    private void logInWithWeiChat(String code) {
        loginService.wxcodelogin(code);
    }


    /* * * 微信回调接收 * * */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sharepopupwindowmessage_share".equals(intent.getAction())) {
                // A broadcast without the WX_APP_DATA bundle is ignored.
                Bundle bundle = intent.getBundleExtra("WX_APP_DATA");
                if (bundle == null) {
                    return;
                }

                // Rebuilds the SendAuth response from the bundle to take its auth code.
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.fromBundle(bundle);
                String code = resp.code;
                logInWithWeiChat(code);
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharepopupwindowmessage_share");
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(broadcastReceiver, filter);
    }

    private void unRegisterReceiver() {
        // LocalBroadcastManager does nothing for a receiver that is not registered, so wxLogin can
        // call this before every registration.
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the receiver and the listener so no late WeChat or login callback reaches this
        // destroyed fragment.
        unRegisterReceiver();
        loginService.setLoginResultListener(null);
    }
}
