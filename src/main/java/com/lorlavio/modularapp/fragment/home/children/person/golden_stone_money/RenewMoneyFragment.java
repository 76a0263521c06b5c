/*
 * Runs the renewal screen: it embeds RenewListFragment for the plans and PayingWayFragment for
 * payment options, shows the balance, and submits a renewal. onCreate registers with EventBus,
 * becomes the PayService result listener, asks for the expiry hint and logs a MobclickAgent event;
 * onDestroy removes the listener and the EventBus registration. The pay button compares a tenth of
 * the consumer balance with the plan price and either opens GoldenStoneMoneyDialog or shows a
 * contract popup leading to SignatureFragment, whose signUrl expireonPaying sends with submitmqy.
 * onResult closes the screen after a "submitmqy" success and fills the expiry label from
 * "user_expire_hint".
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssActivityInvoke;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentRenewMoneyBinding;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.RenewMoneyListBean;
import com.lorlavio.modularapp.util.paying_way.PayingWayFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RenewMoneyFragment extends JssBaseDataBindingFragment<FragmentRenewMoneyBinding> implements View.OnClickListener, RenewListFragment.CallBackListener, PayResultListener {
    private RenewMoneyListBean selectedItem;
    private SuperButton toPayingTv;
    /**
     * Both child fragments are created with this fragment, so onCreate can attach the list
     * listener before initView loads them.
     */
    private PayingWayFragment payingWayFragment = PayingWayFragment.newInstance(PayingWayFragment.LIST_TYPE);
    private RenewListFragment moneyListFragment = RenewListFragment.newInstance();
    private PayService payService = new PayService();
    private TextView payFoMoneyValueTv, figure;
    /**
     * Time of the last accepted pay tap, read by checkQuickClick; 0 at first, so the first tap
     * always passes.
     */
    private long lastClickTime;
    /**
     * The user token is captured once, when the fragment object is built.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private String expireDay;
    private TextView yue, expire;
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    public static RenewMoneyFragment newInstance(String expireDay) {
        Bundle bundle = new Bundle();
        RenewMoneyFragment fragment = new RenewMoneyFragment();
        bundle.putString("expireDay", expireDay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mSuperBackPressedSupport = false;
        payService.setPayResultListener(this);
        // The reply arrives in onResult under the "user_expire_hint" tag and writes the expire
        // label.
        payService.user_expire_hint(userToken.getUserId());
        // Set before initView loads the list so its height and selection callbacks reach this
        // fragment.
        moneyListFragment.setCallBackListener(this);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUser().getUserId());
        MobclickAgent.onEventObject(getContext(), "balanceClick", map);
        MobclickAgent.onEvent(getContext(), "balanceClick", "账户充值");
        Bundle arguments = getArguments();
        if (arguments != null) {
            expireDay = arguments.getString("expireDay");
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_renew_money;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        payFoMoneyValueTv = rootView.findViewById(R.id.payFoMoneyValueTv);
        figure = rootView.findViewById(R.id.figure);
        toPayingTv = rootView.findViewById(R.id.toPayingTv);
        yue = rootView.findViewById(R.id.yue);
        expire = rootView.findViewById(R.id.expire);
        toPayingTv.setOnClickListener(this);
        bindingView.include.mToolBar.setCenterTitle("续费");
        yue.setText("¥" + JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
        // The back arrow returns to the activity's first fragment rather than to the previous
        // screen.
        bindingView.include.mToolBar.setNavigationListener(view1 -> ((JssActivityInvoke) _mActivity).onBackToFirstFragment());
        bindingView.setOnViewOnClick(this);
        // The plan list goes into R.id.layout, whose height setParentViewHeight later sets.
        loadRootFragment(R.id.layout, moneyListFragment);
        loadRootFragment(R.id.payingWay, payingWayFragment);
        figure.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());

    }

    /**
     * Runs on the main thread because it updates the binding; only GOLDEN_MONEY_CHANGE messages
     * refresh the balance shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        if (wrap != null && wrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            bindingView.setLeftStoneValue(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toPayingTv:
                if (checkQuickClick()) {// 快速点击例外处理
                    return;
                }
                selectedItem = moneyListFragment.getSelectedItem();
                // The balance string must parse as a number.
                double consumerMoneyValue = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
                // Example: a balance of "500" gives 50.0; a plan priced 60 opens the top-up
                // dialog, one priced 40 goes to the contract popup.
                if ((consumerMoneyValue / 10) < selectedItem.getPrice()) {
                    // Any earlier dialog is dismissed and dropped, so only one instance is ever
                    // shown.
                    if (goldenStoneMoneyDialog != null) {
                        goldenStoneMoneyDialog.dismiss();
                        goldenStoneMoneyDialog = null;
                    }
                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(selectedItem.getPrice());
                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                } else {
                    // The contract page is addressed by the selected plan's contract id.
                    String value = "http://www.shop.example/mobile/#/contract?id=" + selectedItem.getContractId();
                    NewPurchasePopup newPurchasePopup = new NewPurchasePopup(_mActivity, value);
                    BasePopupView popupView = new XPopup.Builder(_mActivity)
                            .asCustom(newPurchasePopup);
                    popupView.show();
                    newPurchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                        @Override
                        public void onPaying() {
                            dismiss();
                            SignatureFragment signatureFragment = SignatureFragment.newInstance();
                            // Signing happens in its own screen; the signUrl it returns starts the
                            // renewal request.
                            start(signatureFragment);
                            signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                @Override
                                public void onPaying(String signUrl) {
                                    expireonPaying(signUrl);
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    public boolean checkQuickClick() {
        long now = System.currentTimeMillis();
        // The difference is taken as absolute and lastClickTime moves only on accepted taps: last
        // accepted at 10000 ms, a tap at 11500 is rejected, one at 12100 passes.
        long diff = lastClickTime - now;
        if (Math.abs(diff) < 2000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    private void expireonPaying(String signUrl) {
        // The selection is read again when signing finishes, so the plan selected at that moment
        // is the one submitted.
        selectedItem = moneyListFragment.getSelectedItem();
        // The shared base parameters get the user id, the plan's goods id as subjectId and the
        // signature link.
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userToken.getUserId());
        param.put("subjectId", selectedItem.getGoodsId());
        param.put("signUrl", signUrl);
        payService.submitmqy(param);
    }

    @Override
    public void onItemSelected(RenewMoneyListBean slesctItem) {
        // The null sent first on each tap is ignored, so the button keeps its gold look once any
        // plan has been picked.
        if (slesctItem != null) {
            toPayingTv.setTextColor(Color.parseColor("#FFFFFF"));
            toPayingTv.setShapeSelectorNormalColor(Color.parseColor("#DDB888"));
            toPayingTv.setBackgroundColor(Color.parseColor("#DDB888"));
            toPayingTv.setUseShape();
        }
    }

    @Override
    public void setParentViewHeight(int height) {
        // The height arrives in pixels from the list fragment and is applied to its container
        // R.id.layout.
        View layout = rootView.findViewById(R.id.layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onResult(String tag, int type, String content) {
        if ("submitmqy".equals(tag)) {
            // After a successful renewal a toast is shown and this screen is popped.
            ToastHelper.showToast(_mActivity, "续费成功！");
            pop();
        }
        if (tag.equals("user_expire_hint")) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // A missing "content" object or bad JSON ends in the catch below, leaving the
                // expire label unchanged.
                JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                String endTime = jsonObject1.optString("expireDay");
                expire.setText(endTime + "到期，购买后顺延有效期");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String tag, int type, String content) {
        // Only renewal errors show the server's message; expiry hint errors are ignored.
        if ("submitmqy".equals(tag)) {
            ToastHelper.showToast(_mActivity, content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener and unregistering pair with the setup in onCreate, so later
        // replies or events do not reach a destroyed fragment.
        payService.setPayResultListener(null);
        EventBus.getDefault().unregister(this);
    }
}
