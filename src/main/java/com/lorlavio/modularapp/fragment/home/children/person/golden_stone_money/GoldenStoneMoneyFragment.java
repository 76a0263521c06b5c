/*
 * A recharge screen for the account balance that hosts a list of top-up items and a payment-method
 * picker, and submits a charge through PayService. Choosing an item in the list arrives in
 * onItemSelected, which styles the pay button, shows the price and reloads the picker's options
 * from a raw JSON resource. Tapping the button passes through the two-second guard in
 * checkQuickClick, then onPaying posts the charge; PayService answers in onResult or onError, and
 * onResult opens NewPayInterfaceActivity, whose outcome comes back in onActivityResult. The
 * selected subject id is shared between the charge and the unfinished-order report, and it is kept
 * across recreation through the saved state.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssActivityInvoke;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentGoldenMoneyBinding;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.widget.JsActionPopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.paying_way.PayingWayBean;
import com.lorlavio.modularapp.util.paying_way.PayingWayFragment;
import com.umeng.analytics.MobclickAgent;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 金石账户
 */
public class GoldenStoneMoneyFragment extends JssBaseDataBindingFragment<FragmentGoldenMoneyBinding>
        implements View.OnClickListener, GoldenStoneMoneyListFragment.CallBackListener, PayResultListener {

    /**
     * Its getPayingWay() gives the payType and whichPay sent by onPaying, and onResult uses it
     * again to choose which bean the response is parsed into.
     */
    private PayingWayFragment payingWayFragment = PayingWayFragment.newInstance(PayingWayFragment.LIST_TYPE);
    /**
     * Reports the chosen item through onItemSelected and its content height through
     * setParentViewHeight, once onCreate sets this fragment as its listener.
     */
    private GoldenStoneMoneyListFragment moneyListFragment = GoldenStoneMoneyListFragment.newInstance();
    private TextView payFoMoneyValueTv, figure;
    private SuperButton toPayingTv;

    /**
     * Set only in onPaying from the list's current selection; onActivityResult prefers it to
     * selectedSubjectId when reporting an unfinished order.
     */
    private GoldenStoneMoneyListBean selectedItem;
    /**
     * Restored from saved state in onCreate, so an unfinished order can still be reported after
     * recreation when selectedItem is still null.
     */
    private String selectedSubjectId;
    private PayService payService = new PayService();
    /**
     * Captured when the fragment is constructed; its user id is sent with both the charge and the
     * unfinished-order report.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public static GoldenStoneMoneyFragment newInstance() {
        Bundle args = new Bundle();
        GoldenStoneMoneyFragment fragment = new GoldenStoneMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key matches the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedSubjectId = savedInstanceState.getString("selectedSubjectId");
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mSuperBackPressedSupport = false;
        // Routes the charge results to onResult and onError until onDestroy clears the listener.
        payService.setPayResultListener(this);
        moneyListFragment.setCallBackListener(this);
        //友盟统计
        Map<String, Object> eventMap = new HashMap<>();
        // Records the analytics event once with a user-id map and once with a label.
        eventMap.put("userId", JssUserManager.getUserToken().getUser().getUserId());
        MobclickAgent.onEventObject(getContext(), "balanceClick", eventMap);
        MobclickAgent.onEvent(getContext(), "balanceClick", "账户充值");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_golden_money;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        payFoMoneyValueTv = view.findViewById(R.id.payFoMoneyValueTv);
        figure = view.findViewById(R.id.figure);
        toPayingTv = view.findViewById(R.id.toPayingTv);
        toPayingTv.setOnClickListener(this);
        bindingView.include.mToolBar.setCenterTitle("账户余额");
        // Requires the host activity to implement JssActivityInvoke, otherwise the cast throws.
        bindingView.include.mToolBar.setNavigationListener(backView ->
                ((JssActivityInvoke) _mActivity).onBackToFirstFragment());
        bindingView.include.mToolBar.setRightIcon(R.drawable.btn_barkmore);

        bindingView.include.mToolBar.setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JsActionPopup jsActionPopup = new JsActionPopup(_mActivity);
                jsActionPopup.showAsDropDown(bindingView.include.mToolBar.getRightTitleTv(), -300, 50);
                jsActionPopup.setOnCourseActionListener(new JsActionPopup.OnCourseActionListener() {
                    @Override
                    public void onCourseAction(int index) {
                        // Index 1 opens DisburseFragment, 2 opens IncomeFragment; any other index
                        // does nothing.
                        switch (index) {
                            case 1:
                                start(DisburseFragment.newInstance());
                                break;
                            case 2:
                                start(IncomeFragment.newInstance());
                                break;
                        }
                    }
                });
            }
        });

        bindingView.setOnViewOnClick(this);

        // The list container R.id.layout is later resized by setParentViewHeight.
        loadRootFragment(R.id.layout, moneyListFragment);
        loadRootFragment(R.id.payingWay, payingWayFragment);
        // Shows the cached balance when the view is built; later changes arrive through
        // onGetMessage.
        figure.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without RESULT_OK are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Constant.REQUESTCODE is the request code passed to NewPayInterfaceActivity.entry in onResult; results of
        // other requests are ignored.
        if (Constant.REQUESTCODE != requestCode) {
            return;
        }
        if (null == data) {
            return;
        }
        // Missing the extra leaves -2, so a result without a code is handled as an unfinished
        // order.
        int code = -2;//{    0：支付成功，-1：支付失败，-2：订单未完成，-3:支付都连接,-4:处理中}
        if (data.hasExtra("code")) {
            code = data.getIntExtra("code", -2);
        }
        switch (code) {
            case 0:
                Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                // Only a successful payment triggers a refresh of the finance info.
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                break;
            case -1:
                Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(_mActivity, "支付未完成", Toast.LENGTH_SHORT).show();
                // Reports the unfinished order. goodsId comes from selectedItem, else from the
                // restored selectedSubjectId, and is null when neither is set.
                Map<String, String> param = HttpManager.getParam();
                param.put("userId", userToken.getUserId());
                param.put("goodsId", selectedItem != null ? selectedItem.getSubjectId() : selectedSubjectId);
                param.put("optType", "2");
                param.put("reqApi", "settlement/app/order/charge/gd");
                payService.PAY_FAIL(param);
                break;
            case -3:
                Toast.makeText(_mActivity, "支付连接失败", Toast.LENGTH_SHORT).show();
                break;
            case -4:
                Toast.makeText(_mActivity, "处理中", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to the restored id so it survives repeated recreation before another payment.
        if (selectedItem != null) {
            outState.putString("selectedSubjectId", selectedItem.getSubjectId());
        } else if (selectedSubjectId != null) {
            outState.putString("selectedSubjectId", selectedSubjectId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // Delivered on the main thread, so it can update the binding directly.
        if (messageWrap == null) return;
        if (messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            bindingView.setLeftStoneValue(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toPayingTv) {
            // A second tap within two seconds of the last accepted tap is dropped.
            if (checkQuickClick()) {
                return;
            }
            // A list selection is required before paying; without one a toast is shown and nothing
            // is sent.
            if (moneyListFragment.getSelectedItem() == null) {
                ToastHelper.showToast(_mActivity, "请输入正确金额");
                return;
            }
            onPaying();
        }

    }

    private long lastClickTime;

    /**
     * Returns true for a tap within two seconds of the last accepted one. Example: last accepted
     * tap at 10000 ms, a tap at 11500 gives 1500 < 2000, so it returns true and lastClickTime
     * stays 10000. A tap at 12100 gives 2100, which is accepted and stored. The first call
     * compares against 0, so it is accepted.
     */
    public boolean checkQuickClick() {
        long currentTime = System.currentTimeMillis();
        long nowTime = currentTime - lastClickTime;
        if (Math.abs(nowTime) < 2 * 1000) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    private void onPaying() {
        // If no payment way is chosen, the method returns without a request or a message.
        PayingWayBean payingWayBean = payingWayFragment.getPayingWay();
        selectedItem = moneyListFragment.getSelectedItem();
        if ((selectedItem != null) && (payingWayBean != null)) {
            Map<String, String> param = HttpManager.getParam();
            param.put("userId", userToken.getUserId());
            param.put("subjectId", selectedItem.getSubjectId());
            // Sent as the string form of the item's price.
            param.put("rmb", selectedItem.getPriceValue() + "");
            param.put("payType", payingWayBean.getTypePayingWayWay() + "");
            param.put("whichPay", payingWayBean.getWhichPay() + "");
            param.put("clientIp", CommonUtil.getIPAddress(_mActivity));
            // The answer comes back asynchronously to onResult or onError under the bizName
            // "shortcutsubmitCharge".
            payService.shortcutsubmitCharge(param);
        }

    }

    @Override
    public void onItemSelected(GoldenStoneMoneyListBean item) {
        if (item != null) {
            // Switches the pay button to its active colours once an item is chosen.
            toPayingTv.setTextColor(Color.parseColor("#FFFFFF"));
            toPayingTv.setShapeSelectorNormalColor(Color.parseColor("#DDB888"));
            toPayingTv.setBackgroundColor(Color.parseColor("#DDB888"));
            toPayingTv.setUseShape();
            // If the price is numeric, MessageFormat applies locale grouping, so 1000 shows as
            // 1,000.
            payFoMoneyValueTv.setText(MessageFormat.format("实付: ¥{0}", item.getPriceValue()));

            // With empty payOptions the price is still shown, but the payment-method list is left
            // as it was.
            if (CommonUtil.isEmpty(item.getPayOptions())) return;
            // Matching is by substring: "30" alone picks the first file and "22" alone the second.
            // A value holding both, such as "22,30", skips this pair and picks the third file, so
            // at most one reload runs.
            if (item.getPayOptions().contains("30") && !item.getPayOptions().contains("22")) {
                String json = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_weixin_draw_way_data);
                payingWayFragment.netRequests(json);
            } else if (item.getPayOptions().contains("22") && !item.getPayOptions().contains("30")) {
                String json = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_zhifub_draw_way_data);
                payingWayFragment.netRequests(json);
            }
            if (item.getPayOptions().contains("30") && item.getPayOptions().contains("22")) {
                String json = CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_with_draw_way_data);
                payingWayFragment.netRequests(json);
            }
        }
    }

    @Override
    public void setParentViewHeight(int height) {
        // Applies the height reported by the list fragment to its container; it needs rootView to
        // be built already.
        View parentView = rootView.findViewById(R.id.layout);
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        layoutParams.height = height;
        parentView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResult(String bizName, int result, String msg) {
        // msg carries the JSON response of the charge request; other bizNames are ignored.
        if ("shortcutsubmitCharge".equals(bizName)) {
            Log.d("submitCharge", "msg: " + msg);
            // Reads the picker again, so the payment way current at callback time decides the
            // parser.
            PayingWayBean payingWayBean = payingWayFragment.getPayingWay();
            if (payingWayBean == null) return;
            // Code 22 is parsed into NewPayInterfaceAliPayBean and 30 into
            // NewPayInterfaceWeiChatBean; any other code does nothing.
            switch (payingWayBean.getTypePayingWayWay()) {
                case 22:
                    // TypeBuilder builds the parameterized type
                    // CommonBean<NewPayInterfaceAliPayBean>, so Gson deserializes the content
                    // object as that bean.
                    CommonBean payInfoBean = (CommonBean) GsonUtils.fromJson(msg,
                            TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceAliPayBean.class)
                                    .endSubType().build());
                    if (payInfoBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceAliPayBean contentObject = (NewPayInterfaceAliPayBean) payInfoBean.getContentObject();
                    if (contentObject == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    // The result comes back through onActivityResult under request code Constant.REQUESTCODE.
                    NewPayInterfaceActivity.entry(this, contentObject, Constant.REQUESTCODE);
                    break;
                case 30:
                    CommonBean orderInfo = (CommonBean) GsonUtils.fromJson(msg,
                            TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceWeiChatBean.class)
                                    .endSubType().build());
                    if (orderInfo == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceWeiChatBean weiChatInfo = (NewPayInterfaceWeiChatBean) orderInfo.getContentObject();
                    if (weiChatInfo == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    // Uses the same request code, so onActivityResult handles both payment kinds.
                    NewPayInterfaceActivity.entry(this, weiChatInfo, Constant.REQUESTCODE);

                    break;
            }
        }
    }

    @Override
    public void onError(String bizName, int errorCode, String msg) {
        if ("shortcutsubmitCharge".equals(bizName)) {
            // Shows the service's message unchanged; errors from other bizNames are ignored.
            ToastHelper.showToast(_mActivity, msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener and unregistering stop callbacks from reaching the destroyed
        // fragment.
        payService.setPayResultListener(null);
        EventBus.getDefault().unregister(this);
    }
}
