/*
 * Collects bank card details for a withdrawal into mBean, either for a first add (type 1) or an
 * edit (any other type). The parent fragment must implement ApplyWithDrawInvokeBridge, which
 * supplies the stored bank info for an edit and receives the result through toSaveBankInfo. Text
 * fields report changes through afterTextChanged, the card-number widget through its own listener,
 * and a scanner result can fill in the bank name and number. On submit, an edit whose card number
 * has not changed is refused. Otherwise an edit pops back, and a first add replaces this screen
 * with the withdrawal detail screen.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.LogUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentApplyWithDrawAddInfoBinding;
import com.lorlavio.modularapp.fragment.home.children.person.ScannerFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean.ApplyWithDrawInfoBean;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.interfaces.ApplyWithDrawInvokeBridge;
import com.lorlavio.modularapp.util.BankInfoBean;
import com.lorlavio.modularapp.util.InputFilterOnlyChinese;
import com.lorlavio.modularapp.util.OnTextListener;

/***
 * Description:添加银行卡信息
 */
public class ApplyWithDrawAddInfoFragment extends JssBaseDataBindingFragment<FragmentApplyWithDrawAddInfoBinding> implements OnTextListener, View.OnClickListener {
    /**
     * This object is bound to the layout and is the one saved. For an edit, onCreate replaces it
     * with a copy of the bridge's bank info.
     */
    private ApplyWithDrawInfoBean mBean = new ApplyWithDrawInfoBean();
    private ApplyWithDrawInvokeBridge invokeBridge;

    private int type_for = 1;//1=添加 2=修改

    /**
     * Holds the bank info as it was when an edit started. It stays null for a first add, and
     * checkInfo uses that null to skip the comparison.
     */
    private ApplyWithDrawInfoBean mCacheBean;

    public static ApplyWithDrawAddInfoFragment newInstance(int type) {
        Bundle args = new Bundle();
        ApplyWithDrawAddInfoFragment fragment = new ApplyWithDrawAddInfoFragment();
        args.putInt("type_for", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the parent fragment does not implement the bridge.
        invokeBridge = (ApplyWithDrawInvokeBridge) getParentFragment();
        Bundle arguments = getArguments();
        // Without arguments, type_for stays 1 and mBean keeps its default, and neither type field
        // is set on it.
        if (arguments==null)return;//保护
        type_for = arguments.getInt("type_for");
        if (1 != type_for) {//非首次添加，默认填充
            // Serialising to JSON and parsing twice gives two separate objects, so edits to mBean
            // change neither the snapshot nor the bridge's object.
            String toJson = GsonUtils.toJson(invokeBridge.getBankInfo());
            mCacheBean = GsonUtils.fromJson(toJson, ApplyWithDrawInfoBean.class);
            mBean = GsonUtils.fromJson(toJson, ApplyWithDrawInfoBean.class);
        }
        mBean.setType_for(type_for);
        // The same type is stored again as a string, for example 2 becomes "2".
        mBean.setJss_type(""+type_for);
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_apply_with_draw_add_info;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.mInclude.jssCommonHeaderLayout.setBackgroundResource(R.color.white);
        bindingView.mInclude.mToolBar.setCenterTitle("添加银行卡");
        bindingView.mInclude.mToolBar.setNavigationListener(v -> onBackPressedSupport());

        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);
        bindingView.setMBeam(mBean);

        InputFilterOnlyChinese inputFilterOnlyChinese = new InputFilterOnlyChinese();
        bindingView.setInputLimited(inputFilterOnlyChinese);

        // The card number arrives here rather than through afterTextChanged.
        bindingView.mAccountNumber.setListener(accountNumber -> {
            //输入银行卡回调
            mBean.setAccountNumber(accountNumber);
        });
    }

    @Override
    public void afterTextChanged(Editable s, int viewId) {
        if (s == null) return;

        String msg = s.toString();

        // viewId identifies which bound field changed; ids not listed here are ignored.
        switch (viewId) {
            case R.id.mRealName:
                mBean.setRealName(msg);
                break;
            case R.id.mOpenAccountName:
                mBean.setOpenAccountName(msg);
                break;
            case R.id.mAccountName:
                mBean.setAccountName(msg);
                break;
            case R.id.mIdCardNumber:
                mBean.setIdCardNumber(msg);
                // Each non-empty change installs a new focus listener that replaces the previous
                // one. Gaining focus hides the error; losing focus validates the stored text.
                if (TextUtils.isEmpty(bindingView.mIdCardNumber.getText())) return;
                bindingView.mIdCardNumber.setOnFocusChangeListener(
                        new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    mBean.setShowIdCardNumberErrorMsg(false);
                                } else {
                                    mBean.checkIdCardNumberFormat();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAccountNumberTv:
                //有自定义控件
                bindingView.mAccountNumberTv.setVisibility(View.GONE);
                // Tapping the displayed number swaps it for the editable widget and clears the
                // stored number, so a new card number has to be entered.
                bindingView.mAccountNumber.setVisibility(View.VISIBLE);
                mBean.setAccountNumber("");//清空上次的银行卡号
                break;
            case R.id.mNextBtn:
                //审核
                LogUtils.log("mBean", GsonUtils.toJson(mBean));

                // checkInfo passes only for a first add, or for an edit whose card number differs
                // from the snapshot.
                if (checkInfo()) {//有用户信息与之前相同，则不提交
                    // After onDestroy the bridge is null, and submitting does nothing.
                    if (null != invokeBridge) {
                        invokeBridge.toSaveBankInfo(mBean);

                        // An edit returns to the screen that opened it. A first add moves on to
                        // the withdrawal detail screen instead.
                        if (type_for==2){
                            pop();
                        }else {
                            //跳转到申请提现页
                            getSupportDelegate().replaceFragment(ApplyWithDrawDetailFragment.newInstance(), false);
                        }
                    }
                }
                break;
            case R.id.iv_scanner:
                // 1001 is the request code. The handler below tests resultCode against the same
                // value, so the scanner has to finish with that code.
                startForResult(ScannerFragment.newInstance(), 1001);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            //读卡返回
            BankInfoBean res = (BankInfoBean) data.getSerializable("BankInfo");
            // A missing BankInfo entry leaves the fields as they were.
            if (res != null) {
                bindingView.mAccountName.setText(res.getBankName());
                bindingView.mAccountNumber.setText(res.getTotalBankCode());
            }
        }
    }

    private boolean checkInfo() {
        if (mCacheBean==null)return true;//第一次添加，直接通过
        boolean lock = true;
        // The comparison is exact string equality, so re-entering the same card number on an edit
        // shows the toast and blocks saving.
        if (mBean.getAccountNumber().equals(mCacheBean.getAccountNumber())) {
            ToastHelper.showToast(_mActivity, "请输入正确银行卡号");
            lock = false;
        }
        return lock;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the parent reference makes any later submit skip the bridge calls.
        invokeBridge = null;
    }
}
