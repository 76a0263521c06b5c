/*
 * Shows the membership plans from CommonService as a horizontal list that snaps one page at a
 * time, and starts a member charge through PayService when a pay button on a plan is tapped. Both
 * services report back to this fragment through onResult and onError, keyed by a tag: "goodsList"
 * fills the list, and "memberCharge" is parsed into an Alipay or WeChat order that
 * NewPayInterfaceActivity carries out. The activity's result code then picks the toast, and on
 * success the page closes. Every exit goes through the PageBackListener when one is set and uses
 * pop() otherwise.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetVipCard;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.common.CommonService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingDialogHelper;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.json.JSONObject;

/**
 * Horizontal, page-snapping list of membership plans. A payment order is created through
 * PayService, and the outcome comes back to onActivityResult under request code Constant.REQUESTCODE.
 */
public class CashPayinFragment extends JssSimpleListFragment<MemberShipRechargeBean> implements PayResultListener, CommonResultListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Both services send their replies to this fragment only after onCreate registers it as their
     * listener, so no request may be sent before onCreate runs.
     */
    private PayService payService = new PayService();
    private CommonService commonService = new CommonService();

    /**
     * This is read once, when the fragment object is built. A later login change on the same
     * instance is not seen by convertItem or OnPaying.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * In initView this picks a transparent background (true) or the black_3 background (false).
     */
    private boolean useInDialog;//是否是在dialog中使用

    /**
     * When this is non-null, its end time drives the expiry texts and the user's own vipEndTime is
     * ignored.
     */
    private GetVipCard vipCard;

    /**
     * Only "vipCard" is put in the arguments here, so useInDialog keeps its getBoolean default of
     * false.
     */
    public static CashPayinFragment newInstance(GetVipCard vipCard) {
        Bundle args = new Bundle();
        args.putSerializable("vipCard", vipCard);
        CashPayinFragment fragment = new CashPayinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No vipCard is stored here, so convertItem builds the expiry dates from the user's
     * vipEndTime.
     */
    public static CashPayinFragment newInstance(boolean useInDialog) {
        Bundle args = new Bundle();
        args.putBoolean("useInDialog", useInDialog);
        CashPayinFragment fragment = new CashPayinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            useInDialog = arguments.getBoolean("useInDialog", false);
            vipCard = (GetVipCard) arguments.getSerializable("vipCard");
        }
        // The listeners are set before anything can call netRequest, so the goodsList reply always
        // has a receiver.
        payService.setPayResultListener(this);
        commonService.setCommonResultListener(this);
        // These switches turn off base-list behaviours; together with the disabled swipe refresh
        // in initView, the list is filled only when netRequest runs.
        isEnableLoadMore = false;
        isAlwaysRefresh = false;
        isInitialRefresh = false;
        delayedTime = 0;
        isAddDividerItemDecoration = false;
    }

    /**
     * The host that should close this page in place of pop(); onDestroy sets it back to null.
     */
    private PageBackListener listener;

    public void setListener(PageBackListener listener) {
        this.listener = listener;
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // This horizontal layout, together with the PagerSnapHelper attached in initView, shows
        // one plan per page.
        return new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (useInDialog) {
            view.setBackgroundResource(R.color.transparent);
        } else {
            view.setBackgroundResource(R.color.black_3);
        }
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSwipeRefreshLayout.setEnabled(false);

        // Tapping the empty view leaves the page, so a user who sees no plans is not stuck on it.
        list_empty_view.setBackgroundResource(R.color.white);
        list_empty_view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPageBack();
            } else {
                pop();
            }
        });
        // Each fling settles on a single item instead of stopping between two plans.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

    }

    @Override
    public int getItemLayout() {
        return R.layout.dialog_cashinpay_recharge;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MemberShipRechargeBean item) {
        // The expiry texts start empty, so when no date can be found the labels still render, with
        // nothing before "到期".
        String amountText;
        String vipEndTime = "";
        String timeText = "";
        String timeText1 = "";
        UserInfoBean userBeanLiveData = userToken.getUser();
        // Current members are shown getPrice() and non-members getOriginPrice().
        if (userBeanLiveData.isOpenMember()) {
            amountText = item.getPrice() + "";
        } else {
            amountText = item.getOriginPrice() + "";
        }
        vipEndTime = userBeanLiveData.getVipEndTime();
        // Example: a card end time of "2024-03-01" shows as the current expiry, and
        // getLaterYearFormat gives the date a year later for the renewal line.
        if (vipCard != null) {
            timeText = vipCard.getEndTimeFormat();
            timeText1 = TimeUtils.getLaterYearFormat(TimeUtils.string2Date(timeText, new SimpleDateFormat("yyyy-MM-dd")));
        } else {
            // The user's vipEndTime is used only when it is numeric; it is read as a long
            // timestamp and formatted as yyyy-MM-dd before the one-year-later date is derived from
            // it.
            if (CommonUtil.isNumeric(vipEndTime) && !TextUtils.isEmpty(vipEndTime)) {
                timeText = TimeUtils.getDateTimeString(Long.valueOf(vipEndTime), "yyyy-MM-dd");
                timeText1 = TimeUtils.getLaterYearFormat(TimeUtils.string2Date(timeText, new SimpleDateFormat("yyyy-MM-dd")));
            }
        }


        // The footer is visible only for non-members and time_up only for members. The three ids
        // registered with addOnClickListener are routed to onItemChildClick.
        helper.setText(R.id.chargeTv, "¥" + amountText)
                .setText(R.id.titleTv, userBeanLiveData.isOpenMember() ? "续费财乎会员" : "确认开通")
                .setText(R.id.nameTv, item.getName())
                .setVisibleAndInvisible(R.id.footerLayout, !userBeanLiveData.isOpenMember())
                .setText(R.id.up_to_end_time_tv, "您的会员将于-" + timeText + " 到期")
                .setText(R.id.recharge_up_to_end_time_tv, "续费后会员将于-" + timeText1 + " 到期")
                .setVisible(R.id.time_up, userBeanLiveData.isOpenMember())
                .addOnClickListener(R.id.paying_again, R.id.vipProtocol, R.id.alipay_again);
    }

    @Override
    public Type getListType() {
        // This describes the goodsList reply as CommonBean wrapping List<MemberShipRechargeBean>,
        // which is the type the base list uses to parse it.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(MemberShipRechargeBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        // The reply comes back to onResult or onError with the tag "goodsList".
        commonService.goodsList(userToken.getUserId());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a plan outside its buttons closes the page instead of selecting the plan.
        super.onItemClick(adapter, view, position);
        if (listener != null) {
            listener.onPageBack();
        } else {
            pop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The previous fragment is resumed by hand here. The cast throws if that fragment is not a
        // JssBaseFragment.
        ISupportFragment preFragment = getPreFragment();
        if (preFragment != null) {
            ((JssBaseFragment) (preFragment)).onResume();
        }
    }

    /**
     * The caller must pass a non-null plan. "payType" is always "30"; only "type" changes, and the
     * reply arrives under the tag "memberCharge".
     */
    private void OnPaying(MemberShipRechargeBean goodsInfomaions, int payType) {
        Map param = HttpManager.getParam();
        param.put("userId", userToken.getUserId());
        param.put("subjectId", goodsInfomaions.getGoodsId());
        param.put("payType", "30");
        param.put("type", payType + "");// 1-支付宝 2-微信
        param.put("clientIp", CommonUtil.getIPAddress(_mActivity));
        payService.memberCharge(param);
    }

    @Override
    public void onResult(String tag, int type, String content) {
        // The tags are checked one after another, not with else-if; each reply carries a single
        // tag, so only one block runs.
        if ("goodsList".equals(tag)) {
            LogUtil.d("goodsList", content);
            parseDate(content);
        }
        if ("memberCharge".equals(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // A missing "content" object throws here and the catch shows a toast. Any
                // whichPay other than 1 takes the WeChat branch.
                int whichPay = jsonObject.optJSONObject("content").optInt("whichPay");
                if (whichPay == 1) {//阿里支付
                    CommonBean<NewPayInterfaceAliPayBean> payBean = GsonUtils.fromJson(content,
                            TypeBuilder
                                    .newInstance(CommonBean.class)
                                    .beginSubType(NewPayInterfaceAliPayBean.class)
                                    .endSubType()
                                    .build());
                    // A null bean or null content object shows a toast instead of opening the
                    // payment activity with no order.
                    if (payBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceAliPayBean dataObject = payBean.getContentObject();
                    if (dataObject == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    // The result is returned through onActivityResult with request code Constant.REQUESTCODE.
                    NewPayInterfaceActivity.entry(this, dataObject, Constant.REQUESTCODE);
                } else {//微信支付
                    CommonBean<NewPayInterfaceWeiChatBean> wxPayBean = GsonUtils.fromJson(content,
                            TypeBuilder
                                    .newInstance(CommonBean.class)
                                    .beginSubType(NewPayInterfaceWeiChatBean.class)
                                    .endSubType()
                                    .build());
                    if (wxPayBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceWeiChatBean dataObject = wxPayBean.getContentObject();
                    if (dataObject == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    // A WeChat order also needs a non-empty appid before the payment activity is
                    // opened.
                    if (TextUtils.isEmpty(dataObject.getAppid())) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceActivity.entry(this, dataObject, Constant.REQUESTCODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast(_mActivity, "数据异常");
            }
        }
        // This refreshes the VIP card data and hides the loading dialog before leaving the page.
        if ("memberChargeTemp".equals(tag)) {
            JssAppBasicDataManageService.startToGetVipCard(_mActivity);
            LoadingDialogHelper.getInstance().toHidLoadingDialog();
            if (listener != null) {
                listener.onPageBack();
            } else {
                pop();
            }
        }
    }

    @Override
    public void onError(String tag, int code, String content) {
        // When loading plans fails, the page waits 1000 ms on the empty view, which gives the
        // failure state time to show, and then leaves.
        if ("goodsList".equals(tag)) {
            onFailed();
            list_empty_view.postDelayed(() -> {
                if (listener != null) {
                    listener.onPageBack();
                } else {
                    pop();
                }
            }, 1000);
        }
        // The server's message is shown as it is, and the user stays on the page and can retry.
        if ("memberCharge".equals(tag)) {
            ToastHelper.showToast(_mActivity, content);
        }
        if ("shortcutsubmitCharge".equals(tag)) {
            ToastHelper.showToast(_mActivity, content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request Constant.REQUESTCODE is handled. Cancellations and other requests are ignored
        // without feedback.
        if (resultCode != Activity.RESULT_OK || requestCode != Constant.REQUESTCODE)
            return;
        if (data == null) return;
        // The code defaults to -2 when the "code" extra is missing. For example, a result with no
        // extras shows "支付未完成" (payment not completed); codes outside 0 to -4 show nothing.
        int code = -2;
        if (data.hasExtra("code")) {
            code = data.getIntExtra("code", -2);
        }
        switch (code) {
            case 0:
                Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                // The VIP card data is refreshed before the page closes, so the screens that show
                // membership status can reflect the new status.
                JssAppBasicDataManageService.startToGetVipCard(_mActivity);
                if (listener != null) {
                    listener.onPageBack();
                } else {
                    pop();
                }
                break;
            case -1:
                Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(_mActivity, "支付未完成", Toast.LENGTH_SHORT).show();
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
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.paying_again:
                // A stale position can give a null item, and the WeChat path then does nothing.
                MemberShipRechargeBean goodsInfomaions = mAdapter.getItem(position);
                if (goodsInfomaions == null) {
                    return;
                }
                OnPaying(goodsInfomaions, 2);
                break;
            case R.id.alipay_again:
                OnPaying(mAdapter.getItem(position), 1);
                break;
            case R.id.vipProtocol:
                // The protocol page opens on top of this fragment, and the URL is built by joining
                // the two URLConfig parts.
                start(UserProtocolFragment.newInstance(URLConfig.WEBSHARE_APP_URL + URLConfig.VIP_PRIVACY));
                break;
        }
    }

    /**
     * A host such as a dialog implements this to close itself, because pop() would not close a
     * dialog.
     */
    public interface PageBackListener {
        void onPageBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This drops the host reference so the fragment no longer holds it after it is destroyed.
        listener = null;
    }
}
