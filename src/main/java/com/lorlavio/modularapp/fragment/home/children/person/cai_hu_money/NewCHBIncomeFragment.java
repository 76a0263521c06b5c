/*
 * Shows the user's coin-income screen: a finance summary bound from cached user data, with a child
 * list fragment loaded into fragment_income_content. On start it queries the income types, and
 * stores them for a type-selector popup. Choosing a type forwards its id to the registered
 * OnCHBIncomeListener and updates the selector label. EventBus events for user-info or balance
 * changes rebind the summary, and a frozen-amount label appears only when the planned money is
 * positive.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentChbIncomeBinding;
import com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money.adapter.CHBIncomeTypePopup;
import com.lorlavio.modularapp.fragment.home.children.person.my_income.bean.IncomeTypeBean;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.ExChangeAndWithDrawFragment;
import com.lorlavio.modularapp.fragment.home.children.person.with_draw.popup.EarningsFreezePopup;
import com.lorlavio.modularapp.util.CommonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCHBIncomeFragment extends JssBaseDataBindingFragment<FragmentChbIncomeBinding>
        implements PayResultListener, View.OnClickListener{

    /**
     * Created with the fragment; the listener is attached in onCreate and cleared in onDestroy.
     */
    private PayService payService = new PayService();
    private OnCHBIncomeListener onIncomeListener;
    private List<IncomeTypeBean> typeBeanList;
    /**
     * Index of the last chosen income type, starting at 0; each new popup receives it.
     */
    private int posSelected = 0;

    public static NewCHBIncomeFragment newInstance() {
        Bundle args = new Bundle();
        NewCHBIncomeFragment fragment = new NewCHBIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_chb_income;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService.setPayResultListener(this);

        // Paired with unregister in onDestroy. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the callback so a reply that arrives after destruction does not reach this
        // fragment.
        payService.setPayResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        bindingView.include.mToolBar.setCenterTitle("财乎币收益");
        bindingView.include.mToolBar.setNavigationListener(v -> pop());
        bindingView.setMyFinanceInfo(JssUserManager.getMyFinanceInfo());
        bindingView.setOnViewClick(this);

        loadRootFragment(R.id.fragment_income_content, NewCHBIncomeListFragment.newInstance());

        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        // The kind parameter is sent as the string "1".
        map.put("kind", "1");
        payService.QUERY_INCOME_TYPE(map);

        // A value of zero or less hides the label. For 12.5, Double.toString gives "12.5", which
        // fills the string resource's placeholder.
        double planMoney = JssUserManager.getFinanceInfoInColumn().getPlanMoney();
        if (planMoney <= 0) {
            bindingView.tvIncomeFreeze.setVisibility(View.GONE);
        } else {
            String string = getResources().getString(R.string.string_income_freeze_money, Double.toString(planMoney));
            bindingView.tvIncomeFreeze.setText(string);
            bindingView.tvIncomeFreeze.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Toggles the income detail header between visible and gone; it is public so other code can
     * call it.
     */
    public void showHead(boolean isShowHead) {
        if (isShowHead) {
            bindingView.layoutIncomeDetail.setVisibility(View.VISIBLE);
        } else {
            bindingView.layoutIncomeDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(String tag, int status, String result) {
        if (tag.equals("QUERY_INCOME_TYPE")) {
            // typeBeanList stays null until this reply is parsed, so a selector opened before then
            // receives null. The cast is unchecked and relies on getListType matching.
            typeBeanList = ((PageCommonBean<List<IncomeTypeBean>>) GsonUtils.fromJson(result, getListType())).getContentObject();
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMsg) {
        // A failure only shows a toast, and any earlier typeBeanList is kept.
        if ("QUERY_INCOME_TYPE".equals(tag)){
            ToastHelper.showToast(_mActivity,errorMsg);
        }
    }

    private Type getListType() {
        return new TypeToken<PageCommonBean<List<IncomeTypeBean>>>() {
        }.getType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTimerSelector:
                // A fresh popup is built on each click, using the current selection index and type
                // list.
                CHBIncomeTypePopup incomePopup = new CHBIncomeTypePopup(_mActivity, posSelected, typeBeanList);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(incomePopup)
                        .show();
                // On a pick, the index is remembered, the type id is forwarded and the label is
                // updated. onIncomeListener is called without a null check, so setOnIncomeListener
                // must have been called before a pick.
                incomePopup.setOnIncomeListener(new CHBIncomeTypePopup.OnIncomeListener() {
                    @Override
                    public void setIncomeListType(int pos, int typeId, String typeName) {
                        posSelected = pos;
                        onIncomeListener.getCHBIncomeListType(typeId);
                        bindingView.timeTv.setText(typeName);

                        incomePopup.dismiss();
                    }
                });
                break;
            case R.id.withDraw:
                start(ExChangeAndWithDrawFragment.newInstance());
                break;
            case R.id.tvIncomeFreeze:
                // A non-empty org id shows the popup in mode 1 with the planned amount as text;
                // otherwise mode 2 is shown without an amount.
                if (!CommonUtil.isEmpty(JssUserManager.getUserToken().getUser().getOrgId())) {
                    EarningsFreezePopup earningsFreezePopup = new EarningsFreezePopup(_mActivity,1,
                            String.valueOf(JssUserManager.getFinanceInfoInColumn().getPlanMoney()));
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(true)
                            .asCustom(earningsFreezePopup)
                            .show();
                } else {
                    EarningsFreezePopup earningsFreezePopup = new EarningsFreezePopup(_mActivity,2);
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(true)
                            .asCustom(earningsFreezePopup)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    // 接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message != null) {
            // Only these two event types rebind the finance info, and the handler runs on the main
            // thread.
            if (message.message == CallbackType.USER_INFO_UPDATE || message.message == CallbackType.GOLDEN_MONEY_CHANGE) {
                bindingView.setMyFinanceInfo(JssUserManager.getMyFinanceInfo());
            }
        }
    }

    public interface OnCHBIncomeListener {
        void getCHBIncomeListType(int typeId);
    }

    /**
     * The host supplies the callback that receives the chosen income type id.
     */
    public void setOnIncomeListener(OnCHBIncomeListener onIncomeListener) {
        this.onIncomeListener = onIncomeListener;
    }
}
