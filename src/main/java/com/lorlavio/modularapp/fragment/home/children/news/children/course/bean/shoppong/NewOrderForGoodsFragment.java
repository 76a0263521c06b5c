/*
 * Drives a checkout screen for one goods item paid in points, cash or both. The arguments give the
 * goods, an optional SKU and a quantity, and initView shows the item and price, then asks
 * ShoppingService for the user's addresses. That reply picks the first address and requests
 * freight, whose reply sets the payable total payorder. Pressing submit creates a pre-order
 * (goodprebuy), a payment popup picks a pay type, placeanorder returns pay data and
 * NewPayInterfaceActivity runs the payment, whose result code returns through onActivityResult.
 * Server replies arrive in onResult and onError keyed by request name, address changes arrive as
 * EventBus events, and an unpaid order shows a minute/second countdown fed by a background thread
 * and a Handler.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.PayEvent;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.AddressListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingPayingPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.IntegralAddressBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.newVersion.SiteEvs;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.time_utils.TimeUtilsCicrle;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NewOrderForGoodsFragment extends JssBaseFragment implements View.OnClickListener, PayResultListener, ShoppingResultListener {
    /**
     * Goods being ordered, read from the "exGoodsBean" argument; a non-null getOrderId() marks an
     * order that already exists and is awaiting payment.
     */
    private ExGoodbeans bean;

    /**
     * Chosen SKU; when the caller passes none, initView builds one from the goods' own sell price
     * and skuId, so later price and freight code can always read a sell price from it.
     */
    private ExSKUbeans.SkuListBean skuListsbean;


    private PublicbouncedPopup vippublicbouncedPopup;

    private TextView tv_goods_rmb_price,tv_goods_price,tv_goods_title;

    private TextView yunfei,asrequired,asrequiredsize;
    private LinearLayout daojishi;

    private TextView iv_column_head;
    private LinearLayout layout_good_sizeus;

    /**
     * Id of the delivery address, set from the first listed address or from a SiteEvs event; the
     * submit button does nothing but toast while it is empty.
     */
    private String addressid;

    /**
     * Pay type last picked in the payment popup, kept so the placeanorder reply is parsed as the
     * matching pay bean; defaults to 1.
     */
    private int paytypes = 1;
    private ShoppingService shoppingService = new ShoppingService();

    private TextView comment_count;
    private TextView phone;
    private TextView title;
    private TextView moren;
    private TextView name;
    /**
     * When true and a total is known, the submit button skips creating a pre-order and opens the
     * payment popup directly; set for an order opened with an id and after a payment ends
     * incomplete.
     */
    private boolean unpaid = false;

    /**
     * Order id returned by placeanorder; showSucceed prefers it over neworderId, and the
     * order-details jump uses it.
     */
    private String orderId;

    /**
     * Countdown minutes and seconds; initView overwrites them from the order's remaining time
     * before the ticker starts.
     */
    private long mMin = 1;
    private long mSecond = 0;
    private TextView zhe;
    SettingBean setting =  JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());

    private ShoppingPayingPopup payPopup;

    private SuperButton buttonSendMessage;
    private TextView cancelSendMessage;
    /**
     * Keeps the ticker thread looping; only onDestroy clears it.
     */
    private boolean isRun = true;
    private TextView cut;
    /**
     * Built with the no-arg constructor, so it is bound to the looper of the thread that
     * constructs the fragment; ticks sent from the worker thread are handled there, where the
     * TextViews are updated.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime();
                // Pads to two digits: 5 minutes shows "05", 12 shows "12"; seconds below are
                // padded the same way.
                String minuteStrXingHao = String.valueOf((int) mMin);
                if (minuteStrXingHao.length() <= 1) {
                    minutesTv.setText("0" + mMin);
                } else {
                    minutesTv.setText(mMin + "");
                }
                String secondStrXingHao = String.valueOf((int) mSecond);
                if (secondStrXingHao.length() <= 1) {
                    secondstv.setText("0" + mSecond);
                } else {
                    secondstv.setText(mSecond + "");
                }
            }
        }
    };
    private boolean ischeckInfo;
    private TextView jinshiyue;
    private TextView rmbprice;
    private LinearLayout myMoneyLayout;
    private TextView minutesTv;
    private TextView secondstv;
    private TextView right;
    private TextView fen;
    /**
     * Quantity ordered; it multiplies the unit price and is sent as num in the pre-order and
     * freight requests.
     */
    private int lowse;
    protected Gson gson = new GsonBuilder().create();
    
    /**
     * Full factory: lowest is the quantity, and passing 0 makes initView fall back to the goods'
     * getLowestNum().
     */
    public static NewOrderForGoodsFragment newInstance(ExGoodbeans exGoodbeans, ExSKUbeans.SkuListBean skuListsbean, int lowest) {
        Bundle bundle = new Bundle();
        NewOrderForGoodsFragment newOrderForGoodsFragment = new NewOrderForGoodsFragment();
        bundle.putSerializable("exGoodsBean", exGoodbeans);
        bundle.putSerializable("skuListBean", skuListsbean);
        bundle.putInt("lowse", lowest);
        newOrderForGoodsFragment.setArguments(bundle);
        return newOrderForGoodsFragment;
    }

    /**
     * Factory without SKU or quantity, so initView derives both from the goods bean.
     */
    public static NewOrderForGoodsFragment newInstance(ExGoodbeans exGoodbeans) {
        Bundle bundle = new Bundle();
        NewOrderForGoodsFragment newOrderForGoodsFragment = new NewOrderForGoodsFragment();
        bundle.putSerializable("exGoodsBean", exGoodbeans);
        newOrderForGoodsFragment.setArguments(bundle);
        return newOrderForGoodsFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.orderforgoodsdetails_fragment;
    }

    private PayService payService = new PayService();

    /**
     * Formats a price without trailing zeros or exponent: 12.50 gives "12.5" and 100.0 gives "100"
     * rather than "1E+2". Going through String.valueOf starts from the decimal text the double
     * prints as, not its exact binary value.
     */
    private String convertDoubleToString(double sellPrice) {
        BigDecimal bd = new BigDecimal(String.valueOf(sellPrice));
        bd = bd.stripTrailingZeros();
        return bd.toPlainString();
    }

    /**
     * Reads the arguments, binds views and listeners, shows the item and its price, and starts the
     * address request; the order status then decides between the cancelled look and the countdown.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                bean = (ExGoodbeans) arguments.getSerializable("exGoodsBean");
                skuListsbean = (ExSKUbeans.SkuListBean) arguments.getSerializable("skuListBean");
                lowse = arguments.getInt("lowse");
                // A zero quantity, whether the argument is missing or 0 was passed, is replaced by
                // the goods' getLowestNum().
                if (lowse == 0) {
                    if (null != bean) {
                        lowse = bean.getLowestNum();
                    }
                }
            }
        }


        // Registered here and unregistered in onDestroy, so SiteEvs and MessageWrap events reach
        // this fragment only while it lives.
        EventBus.getDefault().register(this);
        shoppingService.setShoppingResultListener(this);
        cut = view.findViewById(R.id.cut);
        yunfei = view.findViewById(R.id.yunfei);
        minutesTv = rootView.findViewById(R.id.minutes_tv);
        asrequired = view.findViewById(R.id.asrequired);
        asrequiredsize = view.findViewById(R.id.asrequiredsize);


        iv_column_head = view.findViewById(R.id.iv_column_head);
        layout_good_sizeus = view.findViewById(R.id.layout_good_sizeus);
        secondstv = rootView.findViewById(R.id.seconds_tv);
        tv_goods_rmb_price = view.findViewById(R.id.tv_goods_rmb_price);
        tv_goods_title = view.findViewById(R.id.tv_goods_title);
        myMoneyLayout = view.findViewById(R.id.myMoneyLayout);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        // This fragment also receives pay results, and onResult/onError tell every request apart
        // by its url string.
        payService.setPayResultListener(this);
        daojishi = view.findViewById(R.id.daojishi);
        phone = view.findViewById(R.id.phone);
        rmbprice = view.findViewById(R.id.rmbprice);
        fen = view.findViewById(R.id.fen);
        zhe = view.findViewById(R.id.zhe);
        title = view.findViewById(R.id.title);
        moren = view.findViewById(R.id.moren);
        name = view.findViewById(R.id.name);
        right = view.findViewById(R.id.right);
        comment_count = view.findViewById(R.id.comment_count);

        buttonSendMessage = view.findViewById(R.id.buttonSendMessage);
        cancelSendMessage = view.findViewById(R.id.cancelSendMessage);
        buttonSendMessage.setOnClickListener(this);
        cancelSendMessage.setOnClickListener(this);
        cut.setOnClickListener(this);
        myMoneyLayout.setOnClickListener(this);
        ImageView iv_goods_cover = view.findViewById(R.id.iv_goods_cover);
        try {
            tv_goods_title.setText(bean.getName());
            GlideApp.with(this).load(bean.getCoverUrl()).into(iv_goods_cover);
            if (null != bean.getWelfare()) {
                layout_good_sizeus.setVisibility(View.VISIBLE);
                iv_column_head.setText("福利  赠送" + bean.getWelfare().getName());

            }
            // Without a SKU argument a SKU is built from the goods' sell price (formatted by
            // convertDoubleToString) and skuId.
            if (null == skuListsbean) {
                skuListsbean = new ExSKUbeans.SkuListBean();
                skuListsbean.setSellPrice("" + convertDoubleToString(bean.getSellPrice()));
                skuListsbean.setSkuId(bean.getSkuId());
            }

            // The price line takes one of three forms: points only when the cash price is zero or
            // below; for an existing order the SKU price as stored; otherwise SKU price times
            // quantity. The points prefix appears only when score is positive.
            if (bean.getSellPrice()<=0){
                rmbprice.setText(bean.getScore() + "积分");
            }else if (null != bean.getOrderId()) {
                if (bean.getScore()<=0){
                    rmbprice.setText("¥" + Double.valueOf(skuListsbean.getSellPrice()) + "元");
                }else {
                    rmbprice.setText(bean.getScore() + "积分" + "+" + "¥" + Double.valueOf(skuListsbean.getSellPrice()) + "元");
                }
            } else {
                // BigDecimal.valueOf keeps the product exact in decimal: 9.9 times 3 gives 29.7,
                // where a plain double multiply gives 29.700000000000003.
                double money = BigDecimal.valueOf(Double.valueOf(skuListsbean.getSellPrice())).multiply(BigDecimal.valueOf(lowse)).doubleValue();
                if (bean.getScore()<=0){
                    rmbprice.setText("¥" + convertDoubleToString(money) + "元");
                }else {
                    rmbprice.setText(bean.getScore() + "积分" + "+" + "¥" + convertDoubleToString(money) + "元");
                }

            }
            asrequired.setText("所需积分:"+bean.getScore());

            if (bean.getScore()<=0){
                asrequired.setVisibility(View.GONE);
            }
            asrequiredsize.setText("数量"+":"+lowse);

            if(Double.parseDouble(skuListsbean.getSellPrice())<=0){
                tv_goods_rmb_price.setVisibility(View.GONE);
            }
            tv_goods_rmb_price.setText("订单价格：" + skuListsbean.getSellPrice() + "元");


            // Requests the user's address list; the "adminiStration" reply fills in the address
            // and then asks for freight.
            UserInfo userToken = JssUserManager.getUserToken();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userToken.getUserId());
            shoppingService.adminiStration(params);

            // An existing order id means the pre-order already exists, so submit can go straight
            // to payment.
            if (bean != null && bean.getOrderId() != null) {
                unpaid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status -1 or -2 shows the order as cancelled: the button is disabled with a cancelled
        // label and the price lines are hidden.
        if (bean.getStatus()==-1||bean.getStatus()==-2){
            buttonSendMessage.setText("已取消");
            buttonSendMessage.setShapeSelectorDisableColor(getContext().getResources().getColor(R.color.brown_EBE3D8));
            buttonSendMessage.setEnabled(false);
            buttonSendMessage.setUseShape();
            rmbprice.setVisibility(View.GONE);
            zhe.setVisibility(View.GONE);
        }else if (bean.getStatus()==0&&bean.getTimeToPay() != 0){
            int time = Integer.parseInt(TimeUtilsCicrle.getFriendlyTimeSpanByNowhou(bean.getTimeToPay()));
            fen.setText(TimeUtilsCicrle.getFriendlyTimeSpanByNowhou(bean.getTimeToPay()));
            int diff = time % 3600;
            int minute = diff / 60;
            int second = diff % 60;
            mMin = minute;
            mSecond = second;
            startRun();
            daojishi.setVisibility(View.VISIBLE);
            cancelSendMessage.setVisibility(View.VISIBLE);
        }

    }

    
    /**
     * Clearing isRun ends the ticker loop after its current sleep; event delivery and any open pay
     * popup are dropped along with the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
        EventBus.getDefault().unregister(this);
        if (null != payPopup) {
            payPopup.dismiss();
        }
    }

    /**
     * 开始运行线程
     */
    private void startRun() {
        // Sends a what=1 message every second while isRun holds; the Handler does the countdown
        // and text update. Exceptions during the sleep are printed and the loop goes on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    try {
                        Thread.sleep(1000);//睡眠1秒
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 计算时间
     */
    private void computeTime() {
        try {
            // Borrows a minute when the seconds go below zero, so 1:00 becomes 0:59. When the
            // minutes also drop below zero the time has run out and the screen switches to the
            // cancelled look; queued ticks are removed, but the thread keeps posting until
            // onDestroy.
            mSecond--;
            if (mSecond < 0) {
                mMin--;
                mSecond = 59;
                if (mMin < 0) {
                    ischeckInfo = true;
                    timeHandler.removeCallbacksAndMessages(null);
                    timeHandler.removeMessages(1);
                    buttonSendMessage.setText("已取消");
                    buttonSendMessage.setShapeSelectorDisableColor(_mActivity.getResources().getColor(R.color.brown_EBE3D8));
                    buttonSendMessage.setEnabled(false);
                    buttonSendMessage.setUseShape();
                    cancelSendMessage.setVisibility(View.GONE);
                    daojishi.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSendMessage:
                // A second tap within 1000 ms is ignored.
                if (!Utils.isFastDoubleClick(1000)) {
                    if (CommonUtil.isEmpty(addressid)) {
                        ToastHelper.showToast(_mActivity, "地址不能为空");
                        return;
                    }
                    // Without a positive total (no freight reply yet, or a free item) a fresh
                    // pre-order is requested, even for an unpaid order.
                    if (payorder<=0){
                        getid(); return;
                    }
                    // The button is disabled before the popup opens; payment() re-enables it once
                    // the popup is shown.
                    if (unpaid) {
                        buttonSendMessage.setShapeSelectorDisableColor(getContext().getResources().getColor(R.color.brown_EBE3D8));
                        buttonSendMessage.setEnabled(false);
                        buttonSendMessage.setUseShape();
                        payment();
                    } else {
                        getid();
                    }
                }
                break;
            case R.id.cancelSendMessage:
                if (!Utils.isFastDoubleClick(1000)) {
                    cancel();
                }
                break;
            // Opens the address list so the address can be changed; onSiteEvs applies any SiteEvs
            // event that arrives.
            case R.id.myMoneyLayout:
                start(AddressListFragment.newInstance());
                break;
        }
    }

    /**
     * Opens the pay-type popup with payorder as the shown sum; picking a type calls
     * postQuestion(int), which places the payment order.
     */
    private void payment() {
        payPopup = new ShoppingPayingPopup(_mActivity);
        payPopup.setPaySum(""+payorder);
        payPopup.setListener(this::postQuestion);
        new XPopup.Builder(_mActivity)
                .asCustom(payPopup)
                .show();
        buttonSendMessage.setEnabled(true);
    }

    /**
     * Order id from the goodprebuy reply in this session; used by placeanorder and when reporting
     * an incomplete payment.
     */
    private String neworderId;
    /**
     * Total to pay, goods plus freight. It stays 0 until a getfreight result arrives, and a total
     * of 0 for goods with no cash price sends goodprebuy straight to showSucceed without any
     * payment.
     */
    double payorder;
    /**
     * Creates a pre-order (goodprebuy) for the goods, quantity, SKU and address; its reply stores
     * neworderId and leads to payment. An exception while building the params is printed and
     * swallowed, so nothing is sent.
     */
    private void getid() {
        try {
            Map params = HttpManager.getParam();
            UserInfo userToken = JssUserManager.getUserToken();
            params.put("userId", userToken.getUserId());
            params.put("goodsId", "" + bean.getGoodsId());
            params.put("num", "" + lowse);
            if (null != skuListsbean) {
                params.put("skuId", skuListsbean.getSkuId());
            }
            params.put("addressId", addressid);
            shoppingService.goodprebuy(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void islimit() {
        Map params = HttpManager.getParam();
        UserInfo userToken = JssUserManager.getUserToken();
        params.put("userId", userToken.getUserId());
        params.put("goodsId", "" + bean.getGoodsId());
        params.put("num", "" + lowse);
        shoppingService.islimit(params);
    }

    //取消订单
    private void cancel() {
        // Cancels the existing order by the goods bean's orderId; the cancelgoodprebuy reply
        // switches the screen to the cancelled look.
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("orderId", bean.getOrderId());
        shoppingService.cancelgoodprebuy(params);


    }

    /**
     * Shows a two-button confirm dialog that is created once and reused, so later calls keep the
     * first dialogContent; confirming opens PayingPasswordFrameFragment with 0.
     */
    public void showvipPwdDialog(String dialogContent) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), dialogContent, "取消", "确定");
        }
        new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup).show();

        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {

            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(PayingPasswordFrameFragment.newInstance(0L));
            }
        });

    }

    /**
     * Applies an address chosen elsewhere: shows it, stores its id and, when the id is not empty,
     * requests freight again, since the total depends on the address. The default tag follows
     * isDefaultX().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvs(SiteEvs event) {
        if (null != event) {
            comment_count.setText(event.getAddressee());
            phone.setText(event.getPhoneNumber());
            title.setText(event.getSitel());
            addressid = event.getAddressId();
            UserInfo userToken = JssUserManager.getUserToken();
            Map<String, String> params = new HashMap<>();
            params.put("userId", userToken.getUserId());
            if (null != skuListsbean) {
                params.put("skuId", skuListsbean.getSkuId());
            }
            if (!CommonUtil.isEmpty(addressid)) {
                params.put("addressId", addressid);
                params.put("num", lowse + "");
                shoppingService.getfreight(params);
            }

            boolean aDefault = event.isDefaultX();
            if (aDefault) {
                moren.setVisibility(View.VISIBLE);
            } else {
                moren.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Places the payment order for the picked pay type, using neworderId when a pre-order was made
     * here and the existing order's id otherwise. whichPay is "2" only for pay type 30 and "1" for
     * all others; isQr is always "0".
     */
    private void postQuestion(int payType) {
        paytypes = payType;
        Map params = HttpManager.getParam();
        UserInfo userToken = JssUserManager.getUserToken();
        params.put("userId", userToken.getUserId());
        params.put("payType", "" + payType);
        if (neworderId != null) {
            params.put("orderId", "" + neworderId);
        } else {
            params.put("orderId", bean.getOrderId());
        }
        params.put("isQr", "" + 0);
        if (payType == 30) {
            params.put("whichPay", "2");
        } else {
            params.put("whichPay", "1");
        }
        params.put("clientIp", CommonUtil.getIPAddress(_mActivity));
        shoppingService.placeanorder(params);
    }


    private void postQuestion() {
        pop();
    }

    /**
     * A CASH_GOODSPAYMENT message opens the details of the order id that placeanorder returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        if (wrap == null) {
            return;
        }
        if (wrap.message == CallbackType.CASH_GOODSPAYMENT) {
            start(OrderDetailsFragment.newInstance(orderId));
        }


    }

    /**
     * Single callback for ShoppingService and PayService replies; each block runs only for its own
     * url name, and a block that returns early ends the whole call.
     */
    @Override
    public void onResult(String url, int errorCode, String content) {
        // Untyped parse, used only as a null check in the placeanorder block.
        CommonBean<JsonObject> commonBean = (CommonBean<JsonObject>) GsonUtils.fromJson(content, CommonBean.class);
        if (url.equals("adminiStration")) {
            Type type = new TypeToken<CommonBean<List<IntegralAddressBean>>>() {
            }.getType();
            CommonBean<List<IntegralAddressBean>> answerListCommonBean = gson.fromJson(content, type);
            List<IntegralAddressBean> taskCommonBean = answerListCommonBean.getContentObject();
            // The first returned address becomes the selection; an empty list leaves addressid
            // unset, so no freight is requested and submit asks for an address.
            if (taskCommonBean.size() > 0) {
                addressid = taskCommonBean.get(0).getAddressId();
                comment_count.setText(taskCommonBean.get(0).getName());
                phone.setText(taskCommonBean.get(0).getMobile());
                title.setText(taskCommonBean.get(0).getProvince() + taskCommonBean.get(0).getCity() + taskCommonBean.get(0).getArea() + taskCommonBean.get(0).getAddr());
                if (taskCommonBean.get(0).getIsDefault() == 1) {
                    moren.setVisibility(View.VISIBLE);
                } else {
                    moren.setVisibility(View.GONE);
                }
            }

            try {
                UserInfo userToken = JssUserManager.getUserToken();
                Map<String, String> params = new HashMap<>();
                params.put("userId", userToken.getUserId());
                // Freight is requested only with a SKU id and an address id.
                if (null != skuListsbean && null != skuListsbean.getSkuId() && !CommonUtil.isEmpty(addressid)) {
                    params.put("skuId", skuListsbean.getSkuId());
                    params.put("addressId", addressid);
                    params.put("num", lowse + "");
                    shoppingService.getfreight(params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("islimit".equals(url)) {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(content).getAsJsonObject();
            JsonObject asJsonObject = object.get("content").getAsJsonObject();
            int islimit = asJsonObject.get("isLimit").getAsInt();
            if (islimit == 1) {
                buttonSendMessage.setShapeSelectorDisableColor(getContext().getResources().getColor(R.color.brown_EBE3D8));
                buttonSendMessage.setEnabled(false);
                buttonSendMessage.setUseShape();
                ToastHelper.showToast(_mActivity, "超出限购数量");
                return;
            }

        }

        if ("getfreight".equals(url)) {
            try {
                // Total = freight + goods price, where the goods price is the SKU price times
                // quantity unless the order already exists. With price 9.9, quantity 3 and freight
                // 8, the total is 29.7 + 8 = 37.7, stored in payorder. Freight of zero or below
                // shows the free-shipping label and payorder is the goods price alone. A
                // non-numeric content throws, is caught, and leaves payorder unchanged.
                JSONObject object = new JSONObject(content);
                double sellPrice = Double.valueOf(skuListsbean.getSellPrice());
                if (null == bean.getOrderId()) {
                    sellPrice = BigDecimal.valueOf(sellPrice).multiply(BigDecimal.valueOf(lowse)).doubleValue();
                }


                if (Double.parseDouble(object.optString("content")) > 0) {
                    yunfei.setText("运费：" + "¥" + object.optString("content") + "元");
                    yunfei.setVisibility(View.VISIBLE);
                    // new BigDecimal(double) takes the exact binary value; the sum goes back
                    // through doubleValue and convertDoubleToString, which print it as the usual
                    // double text.
                    BigDecimal yunfeim = new BigDecimal(Double.parseDouble(object.optString("content")));
                    BigDecimal sellPrice1 = new BigDecimal(sellPrice);
                    // This label is set and then overwritten by the branches below, so only the
                    // final text shows.
                    rmbprice.setText(bean.getScore() + "积分" + "+" + "¥" + convertDoubleToString(yunfeim.add(sellPrice1).doubleValue()) + "元");
                    if (yunfeim.add(sellPrice1).doubleValue() <= 0) {
                        rmbprice.setText(bean.getScore() + "积分");
                    }else {
                        if (bean.getScore()<=0){
                            rmbprice.setText( "¥" + convertDoubleToString(yunfeim.add(sellPrice1).doubleValue()) + "元");
                        }else {
                            rmbprice.setText(bean.getScore() + "积分" + "+" + "¥" + convertDoubleToString(yunfeim.add(sellPrice1).doubleValue()) + "元");
                        }

                    }
                    tv_goods_rmb_price.setText("订单价格：" + convertDoubleToString(sellPrice) + "元");

                    payorder=yunfeim.add(sellPrice1).doubleValue();
                } else {
                    tv_goods_rmb_price.setText("订单价格(包邮)：" + convertDoubleToString(sellPrice) + "元");
                    payorder=sellPrice;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Keeps the returned orderId and saves it through JssUserManager under "orderId", then
        // parses the same reply as pay data for the pay type picked in postQuestion.
        if ("placeanorder".equals(url)) {
            if (commonBean != null) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(content).getAsJsonObject();
                JsonObject asJsonObject = object.get("content").getAsJsonObject();
                if (asJsonObject.get("orderId").getAsString() != null) {
                    orderId = asJsonObject.get("orderId").getAsString();
                }
                JssUserManager.savevideourl("orderId", orderId);
            }
            int payType = paytypes;
            // Pay types 1 and 30 carry NewPayInterfaceWeiChatBean data; all other types carry
            // NewPayInterfaceAliPayBean. Either is handed to NewPayInterfaceActivity, whose result
            // returns to onActivityResult under REQUEST_CODE; a null reply or content shows an
            // error toast and stops.
            if (payType == 1 || payType == 30) {
                CommonBean<NewPayInterfaceWeiChatBean> commonBean1 = (CommonBean<NewPayInterfaceWeiChatBean>) GsonUtils.fromJson(content, TypeBuilder
                        .newInstance(CommonBean.class)
                        .beginSubType(NewPayInterfaceWeiChatBean.class)
                        .endSubType()
                        .build());
                if (commonBean1 == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                final NewPayInterfaceWeiChatBean pay = commonBean1.getContentObject();
                if (pay == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, pay, REQUEST_CODE);
            } else {
                CommonBean<NewPayInterfaceAliPayBean> commonBean1 = (CommonBean<NewPayInterfaceAliPayBean>) GsonUtils.fromJson(content, TypeBuilder
                        .newInstance(CommonBean.class)
                        .beginSubType(NewPayInterfaceAliPayBean.class)
                        .endSubType()
                        .build());
                if (commonBean1 == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                final NewPayInterfaceAliPayBean pay = commonBean1.getContentObject();
                if (pay == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, pay, REQUEST_CODE);
            }
        }
        if (url.equals("goodprebuy")) {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(content).getAsJsonObject();
            JsonObject asJsonObject = object.get("content").getAsJsonObject();
            asJsonObject.get("money").getAsInt();
            // The new order id is kept for placeanorder and for the incomplete-payment report.
            neworderId = asJsonObject.get("orderId").getAsString();
            asJsonObject.get("freight").getAsInt();
            // Goods with no cash price and no positive total go straight to the success screen
            // without any payment.
            if (payorder<=0 && Double.parseDouble(skuListsbean.getSellPrice())<=0){
                showSucceed();
                return;
            }
            // A total at or above CommonUtil.impose() first shows NewPurchasePopup, whose onPaying
            // callback calls dismiss() and then opens the pay popup; smaller totals open the pay
            // popup directly.
            if (payorder>= CommonUtil.impose()){
                NewPurchasePopup popup = new NewPurchasePopup(_mActivity);
                new XPopup.Builder(_mActivity).asCustom(popup).show();
                popup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                    @Override
                    public void onPaying() {
                        dismiss();
                        payment();
                    }
                });
            }else {
                payment();
            }
        }
        // Reply to cancel(): disables the button and hides the price, countdown, cancel button and
        // zhe line.
        if (url.equals("cancelgoodprebuy")) {
            buttonSendMessage.setText("已取消");
            buttonSendMessage.setShapeSelectorDisableColor(getContext().getResources().getColor(R.color.brown_EBE3D8));
            buttonSendMessage.setEnabled(false);
            buttonSendMessage.setUseShape();
            rmbprice.setVisibility(View.GONE);
            daojishi.setVisibility(View.GONE);
            cancelSendMessage.setVisibility(View.GONE);
            zhe.setVisibility(View.GONE);

        }
    }
    /**
     * Passed to every NewPayInterfaceActivity.entry call, so onActivityResult handles only results
     * from that activity.
     */
    private static final int REQUEST_CODE = 4144;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this request code is handled; the "code" extra carries the pay
        // result and counts as -2 (incomplete) when it is missing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            int errorCode = -2;
            if (data.hasExtra("code")) {
                errorCode = data.getIntExtra("code", -2);
            }
            switch (errorCode) {
                // 0 is success: broadcasts PayEvent, refreshes finance data and opens the success
                // screen.
                case 0:
                    EventBus.getDefault().post(new PayEvent());
                    ToastHelper.showToast(getContext(), "支付成功");
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    dismiss();
                    showSucceed();
                    break;
                // -2 is incomplete: reports the failed prepay with neworderId sent as goodsId, and
                // sets unpaid so the next submit reopens payment instead of making another
                // pre-order, as long as payorder is positive.
                case -2:
                    ToastHelper.showToast(getContext(), "支付未完成");
                    EventBus.getDefault().post(new PayEvent());
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    Map<String, String> params = HttpManager.getParam();
                    params.put("userId", JssUserManager.getUserToken().getUserId());
                    params.put("goodsId", neworderId);
                    params.put("optType", "2");
                    params.put("reqApi", "settlement/app/goods/order/prepay");
                    payService.PAY_FAIL(params);
                    dismiss();
                    unpaid = true;
                    break;
                case -1:
                    ToastHelper.showToast(getContext(), "支付失败");
                    EventBus.getDefault().post(new PayEvent());
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    dismiss();
                    popFragment();
                    break;
                // -4 and -3 only show a toast and leave the screen state unchanged.
                case -4:
                    ToastHelper.showToast(getContext(), "处理中");
                    break;
                case -3:
                    Toasty.normal(_mActivity, "支付连接失败").show();
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * The success screen gets orderId when placeanorder set it, else neworderId, as on the
     * zero-cost path that never places a payment order.
     */
    private void showSucceed() {
        start(ChangeFeedbackFragment.newInstance(1, orderId != null ? orderId : neworderId));
    }

    /**
     * Shows the server's error text for the four main requests; other urls, such as
     * cancelgoodprebuy, fail without a message.
     */
    @Override
    public void onError(String url, int errorCode, String errorContent) {
        if (url.equals("placeanorder")) {
            ToastHelper.showToast(getContext(), errorContent);
        }
        if (url.equals("adminiStration")) {
            ToastHelper.showToast(getContext(), errorContent);
        }
        if (url.equals("goodprebuy")){
            ToastHelper.showToast(getContext(), errorContent);
        }
        if (url.equals("getfreight")){
            ToastHelper.showToast(getContext(), errorContent);
        }
    }

    public void popFragment() {
    }
}
