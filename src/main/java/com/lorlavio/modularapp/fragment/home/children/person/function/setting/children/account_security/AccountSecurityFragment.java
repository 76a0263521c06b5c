/*
 * Shows the account and security settings screen and sends its changes to the server. The rows
 * cover phone, account, login password, payment password, WeChat binding and multi-device sync.
 * Taps open sub-screens, and server calls go through UserServicePresentPresentImp, which reports
 * back through onResult or onError keyed by a tag string. WeChat binding is a chain: WXAuth sends
 * an auth request, broadcastReceivers takes the returned code and calls bindWeiChat, and success
 * triggers getUserApp, which stores the fresh user and redraws the WeChat row. present() redraws
 * the rows from JssUserManager; it runs from initView, from the USER_INFO_UPDATE callback and from
 * the EventBus message, so the views must be found before any of these fire.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.account_security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.allen.library.SuperTextView;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.JssCallbackManager;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.ForgetPassWordFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.exchange_paying_password.ExchangePayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_account_password.SettingPasswordWithTelFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_account_password.SettingPasswordWithoutTelFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_phone_band.ReplacePhoneNumberFragment22;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_phone_band.UserPhoneBandFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PubliclogoutPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Type;

/**
*类名:账号与安全界面
*/
public class AccountSecurityFragment extends JssBaseFragment implements View.OnClickListener, UserResultListenerView {

    /**
     * Rows of the layout, assigned in initView; they stay null until then, so present() and the
     * result handlers depend on initView having run.
     */
    private SuperTextView user_phone_number, user_account;
    private SuperTextView user_account_password;
    private SuperTextView user_logout;
    private SuperTextView mobileSyncWithComputer;

    private SuperTextView wei_chat_band;
    private SuperTextView device_lock;

    private SuperTextView paying_password_Tv;
    //用户个人信息
    private UserInfo userToken = JssUserManager.getUserToken();

    /**
     * Created on the first showlogoutDialog call and reused by later calls.
     */
    private PubliclogoutPopup publicbouncedPopup;

    /**
     * Presenter for every server call on this screen; onCreate sets this fragment as its listener.
     */
    private UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();

    /**
     * Settings of the current user, loaded in onCreate and reloaded in present() and onError; the
     * sync switch edits it before the server confirms.
     */
    private SettingBean userSetting;

    /**
     * Takes no arguments; the bundle is empty.
     */
    public static AccountSecurityFragment newInstance() {
        Bundle args = new Bundle();
        AccountSecurityFragment fragment = new AccountSecurityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_account_security;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onGetMessage to receive anything; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Must be loaded here because initView reads getWechatBind and getMultipleDevice from it.
        userSetting = JssUserManager.getUserSetting(userToken.getUserId());
        userServicePresentImp.setUserResultListenerView(this);
        // The receiver is tied to the fragment's life rather than its view, so it is registered
        // here and unregistered in onDestroy.
        registerReceiver();
    }

    private String nickname = "";

    /**
     * Code taken from the last WeChat auth broadcast, sent to the server by bindWeiChat.
     */
    private String wxAuthBindCode = "";

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        View root_view = view.findViewById(R.id.include);

        root_view.setBackgroundResource(R.color.white);

        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("账号与安全");
        mToolBar.setNavigationListener(v -> {
            onBackPressedSupport();
        });
        paying_password_Tv = view.findViewById(R.id.paying_password_Tv);
        paying_password_Tv.setOnClickListener(this);
        user_account = view.findViewById(R.id.user_account);
        user_account.setOnClickListener(this);
        user_phone_number = view.findViewById(R.id.user_phone_number);
        user_phone_number.setOnClickListener(this);
        user_account_password = view.findViewById(R.id.user_account_password);
        user_logout = view.findViewById(R.id.user_logout);
        wei_chat_band = view.findViewById(R.id.wei_chat_band);
        device_lock = view.findViewById(R.id.device_lock);
        mobileSyncWithComputer = view.findViewById(R.id.mobileSyncWithComputer);


        device_lock.setOnClickListener(this);
        user_account_password.setOnClickListener(this);
        user_logout.setOnClickListener(this);
        // Both switches are set from stored settings before the listener at 145 is attached, so
        // this initial state does not trigger sendData.
        wei_chat_band.setSwitchIsChecked(userSetting.getWechatBind() == SettingBean.OPEN);
        mobileSyncWithComputer.setSwitchIsChecked(userSetting.getMultipleDevice()==SettingBean.OPEN);
        wei_chat_band.setOnClickListener(this);
        UserInfoBean userInfoBean = userToken.getUser();
        // The icon is tinted green when WeChat is bound and gray otherwise; the same rule is
        // applied again after getUserApp succeeds.
        Drawable weiChat = CommonUtil.tintDrawables(R.drawable.wei_chat_icon, userInfoBean.isWxStatus() ?
                R.color.color_green_63bd62 : R.color.color_gray_d9d9d9);
        wei_chat_band.setRightTvDrawableLeft(weiChat);
        String rightString = userInfoBean.isWxStatus() ? "已绑定(" + userInfoBean.getWxNick() + ")" : "您还没有绑定微信";
        wei_chat_band.setRightString(rightString);
        mobileSyncWithComputer.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            // Skips the request when the stored value already matches. For example, onError
            // reloads the saved settings and resets the switch, which fires this listener with a
            // value equal to the reloaded one, so nothing is resent.
            if (userSetting.getMultipleDevice() == (isChecked?SettingBean.OPEN:SettingBean.CLOSE)) return;
            // The change is made locally first; it is persisted only in onResult with tag
            // userSettings and undone in onError.
            userSetting.setMultipleDevice(isChecked?SettingBean.OPEN:SettingBean.CLOSE);
            sendData();
        });

        // Loads the list of signed-in devices as a child fragment into R.id.list.
        loadRootFragment(R.id.list,SignInByDeviceListFragment.newInstance());

        // Lets other screens, such as ChangCaiHuiNumberFragment after an account change, make this
        // screen redraw.
        JssCallbackManager.getInstance().addCallback(CallbackType.USER_INFO_UPDATE, message -> present());
        present();
        // Fetches the current user from the server; the reply is handled under the getUserApp tag.
        userServicePresentImp.getUserApp(userToken.getUserId());
    }


    /**
     * 显示登出板
     */
    public void showlogoutDialog() {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PubliclogoutPopup(getContext());
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .asCustom(publicbouncedPopup)
                .show();
        // The listener is set on each call; confirming sends the logout request, whose success
        // arrives under the logout tag.
        publicbouncedPopup.setMemberListener(new PubliclogoutPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                userServicePresentImp.logout(userToken.getUserId());
            }
        });

    }

    /**
     * Sends the whole settings object as JSON rather than a single field; the reply arrives under
     * the userSettings tag.
     */
    private void sendData() {
        userServicePresentImp.userSettings(
                userToken.getUserId(),
                GsonUtils.toJson(userSetting));
    }

    /**
     * Rereads the token and settings from JssUserManager instead of using the cached fields, so
     * edits made on other screens show up.
     */
    private void present() {
        userToken = JssUserManager.getUserToken();
        UserInfoBean userInfoBean = userToken.getUser();

        if(JssUserManager.isBindingMobile()){
            user_phone_number.setRightString(userInfoBean.getMobile());
        }else{
            user_phone_number.setRightString("去绑定");
        }

        user_account.setRightString(userInfoBean.getUserAcc());
        // With status 0 the row shows an arrow and can be tapped to edit; with status 1 the icon
        // is blank; any other value leaves the icon as it was.
        if (userInfoBean.getUserAccStatus() == 0) {
            user_account.setRightIcon(R.drawable.ic_right_black_24dp);
        } else {
            if (userInfoBean.getUserAccStatus() == 1) {
                user_account.setRightIcon(R.drawable.empty_icon);
            }
        }

        userSetting = JssUserManager.getUserSetting(userToken.getUserId());
        // The label matches the action the tap in onClick will open.
        if (userSetting.isHavePayingPassword()) {
            paying_password_Tv.setLeftString("修改支付密码");
        } else {
            paying_password_Tv.setLeftString("设置支付密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_account:
                // Only status 0 opens the editor; otherwise the tap does nothing.
                if (userToken.getUser().getUserAccStatus() == 0) {
                    start(ChangCaiHuiNumberFragment.newInstance());
                }
                break;
            case R.id.user_phone_number:
                // With a bound phone, the binding screen opens on top; otherwise startWithPop
                // replaces this screen.
                if(JssUserManager.isBindingMobile()){
                    start(UserPhoneBandFragment.newInstance());
                }else {
                    startWithPop(ReplacePhoneNumberFragment22.newInstance());
                }
                break;
            case R.id.user_account_password:
                // Reads the token from JssUserManager rather than the field, so a password set
                // elsewhere is seen.
                UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
                boolean settedPassword = userInfoBean.isSettedPassword();
                String mobile = userInfoBean.getMobile();
                String phone = null;
                // phone stays null unless a mobile is bound, so an unbound number counts as empty
                // below.
                if(JssUserManager.isBindingMobile()){
                    phone = mobile;
                }
                //有设置过密码
                if (settedPassword) {
                    start(ForgetPassWordFragment.newInstance(1));
                }else {
                    //有绑定手机
                    if (!TextUtils.isEmpty(phone)) {
                        start(SettingPasswordWithTelFragment.newInstance());
                    }
                    //无绑定手机
                    else {
                        start(SettingPasswordWithoutTelFragment.newInstance());
                    }
                }
                break;
            case R.id.user_logout:
                showlogoutDialog();
                break;

            case R.id.paying_password_Tv:
                // An existing payment password leads to the change flow; otherwise the setup flow
                // starts with 0L.
                if (userSetting.isHavePayingPassword()) {
                    start(ExchangePayingPasswordFrameFragment.newInstance());
                } else {
                    start(PayingPasswordFrameFragment.newInstance(0L));
                }
                break;

            case R.id.wei_chat_band:
                // WeChat binding requires a bound phone; the tap stops here with a toast
                // otherwise.
                if(!JssUserManager.isBindingMobile()){
                    ToastUtil.initToast("请先绑定手机号");
                    return;
                }
                // When not yet bound the tap starts auth; when bound it asks whether to unbind.
                if (!userToken.getUser().isWxStatus()) {
                    WXAuth();
                    return;
                }
                // Dismisses any earlier dialog first, so only one is ever held in commonDialog.
                if (commonDialog != null) {
                    commonDialog.dismiss();
                    commonDialog = null;
                }
                commonDialog = new CommonDialog.Builder(_mActivity, R.layout.detached_from_wei_chat)
                        .cancelTouchOutside(true)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setDialogStyle(R.style.JssFragmentDialogStyle)
                        .addViewOnclick(v1->{
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                                commonDialog = null;
                            }
                        }, new int[]{R.id.root_view,R.id.dismiss})
                        .addViewOnclick(R.id.detach, v1 -> {
                            unBindWeiChat();
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                                commonDialog = null;
                            }
                        }).build();
                commonDialog.show();
                break;
        }
    }

    /**
     * The unbind dialog currently shown, or null when there is none.
     */
    private CommonDialog commonDialog;
    /**
     * 解绑微信
     */
    private void unBindWeiChat() {
        // Success arrives under the wxAuthUnbind tag, which refetches the user.
        userServicePresentImp.wxAuthUnbind(JssUserManager.getUserToken().getUserId());
    }

    /**
     * Stops with a toast if WeChat is missing or too old; otherwise it registers the app and sends
     * a SendAuth request with the snsapi_userinfo scope. The reply reaches broadcastReceivers, not
     * this method.
     */
    private void WXAuth() {
        final IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.initToast("请先安装微信应用");
            return;
        }
        if (!api.isWXAppSupportAPI()) {
            ToastUtil.initToast("请先更新微信应用");
            return;
        }
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    /**
     * Each tag is checked separately, and only one tag is passed per call.
     */
    @Override
    public void onResult(String tag, int code, String message) {
        if ("userSettings".equals(tag)) {
            // Persists the locally changed settings only after the server accepts them.
            JssUserManager.saveUserSetting(userToken.getUserId(), userSetting);
        }
        if ("logout".equals(tag)) {
            JssAppBasicDataManageService.startActionLogOut(_mActivity,userToken.getUserId());
            JssAppListener listener = AppConfig.getInstance().getJssAppListener();
            if(listener!=null){
                listener.onLogOut();
            }
        }

        if ("getUserApp".equals(tag)) {
            // Builds the generic type CommonBean<UserInfoBean> so Gson can parse the content
            // object.
            Type type = TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(UserInfoBean.class)
                    .endSubType().build();
            CommonBean<UserInfoBean> commonBean = GsonUtils.fromJson(message, type);
            UserInfoBean userInfoBeanNew = commonBean.getContentObject();

            // userInfoNew refers to the same object as userToken. Copying the sign-in tag and
            // password from the stored token and then replacing the user means the lines below
            // read the new user through userToken.
            UserInfo userInfoNew = userToken;
            userInfoNew.setUserSignInTag(JssUserManager.getUserToken().getUserSignInTag());
            userInfoNew.setUserSignInPassWord(JssUserManager.getUserToken().getUserSignInPassWord());
            userInfoNew.setUser(userInfoBeanNew);
            JssUserManager.saveUserToken(userInfoNew);

            UserInfoBean userInfoBean = userToken.getUser();
            JssUserManager.saveUserToken(userToken);
            Drawable weiChat = CommonUtil.tintDrawables(R.drawable.wei_chat_icon, userToken.getUser().isWxStatus() ?
                    R.color.color_green_63bd62 : R.color.color_gray_d9d9d9);

            wei_chat_band.setRightTvDrawableLeft(weiChat);
            String rightString = userToken.getUser().isWxStatus() ? "已绑定(" + userInfoBean.getWxNick() + ")" : "您还没有绑定微信";
            wei_chat_band.setRightString(rightString);

        }

        // After a bind or unbind succeeds, the user is refetched so the WeChat row shows the new
        // state.
        if ("wxAuthBind".equals(tag)) {
            userServicePresentImp.getUserApp(userToken.getUserId());
        }

        if ("wxAuthUnbind".equals(tag)) {
            userServicePresentImp.getUserApp(userToken.getUserId());
        }
    }

    @Override
    public void onError(String tag, int code, String message) {
        // Restores the saved settings and the switch state; the guard at 146 keeps the reset from
        // sending another request.
        if ("userSettings".equals(tag)) {
            ToastHelper.showToast(_mActivity, message);
            userSetting = JssUserManager.getUserSetting(userToken.getUserId());
            mobileSyncWithComputer.setSwitchIsChecked(userSetting.getMultipleDevice()==SettingBean.OPEN);
        }
        if ("wxAuthBind".equals(tag)) {
            ToastHelper.showToast(_mActivity, message);
        }

        if ("getUserApp".equals(tag)) {
            ToastHelper.showToast(_mActivity, message);
        }
        if ("wxAuthUnbind".equals(tag)) {
            ToastHelper.showToast(_mActivity, message);
        }
    }

    /**
     * Runs on the main thread because present() touches views; other message types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap != null && messageWrap.message == CallbackType.USER_INFO_SETTING_UPDATE) {
            present();
        }
    }

    private void bindWeiChat() {
        userServicePresentImp.wxAuthBind(JssUserManager.getUserToken().getUserId(), wxAuthBindCode);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharepopupwindowmessage_share");
        LocalBroadcastManager.getInstance(_mActivity).registerReceiver(broadcastReceivers, filter);
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(broadcastReceivers);
    }

    /**
     * Turns the WX_APP_DATA bundle into a SendAuth.Resp, keeps its code and sends the bind request
     * at once; a broadcast without the bundle is ignored.
     */
    private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sharepopupwindowmessage_share".equals(intent.getAction())) {
                Bundle bundle = intent.getBundleExtra("WX_APP_DATA");
                if (bundle == null) return;
                SendAuth.Resp wxAppResp = new SendAuth.Resp();
                wxAppResp.fromBundle(bundle);
                wxAuthBindCode = wxAppResp.code;
                bindWeiChat();
            }
        }
    };


    /**
     * Undoes both registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unRegisterReceiver();
    }
}
