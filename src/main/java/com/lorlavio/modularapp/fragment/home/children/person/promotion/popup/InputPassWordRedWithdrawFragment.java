/*
 * Password-entry step for withdrawing a red bag amount. newInstance stores the amount in the
 * arguments, onCreate reads it back and registers the fragment as PayService's listener, and
 * initView connects the custom KeyBoardView to the PasswordEditText. When the field fills,
 * passwordFull sends one request through pullRedBagExtract, guarded by isExChange. onResult and
 * onError then hide funLayout and inflate a result panel into resLayout, or toast and pop for
 * unhandled error codes.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion.popup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password.ForgetPayingPasswordVerifyCodingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.RedMoneyBean;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public class InputPassWordRedWithdrawFragment extends JssBaseFragment implements PasswordEditText.PasswordFullListener, KeyBoardView.KeyBoardViewCallback, PayResultListener {

    private PayService payService = new PayService();
    private TextView mTvWithdrawMoney;
    private PasswordEditText mPasswordEditText;
    private KeyBoardView mKeyBoardView;
    /**
     * Request gate: passwordFull clears it when a request is sent, and onResult or onError set it
     * again, so a second full entry cannot send while one is pending.
     */
    private boolean isExChange = true;
    /**
     * Amount read from the arguments in onCreate; stays 0.0 when there are no arguments.
     */
    private double withdrawMoney;
    private UserInfo userInfo;

    /**
     * 实例化
     *
     * @return InputPassWordRedWithdrawFragment
     */
    public static InputPassWordRedWithdrawFragment newInstance(Double withdrawMoney) {
        Bundle args = new Bundle();
        InputPassWordRedWithdrawFragment fragment = new InputPassWordRedWithdrawFragment();
        // The Double parameter is unboxed here, so passing null throws NullPointerException.
        args.putDouble("withdrawMoney", withdrawMoney);
        fragment.setArguments(args);
        return fragment;
    }

    public static void start(JssBaseFragment fragment, Double withdrawMoney) {
        // startDontHideSelf opens this screen over the caller without hiding it, with the given
        // enter and exit animations and SINGLETOP launch mode.
        fragment.extraTransaction().setCustomAnimations(R.anim.v_fragment_enter, 0,0, R.anim.v_fragment_exit)
                .startDontHideSelf(InputPassWordRedWithdrawFragment.newInstance(withdrawMoney), ISupportFragment.SINGLETOP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            withdrawMoney = getArguments().getDouble("withdrawMoney");
        }
        payService.setPayResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);

    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_input_password_red_withdraw;

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mTvWithdrawMoney = rootView.findViewById(R.id.tv_withdraw_money);
        // String.valueOf on a double keeps a decimal part, so an amount of 5 shows as "¥ 5.0" and
        // 12.5 as "¥ 12.5".
        mTvWithdrawMoney.setText("¥ ".concat(String.valueOf(withdrawMoney)));
        //忘记密码
        TextView forget_password_tv = rootView.findViewById(R.id.forget_password_tv);
        forget_password_tv.setOnClickListener(view -> {
            getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance());
        });

        View closeBtn = rootView.findViewById(R.id.button);
        closeBtn.setOnClickListener(view -> {
            // Inside another fragment the back press goes to that parent, otherwise this fragment
            // handles it; a parent that is not an ISupportFragment makes this cast throw.
            ISupportFragment parentFragment = (ISupportFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.onBackPressedSupport();
            } else {
                onBackPressedSupport();
            }
        });

        mKeyBoardView = rootView.findViewById(R.id.mKeyBoardView);
        // The keyboard reports key presses through addPassword, deletePassword and reSetting,
        // which forward them to the password field.
        mKeyBoardView.setCallback(this);
        mPasswordEditText = rootView.findViewById(R.id.mPasswordEditText);
        mPasswordEditText.setShowCursor(false);
        mPasswordEditText.setPasswordFullListener(this);
    }


    private void pullRedBagExtract(String password) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", JssUserManager.getUserToken().getUserId());
        // The amount is sent in the same String.valueOf form, so 12.5 becomes "12.5" and 5 becomes
        // "5.0".
        paramsMap.put("extractMoney", String.valueOf(withdrawMoney));
        // The typed password is passed through JssDataSecurity encrypt before it goes into the
        // map.
        paramsMap.put("password", JssDataSecurity.getInstance().encrypt(password));
        paramsMap.put("type", "2");
        paramsMap.put("orgCode", JssUserManager.getUserToken().getUser().getOrgId());

        // Replies reach onResult or onError, which pick them out by the action name
        // PULL_RED_BAG_EXTRACT.
        payService.PULL_RED_BAG_EXTRACT(paramsMap);
    }

    /**
     * 支付信息回调
     */
    @Override
    public void onResult(String action, int code, String message) {
        if (action.equals("PULL_RED_BAG_EXTRACT")) {
            //刷新本地财务数据
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            isExChange = true;
            // Removing the full-password listener stops further input from reaching passwordFull,
            // so the re-armed gate cannot lead to a second withdrawal after success.
            mPasswordEditText.setPasswordFullListener(null);
            // Subscribers to the default EventBus receive the withdrawn amount as a RedMoneyBean.
            EventBus.getDefault().post(new RedMoneyBean(withdrawMoney));
            // message is parsed as JSON into CommonBean and its msg is shown; an empty msg leaves
            // the layout's own text in place.
            showSucceed(JsonHelper.fromJSONObject(message, CommonBean.class).getMsg());
        }
    }

    /**
     * 支付失败
     *
     * @param code    状态码
     * @param message 失败原因
     */
    @Override
    public void onError(String action, int code, String message) {
        if (action.equals("PULL_RED_BAG_EXTRACT")) {
            // Clearing the field and re-arming the gate lets the user enter the password again.
            mPasswordEditText.setText("");
            isExChange = true;
            // Codes 5006 and 4 open the retry panel, 5005 a panel with message formatted into
            // password_error_five, 6000 the panel from popup_red_withdraw_already_layout, and any
            // other code shows message as a toast and closes the screen.
            if (code == 5006 || code == 4) {
                showPasswordError();
            } else if (code == 5005) {
                showPasswordErrorFive(message);
            } else if (code == 6000) {
                showWithdrawQuota();
            } else {
                ToastHelper.showToast(_mActivity, message);
                pop();
            }
        }
    }

    @Override
    public void addPassword(String password) {
        mPasswordEditText.addPassword(password);
    }

    @Override
    public void deletePassword() {
        mPasswordEditText.deletePassword();
    }

    @Override
    public void reSetting() {
        mPasswordEditText.setText("");
    }

    @Override
    public void passwordFull(String password) {
        // Only the first full entry per gate cycle sends a request; the flag is cleared right
        // after the call.
        if (isExChange) {
            pullRedBagExtract(password);
            isExChange = false;
        }
    }


    /**
     * Each result panel follows the same steps: hide funLayout, empty resLayout so panels do not
     * stack, then inflate the new layout into it.
     */
    private void showSucceed(String msg) {
        rootView.findViewById(R.id.funLayout).setVisibility(View.GONE);
        ViewGroup viewGroup = rootView.findViewById(R.id.resLayout);
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        // With attachToRoot true, inflate returns resLayout itself, so view.findViewById searches
        // the whole panel container.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.popup_red_withdraw_success_layout, viewGroup, true);
        TextView tvHintContent = view.findViewById(R.id.tv_hint_content);
        if (!TextUtils.isEmpty(msg)) {
            tvHintContent.setText(msg);
        }
        // A tap on the container or on the OK button closes the screen.
        viewGroup.setOnClickListener(v -> pop());
        viewGroup.findViewById(R.id.ok_btn).setOnClickListener(view1 -> pop());
    }

    private void showWithdrawQuota() {
        rootView.findViewById(R.id.funLayout).setVisibility(View.GONE);
        ViewGroup viewGroup = rootView.findViewById(R.id.resLayout);
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.popup_red_withdraw_already_layout, viewGroup, true);
        viewGroup.setClickable(true);
        viewGroup.setOnClickListener(v -> pop());
        viewGroup.findViewById(R.id.ok_btn).setOnClickListener(view1 -> pop());
    }

    private void showPasswordErrorFive(String msg) {
        rootView.findViewById(R.id.funLayout).setVisibility(View.GONE);
        ViewGroup viewGroup = rootView.findViewById(R.id.resLayout);
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.cai_hu_money_exchange_five_error, viewGroup, true);
        viewGroup.setClickable(true);
        viewGroup.setOnClickListener(v -> pop());
        TextView tagTV = viewGroup.findViewById(R.id.tag_tv);
        // msg fills the format argument of the password_error_five string.
        tagTV.setText(_mActivity.getString(R.string.password_error_five, msg));
        viewGroup.findViewById(R.id.ok_btn).setOnClickListener(view1 -> pop());

    }

    private void showPasswordError() {
        rootView.findViewById(R.id.funLayout).setVisibility(View.GONE);
        ViewGroup viewGroup = rootView.findViewById(R.id.resLayout);
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.cai_hu_money_exchange_failed, viewGroup, true);
        viewGroup.setOnClickListener(v -> pop());
        // Retry clears the field and shows funLayout again; isExChange was already reset in
        // onError and the full listener is still attached, so the next full entry sends a new
        // request.
        viewGroup.findViewById(R.id.inputAgain).setOnClickListener(view1 -> {
            mPasswordEditText.setText("");
            rootView.findViewById(R.id.funLayout).setVisibility(View.VISIBLE);
        });
        // Clears the field, opens ForgetPayingPasswordVerifyCodingFragment and makes funLayout
        // visible again.
        viewGroup.findViewById(R.id.forget_password_tv).setOnClickListener(v -> {
            mPasswordEditText.setText("");
            getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance());
            rootView.findViewById(R.id.funLayout).setVisibility(View.VISIBLE);
        });
    }

}
