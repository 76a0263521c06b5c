/*
 * Runs the checkout screen for a single good: it loads pre-purchase data, lets the user pick a
 * delivery address, and pays either from the in-app 金石 balance or in cash through WeChat or
 * Alipay. initView registers for EventBus events, makes this fragment the ShoppingService listener
 * and requests "goodprebuy"; that reply fills orderDetailsBean and the views. Balance payment
 * hands off to ShoppingtPassWordRedWithdrawFragment once a paying password exists. Cash payment
 * opens ShoppingPayingPopup, which calls postQuestion(int) to send "placeanorder"; that reply
 * launches NewPayInterfaceActivity, and onActivityResult reacts to the pay code. The fields
 * orderDetailsBean, addressid, paytypes and orderId carry state between these asynchronous steps.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.PayEvent;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.GoodsDetailsBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.newVersion.SiteEvs;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click listener for every tappable view and as the ShoppingService result
 * listener, so both service replies arrive in onResult and onError.
 */
public class OrderForGoodsFragment extends JssBaseFragment implements View.OnClickListener, ShoppingResultListener {

    private TextView right, moren, title, phone, tv_goods_price;
    private ImageView Commodityimage;
    private TextView name, jinshiyue, rmbprices, rmbprice;
    /**
     * Set only in onSiteEvs; each payment path reads it only when the pre-buy reply carried no
     * default address.
     */
    private String addressid;
    private SuperButton buttonSendMessage;
    private TextView cut;
    private TextView comment_count;
    private LinearLayout cash, jinshipay;
    private LinearLayout myMoneyLayout;
    /**
     * Set from the "placeanorder" reply; stays null before that reply, and onGetMessage passes it
     * on to OrderDetailsFragment.
     */
    private String orderId;
    private String goodId;
    private CheckBox cb_click, cb_click_opening;
    private ShoppingService shoppingService = new ShoppingService();
    /**
     * Null until the "goodprebuy" reply arrives in onResult, and onClick and postQuestion read it
     * without a null check, so they rely on that reply having come first.
     */
    private GoodsDetailsBean orderDetailsBean;
    /**
     * Created on the first showvipPwdDialog call and then reused, so its title is fixed by that
     * first call.
     */
    private PublicbouncedPopup vippublicbouncedPopup;


    /**
     * The good id travels through the fragment arguments, and initView reads it before building
     * the pre-buy request.
     */
    public static OrderForGoodsFragment newInstance(String goodId) {
        Bundle bundle = new Bundle();
        OrderForGoodsFragment fragment = new OrderForGoodsFragment();
        bundle.putString("goodId", goodId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.orderforgoodsdetails_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> pop());
        // goodId must be read here, before the request parameters below use it.
        if (getArguments() != null) {
            goodId = getArguments().getString("goodId");
        }
        // Registration makes onSiteEvs and onGetMessage receive events on the main thread;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The listener has to be in place before goodprebuy below, or its reply would not reach
        // onResult.
        shoppingService.setShoppingResultListener(this);
        cut = view.findViewById(R.id.cut);
        rmbprices = view.findViewById(R.id.rmbprices);
        jinshiyue = view.findViewById(R.id.jinshiyue);
        jinshipay = view.findViewById(R.id.jinshipay);
        myMoneyLayout = view.findViewById(R.id.myMoneyLayout);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        phone = view.findViewById(R.id.phone);
        cb_click_opening = (CheckBox) view.findViewById(R.id.cb_click_opening);
        cb_click = (CheckBox) view.findViewById(R.id.cb_click);
        rmbprice = view.findViewById(R.id.rmbprice);
        title = view.findViewById(R.id.title);
        moren = view.findViewById(R.id.moren);
        name = view.findViewById(R.id.name);
        right = view.findViewById(R.id.right);
        comment_count = view.findViewById(R.id.comment_count);
        Commodityimage = view.findViewById(R.id.Commodityimage);
        cash = view.findViewById(R.id.cash);
        buttonSendMessage = (SuperButton) view.findViewById(R.id.buttonSendMessage);
        buttonSendMessage.setOnClickListener(this);
        cut.setOnClickListener(this);
        myMoneyLayout.setOnClickListener(this);
        cash.setOnClickListener(this);
        jinshipay.setOnClickListener(this);
        UserInfo userToken = JssUserManager.getUserToken();
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userToken.getUserId());
        params.put("goodId", goodId);
        // The reply arrives in onResult under method "goodprebuy" and is the only source of
        // orderDetailsBean.
        shoppingService.goodprebuy(params);//获取商品预购前数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.myMoneyLayout:
                // Opens the address list; onSiteEvs is the only place in this fragment that sets
                // addressid.
                start(AddressListFragment.newInstance());

                break;

            case R.id.buttonSendMessage:
                // An address counts if the pre-buy reply had a default one or the user picked one
                // through onSiteEvs.
                if (orderDetailsBean.getDefaultaddress() == null && addressid == null) {
                    ToastHelper.showToast(getContext(), "请正确填写地址");
                    return;
                }

                // The balance string is parsed as a double and truncated to int before the
                // comparison, so "99.8" becomes 99 and blocks a gold price of 100, while "100.9"
                // becomes 100 and passes. The check only applies when cb_click, the balance
                // option, is checked.
                if ((int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()) < orderDetailsBean.getGoodmsg().get(0).getGoldPrice() && cb_click.isChecked()) {
                    ToastHelper.showToast(getContext(), "金石不足，请使用现金支付或充值");
                    return;
                }
                // cb_click unchecked means cash payment: the popup shows the cash price, and the
                // pay type chosen there is passed to postQuestion(int).
                if (!cb_click.isChecked()) {
                    ShoppingPayingPopup popup = new ShoppingPayingPopup(_mActivity);
                    popup.setPaySum("" + orderDetailsBean.getGoodmsg().get(0).getPrice());
                    popup.setListener(this::postQuestion);
                    new XPopup.Builder(_mActivity).asCustom(popup).show();
                } else {
                    try {
                        if (orderDetailsBean.getDefaultaddress() == null && addressid == null) {
                            ToastHelper.showToast(getContext(), "请正确填写地址");
                            return;
                        }
                        if (orderDetailsBean.getGoodmsg() != null) {
                            // Balance payment needs a paying password. The default address id
                            // takes priority over the one picked through onSiteEvs.
                            if (JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId()).isHavePayingPassword()) {
                                if (orderDetailsBean.getDefaultaddress() != null) {
                                    ShoppingtPassWordRedWithdrawFragment.start(this, Double.valueOf(orderDetailsBean.getGoodmsg().get(0).getGoldPrice()), orderDetailsBean.getDefaultaddress().getAddressId(), goodId);
                                } else {
                                    ShoppingtPassWordRedWithdrawFragment.start(this, Double.valueOf(orderDetailsBean.getGoodmsg().get(0).getGoldPrice()), addressid, goodId);
                                }

                            } else {
                                // Without a paying password the user is prompted to set one
                                // instead of paying.
                                showvipPwdDialog("请先设置密码");
                            }
                        }

                    } catch (Exception e) {
                        // Any exception in the balance branch, whatever its cause, ends in this
                        // same address toast.
                        ToastHelper.showToast(getContext(), "请正确填写地址");
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.cut:

                // Toggles whether the cash option row is shown.
                if (cash.getVisibility() == View.VISIBLE) {
                    cash.setVisibility(View.GONE);
                } else {
                    cash.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.cash:
                try {
                    // The two checkboxes work as an exclusive pair: cash turns cb_click_opening on
                    // and cb_click off, and cb_click alone decides the payment path in the
                    // buttonSendMessage branch.
                    cb_click_opening.setChecked(true);//开关ON
                    cb_click.setChecked(false);//开关OFF
                    if (!cb_click.isChecked()) {
                        if (orderDetailsBean.getGoodmsg() != null) {
                            // Only the first goods entry is used, and its cash price replaces the
                            // shown amount.
                            rmbprice.setText("" + orderDetailsBean.getGoodmsg().get(0).getPrice());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.jinshipay:
                // Switches to balance payment, and the shown amount becomes the gold price with
                // the 金石 suffix.
                cb_click_opening.setChecked(false);//开关OFF
                cb_click.setChecked(true);//开关ON
                if (cb_click.isChecked()) {
                    if (orderDetailsBean.getGoodmsg() != null) {

                        rmbprice.setText(orderDetailsBean.getGoodmsg().get(0).getGoldPrice() + "金石");
                    }
                }

                break;
        }
    }


    /**
     * The confirm listener is set again on every call and replaces the previous one. Confirming
     * dismisses the popup and opens PayingPasswordFrameFragment with argument 0L.
     */
    public void showvipPwdDialog(String title) {

        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), title, "取消", "确定");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(PayingPasswordFrameFragment.newInstance(0L));
            }
        });

    }

    /**
     * Pops this fragment and then opens OrderDetailsFragment for the id stored under the
     * preference key "orderId". startWithPopTo with true also pops everything up to and including
     * OrderForGoodsFragment.
     */
    public void popFragment() {
        pop();
        startWithPopTo(OrderDetailsFragment.newInstance(Preference.getAppString("orderId")), OrderForGoodsFragment.class, true);

    }

    /**
     * 收货地址
     *
     * @param addressResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvs(SiteEvs addressResultEvent) {
        // Shows the picked address and remembers its id for the payment calls; moren is shown only
        // when the event marks the address as the default one.
        if (addressResultEvent != null) {
            comment_count.setText(addressResultEvent.getAddressee());
            phone.setText(addressResultEvent.getPhoneNumber());
            title.setText(addressResultEvent.getSitel());

            addressid = addressResultEvent.getAddressId();
            if (addressResultEvent.isDefaultX()) {
                moren.setVisibility(View.VISIBLE);
            } else {
                moren.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Defaults to 1 and is overwritten by postQuestion(int). onResult reads it for the
     * "placeanorder" reply: 1 selects the WeChat bean, and any other value selects the Alipay
     * bean.
     */
    private int paytypes = 1;

    /**
     * 从现金
     */
    private void postQuestion(int paytype) {

        // Stored before the request so that the later reply is parsed with the matching bean type.
        paytypes = paytype;
        Map param = HttpManager.getParam();
        param.put("userId", JssUserManager.getUserToken().getUserId());
        param.put("goodId", goodId);
        // The default address wins over the picked one. If neither exists, only a toast is shown
        // and the request below is still sent, without an addressId entry.
        if (orderDetailsBean.getDefaultaddress() != null) {
            param.put("addressId", orderDetailsBean.getDefaultaddress().getAddressId());
        } else {
            if (CommonUtil.isEmpty(addressid)) {
                ToastHelper.showToast(getContext(), "请正确填写地址");
            } else {
                param.put("addressId", addressid);
            }
        }
        param.put("payType", paytype + "");

        // Sends isQr as "0" and the device IP address taken from CommonUtil.getIPAddress.
        param.put("isQr", "0");
        param.put("userIp", CommonUtil.getIPAddress(_mActivity));
        shoppingService.placeanorder(param);

    }

    /**
     * The cast requires the fragment below this one on the stack to be an OrderForGoodsFragment,
     * otherwise it throws ClassCastException.
     */
    private void postQuestions() {
        OrderForGoodsFragment order = (OrderForGoodsFragment) getPreFragment();

        order.popFragment();

    }

    /**
     * Listener of the success popup from showSucceed: pops this fragment, then asks the previous
     * fragment, cast to OrderForGoodsFragment, to run popFragment.
     */
    private void postQuestion() {

        pop();

        ((OrderForGoodsFragment) getPreFragment()).popFragment();


    }

    /**
     * 获取消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        // Only CASH_GOODSPAYMENT is handled; it opens the details of the order whose id came from
        // the "placeanorder" reply.
        if (messageWrap == null) return;

        if (messageWrap.message == CallbackType.CASH_GOODSPAYMENT) {
            start(OrderDetailsFragment.newInstance(orderId));
        }

    }

    @Override
    public void onResult(String method, int code, String result) {
        // For "placeanorder" this parse only serves as a null check; the fields are then read
        // straight from the JSON tree.
        CommonBean bean = GsonUtils.fromJson(result, CommonBean.class);
        if ("placeanorder".equals(method)) {
            if (bean != null) {

                JsonElement ele = new JsonParser().parse(result);
                JsonObject obj = ele.getAsJsonObject();
                // Expects content to be a JSON object holding exmallOrderId; any other shape
                // throws inside this listener callback.
                JsonObject object = obj.get("content").getAsJsonObject();
                if (object.get("exmallOrderId").getAsString() != null) {

                    orderId = object.get("exmallOrderId").getAsString();
                }
                // Stores the order id under the key "orderId" through JssUserManager.
                JssUserManager.savevideourl("orderId", orderId);

            }

            // The same reply is parsed a second time, with its content typed as the bean for the
            // chosen pay type. Request code Constant.REQUESTCODE must match the check in onActivityResult.
            if (paytypes == 1) {//微信
                Type parameterizedClass = TypeBuilder
                        .newInstance(CommonBean.class)
                        .beginSubType(NewPayInterfaceWeiChatBean.class)
                        .endSubType()
                        .build();
                CommonBean<NewPayInterfaceWeiChatBean> weixCommonBean = GsonUtils.fromJson(result, parameterizedClass);
                // A reply that fails to parse, or that has no content, stops the flow with a
                // toast, and no payment screen opens.
                if (weixCommonBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceWeiChatBean newPayInterfaceWeiChatBean = weixCommonBean.getContentObject();

                if (newPayInterfaceWeiChatBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, newPayInterfaceWeiChatBean, Constant.REQUESTCODE);
            } else {//阿里

                Type parameterizedClass = TypeBuilder
                        .newInstance(CommonBean.class)
                        .beginSubType(NewPayInterfaceAliPayBean.class)
                        .endSubType()
                        .build();
                CommonBean<NewPayInterfaceAliPayBean> aliCommonBean = GsonUtils.fromJson(result, parameterizedClass);
                if (aliCommonBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceAliPayBean aliPayBean = aliCommonBean.getContentObject();


                if (aliPayBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, aliPayBean, Constant.REQUESTCODE);

            }

        }
        // Parses content as GoodsDetailsBean. If parsing fails, the method returns and
        // orderDetailsBean keeps its previous value, which is null on first load.
        if (method.equals("goodprebuy")) {
            Type parameterizedClass = TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(GoodsDetailsBean.class)
                    .endSubType()
                    .build();
            CommonBean<GoodsDetailsBean> commonBean = GsonUtils.fromJson(result, parameterizedClass);

            if (commonBean == null) {
                return;
            }
            orderDetailsBean = commonBean.getContentObject();

            // The address line is the province, city, area and street parts joined with no
            // separator.
            if (orderDetailsBean.getDefaultaddress() != null) {
                comment_count.setText(orderDetailsBean.getDefaultaddress().getAddressee());
                phone.setText(orderDetailsBean.getDefaultaddress().getPhoneNumber());
                title.setText(orderDetailsBean.getDefaultaddress().getProvince()
                        + orderDetailsBean.getDefaultaddress().getCity()
                        + orderDetailsBean.getDefaultaddress().getArea()
                        + orderDetailsBean.getDefaultaddress().getAddress());
                moren.setVisibility(View.VISIBLE);
            }

            // Only the first entry of goodmsg is shown, so the reply must contain at least one
            // goods entry.
            name.setText(orderDetailsBean.getGoodmsg().get(0).getTitle());
            // The balance comes from JssUserManager's cached finance info, the same value the
            // balance check in onClick parses.
            jinshiyue.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr() + "金石");
            rmbprices.setText("¥" + orderDetailsBean.getGoodmsg().get(0).getPrice());
            right.setText(orderDetailsBean.getGoodmsg().get(0).getGoldPrice() + "金石");
            rmbprice.setText(orderDetailsBean.getGoodmsg().get(0).getGoldPrice() + "金石");
            tv_goods_price.setText("" + orderDetailsBean.getGoodmsg().get(0).getGoldPrice());

            // The same placeholder image is used for a failed load (error) and for a null URL
            // (fallback).
            GlideApp.with(this)
                    .load(orderDetailsBean.getGoodmsg().get(0).getCoverImgUrl())
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .fitCenter()
                    .into(Commodityimage);


        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are processed, so a cancelled activity result falls through
        // silently.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == Constant.REQUESTCODE) {
            if (intent == null) return;
            // Starts at -2, so a result with no "code" extra is handled like a cancelled payment:
            // the "支付未完成" toast, then popFragment.
            int payCode = -2;
            if (intent.hasExtra("code")) {
                payCode = intent.getIntExtra("code", -2);
            }
            switch (payCode) {
                // Success posts PayEvent, refreshes finance info, dismisses, and shows the success
                // popup, whose listener leaves the screen.
                case 0://支付成功
                    EventBus.getDefault().post(new PayEvent());
                    ToastHelper.showToast(getContext(), "支付成功");
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    dismiss();
                    showSucceed();

                    break;
                // Failure and cancellation differ only in their toast: both refresh finance info
                // and then go to the order details through popFragment.
                case -1://支付失败
                    ToastHelper.showToast(getContext(), "支付失败");
                    EventBus.getDefault().post(new PayEvent());
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    dismiss();
                    popFragment();
                    break;
                case -2://取消支付

                    ToastHelper.showToast(getContext(), "支付未完成");
                    EventBus.getDefault().post(new PayEvent());
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    dismiss();
                    popFragment();
                    break;
                // Connection failure and "processing" only show a message and leave the user on
                // this screen.
                case -3://支付连接失败
                    Toasty.normal(_mActivity, "支付连接失败").show();
                    break;
                case -4://处理中
                    ToastHelper.showToast(getContext(), "处理中");
                    break;
            }

        }

    }

    /**
     * The popup listener is the no-argument postQuestion, not the overload that places an order.
     */
    private void showSucceed() {
        ShoppingPayingSucceedPopup popup = new ShoppingPayingSucceedPopup(_mActivity);
        popup.setListener(this::postQuestion);
        new XPopup.Builder(_mActivity).asCustom(popup).show();
    }

    @Override
    public void onError(String method, int code, String message) {
        // Only "placeanorder" errors reach the user; a failed "goodprebuy" shows nothing and
        // leaves orderDetailsBean null.
        if (method.equals("placeanorder")) {
            ToastHelper.showToast(getContext(), message);
        }

    }
}
