/*
 * Runs the password step of a withdrawal. One panel switches between a fee breakdown with keypad
 * (funLayout) and a single result view inflated into resLayout. On start it checks its arguments.
 * With an account it asks PayService for the fee calculation; without one it offers to add an
 * account, then re-queries the account list and reruns initView with the first account. Once the
 * breakdown arrives, the keypad fills the PasswordEditText and a full password sends one encrypted
 * withdrawal request. Every PayService reply returns through onResult or onError, identified by
 * its tag string, and picks the next view.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentInputPasswordCaiHuMoneyWithdrawBinding;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password.ForgetPayingPasswordVerifyCodingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.bean.ServiceChargeCalculate;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.NewApplyWithDrawAddInfoFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawTaxInfo;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.util.List;
import java.util.Map;

/**
 * 功能：提现密码输入
 */
public class InputPassWordCaiHuMoneyWithDrawFragment extends JssBaseDataBindingFragment<FragmentInputPasswordCaiHuMoneyWithdrawBinding>
        implements View.OnClickListener, KeyBoardView.KeyBoardViewCallback, PasswordEditText.PasswordFullListener,
        PayResultListener {

    /**
     * 支付接口
     */
    private PayService payService = new PayService();

    /**
     * 提现账号信息
     */
    private ApplyWithDrawInfoItemBean item;

    /**
     * 账户信息
     */
    private ApplyWithDrawTaxInfo info;

    /**
     * 金额
     */
    private String withDraValueStr;

    /**
     * 身份类型
     */
    private int kindType;

    /**
     * True from the moment a full password is submitted until onResult or onError handles the
     * appExtract tag; passwordFull ignores new passwords while it is set, so one entry sends one
     * request.
     */
    private boolean isWithDrawing;

    /**
     * Password of the last withdrawal request, reused by the retry button in showError.
     */
    private String lastPassword;

    /**
     * 查询账户信息
     */
    private int eventTypeQueryBankAccountInfo = 0;

    /**
     * 提现
     */
    private int eventTypeAppExtract = 1;

    /**
     * Retry kind for the fee calculation; showError's retry branch only needs it to differ from
     * the other two codes, 0 and 1.
     */
    public int eventTypeServiceChargeCalculate = 3;

    /**
     * @param kindType          {@link #kindType}
     * @param item              {@link #item}
     * @param info              {@link #info}
     * @param wittDrawValueStr  {@link #withDraValueStr}
     */
    public static InputPassWordCaiHuMoneyWithDrawFragment newInstance(int kindType, ApplyWithDrawInfoItemBean item,
                                                                      ApplyWithDrawTaxInfo info, String wittDrawValueStr) {
        // These keys are the ones initView reads back; item and info travel as Serializable, so a
        // null item survives the round trip and sends initView to the add-account view.
        Bundle args = new Bundle();
        args.putInt("kindType", kindType);
        args.putSerializable("item", item);
        args.putSerializable("info", info);
        args.putString("withDraValueStr", wittDrawValueStr);
        InputPassWordCaiHuMoneyWithDrawFragment fragment = new InputPassWordCaiHuMoneyWithDrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by the host, told about the account chosen after the account list is re-queried, and
     * cleared in onDestroy.
     */
    private CallBackListener listener;

    public interface CallBackListener {

        void obtainBankAccountInfo(ApplyWithDrawInfoItemBean item);
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here, so replies to every request sent from initView onward reach onResult
        // and onError.
        payService.setPayResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_input_password_cai_hu_money_withdraw;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) return;

        kindType = getArguments().getInt("kindType");
        item = (ApplyWithDrawInfoItemBean) arguments.getSerializable("item");
        info = (ApplyWithDrawTaxInfo) arguments.getSerializable("info");

        withDraValueStr = arguments.getString("withDraValueStr","");
        // The amount is checked first; an empty or non-numeric amount, or missing tax info,
        // returns before any request or view is shown. For example, "abc" stops here and "100"
        // goes on.
        if (TextUtils.isEmpty(withDraValueStr) || !CommonUtil.isNumericNew(withDraValueStr))
            return;

        if (info == null)
            return;

        // No account shows the add-account view; an account starts the fee calculation, whose
        // reply later shows the keypad.
        if (item == null) {
            //无提现账号
            showAddBankCard();
        } else {
            showServiceChargeCalculate();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Only a successful result with data re-queries the accounts; a cancelled add-account
        // screen leaves the current view as it is.
        if (resultCode != RESULT_OK)
            return;

        if (data == null)
            return;

        switch (requestCode) {

            // 1001 is the request code used by the add-account button in showAddBankCard.
            case 1001:
                queryBankAccountInfo();
                break;
            default:break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forget_password_tv:
                getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance());
                break;

            // Any other view wired through setOnViewClick closes the fragment.
            default:
                pop();
                break;
        }
    }

    @Override
    public void addPassword(String number) {
        // Keypad presses are forwarded to the password field, which calls passwordFull once its
        // last digit is filled.
        bindingView.mPasswordEditText.addPassword(number);
    }

    @Override
    public void deletePassword() {
        bindingView.mPasswordEditText.deletePassword();
    }

    @Override
    public void passwordFull(String password) {

        if (!isWithDrawing) {

            // Set before the request goes out, so another full-password call during the request is
            // dropped.
            isWithDrawing = true;

            appExtract(password);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops submissions while paused. The listener is attached again in onResume.
        bindingView.mPasswordEditText.setPasswordFullListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        bindingView.mPasswordEditText.setPasswordFullListener(this);
    }

    @Override
    public void onResult(String tag, int code, String data) {

        // The tags are distinct strings, so each reply runs exactly one of these blocks.
        if ("appExtract".equals(tag)){

            isWithDrawing = false;

            showAppExtractSucceed();
        }

        if ("queryBankAccountInfoLs".equals(tag)) {

            // The nested generic type is built at runtime so Gson can fill CommonBean with a list
            // of accounts.
            CommonBean<List<ApplyWithDrawInfoItemBean>> returnObject = GsonUtils.fromJson(data,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class)
                            .addTypeParam(ApplyWithDrawInfoItemBean.class)
                            .endSubType()
                            .build());

            if (returnObject == null) return;

            List<ApplyWithDrawInfoItemBean> itemBeanList = returnObject.getContentObject();

            // A missing or empty list ends here and leaves the previous view on screen.
            if (itemBeanList == null || itemBeanList.size() <= 0)
                return;

            ApplyWithDrawInfoItemBean firstItem = itemBeanList.get(0);

            if (listener != null) listener.obtainBankAccountInfo(firstItem);

            // Writing the account into the arguments lets initView, run again below, read a
            // non-null item and go on to the fee calculation instead of the add-account view.
            Bundle arguments = getArguments();
            if (arguments != null)
                arguments.putSerializable("item", firstItem);

            initView(rootView, arguments);
        }

        if ("serviceChargeCalculate".equals(tag)) {

            // The local info here is the fee breakdown and shadows the field of the same name that
            // holds the tax info.
            CommonBean<ServiceChargeCalculate> returnObject = GsonUtils.fromJson(data,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(ServiceChargeCalculate.class)
                            .endSubType()
                            .build());

            if (returnObject == null) return;

            ServiceChargeCalculate info = returnObject.getContentObject();

            if (info != null) {
                showFunView(info);
            } else {
                // A reply without content shows the retry view with 重新加载 on its button; a null
                // returnObject shows nothing new.
                showError(eventTypeServiceChargeCalculate, "重新加载");
            }
        }
    }

    @Override
    public void onError(String tag, int code, String msg) {

        if ("appExtract".equals(tag)) {

            isWithDrawing = false;

            // The field is emptied on every failure, so the next entry starts from zero digits.
            bindingView.mPasswordEditText.setText("");

            // Each known code picks its own view: 5006 the re-enter panel, 8 the add-account view,
            // 9 and 500 a toast and closing, 5005 a panel showing msg. Any other code gets the
            // retry view, whose button reads 网络异常 because no message is passed.
            if (code == 5006) {
                showPasswordError();
            } else if (code == 8) {
                showAddBankCard();
            } else if (code == 9) {
                ToastHelper.showToast(_mActivity, "" + msg);
                pop();
            } else if (code == 5005) {
                showPasswordErrorFive(msg);
            }else if(code == 500){
                pop();
                ToastHelper.showToastLong(_mActivity, msg);
            }else {
                showError(eventTypeAppExtract, null);
            }
        }

        // Account-list and fee failures show the server message on the retry button, or 网络异常 when
        // it is empty.
        if ("queryBankAccountInfoLs".equals(tag)) {
            showError(eventTypeQueryBankAccountInfo, msg);
        }

        if ("serviceChargeCalculate".equals(tag)) {
            showError(eventTypeServiceChargeCalculate, msg);
        }
    }

    private void showPasswordErrorFive(String msg) {

        // Like the other result views, this hides the keypad panel and replaces whatever resLayout
        // holds with one inflated layout.
        bindingView.funLayout.setVisibility(View.GONE);

        if (bindingView.resLayout.getChildCount() > 0)
            bindingView.resLayout.removeAllViews();

        LayoutInflater.from(_mActivity).inflate(R.layout.input_password_cai_hu_money_withdraw_error_five, bindingView.resLayout, true);

        bindingView.resLayout.setClickable(true);
        bindingView.resLayout.setOnClickListener(v -> pop());

        TextView tagTv = bindingView.resLayout.findViewById(R.id.tag_tv);
        // msg is inserted into the password_error_five string; the OK button and a tap on the
        // panel background both close the fragment.
        tagTv.setText(_mActivity.getString(R.string.password_error_five,msg));

        bindingView.resLayout.findViewById(R.id.ok_btn).setOnClickListener(v -> pop());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listener = null;
    }

    @Override
    public void reSetting() {

    }

    private void showServiceChargeCalculate() {
        // item is non-null here, because initView calls this only when an account exists and the
        // retry that repeats it is only offered after this call.
        payService.serviceChargeCalculate(item.getUserId(), withDraValueStr);
    }

    private void showFunView(ServiceChargeCalculate info) {

        if (info == null)
            return;

        if (bindingView.resLayout.getChildCount() > 0)
            bindingView.resLayout.removeAllViews();

        bindingView.funLayout.setVisibility(View.VISIBLE);

        bindingView.setOnViewClick(this);

        // number is an integer resource passed to Utils.getDouble for each amount below; the
        // applied amount is shown as the raw double, so 100 appears as "100.0".
        int number = _mActivity.getResources().getInteger(R.integer.on_behind_of_two);
        double withDr = info.getApplyWithDraValue();
        bindingView.setApplyWithDraw(withDr + "");

        double fee = info.getCostCaiHuMoney();
        bindingView.setCostMoney(Utils.getDouble(fee, number) + "");

        double tax = info.getTaxValue();
        bindingView.setTaxMoney(Utils.getDouble(tax, number) + "");

        double serValue = info.getServiceMoneyValue();
        bindingView.setServiceMoney(Utils.getDouble(serValue, number) + "");

        double finalValue = info.getFinalWithDraw() ;
        bindingView.setFinalWithDraw(Utils.getDouble(finalValue, number) + "");

        // The keyboard is attached only here, so no password can be entered before the fee
        // breakdown has loaded.
        bindingView.mKeyBoardView.setCallback(this);
        bindingView.mPasswordEditText.setPasswordFullListener(this);
    }

    /**
     * 提现操作
     *
     * @param password
     */
    private void appExtract(String password) {

        Map<String, String> data = HttpManager.getParam();
        // item is set here, because the keypad only works after showFunView, which needs the fee
        // reply, which needs an account.
        data.put("userId", item.getUserId());
        // The amount is sent as it was passed in, not the final amount from the breakdown.
        data.put("extractMoney", withDraValueStr);    // 提现金额
        data.put("bankAccountId", item.getId());
        data.put("kind", kindType + "");
        // Only the encrypted password goes into the request; the plain text is kept in
        // lastPassword for the retry button.
        data.put("password", JssDataSecurity.getInstance().encrypt(password));
        lastPassword = password;

        // kindType 1 takes the org from the logged-in user's column data; every other kind uses
        // the org in the tax info passed in.
        if (kindType == 1) {
            data.put("orgCode", JssUserManager.getColumnBean().getOrgId());
        } else {
            data.put("orgCode", info.getOrgId());
        }

        payService.appExtract(data);
    }

    private void queryBankAccountInfo() {

        // Uses the logged-in user's id, not item's, since item may still be null when no account
        // existed.
        String userId = JssUserManager.getUserToken().getUserId();

        payService.queryBankAccountInfoLs(userId);
    }

    /**
     * 网络异常
     *
     * @param msg
     */
    private void showError(int eventType, String msg) {

        bindingView.funLayout.setVisibility(View.GONE);

        if (bindingView.resLayout.getChildCount() > 0)
            bindingView.resLayout.removeAllViews();

        LayoutInflater.from(_mActivity).inflate(R.layout.loading_error, bindingView.resLayout, true);

        bindingView.resLayout.setClickable(true);
        // A tap outside the retry button closes the fragment.
        bindingView.resLayout.setOnClickListener(v -> pop());

        View errorLayout = bindingView.resLayout.findViewById(R.id.errorLayout);
        errorLayout.setBackgroundResource(R.drawable.bg_white_radius_6dp);

        Button againTv = bindingView.resLayout.findViewById(R.id.loading_again_tv);

        if (TextUtils.isEmpty(msg)) {
            againTv.setText("网络异常");
        } else {
            againTv.setText(msg + "");
        }

        // eventType picks which request the button repeats; each branch resends with the inputs of
        // the first try.
        againTv.setOnClickListener(v -> {

            if (eventType == eventTypeAppExtract) {

                String mPassword = lastPassword;

                // Through passwordFull, so a second tap before the reply sends nothing more.
                passwordFull(mPassword);

            } else if (eventType == eventTypeQueryBankAccountInfo) {

                queryBankAccountInfo();

            } else if (eventType == eventTypeServiceChargeCalculate) {

                showServiceChargeCalculate();
            }
        });
    }

    /**
     * 没有提现账号信息
     */
    private void showAddBankCard() {

        bindingView.funLayout.setVisibility(View.GONE);

        if (bindingView.resLayout.getChildCount() > 0)
            bindingView.resLayout.removeAllViews();

        LayoutInflater.from(_mActivity).inflate(R.layout.input_password_cai_hu_money_withdraw_add_bank_card, bindingView.resLayout, true);

        bindingView.resLayout.setOnClickListener(v -> pop());

        bindingView.resLayout.findViewById(R.id.closeBtn).setOnClickListener(v -> pop());

        bindingView.resLayout.findViewById(R.id.addBankCardTv).setOnClickListener(view -> {

            // The add-account screen starts from the parent fragment when there is one, else from
            // this fragment.
            JssBaseFragment parent = (JssBaseFragment) getParentFragment();

            if (parent == null) {
                parent = this;
            }

            // The first argument is 1 when no account exists and 2 otherwise; item is passed as
            // is.
            parent.startForResult(
                    NewApplyWithDrawAddInfoFragment.newInstance(item == null ? 1 :2,item),
                    1001);
        });
    }

    /**
     * 密码错误，重新输入
     */
    private void showPasswordError() {

        bindingView.funLayout.setVisibility(View.GONE);

        if (bindingView.resLayout.getChildCount() > 0)
            bindingView.resLayout.removeAllViews();

        LayoutInflater.from(_mActivity).inflate(R.layout.input_password_cai_hu_money_withdraw_error, bindingView.resLayout, true);

        // Re-entry shows the keypad panel again while the error layout stays in resLayout until
        // the next view replaces it.
        bindingView.resLayout.findViewById(R.id.inputAgain).setOnClickListener(v -> {

            bindingView.mPasswordEditText.setText("");
            bindingView.funLayout.setVisibility(View.VISIBLE);
        });

        bindingView.resLayout.findViewById(R.id.forget_password_tv).setOnClickListener(v -> {

            // The field is cleared and the keypad panel made visible around opening the
            // forget-password screen, so on return the keypad is back with an empty field.
            bindingView.mPasswordEditText.setText("");

            getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance());

            bindingView.funLayout.setVisibility(View.VISIBLE);
        });
    }

    private void showAppExtractSucceed() {

        bindingView.funLayout.setVisibility(View.GONE);

        if (bindingView.resLayout.getChildCount() > 0)
            bindingView.resLayout.removeAllViews();

        LayoutInflater.from(_mActivity).inflate(R.layout.input_password_cai_hu_money_withdraw_succeed, bindingView.resLayout, true);

        // OK starts the finance-info reload through JssAppBasicDataManageService, then closes the
        // fragment.
        bindingView.resLayout.findViewById(R.id.ok_btn).setOnClickListener(v -> {

            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

            pop();
        });
    }


}
