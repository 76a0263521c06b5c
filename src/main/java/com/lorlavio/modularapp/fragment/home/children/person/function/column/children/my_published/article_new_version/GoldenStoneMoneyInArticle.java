/*
 * Lets the user top up golden stones (金石) from a column article page. The page hosts an
 * amount-list child and a payment-method child. On create it reads the needed sum, subscribes to
 * EventBus and PayService, and asks for fresh finance data. initView then shows the balance and,
 * when the sum exceeds it, the shortfall. Paying sends a charge request whose reply, in onResult,
 * opens NewPayInterfaceActivity for the Alipay (22) or WeChat (30) bean. onActivityResult then
 * turns the returned code into a toast and, on success, refreshes finance data and leaves the
 * page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SubmitCharge;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.PayUrlInfo;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.PayingUtil;
import com.lorlavio.modularapp.util.paying_way.PayingWayBean;
import com.lorlavio.modularapp.util.paying_way.PayingWayFragment;

import ikidou.reflect.TypeBuilder;

import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:  专栏文章金石充值页面
 */
public class GoldenStoneMoneyInArticle extends JssBaseFragment implements PayResultListener, View.OnClickListener, PayingWayFragment.ToPayingListener {
    public static final String TAG = GoldenStoneMoneyDialog.class.getSimpleName();

    /**
     * Both child fragments are created with this page and loaded into their containers in
     * initView.
     */
    private PayingWayFragment payingWayFragment = PayingWayFragment.newInstance(PayingWayFragment.GRID_SHOW_BACKGROUND_TYPE);
    private GoldenStoneMoneyListFragment moneyListFragment = GoldenStoneMoneyListFragment.newInstance();
    private PayService payService = new PayService();
    /**
     * Golden stones the article needs. It is 0 when the page is built without arguments, which
     * hides the shortfall lines.
     */
    private int sum;
    private String stillSpStr;
    private PageBackListener listener;
    /**
     * The user token is read once, when the fragment is constructed, and OnPaying sends its user
     * id.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    public static GoldenStoneMoneyInArticle newInstance(int sum) {
        Bundle args = new Bundle();
        args.putInt("sum", sum);
        GoldenStoneMoneyInArticle fragment = new GoldenStoneMoneyInArticle();
        fragment.setArguments(args);

        return fragment;
    }

    public static GoldenStoneMoneyInArticle newInstance() {
        Bundle args = new Bundle();
        GoldenStoneMoneyInArticle fragment = new GoldenStoneMoneyInArticle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PageBackListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is absent, the field's current value (0) is kept.
            sum = bundle.getInt("sum", sum);
        }
        // Paired with unregister in onDestroy, so events reach this page only while it exists.
        EventBus.getDefault().register(this);
        payService.setPayResultListener(this);
        // Starts a finance data refresh. initView reads whatever finance info is cached at that
        // moment.
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        payingWayFragment.setListener(this);
        mSuperBackPressedSupport = false;
    }


    @Override
    protected Object setLayout() {
        return R.layout.in_article_golden_stone_money;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        moneyListFragment.setCallBackListener(new GoldenStoneMoneyListFragment.CallBackListener() {
            @Override
            public void setParentViewHeight(int height) {
                // The amount list reports its content height, and the container is resized to
                // match it.
                View dialogLayout = view.findViewById(R.id.dialog_layout);
                ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
                layoutParams.height = height;
                dialogLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onItemSelected(GoldenStoneMoneyListBean item) {

            }
        });
        loadRootFragment(R.id.dialog_layout, moneyListFragment);
        loadRootFragment(R.id.payingWay, payingWayFragment);
        View dismissImgBtn = view.findViewById(R.id.dismissImgBtn);
        dismissImgBtn.setOnClickListener(this);
        view.findViewById(R.id.toPayingTv).setOnClickListener(this);

        TextView myStoneTv = (TextView) view.findViewById(R.id.myStoneTv);
        TextView stillTv = (TextView) view.findViewById(R.id.stillTv);


        double consumerMoney = JssUserManager.getMyFinanceInfo().getConsumerMoney();
        String str = "我的金石：" + consumerMoney;
        JssSpannableString ss = new JssSpannableString(_mActivity, str);
        ss.first("" + consumerMoney).textColor(R.color.brown_BD8C52).size(15);
        myStoneTv.setText(ss);

        if (!CommonUtil.isEmpty(Preference.getAppString("discountsmetal"))) {
            // A stored discount lowers the shortfall. Example: sum 100, balance 30.0 and discount
            // 20 give "还需金石: 50.0".
            stillSpStr = "还需金石: " + (sum - consumerMoney - Double.parseDouble(Preference.getAppString("discountsmetal")));
        } else {
            stillSpStr = "还需金石: " + (sum - consumerMoney);
        }
        JssSpannableString spannable = new JssSpannableString(_mActivity, stillSpStr);
        // Colors and enlarges only the number after the label prefix.
        spannable.first(stillSpStr.substring("还需金石: ".length())).textColor(R.color.brown_BD8C52).size(15);
        stillTv.setText(spannable);

        // The shortfall lines show only when a sum was given and exceeds the balance; the discount
        // is ignored here. Example: sum 100 and balance 120 hide them and show the close button
        // instead.
        if (sum != 0 && sum - consumerMoney > 0) {
            myStoneTv.setVisibility(View.VISIBLE);
            stillTv.setVisibility(View.VISIBLE);
            dismissImgBtn.setVisibility(View.GONE);
        } else {
            stillTv.setVisibility(View.GONE);
            myStoneTv.setVisibility(View.GONE);
            dismissImgBtn.setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.leftMoney)).setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) return;
        // Only a golden stone change refreshes the displayed balance; other messages are ignored.
        if (messageWrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            //金石变化
            presentUserInfo();
        }
    }

    private void presentUserInfo() {
        View view = getView();
        // getView is null once the view is destroyed, so the update is skipped.
        if (view != null) {
            ((TextView) view.findViewById(R.id.leftMoney)).setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismissImgBtn:
                // 关闭按钮: 交给监听者处理, 否则直接出栈
                if (listener != null) {
                    // On success, onActivityResult leaves the page through the same
                    // listener-or-pop choice.
                    listener.onPageBack();
                } else {
                    pop();
                }


                break;
            case R.id.toPayingTv:
                // An amount must be selected before paying; otherwise a toast asks for a valid
                // amount.
                if (moneyListFragment.getSelectedItem() != null) {
                    OnPaying();

                } else {
                    ToastHelper.showToast(_mActivity, "请输入正确金额");
                }
                break;
        }
    }

    /**
     * Shared by the pay button and the payment-method fragment's onPaying callback. It returns
     * silently if no amount or no payment method is selected.
     */
    private void OnPaying() {
        PayingWayBean payingWay = payingWayFragment.getPayingWay();
        // 新接口处理
        GoldenStoneMoneyListBean selectedItem = moneyListFragment.getSelectedItem();
        if (selectedItem == null || payingWay == null) {
            return;
        }
        // Sends user id, subject id, price, pay type, which-pay value and device IP.
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userToken.getUserId());
        param.put("subjectId", selectedItem.getSubjectId());
        param.put("rmb", "" + selectedItem.getPriceValue());
        param.put("payType", "" + payingWay.getTypePayingWayWay());
        param.put("whichPay", "" + payingWay.getWhichPay());
        param.put("clientIp", CommonUtil.getIPAddress(_mActivity));

        // The reply comes back asynchronously to onResult or onError under the key
        // shortcutsubmitCharge.
        payService.shortcutsubmitCharge(param);
    }

    private void toPayingAliPay(SubmitCharge submitCharge) {
        GoldenStoneMoneyListBean selectedItem = moneyListFragment.getSelectedItem();
        if (selectedItem == null) return;

        // Builds an Alipay URL from the charge and opens it in a web activity, with this fragment
        // as the result target.
        PayingUtil util = new PayingUtil(submitCharge, getContext());
        String aliPayUrl = util.toAliPay();
        util.startWapActivity(aliPayUrl, this);
    }

    /**
     * 执行微信支付操作
     */
    private void toPayingWeiChat(SubmitCharge submitCharge) {
        // Starts a WeChat pay request. On success the result is parsed for a redirect URL, which
        // opens in a web activity, and a parse error is only printed. onFailed does nothing.
        PayingUtil payingUtil = new PayingUtil(submitCharge, getContext());
        payingUtil.setCallBackListener(new PayingUtil.CallBackListener() {
            @Override
            public void onSucceed(String result) {
                Log.d("onSucceed", "result: " + result);
                try {
                    PayUrlInfo payUrlInfo = PayUrlInfo.parse(result);
                    payingUtil.startWapActivity(payUrlInfo.getRedirectUrl(), GoldenStoneMoneyInArticle.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {

            }
        });
        payingUtil.toWeiChatPay();
    }

    @Override
    public void onResult(String serverEnum, int result, String msg) {
        if ("shortcutsubmitCharge".equals(serverEnum)) {
            Log.d("submitCharge", "msg: " + msg);
            // The payment method is read again at reply time rather than stored with the request,
            // so the branch follows the child fragment's current choice.
            PayingWayBean payingWay = payingWayFragment.getPayingWay();
            if (payingWay == null) return;
            switch (payingWay.getTypePayingWayWay()) {
                case 22:
                    // 支付宝去拉起支付宝进行支付
                    CommonBean<NewPayInterfaceAliPayBean> aliPayInterfaceCommonBean = GsonUtils.fromJson(msg, TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceAliPayBean.class).endSubType().build());
                    if (aliPayInterfaceCommonBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceAliPayBean aliPayBean = aliPayInterfaceCommonBean.getContentObject();
                    if (aliPayBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    // Request code Constant.REQUESTCODE must match the case in onActivityResult so the payment
                    // result comes back here.
                    NewPayInterfaceActivity.entry(this, aliPayBean, Constant.REQUESTCODE);

                    break;
                case 30:
                    // Same parse and null checks as the Alipay branch, using the WeChat bean type.
                    CommonBean<NewPayInterfaceWeiChatBean> newPayInterfaceWeiChatBeanCommonBean = GsonUtils.fromJson(msg, TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceWeiChatBean.class).endSubType().build());
                    if (newPayInterfaceWeiChatBeanCommonBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceWeiChatBean contentObject = newPayInterfaceWeiChatBeanCommonBean.getContentObject();
                    if (contentObject == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceActivity.entry(this, contentObject, Constant.REQUESTCODE);
                    break;
                // Other pay types get no follow-up.
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(String serverEnum, int code, String error) {
        if ("shortcutsubmitCharge".equals(serverEnum)) {
            // Sets the shared Constant.LAST_CLICK flag back to false when the charge request
            // fails.
            Constant.LAST_CLICK = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes onCreate's registrations, so neither EventBus nor the pay service calls a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        payService.setPayResultListener(null);
        listener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    // -2 is the default when the code extra is missing, so that case shows
                    // "支付未完成".
                    int code = -2;
                    if (data.hasExtra("code")) {
                        code = data.getIntExtra("code", -2);
                    }
                    switch (code) {
                        case 1:
                            ToastHelper.showToast(_mActivity, "支付成功");
                            // A successful payment refreshes finance data before leaving, so the
                            // balance shown elsewhere catches up.
                            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                            if (listener != null) {
                                listener.onPageBack();
                            } else {
                                pop();
                            }
                            break;
                        case 0:
                            ToastHelper.showToast(_mActivity, "处理中");
                            break;
                        case -1:
                            ToastHelper.showToast(_mActivity, "支付失败");
                            break;
                        case -2:
                            ToastHelper.showToast(_mActivity, "支付未完成");
                            break;
                        default:
                            break;
                    }


                }
                break;

        }

    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onPaying(PayingWayBean payingWayBean) {
        // Takes the same path as the pay button but skips its missing-amount toast.
        OnPaying();
    }

    public interface PageBackListener {
        void onPageBack();
    }
}
