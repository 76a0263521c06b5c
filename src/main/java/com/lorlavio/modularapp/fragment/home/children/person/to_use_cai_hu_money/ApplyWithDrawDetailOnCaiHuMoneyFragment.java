/*
 * Lets the user withdraw their available balance to a bound bank account, either as one page of a
 * tabbed pager or on its own. Arguments supply a kind and a FinanceInfo, and initView shows the
 * balance from that info. fetchData sends two PayService requests, and their replies come back
 * through onResult or onError keyed by request name: one fills in the bound account, the other the
 * tax info and rate tip. The submit button validates the typed amount, then opens a password
 * fragment with the amount, account and tax info. EventBus balance events and the bank-account
 * editor's result (request 1001) refresh the shown data.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingLazyLoadingFragment;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentApplyWithDrawDetailOnCaiHuMoneyBinding;
import com.lorlavio.modularapp.fragment.home.children.person.cash_with.CashWithdrawalFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.popup.InputPassWordCaiHuMoneyWithDrawFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.NewApplyWithDrawAddInfoFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawValueInputFilter;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoItemBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawTaxInfo;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.popup.AdvanceIncomePopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyWithDrawDetailOnCaiHuMoneyFragment extends JssBaseDataBindingLazyLoadingFragment<FragmentApplyWithDrawDetailOnCaiHuMoneyBinding>
        implements JssPageChild, PayResultListener, View.OnClickListener, OnTextListener, SubPageIntent {
    /**
     * Replies to both requests sent in fetchData arrive through this service's listener, which
     * onCreate registers.
     */
    private PayService payService = new PayService();
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * The appCalculation reply replaces this; until then submit passes on this empty instance.
     */
    private ApplyWithDrawTaxInfo applyWithDrawTaxInfo = new ApplyWithDrawTaxInfo();
    /**
     * Lowest amount submit accepts: 9.5 is rejected with an inline message, while 10 passes this
     * check.
     */
    private int withDrawMinValue = 10;

    /**
     * Kind 0 always hides the non-withdrawable notice; with any other kind the planned amount
     * alone decides it.
     */
    public static final int KEY_KIND_TYPE_CHB=0;
    public static final int KEY_KIND_TYPE_ZL=1;
    /**
     * The kind and FinanceInfo travel in the arguments so they survive recreation; onCreate reads
     * them back.
     */
    public static ApplyWithDrawDetailOnCaiHuMoneyFragment newInstance(int kindType, FinanceInfo financeInfo) {
        Bundle args = new Bundle();
        args.putInt("kindType", kindType);
        args.putSerializable("info", financeInfo);
        ApplyWithDrawDetailOnCaiHuMoneyFragment fragment = new ApplyWithDrawDetailOnCaiHuMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private FinanceInfo info;
    private int kindType;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front so that replies to fetchData reach onResult and onError on this fragment.
        payService.setPayResultListener(this);
        // Paired with the unregister in onDestroy; onGetMessage receives events only while
        // registered.
        EventBus.getDefault().register(this);

        Bundle arguments=getArguments();
        // Precondition: the page is created through newInstance, because initView and the click
        // handlers read info.
        if (arguments!=null) {
            this.kindType=arguments.getInt("kindType");
            this.info=(FinanceInfo) arguments.getSerializable("info");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_apply_with_draw_detail_on_cai_hu_money;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        rootView.setBackgroundResource(R.color.transparent);
        WithDrawValueInputFilter filter = new WithDrawValueInputFilter();
        filter.setDigits(2, (realAvailableWithDraw() * 10));
        bindingView.setInputFilter(filter);
        bindingView.setAvailableMoney(realAvailableWithDrawStr());
        bindingView.setOnViewClick(this);
        bindingView.setOnTextListener(this);


        // The planned amount decides the notice: 0 or less hides it, while 50.0 shows it with that
        // figure in the message.
        double planMoneyRmb=this.info.getPlanMoneyRmb();
        bindingView.msgTv.setText(MessageFormat.format("不可提现金额{0}元", planMoneyRmb));
        if(planMoneyRmb<=0) {
            bindingView.causeLayout.setVisibility(View.GONE);
        }else{
            bindingView.causeLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the planned-amount branch, so kind 0 overrides it.
        if(this.kindType==KEY_KIND_TYPE_CHB) {
            bindingView.causeLayout.setVisibility(View.GONE);
        }

        // This hint sits under the input and shows only while the field is empty; afterTextChanged
        // toggles it.
        bindingView.hitTv.setText("可提现"+realAvailableWithDrawStr()+"元");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) return;
        // Either event reloads info from the user manager, so the shown balance and later
        // validation both use the new available amount.
        if (message.message == CallbackType.USER_INFO_UPDATE || message.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            this.info=JssUserManager.getMyFinanceInfo();
            bindingView.setAvailableMoney(realAvailableWithDrawStr());
        }
    }

    private double realAvailableWithDraw() {
        return info.getAvailableMoney();
    }

    private String realAvailableWithDrawStr() {
        // Decimal places come from an integer resource, so display precision is changed there.
        int scale = _mActivity.getResources().getInteger(R.integer.on_behind_of_two);
        return Utils.getDouble(realAvailableWithDraw(), scale);
    }


    @Override
    public void fetchData() {
        withShowLoading();
        payService.queryBankAccountInfoLs(userToken.getUserId());
        payService.appCalculation(userToken.getUserId());
    }

    /**
     * Swaps the content area for the loading layout and clears any loading or error view left from
     * an earlier attempt.
     */
    private void withShowLoading() {
        bindingView.funLayout.setVisibility(View.GONE);
        if (bindingView.resLayout.getChildCount() > 0) {
            bindingView.resLayout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.loading, bindingView.resLayout, true);
    }

    @Override
    public void onResult(String listenerName, int resultCode, String result) {
        // Only this reply restores the content; the tax reply leaves the loading state alone.
        if ("queryBankAccountInfoLs".equals(listenerName)){
            bindingView.funLayout.setVisibility(View.VISIBLE);
            bindingView.resLayout.removeAllViews();
            Type type = TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(ApplyWithDrawInfoItemBean.class)
                    .endSubType()
                    .build();
            CommonBean<List<ApplyWithDrawInfoItemBean>> bean = GsonUtils.fromJson(result, type);
            if (bean == null) return;
            List<ApplyWithDrawInfoItemBean> withDrawInfoItemBeans = bean.getContentObject();
            // A null bean or an empty list leaves the account unset, so the bank buttons later
            // open the editor in add mode (type 1).
            if (withDrawInfoItemBeans == null || withDrawInfoItemBeans.size() <= 0) return;

            // Only the first account is shown and used for withdrawal.
            bindingView.setInfoItemBean(withDrawInfoItemBeans.get(0));
        }
        if ("appCalculation".equals(listenerName)){
            // Stores the tax info for submit and tags it with the org code from info.
            Type type = TypeBuilder.newInstance(CommonBean.class).beginSubType(ApplyWithDrawTaxInfo.class).endSubType().build();
            CommonBean<ApplyWithDrawTaxInfo> commonBean = GsonUtils.fromJson(result, type);
            applyWithDrawTaxInfo = commonBean.getContentObject();
            applyWithDrawTaxInfo.setOrgId(info.getOrgCode());
            bindingView.tagTV.setText("提现金额");
            // Tax is a fraction: 0.25 becomes "25", and the tip receives "25%".
            String s = NumberFormat.getInstance().format(applyWithDrawTaxInfo.getTax() * 100);
            bindingView.withdrawTip.setText(_mActivity.getString(R.string.withdraw,(s + "%")));
        }
    }

    /**
     * Same swap as withShowLoading but with the error layout, whose retry text runs fetchData
     * again.
     */
    private void withShowError() {
        bindingView.funLayout.setVisibility(View.GONE);
        if (bindingView.resLayout.getChildCount() > 0) {
            bindingView.resLayout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.loading_error, bindingView.resLayout, true);
        View loadingAgainTv = rootView.findViewById(R.id.loading_again_tv);
        loadingAgainTv.setOnClickListener(v -> fetchData());
    }

    @Override
    public void onError(String listenerName, int errCode, String msg) {
        // A failure of either request shows the error view, even if the other request succeeded.
        if ("queryBankAccountInfoLs".equals(listenerName)) {
            withShowError();
        }
        if ("appCalculation".equals(listenerName)){
            withShowError();
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful return that carries data triggers a reload.
        if (resultCode != RESULT_OK) return;
        if (data==null) return;
        // 1001 is the request code used when onClick opens the bank-account editor.
        if (requestCode == 1001) {
            fetchData();
        }
    }

    /**
     * 注意：切勿在commit之后，继续对fragment进行操作;pop和push以及replace都是对commit的包装
     * 需要及时new view , intent
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_bank:
            case R.id.addBankTv:
            case R.id.reSetBankTv:
                // When nested, the editor is started from the parent so its result reaches the
                // parent, which forwards it to the current page; with no parent, this fragment
                // starts it itself.
                JssBaseFragment parentFragment=(JssBaseFragment) getParentFragment();
                JssBaseFragment f=parentFragment==null?this:parentFragment;
                ApplyWithDrawInfoItemBean withDrawInfoItemBean=bindingView.getInfoItemBean();
                // Type 1 opens the editor to add an account when none is bound; type 2 opens it to
                // change the shown one.
                int type=withDrawInfoItemBean == null ? 1 : 2;
                NewApplyWithDrawAddInfoFragment frameFragment=NewApplyWithDrawAddInfoFragment.newInstance(
                        type,
                        withDrawInfoItemBean);
                f.startForResult(frameFragment,1001);
                break;
            case R.id.allWithDrawTv:
                bindingView.withDraValueEtv.setText(realAvailableWithDrawStr());
                break;
            case R.id.tv_withDraw_cause:
                double planMoneyRmb=this.info.getPlanMoneyRmb();
                AdvanceIncomePopup advanceIncomePopup=new AdvanceIncomePopup(_mActivity, 1,String.valueOf(planMoneyRmb));
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(advanceIncomePopup).show();
                break;
            case R.id.toWithDrawBtn: {
                //点击提交，开始跳转页面带参数
                JssBaseFragment p;
                //先进行金额校验
                String value = CommonUtil.getText(bindingView.withDraValueEtv);
                // An empty field or a lone "." counts as no amount, since Double.valueOf cannot
                // parse either.
                if (TextUtils.isEmpty(value) || value.equals(".")) {
                    showToastTv("未输入提现金额");
                    return;
                }
                double valueD = Double.valueOf(value);
                // Checks run in order (minimum, then balance, then paying password), and each
                // failure shows a message and stops.
                if (valueD < withDrawMinValue) {
                    showToastTv("提现金额最少不低于" + withDrawMinValue + "元");
                    return;
                }
                //判断提现金额是否超过可提现余额
                if (valueD > realAvailableWithDraw()) {
                    showToastTv("输入金额超过可提现余额");
                    return;
                }
                // With no paying password set, the user is sent to set one instead of entering it.
                boolean havePayingPassword = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).isHavePayingPassword();
                if (!havePayingPassword) {
                    JssBaseFragment pfrag=PayingPasswordFrameFragment.newInstance(0L);
                    start(pfrag);
                    ToastHelper.showToast(_mActivity, "请设置支付密码");
                    return;
                }
                p=(JssBaseFragment) getParentFragment();
                JssBaseFragment f2=p==null?this:p;
                // The amount is passed as the typed string, not as the parsed double.
                InputPassWordCaiHuMoneyWithDrawFragment fragment = InputPassWordCaiHuMoneyWithDrawFragment.newInstance(this.kindType,bindingView.getInfoItemBean(), applyWithDrawTaxInfo, value);
                // The password fragment can report a different account, which replaces the one
                // shown here.
                fragment.setListener(infoItemBean -> {
                    bindingView.setInfoItemBean(infoItemBean);
                });
                //启动时不隐藏当前fragment
                CommonUtil.startFragmentDoNotHideSelf(f2,fragment);

                break;
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s, int id) {
        // Only the amount field is handled; the hint shows while it is empty and hides once text
        // is typed.
        if (id == R.id.withDraValueEtv) {
            if(s==null) return;
            if (TextUtils.isEmpty(s)) {
                bindingView.hitTv.setVisibility(View.VISIBLE);
            } else {
                bindingView.hitTv.setVisibility(View.GONE);
                // A lone "." is skipped because it does not parse as a number.
                if (CommonUtil.isEmpty(s.toString()) || s.toString().equals(".")) {
                    return;
                }
                checkWithDraValue(s.toString());
            }
        }
    }

    /**
     * Returns true only for a non-empty value not above the balance; with a balance of 100, "120"
     * shows the over-balance message and returns false.
     */
    private boolean checkWithDraValue(String value) {
        boolean flag = false;
        if (!TextUtils.isEmpty(value)) {
            double valueD = Double.valueOf(value);
            if (valueD > realAvailableWithDraw()) {
                flag = false;
                showToastTv("输入金额超过可提现余额");
                return flag;
            }
            flag = true;
        }
        return flag;
    }

    //用于显示提示文字
    private void showToastTv(String msg) {
        bindingView.showToastTv.setText(msg);
        // The hide timer is posted only when the message first becomes visible, so a new message
        // within those 3 seconds replaces the text without extending the timer.
        if (bindingView.showToastTv.getVisibility() != View.VISIBLE) {
            bindingView.showToastTv.setVisibility(View.VISIBLE);
            bindingView.showToastTv.postDelayed(() -> bindingView.showToastTv.setVisibility(View.INVISIBLE), 3000);
        }
    }

    @Override
    public String getTableTitle() {
        return "提现";
    }

    @Override
    public void onEnterDetail(JssBaseFragment parentFragment) {
        // Opens the cash-withdrawal page on the parent's stack when the host's detail button is
        // pressed.
        parentFragment.start(CashWithdrawalFragment.newInstance(0));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops event delivery once the fragment is destroyed, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
