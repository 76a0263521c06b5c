/*
 * Lets the user enter a withdrawal amount, preview the tax and net amount, and submit through a
 * confirmation dialog. onCreate registers for PayService replies, asks appCalculation for the
 * current user's fee figures, and reads bank and finance info from the parent bridge; onResult or
 * onError then replaces applyWithDrawTaxInfo. Each change to the amount runs checkWithDraValue,
 * which enables or disables the withdraw button and refreshes the tax and net labels. Submitting
 * requires a paying password, and without one the password setup screen opens instead. onResume
 * and onSupportVisible re-read the bank info, so changes made on the edit screen show on return.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentApplyWithDrawDetailBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawTaxInfo;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.interfaces.ApplyWithDrawInvokeBridge;
import com.lorlavio.modularapp.util.OnTextListener;

import ikidou.reflect.TypeBuilder;

/***
 * Description:申请提现
 */
public class ApplyWithDrawDetailFragment extends JssBaseDataBindingFragment<FragmentApplyWithDrawDetailBinding> implements View.OnClickListener, OnTextListener, PayResultListener {
    private ApplyWithDrawInvokeBridge invokeBridge;
    private ApplyWithDrawInfoBean bankInfo;
    private FinanceInfo info;
    private PayService payService = new PayService();


    public static ApplyWithDrawDetailFragment newInstance() {
        Bundle args = new Bundle();
        ApplyWithDrawDetailFragment fragment = new ApplyWithDrawDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before appCalculation is sent so that its reply reaches onResult.
        payService.setPayResultListener(this);
        UserInfo userToken = JssUserManager.getUserToken();
        payService.appCalculation(userToken.getUserId());

        // initView reads info without a null check, so the parent must be a bridge that supplies
        // finance info.
        invokeBridge = (ApplyWithDrawInvokeBridge) getParentFragment();
        if (null != invokeBridge) {
            bankInfo = invokeBridge.getBankInfo();
            info = invokeBridge.getFinanceInfo();
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_apply_with_draw_detail;
    }

    /**
     * Text of the amount field; it is reset to "0" whenever the amount fails the check.
     */
    private String withDraValue;//提现金额

    /**
     * Starts as a default object and is replaced once appCalculation answers, or on error.
     */
    private ApplyWithDrawTaxInfo applyWithDrawTaxInfo = new ApplyWithDrawTaxInfo();

    /**
     * The amount left after tax and service fee must be greater than this value to enable the
     * withdraw button.
     */
    private int withDrawMinValue = 0;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        bindingView.mInclude.jssCommonHeaderLayout.setBackgroundResource(R.color.white);
        bindingView.mInclude.mToolBar.setCenterTitle("申请提现");
        bindingView.mInclude.mToolBar.setRightTitle("提现记录");
        bindingView.mInclude.mToolBar.setRightTitleColor(R.color.black);
        bindingView.mInclude.mToolBar.setRightTitleListener(v -> start(WithDrawDetailListFragment.newInstance()));
        bindingView.mInclude.mToolBar.setNavigationListener(v -> onBackPressedSupport());

        WithDrawValueInputFilter filter = new WithDrawValueInputFilter();
        filter.setDigits(2, info.getAvailableMoney());
        bindingView.setInputFilter(filter);

        bindingView.setMBeam(bankInfo);

        bindingView.setOnViewClick(this);
        bindingView.setOnTextListener(this);

        // The number of decimal places for money text comes from a resource integer. It is reused
        // by the all-amount button and the tax label.
        int onBehindOfTwo = _mActivity.getResources().getInteger(R.integer.on_behind_of_two);
        String availableMoney = Utils.getDouble(info.getAvailableMoney(), onBehindOfTwo);//可用余额
        bindingView.setAvailableMoney(availableMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearWithDrawValue:
                bindingView.withDraValueEtv.setText("");
                break;
            case R.id.allWithDrawTv:
                int onBehindOfTwo = _mActivity.getResources().getInteger(R.integer.on_behind_of_two);
                String af = Utils.getDouble(info.getAvailableMoney(), onBehindOfTwo);
                // Fills the field with the whole available balance, formatted the same way as the
                // balance label.
                bindingView.withDraValueEtv.setText(af);
                break;
            case R.id.exchangeTv:
                //修改
                getSupportDelegate().start(ApplyWithDrawAddInfoFragment.newInstance(2));
                break;
            case R.id.mWithDraw:
                // The amount is checked again before anything else; a failing amount makes the tap
                // do nothing.
                if (!checkWithDraValue()) return;
                boolean havePayingPassword = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).isHavePayingPassword();
                if (havePayingPassword) {
                    // Any dialog left from an earlier tap is dismissed first, so only one is shown
                    // at a time.
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    // The dialog receives the fee object, with the organisation code added,
                    // together with the bank info.
                    applyWithDrawTaxInfo.setOrgId(info.getOrgCode());
                    mDialog = ApplyWithDrawDialog.newInstance(applyWithDrawTaxInfo, bankInfo);
                    mDialog.setListener(new ApplyWithDrawDialog.ApplyWithDrawDialogListener() {
                        @Override
                        public void applyWithDrawSucceed() {
                            // The parent is looked up again here. parentsPop closes the whole
                            // parent flow, and without a bridge only this screen goes back.
                            ApplyWithDrawInvokeBridge invokeBridge = (ApplyWithDrawInvokeBridge) getParentFragment();
                            if (null != invokeBridge) {
                                invokeBridge.parentsPop();
                            } else {
                                onBackPressedSupport();
                            }
                        }

                        @Override
                        public void applyWithDrawFailed() {

                        }
                    });
                    mDialog.show(getChildFragmentManager(), ApplyWithDrawDialog.class.getSimpleName());
                } else {
                    //跳转到设置界面
                    start(PayingPasswordFrameFragment.newInstance(0L));
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != invokeBridge) {
            bankInfo = invokeBridge.getBankInfo();
            bindingView.setMBeam(bankInfo);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (null != invokeBridge) {
            bankInfo = invokeBridge.getBankInfo();
            bindingView.setMBeam(bankInfo);
        }
    }

    @Override
    public void afterTextChanged(Editable s, int viewId) {
        if (s == null) return;

        // Only the amount field is handled.
        if (viewId == R.id.withDraValueEtv) {
            withDraValue = s.toString();

            if (checkWithDraValue()) {
                bindingView.mWithDraw.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.yellow)).setShapeCornersRadius(0).setUseShape();
                bindingView.mWithDraw.setClickable(true);
                //DESC: 提现与页面绑定计算
                applyWithDrawTaxInfo.setMoneys(Double.valueOf(withDraValue));
                if (null != applyWithDrawTaxInfo) {
                    // Tax shown is amount times the tax rate; for example, 100 at a rate of 0.1
                    // gives 10.
                    double taxMoney = Double.valueOf(withDraValue) * applyWithDrawTaxInfo.getTax();
                    int onBehindOfTwo = _mActivity.getResources().getInteger(R.integer.on_behind_of_two);
                    bindingView.taxTv.setLeftString(Utils.getDouble(taxMoney, onBehindOfTwo));
                    bindingView.actualTv.setLeftString(applyWithDrawTaxInfo.getMoneysStr());
                }
            } else {
                // Only the stored value is reset and the field text is left alone. The button is
                // greyed out and made unclickable, and both labels show 0.00.
                withDraValue = "0";
                bindingView.mWithDraw.setShapeSolidColor(ContextCompat.getColor(_mActivity, R.color.yellow_1)).setShapeCornersRadius(0).setUseShape();
                bindingView.mWithDraw.setClickable(false);
                bindingView.taxTv.setLeftString("0.00");
                bindingView.actualTv.setLeftString("0.00");
            }
        }
    }


    /**
     * Passes when the amount after tax, minus the service fee, is greater than withDrawMinValue.
     * The fee is a flat 2 when the after-tax amount is under 2000, and otherwise that amount times
     * the service rate. Example with tax 0.2: amount 100 gives 80 after tax, the fee is 2, and 78
     * > 0 passes. Example with tax 0 and rate 0.01: amount 3000 gives a fee of 30, and 2970
     * passes. Double.valueOf throws on text that is not a number.
     */
    private boolean checkWithDraValue() {
        boolean isShowIncome = false;

        if (!TextUtils.isEmpty(withDraValue)) {
            double serviceCharge = applyWithDrawTaxInfo.getServiceMoney();
            double withDraw = Double.valueOf(withDraValue);
            //实际到账金额
            double count = (1.0 - applyWithDrawTaxInfo.getTax()) * withDraw;
            //减服务费额
            double serviceFee = count < 2000 ? 2 : count * serviceCharge;
            if (count - serviceFee > withDrawMinValue) {
                isShowIncome = true;
            }

            // Amounts under 1 also clear the field. The value returned is still the result of the
            // test above.
            if (withDraw < 1) {
                bindingView.withDraValueEtv.setText("");
            }
        }
        return isShowIncome;
    }


    private ApplyWithDrawDialog mDialog;

    @Override
    public void onResult(String method, int id, String name) {
        if ("appCalculation".equals(method)) {
            // The reply is parsed as CommonBean<ApplyWithDrawTaxInfo>, and its content becomes the
            // fee object. The net label is refreshed from it and the tax label is reset to 0.00.
            CommonBean<ApplyWithDrawTaxInfo> applyWithDrawTaxInfoCommonBean = GsonUtils.fromJson(name, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(ApplyWithDrawTaxInfo.class)
                    .endSubType()
                    .build());
            applyWithDrawTaxInfo = applyWithDrawTaxInfoCommonBean.getContentObject();
            bindingView.actualTv.setLeftString(applyWithDrawTaxInfo.getMoneysStr());
            bindingView.taxTv.setLeftString("0.00");
        }
    }

    @Override
    public void onError(String method, int code, String resultDesc) {
        if ("appCalculation".equals(method)) {
            // On failure a default fee object takes its place, so later calculations still have
            // one to read.
            applyWithDrawTaxInfo = new ApplyWithDrawTaxInfo();
            bindingView.actualTv.setLeftString(applyWithDrawTaxInfo.getMoneysStr());
            bindingView.taxTv.setLeftString(applyWithDrawTaxInfo.getTaxStr());
        }
    }
}
