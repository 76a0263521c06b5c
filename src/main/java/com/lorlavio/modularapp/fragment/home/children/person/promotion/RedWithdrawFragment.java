/*
 * Shows a balance passed in at creation and walks the user through withdrawing it. A tap on the
 * withdraw button runs startWithdraw, which checks membership, wx status, the paying password and
 * the amount range, then opens password entry, a hint popup or another screen. Binding runs
 * through IWXAPI: WXLogin sends an auth request, onResume picks up the stored response, and
 * onWxAuthBind posts its code through PayService. The bind result arrives in onResult, which
 * re-enters startWithdraw. A RedMoneyBean event posted on EventBus lowers the shown balance and
 * marks that a withdrawal happened, so withdrawSuccess reports the remainder as fragment result
 * 1001 when the screen is left.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.RedMoneyBean;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.WithdrawBean;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.popup.InputPassWordRedWithdrawFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.popup.RedWithdrawHintPopup;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.RequireParent;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedWithdrawFragment extends JssBaseFragment implements PayResultListener, LoginResultListener, RequireParent, View.OnClickListener {

    private int posSelected = 0;
    private TextView withdrawTip;
    protected JssBaseQuickAdapter<WithdrawBean> mAdapter;

    /**
     * Snapshot of the logged-in user read in onCreate; initView and startWithdraw dereference it,
     * so a user must be logged in before this screen opens.
     */
    private UserInfoBean mUserInfo;
    /**
     * Balance as a double; it starts from the "withdrawMoney" argument and drops by each
     * RedMoneyBean amount.
     */
    private double mWithdrawMoney;

    /**
     * Becomes true once any withdrawal event arrives; withdrawSuccess sets a result only when it
     * is true.
     */
    private boolean isWithdraw;
    private TextView mTvWithdrawMoney;
    private RedWithdrawHintPopup hintPopup;
    /**
     * The amount travels in the arguments under "withdrawMoney" so it survives recreation;
     * onCreate reads it back with the same key.
     */
    public static RedWithdrawFragment newInstance(double withdrawMoney) {
        Bundle bundle = new Bundle();
        RedWithdrawFragment fragment = new RedWithdrawFragment();
        bundle.putDouble("withdrawMoney", withdrawMoney);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_red_withdraw_layout;
    }

    private PayService payService = new PayService();
    private LoginService loginService = new LoginService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);
        loginService.setLoginResultListener(this);
        // From here until onDestroy unregisters, EventBus delivers RedMoneyBean events to
        // onUpdateRedMoney; registering needs at least one @Subscribe method, which
        // onUpdateRedMoney provides.
        EventBus.getDefault().register(this);

        if(getArguments() != null){
            mWithdrawMoney = getArguments().getDouble("withdrawMoney");
        }

        mUserInfo = JssUserManager.getUserToken().getUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared so service replies arriving after destruction do not call back
        // into this fragment.
        payService.setPayResultListener(null);
        loginService.setLoginResultListener(null);
       EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The remaining balance is reported before the back press is handled, so result 1001 is
        // set while the fragment is still on the stack.
        withdrawSuccess();
        return super.onBackPressedSupport();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("\u7ea2\u5305\u63d0\u73b0");
        mToolBar.setRightTitle("\u63d0\u73b0\u8bb0\u5f55");
        mToolBar.setRightTitleColor(R.color.gray_666666);
        mToolBar.setNavigationListener(v -> {
            // The toolbar back arrow reports the same result as a back press, then pops.
            withdrawSuccess();
            pop();
        });
        mToolBar.setRightTitleListener(v -> start(RedWithdrawShellListFragment.newInstance()));

        withdrawTip = view.findViewById(R.id.withdrawTip);
        MaterialButton mb_withdraw = view.findViewById(R.id.mb_withdraw);
        mb_withdraw.setOnClickListener(this);
        // Non-members get different button text; the click still goes through startWithdraw, which
        // sends them to MembershipFragment.
        if(!mUserInfo.isOpenMember()){
            mb_withdraw.setText("\u5f00\u901a\u4f1a\u5458\uff0c\u7acb\u5373\u63d0\u73b0");
        }
        mTvWithdrawMoney = view.findViewById(R.id.tv_withdraw_money);
        // String.valueOf on a double shows 12.5 as "12.5" and 3 as "3.0".
        mTvWithdrawMoney.setText(String.valueOf(mWithdrawMoney));

    }


    /**
     * Stores the current balance, after any subtractions, as result 1001; when no withdrawal
     * happened no result is set.
     */
    private void withdrawSuccess(){
        if(isWithdraw){
            Bundle bundle = new Bundle();
            bundle.putDouble("withdrawMoney",mWithdrawMoney);
            setFragmentResult(1001,bundle);
        }
    }
    private void setData() {
        String json = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_red_withdraw_list);
        CommonBean<List<WithdrawBean>> response = GsonUtils.fromJson(json, getListType());

        mAdapter.setNewData(response.getContentObject());
    }

    /**
     * TypeBuilder builds CommonBean<List<WithdrawBean>> as one generic type, since a class literal
     * alone would lose the List element type and Gson could not build WithdrawBean items.
     */
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(WithdrawBean.class)
                .endSubType()
                .build();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mb_withdraw) {
            thirdType = "weixin";
            // Blocks repeated taps. onError and the paths in startWithdraw that need no service
            // call set the flag back to true.
            if(isClickWithdraw){
                isClickWithdraw = false;
                startWithdraw();
    }
        }
    }

    /**
     * Checks run in a fixed order: membership, then wx status equal to 1, then a paying password
     * for this user, then the amount. Only amounts from 1 up to but not including 5000 open
     * password entry. For example, 0.5 shows hint 2, 5000 or 8000 shows hint 3, and 20 opens
     * InputPassWordRedWithdrawFragment for 20.
     */
    private void startWithdraw() {
        if(mUserInfo.isOpenMember()){
            if(mUserInfo.getWxStatus()==1){
                isClickWithdraw = true;
                if(JssUserManager.getUserSetting(mUserInfo.getUserId()).isHavePayingPassword()){
                    if(mWithdrawMoney >= 1 && mWithdrawMoney< 5000){

                        InputPassWordRedWithdrawFragment.start(this,mWithdrawMoney);
                    }else{
                        if(mWithdrawMoney<1){
                            showHintPopup(2);
                        }else {
                            showHintPopup(3);
                        }
                    }

                }else{
                    start(PayingPasswordFrameFragment.newInstance(0L));
                }
            }else{
                showHintPopup(1);
            }
        }else {
            isClickWithdraw = true;
            start(MembershipFragment.newInstance());
        }
    }

    /**
     * Runs on the main thread because it writes to mTvWithdrawMoney. For example, a balance of
     * 12.5 and an event for 10 leave 2.5 shown, and isWithdraw becomes true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRedMoney(RedMoneyBean redMoneyBean){
        if(redMoneyBean == null){
            return;
        }
        isWithdraw = true;
        mWithdrawMoney-=redMoneyBean.getWithdrawMoney();
        mTvWithdrawMoney.setText(String.valueOf(mWithdrawMoney));
    }

    /**
     * type is 1, 2 or 3 as chosen in startWithdraw and selects the popup content; only type 2 can
     * be closed by tapping outside.
     */
    private void showHintPopup(int type) {
        hintPopup = new RedWithdrawHintPopup(_mActivity, type);
        new XPopup.Builder(_mActivity)
                .dismissOnTouchOutside(type == 2)
                .hasShadowBg(true)
                .asCustom(hintPopup)
                .show();
        // Inside the listener, type is the action the popup reports and shadows the outer
        // parameter: 1 starts binding, 2 reports the result and leaves, 3 goes to password entry,
        // and any other value shows an error toast. After each branch the popup held in hintPopup
        // is dismissed.
        hintPopup.setOnRedWithdrawActionListener(new RedWithdrawHintPopup.OnRedWithdrawActionListener() {
            @Override
            public void setRedWithdrawActionType(int type) {
                switch (type){
                    case 1:
                        WXLogin();
                        break;
                    case 2:
                        withdrawSuccess();
                        pop();
                        break;
                    case 3:
                        // 500000 / 100.0 = 5000.0. This keeps the balance and opens password
                        // entry directly for that amount, without the range check in startWithdraw.
                        InputPassWordRedWithdrawFragment.start(RedWithdrawFragment.this,500000 / 100.0);
                        break;
                        default:
                            ToastHelper.showToast(_mActivity,"\u63d0\u73b0\u9519\u8bef\u5566,\u8bf7\u8054\u7cfb\u5ba2\u670d");
                            break;
                }
                hintPopup.dismiss();
            }
        });
    }

    /**
     * Callbacks from both PayService and LoginService land here and are told apart by tag.
     */
    @Override
    public void onResult(String tag, int code, String jsonSuccessValue) {
        if (tag.equals("APP_WX_AUTH_BIND")) {

            // mUserInfo and userInfoBean are the same object, so the status is set on one bean,
            // which is then pushed to updateUser.
            mUserInfo.setWxStatus(1);
            UserInfoBean userInfoBean = mUserInfo;
            userInfoBean.setWxStatus(1);
            loginService.updateUser(userInfoBean);

            // Refreshes the user from the server; the reply comes back here under the getUserApp
            // tag.
            loginService.getUserApp(userInfoBean.getUserId(), "");

            // Re-runs the checks; with wx status now 1 the flow moves on to the paying-password
            // and amount checks.
            startWithdraw();
        }
        if (tag.equals("getUserApp")) {
            CommonBean<UserInfoBean> response = GsonUtils.fromJson(jsonSuccessValue, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(UserInfoBean.class)
                    .endSubType()
                    .build());

            // The stored token keeps its sign-in tag and password, and only its user is replaced
            // by the parsed response before saving; mUserInfo in this fragment is not replaced.
            UserInfo userInfo = JssUserManager.getUserToken();
            UserInfoBean user = response.getContentObject();
            userInfo.setUserSignInTag(JssUserManager.getUserToken().getUserSignInTag());
            userInfo.setUserSignInPassWord(JssUserManager.getUserToken().getUserSignInPassWord());
            userInfo.setUser(user);
            JssUserManager.saveUserToken(userInfo);
        }
    }

    @Override
    public void onError(String tag, int errorCode, String msg) {
        // Any failed service call re-enables the withdraw button, but only a bind failure shows
        // the message.
        isClickWithdraw = true;
        if (tag.equals("APP_WX_AUTH_BIND")) {
            ToastHelper.showToast(_mActivity, msg);
        }
    }


    /**
     * Static, so the last IWXAPI created by WXLogin is shared across instances of this fragment.
     */
    public static IWXAPI WXApi;
    /**
     * Set to "weixin" on every withdraw tap, after which each onResume tries to read an auth
     * response.
     */
    private String thirdType = "";
    private boolean isClickWithdraw = true;
    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the other app after the auth request resumes this fragment, which is
        // when the stored response can be read.
        if ("weixin".equals(thirdType)) {
            onWxOnResponse();
        }
    }

    /**
     * Shows a toast and stops when the app is not installed or its API is unsupported. Otherwise
     * it registers and sends a SendAuth request with scope snsapi_userinfo. Nothing is returned
     * here; the reply is read in onResume.
     */
    private void WXLogin() {
        WXApi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID", true);
        if (!WXApi.isWXAppInstalled()) {
            ToastUtil.initToast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1\u5e94\u7528");
            return;
        }
        if (!WXApi.isWXAppSupportAPI()) {
            ToastUtil.initToast("\u8bf7\u5148\u66f4\u65b0\u5fae\u4fe1\u5e94\u7528");
            return;
        }
        WXApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        WXApi.sendReq(req);
    }

    private void onWxOnResponse() {
        try {
            // The response is taken from the application object, not passed in. Null means nothing
            // has arrived, and only a successful SendAuth reply yields a code; any exception is
            // shown as a toast with its message.
            BaseResp response = App.getAppContext().getResp();
            if (response != null) {
                if (response.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    Bundle data = new Bundle();
                    int errCode = response.errCode;
                    if (errCode == BaseResp.ErrCode.ERR_OK) {
                        // BaseResp is copied into a Bundle so SendAuth.Resp can be rebuilt from it
                        // and expose the auth code.
                        response.toBundle(data);
                        SendAuth.Resp wxResponse = new SendAuth.Resp(data);
                        String code = wxResponse.code;
                        onWxAuthBind(code);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtil.show(_mActivity, e.getMessage());
        }
    }

    /**
     * The outcome of this call arrives in onResult or onError under the APP_WX_AUTH_BIND tag.
     */
    private void onWxAuthBind(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mUserInfo.getUserId());
        map.put("code", code);
        payService.APP_WX_AUTH_BIND(map);
    }



    /**
     * Returns null when there is no parent fragment; a parent that is not a JssBaseFragment makes
     * the cast throw ClassCastException.
     */
    @Override
    public JssBaseFragment getParentFt() {
        JssBaseFragment rootFt = (JssBaseFragment) getParentFragment();
        return rootFt;
    }
}
