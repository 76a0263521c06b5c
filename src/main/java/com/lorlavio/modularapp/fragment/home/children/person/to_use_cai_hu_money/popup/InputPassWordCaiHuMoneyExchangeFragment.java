/*
 * A password-entry screen that exchanges Caihu coins for golden stones for one CaiHuListBean
 * passed in through the arguments. Digits from the custom keyboard go into the PasswordEditText,
 * and when it fills, passwordFull sends a single exchange request through PayService with the user
 * id, coin amount, org id and encrypted password. PayService reports back through onResult or
 * onError, filtered by the page path "CHB_EXCHANGE_JS". Each outcome hides funLayout and inflates
 * a result panel into resLayout, and the isExChange flag blocks a second submission until a
 * response arrives.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password.ForgetPayingPasswordVerifyCodingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.bean.CaiHuListBean;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

public class InputPassWordCaiHuMoneyExchangeFragment extends JssBaseFragment implements PasswordEditText.PasswordFullListener, KeyBoardView.KeyBoardViewCallback, PayResultListener {
    private KeyBoardView mKeyBoardView;
    private PasswordEditText mPasswordEditText;
    private IPayService iPayService;
    private UserInfo userInfo;

    private CaiHuListBean item;

    /*此处每次点击将不会重复提交*/
    private boolean isExChange = true;


    /**
     * The bean goes into the arguments under the key "item", which onCreate reads back, so the two
     * keys must match.
     */
    public static InputPassWordCaiHuMoneyExchangeFragment newInstance(CaiHuListBean item) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        InputPassWordCaiHuMoneyExchangeFragment fragment = new InputPassWordCaiHuMoneyExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void start(JssBaseFragment jssBaseFragment, CaiHuListBean item) {
        // startDontHideSelf keeps the calling fragment visible beneath this one, using request
        // code 1 and the vertical enter and exit animations.
        jssBaseFragment.extraTransaction().setCustomAnimations(R.anim.v_fragment_enter, 0, 0, R.anim.v_fragment_exit).startDontHideSelf(newInstance(item), 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here, before any request is made, so every pay result reaches
        // onResult or onError on this fragment.
        iPayService = new PayService();
        iPayService.setPayResultListener(this);
        userInfo = JssUserManager.getUserToken();
        Bundle bundle = getArguments(); //获取传递过来的值
        if (bundle != null) {
            item = (CaiHuListBean) bundle.getSerializable("item");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_input_password_cai_hu_money_exchange;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        TextView golden_stone_tv = rootView.findViewById(R.id.golden_stone_tv);
        // MessageFormat formats the integer with locale grouping, so 1000 shows as "兑换1,000金石" in
        // locales that group thousands.
        golden_stone_tv.setText(MessageFormat.format("兑换{0}金石", item.getGoldenStoneValue()));

        TextView caiHuMoney_tv = rootView.findViewById(R.id.caiHuMoney_tv);
        caiHuMoney_tv.setText(MessageFormat.format("{0}", item.getCaiHuValue()));

        TextView forget_password_tv = rootView.findViewById(R.id.forget_password_tv);
        forget_password_tv.setOnClickListener(view -> getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance()));
        rootView.findViewById(R.id.button).setOnClickListener(view -> {
            // When nested, the screen closes through the parent's back handling; otherwise this
            // fragment handles the back press itself.
            ISupportFragment parentFragment = (ISupportFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.onBackPressedSupport();
            } else {
                onBackPressedSupport();
            }
        });
        mKeyBoardView = (KeyBoardView) rootView.findViewById(R.id.mKeyBoardView);
        mKeyBoardView.setCallback(this);
        mPasswordEditText = (PasswordEditText) rootView.findViewById(R.id.mPasswordEditText);
        mPasswordEditText.setShowCursor(false);
        mPasswordEditText.setPasswordFullListener(this);
    }


    @Override
    public void passwordFull(String password) {
        // The flag is cleared right after the first submit, so refills before a response do
        // nothing. onResult or onError set it back to true.
        if (isExChange) {
            ExChangePay(password);
            isExChange = false;
        }
    }

    private void ExChangePay(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        // The coin amount is sent as a string, so 100 becomes "100".
        map.put("money", item.getCaiHuValue() + "");
        map.put("orgCode", userInfo.getUser().getOrgId());
        // Only the encrypted form of the password is put into the request map.
        map.put("password", JssDataSecurity.getInstance().encrypt(password));
        iPayService.CHB_EXCHANGE_JS(map);
    }

    @Override
    public void addPassword(String number) {
        mPasswordEditText.addPassword(number);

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
    public void onResult(String pagePath, int res, String result) {
        if ("CHB_EXCHANGE_JS".equals(pagePath)) {
            // A successful exchange triggers a refresh of the finance info so that balances
            // elsewhere are updated.
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            isExChange = true;
            // Detaching the listener stops any later refill of the field from starting another
            // exchange, even though isExChange is now true again.
            mPasswordEditText.setPasswordFullListener(null);
            showSucceed();
        }
    }

    private void showSucceed() {
        rootView.findViewById(R.id.funLayout).setVisibility(View.GONE);
        ViewGroup viewGroup = rootView.findViewById(R.id.resLayout);
        // Clearing resLayout first keeps repeated results from stacking panels on top of each
        // other.
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.cai_hu_money_exchange_succeed, viewGroup, true);
        // Tapping anywhere on the success panel, or on its OK button, closes this screen.
        viewGroup.setOnClickListener(v -> {
            pop();
        });
        viewGroup.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            pop();
        });
    }


    @Override
    public void onError(String pagePath, int res, String result) {
        if ("CHB_EXCHANGE_JS".equals(pagePath)) {
            // Clearing the field and resetting the flag lets the user type again, and the
            // full-password listener stays attached so that a new entry submits again.
            mPasswordEditText.setText("");
            isExChange = true;
            // Code 5006 leads to the panel that offers re-entry, and 5005 leads to a panel that
            // can only close, with result formatted into password_error_five. Any other code just
            // shows result as a toast.
            if (res == 5006) {
                showPasswordError();
            } else if (res == 5005) {
                showPasswordErrorFive(result);
            } else {
                ToastHelper.showToast(_mActivity, result);
            }
        }
    }

    private void showPasswordErrorFive(String result) {
        rootView.findViewById(R.id.funLayout).setVisibility(View.GONE);
        ViewGroup viewGroup = rootView.findViewById(R.id.resLayout);
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.cai_hu_money_exchange_five_error, viewGroup, true);
        viewGroup.setClickable(true);
        viewGroup.setOnClickListener(v -> {
            pop();
        });
        TextView tag_tv = viewGroup.findViewById(R.id.tag_tv);
        tag_tv.setText(_mActivity.getString(R.string.password_error_five, result));
        viewGroup.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            pop();
        });
    }

    private void showPasswordError() {
        rootView.findViewById(R.id.funLayout).setVisibility(View.GONE);
        ViewGroup viewGroup = rootView.findViewById(R.id.resLayout);
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.cai_hu_money_exchange_failed, viewGroup, true);
        viewGroup.setOnClickListener(v -> {
            pop();
        });
        // Re-entry shows funLayout again without removing the failure panel from resLayout. The
        // emptied field then waits for a new full password.
        viewGroup.findViewById(R.id.inputAgain).setOnClickListener(v -> {
            mPasswordEditText.setText("");
            rootView.findViewById(R.id.funLayout).setVisibility(View.VISIBLE);
        });
        viewGroup.findViewById(R.id.forget_password_tv).setOnClickListener(v -> {
            mPasswordEditText.setText("");
            // funLayout is restored so that the keyboard is visible again when the user returns
            // from the reset flow.
            getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance());
            rootView.findViewById(R.id.funLayout).setVisibility(View.VISIBLE);
        });
    }


}
