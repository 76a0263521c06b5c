/*
 * Shows one shop order, loaded by its order id, and lets the user pay for it, confirm receipt,
 * copy the tracking number or call customer service. initView reads the id, registers this
 * fragment as the ShoppingService result listener and asks for "details". onResult then dispatches
 * on the method name: "details" fills the views, "NON_PAYMENT" opens the payment screen and
 * "CONFIRM_RECEIPT" hides the action buttons. The payment screen's outcome comes back through
 * onActivityResult. For unpaid orders, a background thread ticks once a second through
 * timeHandler, and computeTime counts mMin and mSecond down until the order shows as cancelled.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.PayEvent;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.IntegralForrecordFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.OrderDetailsBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onClick serves the support, pay/confirm and copy buttons, and onResult receives every
 * ShoppingService response, keyed by method name.
 */
public class OrderDetailsFragment extends JssBaseFragment implements View.OnClickListener, ShoppingResultListener {
    private LinearLayout usermode;//订单操作按钮区域

    private LinearLayout daojishi;//倒计时

    /**
     * Request code for the CALL_PHONE request; onRequestPermissionsResult acts only when the code
     * matches it.
     */
    private static final int CALL_PHONE_CODE = 1000;
    /**
     * Number kept while a permission request is outstanding, so it can be dialed once the request
     * returns.
     */
    private String pendingPhone;
    /**
     * Built lazily in initDialog and set back to null by either button, so each opening builds a
     * fresh dialog.
     */
    private CommonDialog mDialog;

    private LinearLayout logistics;//物品的单号
    private ImageView Commodityimage;// 商品的图片
    private SuperButton buttonSendMessage;//订单的状态下的按钮
    private TextView name, price;    //商品的名字、收件人电话
    private SuperButton toQuestion;//复制运单号
    /**
     * One service instance makes all three requests, and its responses reach onResult through the
     * listener set in initView.
     */
    private ShoppingService shoppingService = new ShoppingService();
    private TextView orderStatus;    //订单的状态
    /**
     * Read from the arguments in initView; it stays null when the fragment has no arguments.
     */
    private String orderId;
    private TextView guize;
    private TextView rmbprices;
    private TextView typepay;

    private RelativeLayout nonpayment;
    /**
     * 已发货倒计时的天、小时、分钟
     */
    private  TextView tian;
    private  TextView tiansz;
    private  TextView xiaoshi;
    private  TextView xiaoshisz;
    private  TextView fen;

    private TextView  odd;   //快递单号
    private TextView  expressage;  //快递的公司名
    private TextView   title;     //收货地址
    private TextView   comment_count;    //收件人
    private TextView   spjaige;   //商品的价格
    private TextView   tv_goods_price;   //金石价格
    /**
     * Null until a "details" response has been parsed; the pay/confirm button checks it, and the
     * NON_PAYMENT branch reads its payStyle.
     */
    private OrderDetailsBean orderDetailsBean;

    private boolean ischeckInfo;                                //待支付倒计时是否已结束
    /**
     * Volatile because the countdown thread reads it while the main thread writes it.
     */
    private volatile boolean isRun = true;                      //是否循环扫描待支付的 时间
    /**
     * Marks the current ticker thread; both the loop and the handler compare against it, so a
     * replaced thread stops and its messages are ignored.
     */
    private volatile Thread countdownThread;
    /**
     * The starting value of one minute is replaced from cancelCountdown before startRun is called.
     */
    private long mMin = 1;                                      //剩余分钟
    private long mSecond = 0;
    private TextView minutesTv;                                 //分钟
    private TextView secondstv;                                 //秒



    /**
     * Stores the id under "orderId", the key that initView reads back.
     */
    public static OrderDetailsFragment newInstance(String  orderid) {
        Bundle bundle = new Bundle();
        OrderDetailsFragment instance = new OrderDetailsFragment();
        bundle.putString("orderId", orderid);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected Object setLayout() {
        return R.layout.orderdetails_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(view12 -> pop());
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
        }


        EventBus.getDefault().register(this);
        // The listener must be set before details() is called, so that the response reaches
        // onResult.
        shoppingService.setShoppingResultListener(this);


        guize = view.findViewById(R.id.guize);
        nonpayment = view.findViewById(R.id.nonpayment);
        tian = view.findViewById(R.id.tian);
        tiansz = view.findViewById(R.id.tiansz);
        xiaoshi = view.findViewById(R.id.xiaoshi);
        xiaoshisz = view.findViewById(R.id.xiaoshisz);
        fen = view.findViewById(R.id.fen);
        typepay = view.findViewById(R.id.typepay);
        usermode = view.findViewById(R.id.usermode);
        daojishi = view.findViewById(R.id.daojishi);
        odd = view.findViewById(R.id.odd);
        toQuestion = view.findViewById(R.id.toQuestion);
        logistics = view.findViewById(R.id.logistics);
        expressage = view.findViewById(R.id.expressage);
        secondstv = (TextView) rootView.findViewById(R.id.seconds_tv);
        comment_count = view.findViewById(R.id.comment_count);
        minutesTv = (TextView) rootView.findViewById(R.id.minutes_tv);
        buttonSendMessage = view.findViewById(R.id.buttonSendMessage);
        buttonSendMessage.setOnClickListener(this);
        Commodityimage = view.findViewById(R.id.Commodityimage);
        title = view.findViewById(R.id.title);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        spjaige = view.findViewById(R.id.spjaige);
        rmbprices = view.findViewById(R.id.rmbprices);
        name = view.findViewById(R.id.name);
        orderStatus = view.findViewById(R.id.orderStatus);
        price = view.findViewById(R.id.price);
        guize.setOnClickListener(this);

        toQuestion.setOnClickListener(this);

        // Sends the current user's id together with orderId; the response fills the page in the
        // "details" branch of onResult.
        UserInfo userToken = JssUserManager.getUserToken();
        shoppingService.details(userToken.getUserId(), orderId);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog's confirm button goes through checkPhone, so the permission check comes before
     * the dialer opens.
     */
    private void initDialog() {
        if (mDialog == null) {
            mDialog = new CommonDialog.Builder(_mActivity, R.layout.fragment_answer_panel_dialog)
                    .addViewMessage(R.id.tv_hint_content, "呼叫0123-45678901")
                    .addViewMessage(R.id.sureTv, "确定")
                    .addViewOnclick(R.id.cancel, v -> {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    })
                    .addViewOnclick(R.id.sureTv, v -> {
                        checkPhone("0123-45678901");
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }).build();
        }
        mDialog.show();
    }


    private void callPhone(String phone) {
        // Strips hyphens, so "0123-45678901" becomes "012345678901" before it goes into the tel:
        // URI.
        phone = phone.replaceAll("-", "");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL); // 系统拨号器
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * ThreadMode.MAIN delivers this on the main thread, and it only receives events while the
     * EventBus registration made in initView is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msgWrap) {
        if (msgWrap == null) return;
        CallbackType action = msgWrap.message;

        if (action == CallbackType.CASH_GOODSPAYMENT) {
        }

    }

    /**
     * On Android 6.0 and up, when CALL_PHONE is denied this requests it, and the dialer is
     * opened once the request returns. Any exception is printed and swallowed.
     */
    public void checkPhone(String PhoneNumber) {
        try {
            // Android版本在6.0以上，包含6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 判断是否拥有某个权限
                int checkPermission = _mActivity.checkSelfPermission(Manifest.permission.CALL_PHONE);
                // PERMISSION_GRANTED表示授权，PERMISSION_DENIED表示拒绝
                // 没有权限
                if (checkPermission == PackageManager.PERMISSION_DENIED) {
                    //申请拨号权限
                    pendingPhone = PhoneNumber;
                    // Because the fragment's own requestPermissions is used, the result arrives at
                    // this fragment's onRequestPermissionsResult with CALL_PHONE_CODE.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
                    // 拥有权限
                } else {
                    callPhone(PhoneNumber);
                }
            } else {
                // Below Android 6.0 permissions are granted at install time, so the dialer is
                // opened directly.
                callPhone(PhoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null check ignores results that checkPhone did not start; clearing pendingPhone
        // before dialing stops a repeated callback from dialing again.
        if (requestCode == CALL_PHONE_CODE && pendingPhone != null) {
            String phone = pendingPhone;
            pendingPhone = null;
            callPhone(phone);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The support popup's callback opens the call dialog, which leads to checkPhone.
            case R.id.guize:
                //客服联系
                ContactCustomerPopup popup = new ContactCustomerPopup(getContext());
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(popup).show();
                popup.setAudienceListener(new ContactCustomerPopup.OnLiveAudienceListener() {
                    @Override
                    public void onClickLiveManage() {
                        initDialog();
                    }
                });

                break;
            case R.id.buttonSendMessage:
                // Does nothing until orderDetailsBean has been filled by the "details" response. Only
                // status 1 (pay now) and 4 (confirm receipt) act; other statuses do nothing here.
                if (orderDetailsBean == null) break;
                switch (orderDetailsBean.getOrderStatus()) {
                    case 1:
                        //未支付   点击的是立即支付
                        Map<String, String> param = HttpManager.getParam();
                        param.put("userId", JssUserManager.getUserToken().getUserId());
                        param.put("orderId", orderId);
                        param.put("userIp", CommonUtil.getIPAddress(_mActivity));
                        shoppingService.NON_PAYMENT(param);
                        break;
                    case 4:
                        //已发货
                        UserInfo userToken = JssUserManager.getUserToken();
                        // When this returns, the CONFIRM_RECEIPT branch of onResult hides the
                        // action area and relabels the status.
                        shoppingService.CONFIRM_RECEIPT(userToken.getUserId(), orderId);
                        break;
                }


                break;
            case R.id.toQuestion:
                //复制快递单号
                ClipboardManager systemService = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
                // Copies the same bill id that the "details" branch shows in odd.
                systemService.setText(orderDetailsBean.getLogisticsData().getBillId());
                ToastHelper.showToast(_mActivity, "复制成功");
                break;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Constant.REQUESTCODE is the request code passed to NewPayInterfaceActivity.entry for both payment types.
        // A missing "code" extra is treated the same as -2, payment not completed.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQUESTCODE) {
            if (data == null) return;
            int code = -2;
            if (data.hasExtra("code")) {
                code = data.getIntExtra("code", -2);
            }
            // Each known code shows a toast; any code not listed here shows nothing.
            switch (code) {
                case -2:
                    ToastHelper.showToast(getContext(), "支付未完成");

                    break;
                case 0:
                    // On success, it notifies other subscribers with a PayEvent, refreshes the
                    // finance data in the background service and then shows the success popup.
                    EventBus.getDefault().post(new PayEvent());
                    ToastHelper.showToast(getContext(), "支付成功");
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    dismiss();
                    showSucceed();
                    break;
                case -1:
                    ToastHelper.showToast(getContext(), "支付失败");
                    break;
                case -4:
                    ToastHelper.showToast(getContext(), "处理中");
                    break;
                case -3:
                    Toasty.normal(_mActivity, "支付连接失败").show();
                    break;
            }
        }
    }

    /**
     * The popup's listener leads to postQuestion, which replaces this page with the integral
     * record list.
     */
    private void showSucceed() {
        ShoppingPayingSucceedPopup popup = new ShoppingPayingSucceedPopup(_mActivity);
        popup.setListener(() -> postQuestion());
        new XPopup.Builder(_mActivity)
                .asCustom(popup)
                .show();
    }

    private void postQuestion() {
        // This page is popped before the new fragment starts, so going back does not return to the
        // paid order.
        pop();
        start(IntegralForrecordFragment.newInstance());
    }

    @Override
    public void onResult(String method, int code, String json) {
        if (method.equals("details")) {

            // TypeBuilder builds the parameterized type CommonBean<OrderDetailsBean>, so that Gson
            // fills the generic content with the right class.
            CommonBean<OrderDetailsBean> datas = (CommonBean<OrderDetailsBean>) GsonUtils.fromJson(json,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(OrderDetailsBean.class).endSubType().build());


            // When parsing gives null, the page keeps its layout defaults and orderDetailsBean
            // stays unchanged.
            if (datas == null) return;
            orderDetailsBean = datas.getContentObject();
            comment_count.setText(orderDetailsBean.getReceiving().getAddressee());
            title.setText(orderDetailsBean.getReceiving().getAddress());
            //金石价格
            tv_goods_price.setText(orderDetailsBean.getGoodMsg().getGoldPrice() + "");
            //人民币
            rmbprices.setText("¥" + orderDetailsBean.getGoodMsg().getPrice());

            //支付类型
            if (orderDetailsBean.getPayStyle() == 0) {
                spjaige.setText(orderDetailsBean.getGoodMsg().getGoldPrice() + "金石");
            } else {
                spjaige.setText("¥" + orderDetailsBean.getGoodMsg().getPrice());
            }

            //支付方式

            if (orderDetailsBean.getPayStyle() == 0) {
                typepay.setText("金石支付");
            } else if (orderDetailsBean.getPayStyle() == 1) {
                typepay.setText("微信支付");
            } else if (orderDetailsBean.getPayStyle() == 2) {
                typepay.setText("支付宝");
            } else if (orderDetailsBean.getPayStyle() == 3) {
                typepay.setText("花呗");
            } else if (orderDetailsBean.getPayStyle() == 4) {
                typepay.setText("花呗分期");
            }


            name.setText(orderDetailsBean.getGoodMsg().getName());
            price.setText(orderDetailsBean.getReceiving().getPhoneNumber());


            if (orderDetailsBean.getOrderStatus() == 1) {
                orderStatus.setText("未支付");
                nonpayment.setVisibility(View.VISIBLE);
                buttonSendMessage.setText("立即支付");

                // cancelCountdown is in seconds, and % 3600 drops whole hours before the split.
                // For example, 125 gives 2 min 5 s, and 3725 also gives 2 min 5 s.
                int cancelCountdownFen = orderDetailsBean.getCancelCountdown() % 3600 / 60;                                 //得到分钟
                int cancelCountdownMiao = orderDetailsBean.getCancelCountdown() % 3600 % 60;                                //得到秒
                mMin = cancelCountdownFen;
                mSecond = cancelCountdownMiao;
                // The first display update comes one second later, from the handler.
                startRun();
            } else if (orderDetailsBean.getOrderStatus() == 2) {
                orderStatus.setText("已取消");
                usermode.setVisibility(View.GONE);
            } else if (orderDetailsBean.getOrderStatus() == 3) {
                orderStatus.setText("待发货");
                usermode.setVisibility(View.GONE);

            } else if (orderDetailsBean.getOrderStatus() == 4) {
                //倒计时秒数
                String paymentTime = orderDetailsBean.getLogisticsData().getCountdown();
                // The countdown arrives as a string of seconds; parseInt throws on text that is
                // not a number.
                int seconds = Integer.parseInt(paymentTime);
                orderStatus.setText("已发货");
                //把秒数拆成天、小时、分钟

                int days = seconds / (60 * 60 * 24);
                int hours = (seconds % (60 * 60 * 24)) / 3600;
                int minuten = seconds % 3600 / 60;

                // The day and hour views are shown only when their value is above zero, while the
                // minute text is set every time.
                if (days > 0) {
                    tiansz.setVisibility(View.VISIBLE);
                    tiansz.setText(days + "");
                    tian.setVisibility(View.VISIBLE);
                }

                if (hours > 0) {
                    xiaoshisz.setVisibility(View.VISIBLE);
                    xiaoshisz.setText(hours + "");
                    xiaoshi.setVisibility(View.VISIBLE);

                }

                fen.setText(minuten + "");

            } else if (orderDetailsBean.getOrderStatus() == 5) {
                orderStatus.setText("已完成");
                usermode.setVisibility(View.GONE);

                //这个时候不显示倒计时
                daojishi.setVisibility(View.GONE);
            } else if (orderDetailsBean.getOrderStatus() == 6) {
                orderStatus.setText("已退款");
                usermode.setVisibility(View.GONE);
            }
            // The logistics row is shown whenever logistics data is present, whatever the order
            // status.
            if (orderDetailsBean.getLogisticsData() != null) {
                logistics.setVisibility(View.VISIBLE);
                expressage.setText(orderDetailsBean.getLogisticsData().getCompany());
                odd.setText(orderDetailsBean.getLogisticsData().getBillId());
            }

            // Glide shows the default cover both when the load fails (error) and when the URL is
            // null (fallback).
            GlideApp
                    .with(this)
                    .load(orderDetailsBean.getGoodMsg().getCoverImgUrl())
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .fitCenter()
                    .into(Commodityimage);

        }

        if (method.equals("CONFIRM_RECEIPT")) {
            //已收货
            usermode.setVisibility(View.GONE);
            orderStatus.setText("已收货");
            nonpayment.setVisibility(View.GONE);

        }

        // payStyle 1 parses WeChat prepay parameters, and any other style parses Alipay ones. Both
        // open NewPayInterfaceActivity with Constant.REQUESTCODE, so the outcome returns to
        // onActivityResult.
        if ("NON_PAYMENT".equals(method)) {

            if (orderDetailsBean.getPayStyle() == 1) {
                CommonBean<NewPayInterfaceWeiChatBean> datas = (CommonBean<NewPayInterfaceWeiChatBean>) GsonUtils.fromJson(json,
                        TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceWeiChatBean.class).endSubType().build());
                if (datas == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceWeiChatBean appPrePayParamData = datas.getContentObject();
                if (appPrePayParamData == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, appPrePayParamData, Constant.REQUESTCODE);


            } else {
                CommonBean<NewPayInterfaceAliPayBean> datas = (CommonBean<NewPayInterfaceAliPayBean>) GsonUtils.fromJson(json,
                        TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceAliPayBean.class).endSubType().build());
                if (datas == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceAliPayBean appPrePayParamData = datas.getContentObject();
                if (appPrePayParamData == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, appPrePayParamData, Constant.REQUESTCODE);
            }
        }


    }

    @Override
    public void onError(String method, int code, String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isRun ends the loop after its current sleep, and removing queued messages keeps
        // pending ticks away from the views being torn down.
        isRun = false;
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A background thread sleeps one second and then posts message 1, so all view updates run in
     * the handler and not on this thread. The loop ends when isRun is cleared or a newer
     * countdown thread replaces this one.
     */
    private void startRun() {
        // Setting isRun and then replacing countdownThread makes any earlier ticker thread fail
        // its loop check and exit.
        isRun = true;
        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun && countdownThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(1000);//刷新频率 刷新1次/s
                        Message message = Message.obtain();
                        message.what = 1;
                        // The sending thread travels with the message so the handler can drop
                        // ticks from a thread that has been replaced.
                        message.obj = Thread.currentThread();
                        timeHandler.sendMessage(message);//发送一个Message通知主线程执行刷新
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        countdownThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick is processed only if it is of type 1, the countdown is still running and it
            // came from the current ticker thread.
            if (msg.what == 1 && isRun && msg.obj == countdownThread) {
                computeTime();
                // computeTime may have just stopped the countdown with mMin at -1; returning here
                // keeps the last display at 00:00.
                if (!isRun) return;
                // Pads single digits, so 5 shows as "05" and 12 shows as "12".
                if (String.valueOf((int) mMin).length() <= 1) {
                    minutesTv.setText("0" + mMin);
                } else {
                    minutesTv.setText("" + mMin);
                }
                if (String.valueOf((int) mSecond).length() <= 1) {
                    secondstv.setText("0" + mSecond);
                } else {
                    secondstv.setText("" + mSecond);
                }
            }
        }
    };

    /**
     * Each call takes one second off. For example, 1:00 becomes 0:59, and at 0:00 the borrow makes
     * mMin -1, which ends the countdown.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) { //秒减到0以下时分钟减一
            mMin--;
            mSecond = 59;
            if (mMin < 0) { //分钟用完时停止循环扫描
                ischeckInfo = true;
                isRun = false;
                // Drops any ticks already queued, so none arrive after the order is shown as
                // cancelled.
                timeHandler.removeCallbacksAndMessages(null);
                timeHandler.removeMessages(1);
                buttonSendMessage.setText("已取消");
                usermode.setVisibility(View.GONE);
            }
        }
    }
}
