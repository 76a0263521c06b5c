/*
 * Main "my income" screen. initView binds the finance info, places MyIncomeListFragment into the
 * content container and asks PayService for the income types, which onResult stores for the type
 * popup. Clicks open the withdrawal rule dialog, open the type popup, whose choice goes to
 * OnIncomeListener, or push the withdrawal and per-category income pages. showHead lets other code
 * show or hide the income detail header.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentMyIncomeBinding;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.IncomeTypeBean;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.utils.IncomeTypePopup;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.AdvanceIncomeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.NewApplyWithDrawFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.WithDrawDetailListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw_rule.WithDrawRuleFragmentDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收益 -- 主内容
 */
public class MyIncomeFragment extends JssBaseDataBindingFragment<FragmentMyIncomeBinding> implements View.OnClickListener, PayResultListener {
    /**
     * Set through setOnIncomeListener; the popup callback calls it with no null check, so it must
     * be set before the user picks a type.
     */
    private OnIncomeListener onIncomeListener;
    private PayService payService = new PayService();
    /**
     * Kept so an open rule dialog is dismissed before a new one is shown, leaving at most one on
     * screen.
     */
    private WithDrawRuleFragmentDialog drawRuleFragmentDialog;

    public static MyIncomeFragment newInstance() {
        Bundle args = new Bundle();
        MyIncomeFragment fragment = new MyIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_income;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payService.setPayResultListener(null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.include.mToolBar.setCenterTitle("我的收益");
        bindingView.include.mToolBar.setNavigationListener(view -> pop());
        bindingView.setMyFinanceInfo(JssUserManager.getFinanceInfoInColumn());
        bindingView.setOnViewClick(this);
        // The income list is hosted in the fragment_income_content container, under this fragment.
        loadRootFragment(R.id.fragment_income_content, MyIncomeListFragment.newInstance());
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("kind", "0");
        payService.QUERY_INCOME_TYPE(params);

        // The advance amount is put into a formatted string resource for the advance income row.
        String planMoney = String.valueOf(JssUserManager.getFinanceInfoInColumn().getPlanMoneyRmb());
        bindingView.tvIncomeAdvance.setText(getResources().getString(R.string.string_income_advance_money, planMoney));
    }

    /**
     * 显示或隐藏收益明细头部
     *
     * @param isShow 是否显示
     */
    public void showHead(boolean isShow) {
        if (isShow) {
            bindingView.layoutIncomeDetail.setVisibility(View.VISIBLE);
        } else {
            bindingView.layoutIncomeDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Null until QUERY_INCOME_TYPE succeeds; the popup gets whatever list is there when it opens.
     */
    private List<IncomeTypeBean> typeBeanList;

    /**
     * Index of the last type picked, handed to each new popup so it opens on the current choice.
     */
    private int posSelected = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.explain:
                if (drawRuleFragmentDialog != null) {
                    drawRuleFragmentDialog.dismiss();
                }
                drawRuleFragmentDialog = WithDrawRuleFragmentDialog.newInstance();
                drawRuleFragmentDialog.show(getChildFragmentManager(), WithDrawRuleFragmentDialog.class.getSimpleName());
                break;

            case R.id.mTimerSelector:

                // A new popup is built on every click, using the current selection and type list.
                IncomeTypePopup popup = new IncomeTypePopup(_mActivity, posSelected, typeBeanList);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(popup)
                        .show();
                // On a pick, the position is saved, the type code goes to the listener, the
                // selector label shows the chosen text and the popup closes.
                popup.setOnIncomeListener(new IncomeTypePopup.OnIncomeListener() {
                    @Override
                    public void setIncomeListType(int type, String msg, int pos) {
                        posSelected = pos;
                        onIncomeListener.getIncomeListType(type);
                        bindingView.timeTv.setText(msg);
                        popup.dismiss();
                    }
                });
                break;

            case R.id.withDraw:
                start(NewApplyWithDrawFragment.newInstance());
                break;

            case R.id.withDrawDetail:
                start(WithDrawDetailListFragment.newInstance());
                break;

            case R.id.goodsInCome:
                start(MyGoodsIncomeFragment.newInstance());
                break;

            case R.id.likeInCome:
                start(MyLikeInComeFragment.newInstance());
                break;

            case R.id.liveInCome:
                start(MyLookingIncomeFragment.newInstance());
                break;

            case R.id.tv_income_advance:
                // The advance income page is opened for the user's column id.
                start(AdvanceIncomeFragment.newInstance(JssUserManager.getColumnBean().getSpcolumnId()));
                break;

            case R.id.tv_income_explain:
                // Tapping toggles the explanation; showing it also schedules a hide after 2000 ms,
                // and hiding uses INVISIBLE so the layout keeps its space.
                if (bindingView.trIncomeExplain.getVisibility() == View.VISIBLE) {
                    bindingView.trIncomeExplain.setVisibility(View.INVISIBLE);
                } else {
                    bindingView.trIncomeExplain.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checks again when the delay ends, since the user may have hidden it
                            // already.
                            if (bindingView.trIncomeExplain.getVisibility() == View.VISIBLE) {
                                bindingView.trIncomeExplain.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 2000);

                }
                break;
        }
    }

    @Override
    public void onResult(String method, int code, String json) {
        // Only the type query is handled; a failed parse leaves the previous list in place.
        if (method.equals("QUERY_INCOME_TYPE")) {
            PageCommonBean<List<IncomeTypeBean>> bean = GsonUtils.fromJson(json, getListType());
            if (bean != null) {
                typeBeanList = bean.getContentObject();
            }
        }
    }

    @Override
    public void onError(String method, int code, String json) {
        if ("QUERY_INCOME_TYPE".equals(method)) {
            // The error body is shown to the user as the toast text.
            ToastHelper.showToast(_mActivity, json);
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type that Gson needs to parse the
     * paged list.
     */
    private Type getListType() {
        return new TypeToken<PageCommonBean<List<IncomeTypeBean>>>() {
        }.getType();
    }


    public void setOnIncomeListener(OnIncomeListener onIncomeListener) {
        this.onIncomeListener = onIncomeListener;
    }

    /**
     * Receives the type code chosen in the income type popup.
     */
    public interface OnIncomeListener {
        void getIncomeListType(int type);
    }
}
