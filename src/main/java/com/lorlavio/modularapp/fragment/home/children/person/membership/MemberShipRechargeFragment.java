/*
 * Runs the membership purchase and renewal screen: it embeds a MemberschooseFragment whose
 * onItemSelected callback stores the chosen plan, recomputes the renewed end date and asks
 * DiscountService for coupons for that plan. onResult counts the returned coupons of type 2 to
 * show or hide the discount button, and the two pay buttons send a memberCharge order through
 * PayService for the stored plan. The memberCharge reply picks an Alipay or WeChat payload by its
 * whichPay field and opens NewPayInterfaceActivity, whose result code onActivityResult turns into
 * a toast, a refresh-and-leave, or a failure report. The service listeners are wired in onCreate,
 * and a plan must be selected before the pay or discount buttons are used.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetVipCard;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.common.CommonResultListener;
import com.lorlavio.lib_common.common.common.CommonService;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.discount.DiscountPopup;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.DiscountNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.MemberschooseFragment;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.LoadingDialogHelper;
import com.lorlavio.modularapp.util.TimeUtils;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.json.JSONObject;

public class MemberShipRechargeFragment extends JssBaseFragment implements PayResultListener, CommonResultListener, DiscountResultListener, MemberschooseFragment.CallBackListener {

    private PayService payService = new PayService();
    private CommonService commonService = new CommonService();
    /**
     * Named guessApi, but it is the DiscountService that runs SpecifiedGoodsCoupons and reports
     * back through onResult.
     */
    private DiscountService guessApi = new DiscountService();
    /**
     * Read once when the fragment is built, so later changes to the signed-in user are not seen by
     * this instance.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    private MemberschooseFragment moneyListFragment = MemberschooseFragment.newInstance();
    private TextView recharge_up_to_end_time_tv;
    private TextView discount;
    private DiscountPopup discountPopup;
    /**
     * Number of type-2 coupons from the last SpecifiedGoodsCoupons reply; it is reset to 0 before
     * each count.
     */
    private int total;
    /**
     * The plan last chosen in the list; it stays null until onItemSelected runs with a non-null
     * plan.
     */
    private MemberShipRechargeBean memberShipRechargeBean;
    /**
     * Raw VIP end value from the user record, treated as a millisecond timestamp only when
     * CommonUtil.isNumeric accepts it.
     */
    private String vipEndTime;
    /**
     * Chooses a transparent background instead of black_3 in initView.
     */
    private boolean useInDialog;
    /**
     * Supplied only by the GetVipCard factory; when it is set, its end date is used in preference
     * to vipEndTime.
     */
    private GetVipCard vipCard;
    /**
     * Holds the goodsId of the last order sent by OnPaying, so an unfinished payment can be
     * reported against the same goods.
     */
    private String reqApi;
    private double metal;

    /**
     * The current end date as yyyy-MM-dd, shared by initView and onItemSelected; onItemSelected
     * takes its last two characters as the day, so the string needs at least two characters by
     * then.
     */
    private String formattedEndTime;

    @Override
    protected Object setLayout() {
        return R.layout.dialog_member_ship_recharge;
    }

    /**
     * Sets only the vipCard argument, so useInDialog falls back to false in onCreate.
     */
    public static MemberShipRechargeFragment newInstance(GetVipCard vipCard) {
        Bundle args = new Bundle();
        args.putSerializable("vipCard",vipCard);
        MemberShipRechargeFragment fragment = new MemberShipRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets only the useInDialog argument, so vipCard is null and the end date comes from the user
     * record.
     */
    public static MemberShipRechargeFragment newInstance(boolean useInDialog) {
        Bundle args = new Bundle();
        args.putBoolean("useInDialog", useInDialog);
        MemberShipRechargeFragment fragment = new MemberShipRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before initView, because initView relies on vipCard and
        // useInDialog.
        Bundle bundle = getArguments();
        if (bundle != null) {
            useInDialog = bundle.getBoolean("useInDialog", false);
            vipCard = (GetVipCard) bundle.getSerializable("vipCard");
        }

        moneyListFragment.setCallBackListener(this);

        // Registering this fragment on all three services sends every network reply to onResult or
        // onError, which tell them apart by api name.
        payService.setPayResultListener(this);
        commonService.setCommonResultListener(this);
        guessApi.setDiscountResultListener(this);
    }


    /**
     * Lets a host take over leaving the page; when no listener is set, the fragment pops itself
     * after a payment succeeds.
     */
    public interface PageBackListener {
        void onPageBack();
    }

    private PageBackListener listener;

    /**
     * 页面回退
     */
    public void setListener(PageBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The plan list is hosted in the option container; its selection drives onItemSelected.
        loadRootFragment(R.id.option, moneyListFragment);
        discount = view.findViewById(R.id.discount);
        view.findViewById(R.id.discount).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (discountPopup != null) {
                    discountPopup = null;
                }
                // A fresh popup is built on each click for the current plan; the price is cast to
                // int, so a price of 29.9 is passed as 29.
                discountPopup = new DiscountPopup(getContext(), memberShipRechargeBean.getGoodsId(), (int) memberShipRechargeBean.getPrice(),2);
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(discountPopup)
                        .show();

                discountPopup.setListener(new DiscountPopup.LivePaycouponsPopupListener() {
                    @Override
                    public void onmy(DiscountNode discountNode) {
                        // An empty couponId only calls dismiss(); otherwise the button shows the
                        // coupon amount and metal becomes the plan price minus that amount, e.g.
                        // 30 − 5 = 25.
                        if (CommonUtil.isEmpty(discountNode.getCouponId())){
                            dismiss();
                        }else {
                            discount.setText("VIP券优惠¥"+ discountNode.getAmount());
                            metal = Double.valueOf(memberShipRechargeBean.getPrice()) -discountNode.getAmount();
                            discountPopup.dismiss();
                        }
                    }
                });
            }
        });

        view.findViewById(R.id.paying_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two buttons differ only in the pair they pass, (2, 30) here and (1, 22)
                // below, which OnPaying sends as type and payType.
                OnPaying(memberShipRechargeBean, 2, 30);
            }
        });

        view.findViewById(R.id.alipay_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnPaying(memberShipRechargeBean, 1, 22);
            }
        });
        view.findViewById(R.id.vipProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(UserProtocolFragment.newInstance(URLConfig.WEBSHARE_APP_URL+URLConfig.VIP_PRIVACY));
            }
        });

        // End-date source order: vipCard first, then vipEndTime if numeric; with neither, both
        // date texts stay empty.
        UserInfoBean user = userToken.getUser();
        // 开通会员 会员有效期截止时间 时间戳毫秒格式
        vipEndTime = user.getVipEndTime();
        String afterVipEndTime = "";
        formattedEndTime = "";
        if (vipCard != null) {
            formattedEndTime = vipCard.getEndTimeFormat();
            // The formatted date is parsed back to a Date so TimeUtils.getLaterYearFormat can
            // build the renewed end text that is shown before any plan is picked.
            Date date = TimeUtils.string2Date(formattedEndTime, new SimpleDateFormat("yyyy-MM-dd"));
            afterVipEndTime = TimeUtils.getLaterYearFormat(date);
        } else if(CommonUtil.isNumeric(vipEndTime) && !TextUtils.isEmpty(vipEndTime)){
            formattedEndTime = TimeUtils.getDateTimeString(Long.valueOf(vipEndTime), "yyyy-MM-dd");
            Date date = TimeUtils.string2Date(formattedEndTime, new SimpleDateFormat("yyyy-MM-dd"));
            afterVipEndTime = TimeUtils.getLaterYearFormat(date);
        }



        TextView title = view.findViewById(R.id.titleTv);
        // Members see the renew title and the time_up block; non-members see the confirm-open
        // title with that block hidden.
        title.setText(user.isOpenMember()?"续费财乎会员":"确认开通");
        TextView up_to_end_time_tv = view.findViewById(R.id.up_to_end_time_tv);
        up_to_end_time_tv.setText("您的会员将于-" + formattedEndTime + " 到期");
        recharge_up_to_end_time_tv = view.findViewById(R.id.recharge_up_to_end_time_tv);
        recharge_up_to_end_time_tv.setText("续费后会员将于-" + afterVipEndTime + " 到期");

        LinearLayout time_up = view.findViewById(R.id.time_up);
        time_up.setVisibility(user.isOpenMember()?View.VISIBLE:View.GONE);

        if (useInDialog) {
            view.setBackgroundResource(R.color.transparent);
        } else {
            view.setBackgroundResource(R.color.black_3);
        }
        // Passes an empty value for the discountid key so that no coupon chosen earlier is sent
        // with the next order.
        JssUserManager.savevideourl("discountid","");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards onResume to the fragment below this one; the cast requires that fragment to be
        // a JssBaseFragment.
        ISupportFragment preFragment = getPreFragment();
        if (preFragment != null) {
            ((JssBaseFragment) preFragment).onResume();
        }
    }

    /**
     * Builds the memberCharge request from the chosen plan; type and payWay are sent as decimal
     * strings, and the reply arrives in onResult under memberCharge.
     */
    private void OnPaying(MemberShipRechargeBean price, int type, int payWay) {
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userToken.getUserId());
        reqApi = price.getGoodsId();
        param.put("subjectId", price.getGoodsId());
        param.put("payType", payWay + "");
        param.put("type", type + "");
        param.put("clientIp", CommonUtil.getIPAddress(_mActivity));
        // couponCodes and scorePay are added only when their stored strings are non-empty;
        // otherwise the keys are left out of the request.
        if (Preference.getAppString("discountid") != null&&!Preference.getAppString("discountid").isEmpty() ){
            param.put("couponCodes", Preference.getAppString("discountid"));
        }
        if (Preference.getAppString("scorePay") != null&&!Preference.getAppString("scorePay").isEmpty() ){
            param.put("scorePay", Preference.getAppString("scorePay"));
        }
        payService.memberCharge(param);
    }


    @Override
    public void onResult(String api, int index, String result) {
        // Counts only coupons whose type is 2, e.g. types 2, 1, 2 give a total of 2 and the text
        // 点击使用优惠券（2）; a total of 0 hides the button.
        if(api.equals("SpecifiedGoodsCoupons")){
            try {
                total = 0;
                PageCommonBean<List<DiscountNode>> answerResult = parseRecommendCourse(result);
                for (int i = 0; i < answerResult.getContentObject().size(); i++) {
                    if (answerResult.getContentObject().get(i).getType() == 2) {
                        total++;
                    }
                }
                if (total<=0){
                    total = 0;
                    discount.setVisibility(View.GONE);
                }else{
                    discount.setVisibility(View.VISIBLE);
                }
                discount.setText("点击使用优惠券（"+total+"）");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("memberCharge".equals(api)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject content = jsonObject.optJSONObject("content");
                // whichPay 1 selects the Alipay payload; any other value, including a missing
                // field read as 0, selects the WeChat payload.
                int whichPay = content.optInt("whichPay");
                if (whichPay == 1) {
                    // TypeBuilder supplies the full generic type
                    // CommonBean<NewPayInterfaceAliPayBean>, so Gson can build the typed content
                    // object.
                    CommonBean<NewPayInterfaceAliPayBean> bean = GsonUtils.fromJson(result, TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(NewPayInterfaceAliPayBean.class)
                            .endSubType()
                            .build());
                    if (bean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceAliPayBean newPayInterfaceAliPayBean = bean.getContentObject();
                    if (newPayInterfaceAliPayBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    // Constant.REQUESTCODE must match the request code checked in onActivityResult, or the result
                    // is ignored.
                    NewPayInterfaceActivity.entry(this, newPayInterfaceAliPayBean, Constant.REQUESTCODE);
                } else {
                    CommonBean<NewPayInterfaceWeiChatBean> bean = GsonUtils.fromJson(result, TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(NewPayInterfaceWeiChatBean.class)
                            .endSubType()
                            .build());
                    if (bean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceWeiChatBean newPayInterfaceWeiChatBean = bean.getContentObject();
                    if (newPayInterfaceWeiChatBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    // A WeChat payload without an appid is rejected with the same error toast
                    // before the pay screen is opened.
                    if (TextUtils.isEmpty(newPayInterfaceWeiChatBean.getAppid())) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceActivity.entry(this, newPayInterfaceWeiChatBean, Constant.REQUESTCODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast(_mActivity, "数据异常");
            }
            // Runs after both the success and the failure branches, so the stored coupon is
            // dropped once an order reply has been handled.
            JssUserManager.savevideourl("discountid","");
        }

        if ("memberChargeTemp".equals(api)){
            // On this reply the VIP card is refreshed and the loading dialog hidden before the
            // page is left, through the listener if set, or otherwise by pop.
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
    public void onError(String api, int code, String desc) {
        // Only memberCharge and shortcutsubmitCharge failures show the server's desc text; errors
        // from any other api produce no message.
        if ("goodsList".equals(api)) {
        }
        if ("memberCharge".equals(api)) {
            ToastHelper.showToast(_mActivity, desc);
        }
        if ("shortcutsubmitCharge".equals(api)) {
            ToastHelper.showToast(_mActivity, desc);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request Constant.REQUESTCODE from the pay screen is handled here.
        if (resultCode != Activity.RESULT_OK || requestCode != Constant.REQUESTCODE) {
            return;
        }
        if (data == null) {
            return;
        }
        // A missing code extra keeps the default of -2, so it is handled as an unfinished payment.
        int callback_succ_fail = -2;
        if (data.hasExtra("code")) {
            callback_succ_fail = data.getIntExtra("code", callback_succ_fail);
        }
        // 0 refreshes the VIP card and leaves the page; -1, -3 and -4 only show a toast; other
        // codes do nothing.
        switch (callback_succ_fail) {
            case 0:
                Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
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
                // An unfinished payment is reported through PAY_FAIL with the goodsId saved in
                // reqApi by the last OnPaying call and optType 2.
                Map<String, String> param = HttpManager.getParam();
                param.put("userId", userToken.getUserId());
                param.put("goodsId", reqApi);
                param.put("optType", "2");
                param.put("reqApi", "settlement/app/order/submit/couponVip");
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
    public void setParentViewHeight(int height) {

    }

    private PageCommonBean<List<DiscountNode>> parseRecommendCourse(String result) {
        // The anonymous TypeToken keeps the full generic type PageCommonBean<List<DiscountNode>>
        // for Gson to use at runtime.
        Type type = new TypeToken<PageCommonBean<List<DiscountNode>>>() {
        }.getType();
        PageCommonBean<List<DiscountNode>> answer = GsonUtils.fromJson(result, type);
        return answer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * The end timestamp, in ms, moved on by the given calendar months.
     */
    private static long plusMonths(String endTime, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.valueOf(endTime));
        // Calendar.add clamps the day to the target month, e.g. the 31st plus one month into a
        // 30-day month gives the 30th.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onItemSelected(MemberShipRechargeBean memberShipRechargeBean) {
        if(memberShipRechargeBean!=null){
            this.memberShipRechargeBean = memberShipRechargeBean;

            // Only members get the renewal date recomputed; for non-members the coupon request
            // below is the only action.
            if (userToken.getUser().isOpenMember()) {
                String dateTimeString = "";
                // For an end date of yyyy-MM-15, lastTwoChars is 15, and the result keeps day 15
                // whatever month the plan's months lead to.
                String lastTwoChars = formattedEndTime.substring(formattedEndTime.length() - 2, formattedEndTime.length());
                if(CommonUtil.isNumeric(vipEndTime) && !TextUtils.isEmpty(vipEndTime)){
                    // Adds the item's calendar months to the stored end timestamp, but formats only
                    // "yyyy-MM-" and appends the old day digits.
                    dateTimeString = TimeUtils.getDateTimeString(plusMonths(vipEndTime, this.memberShipRechargeBean.getMonths()),
                            "yyyy-MM-");
                    recharge_up_to_end_time_tv.setText("续费后会员将于-" + dateTimeString+lastTwoChars + " 到期");
                }else{
                    // When vipEndTime is not numeric, the end time is taken from vipCard, so a
                    // member reaching this branch needs vipCard to be set.
                    dateTimeString = TimeUtils.getDateTimeString(plusMonths(vipCard.getEndTime(), this.memberShipRechargeBean.getMonths()),
                            "yyyy-MM-");
                    recharge_up_to_end_time_tv.setText("续费后会员将于-" + dateTimeString+lastTwoChars + " 到期");
                }
            }


            // Requests the first page of up to 20 coupons for the chosen goods; the reply comes
            // back to onResult as SpecifiedGoodsCoupons.
            Map<String, String> param = new HashMap<>();
            param.put("userId", JssUserManager.getUserToken().getUserId());
            param.put("pageIndex", String.valueOf(1));
            param.put("goodId", memberShipRechargeBean.getGoodsId());
            param.put("pageSize", "20");
            guessApi.SpecifiedGoodsCoupons(param);

            // Picking a different plan clears any coupon stored for the previous one.
            JssUserManager.savevideourl("discountid","");
        }
    }
}
