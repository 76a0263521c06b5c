/*
 * Shows one order's details and lets the user contact support or open its logistics screen.
 * initView reads orderId, IsWrap and paytype from the arguments, registers with EventBus and both
 * services, and asks ShoppingService for the order's details. The "details" reply fills in the
 * receiver, goods, score, time, price, express and status views. Clicks on the message buttons ask
 * LoginService for a support contact, and the "service" reply opens a chat session. Depending on
 * IsWrap, mb_action opens one of two logistics screens. EventBus registration and the login
 * listener are undone in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingPayingSucceedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.NewOrderDetailsBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.live.fragment.new_version.OrderLogisticsListFragment;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 新版的订单详情界面
 */
public class NewOrderDetailsFragment extends JssBaseFragment implements View.OnClickListener, LoginResultListener, ShoppingResultListener {

    private String orderId;
    private TextView jifen, dingdanhao, expressage, odd, typepay;

    private TextView tv_goods_price;

    // 倒计时的时分秒
    private TextView minutes_tv, secondstv, xiaoshisz, fen;
    private boolean ischeckInfo;

    /**
     * Both come from the arguments and are 0 when the one-argument newInstance is used, because
     * Bundle.getInt returns 0 for a missing key. IsWrap 1 selects the alternate layout and
     * logistics screen. paytype 0 shows the price in 元.
     */
    private int IsWrap, paytype;
    private TextView buttonSendMessage, comment_count;


    private SuperButton buttonSendMessages;
    private ImageView Commodityimage;
    private ExpandableTextView mTvDescription;
    private TextView price, name, spjaige;
    private MaterialButton mb_action;

    /*
     * 我的积分未付款
     */

    private RelativeLayout nonpayment;
    private LinearLayout integral;
    /**
     * Holds the most recently parsed details reply; it is null until the first "details" result
     * arrives.
     */
    private NewOrderDetailsBean orderDetailsBean;
    private FrameLayout guize;//退货规则
    private FrameLayout logisticsrecord;//物流记录
    private LinearLayout usermode, logistics;//联系客服.物流记录
    private TextView ordertime, rmbprices, xiaoshi, orderStatus;

    private boolean isRun = true;

    public static NewOrderDetailsFragment newInstance(String orderId) {
        Bundle args = new Bundle();

        NewOrderDetailsFragment fragment = new NewOrderDetailsFragment();
        args.putString("orderId", orderId);

        fragment.setArguments(args);
        return fragment;
    }

    public static NewOrderDetailsFragment newInstance(String orderId, int IsWrap, int paytype) {
        Bundle args = new Bundle();

        NewOrderDetailsFragment fragment = new NewOrderDetailsFragment();
        args.putString("orderId", orderId);
        args.putInt("IsWrap", IsWrap);
        args.putInt("paytype", paytype);

        fragment.setArguments(args);
        return fragment;
    }

    private ShoppingService shoppingService = new ShoppingService();
    private LoginService loginService = new LoginService();

    @Override
    protected Object setLayout() {
        return R.layout.neworderdetails_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> pop());
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            orderId = arguments.getString("orderId");
            IsWrap = arguments.getInt("IsWrap");
            paytype = arguments.getInt("paytype");
        }

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when initView runs again on a registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        shoppingService.setShoppingResultListener(this);
        loginService.setLoginResultListener(this);

        //我的积分未付款
        nonpayment = view.findViewById(R.id.nonpayment);
        ordertime = view.findViewById(R.id.ordertime);
        integral = view.findViewById(R.id.integral);
        logisticsrecord = view.findViewById(R.id.logisticsrecord);
        logistics = view.findViewById(R.id.logistics);
        guize = view.findViewById(R.id.guize);
        mb_action = view.findViewById(R.id.mb_action);
        mb_action.setOnClickListener(this);

        jifen = view.findViewById(R.id.jifen);
        dingdanhao = view.findViewById(R.id.dingdanhao);
        xiaoshi = view.findViewById(R.id.xiaoshi);
        xiaoshisz = view.findViewById(R.id.xiaoshisz);
        fen = view.findViewById(R.id.fen);
        typepay = view.findViewById(R.id.typepay);
        usermode = view.findViewById(R.id.usermode);
        odd = view.findViewById(R.id.odd);
        expressage = view.findViewById(R.id.expressage);
        secondstv = rootView.findViewById(R.id.seconds_tv);
        comment_count = view.findViewById(R.id.comment_count);
        minutes_tv = rootView.findViewById(R.id.minutes_tv);
        buttonSendMessage = view.findViewById(R.id.buttonSendMessage);
        buttonSendMessages = view.findViewById(R.id.buttonSendMessages);
        buttonSendMessage.setOnClickListener(this);
        buttonSendMessages.setOnClickListener(this);
        Commodityimage = view.findViewById(R.id.Commodityimage);
        mTvDescription = view.findViewById(R.id.mTvDescription);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        spjaige = view.findViewById(R.id.spjaige);
        rmbprices = view.findViewById(R.id.rmbprices);
        name = view.findViewById(R.id.name);
        orderStatus = view.findViewById(R.id.orderStatus);
        price = view.findViewById(R.id.price);
        UserInfo user_info = JssUserManager.getUserToken();
        // The reply arrives in onResult under the url "details".
        shoppingService.details(user_info.getUserId(), orderId);

        // With IsWrap 1, the logistics and integral rows are hidden, the logistics record row is
        // shown, and the time label is renamed. The later "details" handling can still hide or
        // show rows by status.
        if (IsWrap == 1) {
            logistics.setVisibility(View.GONE);
            logisticsrecord.setVisibility(View.VISIBLE);
            integral.setVisibility(View.GONE);
            ordertime.setText("下单时间");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) return;
        CallbackType callbackType = messageWrap.message;
        if (callbackType == CallbackType.CASH_GOODSPAYMENT) {

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSendMessage:
            case R.id.buttonSendMessages:
            case R.id.usermode:
                UserInfo user_info = JssUserManager.getUserToken();
                loginService.service(user_info.getUserId(), 1);
                break;
            case R.id.mb_action:
                // Both screens receive the same orderId; only the IsWrap flag decides which one
                // opens.
                if (IsWrap == 1) {
                    start(OrderLogisticsListFragment.newInstance(orderId));
                } else {
                    start(NewLogisticsrecordFragment.newInstance(orderId));
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared so that a late LoginService reply no longer reaches this
        // destroyed fragment.
        loginService.setLoginResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    private void showSucceed() {
        ShoppingPayingSucceedPopup shoppingPayingSucceedPopup = new ShoppingPayingSucceedPopup(_mActivity);
        // When the popup's listener fires, postQuestion closes this page and opens the integral
        // record list.
        shoppingPayingSucceedPopup.setListener(() -> {
            postQuestion();
        });

        new XPopup.Builder(_mActivity).asCustom(shoppingPayingSucceedPopup).show();
    }

    private void postQuestion() {
        pop();
        start(IntegralForrecordFragment.newInstance());
    }

    @Override
    public void onResult(String url, int code, String result) {
        // The reply is parsed as JSON, and its "content" field is passed to
        // SessionHelper.startP2PSession. optString gives an empty string if the field is missing.
        // A parse failure is only printed.
        if (url.equals("service")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                SessionHelper.startP2PSession(getContext(), jsonObject.optString("content"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (url.equals("details")) {
            // The reply is parsed as CommonBean<NewOrderDetailsBean>. If parsing yields null, the
            // method returns and every view keeps its current text.
            CommonBean<NewOrderDetailsBean> commonBean = GsonUtils.fromJson(result, TypeBuilder.newInstance(CommonBean.class)
                    .beginSubType(NewOrderDetailsBean.class).endSubType().build());
            if (commonBean == null) return;
            orderDetailsBean = commonBean.getContentObject();

            price.setText(orderDetailsBean.getReceiverInfo().getName());
            // The address parts are joined with no separators, in the order province, city, area,
            // street, addr.
            mTvDescription.setContent(orderDetailsBean.getReceiverInfo().getProvince() + orderDetailsBean.getReceiverInfo().getCity() + orderDetailsBean.getReceiverInfo().getArea() + orderDetailsBean.getReceiverInfo().getStreet() + orderDetailsBean.getReceiverInfo().getAddr());
            name.setText(orderDetailsBean.getGoodsInfo().getName());

            // The integral row is hidden when the score is zero or below, but jifen is still set
            // to the score.
            if (!(orderDetailsBean.getScore() > 0)) {
                integral.setVisibility(View.GONE);
            }
            jifen.setText(orderDetailsBean.getScore() + "");
            // createTime is rendered in the "yyyy-MM-dd HH:mm:ss" pattern, parsed back, and
            // formatted again with the same pattern before it is shown in typepay.
            Date date2 = DateUtils.parseDate(DateUtils.getDateToString(orderDetailsBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
            String smd = DateUtils.formatDate(date2, "yyyy-MM-dd HH:mm:ss");
            typepay.setText(smd);
            dingdanhao.setText(orderDetailsBean.getOrderId());
            // 金石 is payRmb times 10, taken in BigDecimal so that 1.1 gives 11.0, not
            // 11.000000000000002. For example, payRmb 12.5 shows as "125.0金石", as a double.
            if (paytype == 0) {
                spjaige.setText(orderDetailsBean.getGoodsInfo().getPayRmb() + "元");
            } else {
                spjaige.setText(BigDecimal.valueOf(orderDetailsBean.getGoodsInfo().getPayRmb()).multiply(BigDecimal.TEN).doubleValue() + "金石");
            }


            // Company and number are shown together only when an express number exists. Otherwise
            // both show 暂无, whatever company value is present.
            if (!CommonUtil.isEmpty(orderDetailsBean.getExpressNo())) {
                expressage.setText(orderDetailsBean.getExpressCompany());
                odd.setText(orderDetailsBean.getExpressNo());
            } else {
                expressage.setText("暂无");
                odd.setText("暂无");
            }


            // Status 2 also shows the logistics record row and hides the return rules. Status -1
            // or -2 hides the contact row. Any code not listed, such as 4, leaves orderStatus with
            // its earlier text.
            if (orderDetailsBean.getStatus() == 1) {
                orderStatus.setText("待发货");
            } else if (orderDetailsBean.getStatus() == -3) {
                orderStatus.setText("退款完成");
            } else if (orderDetailsBean.getStatus() == -1 || orderDetailsBean.getStatus() == -2) {
                orderStatus.setText("已取消");
                usermode.setVisibility(View.GONE);
            } else if (orderDetailsBean.getStatus() == 0) {
                orderStatus.setText("未支付");
            } else if (orderDetailsBean.getStatus() == 2) {
                orderStatus.setText("待收货");
                logisticsrecord.setVisibility(View.VISIBLE);
                guize.setVisibility(View.GONE);
            } else if (orderDetailsBean.getStatus() == 3 || orderDetailsBean.getStatus() == 8) {
                orderStatus.setText("已完成");
            } else if (orderDetailsBean.getStatus() == 10) {
                orderStatus.setText("售后完成");
            }


            // Glide shows the default cover both when loading fails (error) and when the cover URL
            // is null (fallback).
            GlideApp.with(this)
                    .load(orderDetailsBean.getGoodsInfo().getCoverUrl())
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .fitCenter()
                    .into(Commodityimage);


        }
    }

    @Override
    public void onError(String url, int code, String error) {

    }


}
