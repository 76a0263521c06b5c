/*
 * Confirms an order for one commodity passed in the arguments, then starts its payment. It loads
 * the user's address list and fetches freight for the first address, or for an address delivered
 * by a SiteEvs event. It shows prices in yuan, or as ten times the price in 金石, depending on the
 * setting's WrapGoodsPayType. Tapping the button sends a prebuy request for an order id, then
 * either opens PlaceFeedbackFragment directly or places the order for a chosen pay type.
 * ShoppingService replies arrive in onResult and onError keyed by method name, and they move the
 * flow forward through the shared fields addressid, payorder, neworderId, orderId, paytypes and
 * unpaid. The payment screen's result returns in onActivityResult, where its code extra picks
 * between success, failure and an unfinished state.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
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
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.PayEvent;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.AddressListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.ShoppingPayingPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.IntegralAddressBean;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.commoditydetailsBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.newVersion.SiteEvs;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NewShoppingGoodsFragment extends JssBaseFragment implements View.OnClickListener, PayResultListener, ShoppingResultListener {
    public static final String TAG = NewShoppingGoodsFragment.class.getSimpleName();

    /**
     * The commodity travels as a Serializable under the key "commoditydetailsBean", which initView
     * reads back; the fragment needs this bean in nearly every request it builds.
     */
    public static NewShoppingGoodsFragment newInstance(commoditydetailsBean commoditydetailsBean) {
        Bundle args = new Bundle();
        NewShoppingGoodsFragment fragment = new NewShoppingGoodsFragment();
        args.putSerializable("commoditydetailsBean", commoditydetailsBean);
        fragment.setArguments(args);
        return fragment;
    }

    private ShoppingPayingPopup payPopup;
    private commoditydetailsBean commoditydetailsBean;

    /**
     * comment_count, phone and title show the recipient name, phone number and address text.
     * rmbprice shows the total, tv_goods_rmb_price the order price, and yunfei the freight line.
     */
    private TextView cut, yunfei, iv_column_head, tv_goods_rmb_price, tv_goods_title, tv_goods_price, phone, rmbprice, zhe, title, moren, name, right, comment_count;
    private SuperButton buttonSendMessage;
    //选择地址
    private LinearLayout myMoneyLayout;
    /**
     * The chosen pay type, defaulting to 1. postQuestion overwrites it, and the placeanorder
     * handler reads it to pick the WeChat or Alipay bean.
     */
    private int paytypes = 1;
    private ShoppingService shoppingService = new ShoppingService();
    /**
     * Order id from the placeanorder response, or copied from neworderId in showSucceed. It stays
     * null until one of those runs.
     */
    private String orderId;
    private String addressid;
    /**
     * Set to true only when the payment screen reports an unfinished payment (-2). The next tap
     * then pays the existing order without a new prebuy.
     */
    private boolean unpaid = false;
    /**
     * Order id returned by the goodprebuy response. postQuestion prefers it over the bean's own
     * order id.
     */
    private String neworderId;
    /**
     * Total to pay in yuan (price plus freight), set by the getfreight response. It stays 0 until
     * a freight reply is parsed, and a value of 0 or less sends a tap down the prebuy-only path.
     */
    private double payorder;
    /**
     * True once a getfreight reply has been parsed without error. A tap with pay type 0 is refused
     * until then.
     */
    private boolean freightLoaded;
    private TextView jinshiyue;

    @Override
    protected Object setLayout() {
        return R.layout.orderforshoppingdetails_fragment;
    }

    /**
     * Read once when the fragment instance is built, using the current user's id. Its
     * WrapGoodsPayType then fixes the currency display and the payment path for this fragment: 0
     * means yuan, 1 means 金石. Any other value leaves the price texts unset.
     */
    SettingBean setting = JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());

    protected Gson gson = new GsonBuilder().create();
    private PayService payService = new PayService();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                commoditydetailsBean = (commoditydetailsBean) bundle.getSerializable("commoditydetailsBean");
            }
        }
        // Registration is paired with the unregister in onDestroy. It lets onSiteEvs and
        // onGetMessage receive events on the main thread.
        EventBus.getDefault().register(this);
        // Both services report back to this fragment's onResult and onError, which branch on the
        // method name.
        shoppingService.setShoppingResultListener(this);
        payService.setPayResultListener(this);
        cut = view.findViewById(R.id.cut);
        yunfei = view.findViewById(R.id.yunfei);
        iv_column_head = view.findViewById(R.id.iv_column_head);
        tv_goods_rmb_price = view.findViewById(R.id.tv_goods_rmb_price);
        tv_goods_title = view.findViewById(R.id.tv_goods_title);
        myMoneyLayout = view.findViewById(R.id.myMoneyLayout);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        phone = view.findViewById(R.id.phone);
        rmbprice = view.findViewById(R.id.rmbprice);
        zhe = view.findViewById(R.id.zhe);
        title = view.findViewById(R.id.title);
        moren = view.findViewById(R.id.moren);
        name = view.findViewById(R.id.name);
        right = view.findViewById(R.id.right);
        comment_count = view.findViewById(R.id.comment_count);
        buttonSendMessage = view.findViewById(R.id.buttonSendMessage);
        buttonSendMessage.setOnClickListener(this);
        cut.setOnClickListener(this);
        myMoneyLayout.setOnClickListener(this);
        UserInfo userInfo = JssUserManager.getUserToken();

        //请求地址接口
        Map<String, String> addressmap = new HashMap<>();
        addressmap.put("userId", userInfo.getUserId());
        shoppingService.adminiStration(addressmap);

        ImageView ivCommodity = view.findViewById(R.id.iv_goods_cover);
        try {
            // coverUrl holds a JSON array of image URLs, and only the first one is loaded. If the
            // array is empty, get(0) throws after the title is set, and the catch leaves the price
            // and welfare views unset.
            List<String> swiperImgArray = JSONArray.parseArray(commoditydetailsBean.getCoverUrl(), String.class);
            tv_goods_title.setText(commoditydetailsBean.getName());
            GlideApp.with(this).load(swiperImgArray.get(0)).into(ivCommodity);
            // Pay type 0 shows the sell price with "¥". Pay type 1 multiplies it by 10 and appends
            // "金石", so a price of 12.5 shows "125金石".
            if (setting.getWrapGoodsPayType() == 0) {
                tv_goods_rmb_price.setText("订单价格：¥" + convertDoubleToString(commoditydetailsBean.getSellPrice()));
            } else if (setting.getWrapGoodsPayType() == 1) {
                tv_goods_rmb_price.setText("订单价格：" + convertDoubleToString(commoditydetailsBean.getSellPrice() * 10) + "金石");
            }
            // A welfare item on the commodity shows an extra "福利  赠送" line naming it, otherwise
            // the line is hidden.
            if (commoditydetailsBean.getWelfare() != null) {
                iv_column_head.setVisibility(View.VISIBLE);
                iv_column_head.setText("福利  赠送" + commoditydetailsBean.getWelfare().getName());
            } else {
                iv_column_head.setVisibility(View.GONE);
            }
            if (setting.getWrapGoodsPayType() == 0) {
                rmbprice.setText("¥" + convertDoubleToString(Double.valueOf(commoditydetailsBean.getSellPrice())));
            } else if (setting.getWrapGoodsPayType() == 1) {
                rmbprice.setText(convertDoubleToString(Double.valueOf(commoditydetailsBean.getSellPrice() * 10)) + "金石");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a pay-type popup that may still be showing, so it does not outlive the
        // fragment.
        if (payPopup != null) {
            payPopup.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myMoneyLayout://我的地址
                start(AddressListFragment.newInstance());
                break;

            case R.id.buttonSendMessage:
                // Taps rejected by Utils.isFastDoubleClick(1000) do nothing.
                if (!Utils.isFastDoubleClick(1000)) {
                    if (CommonUtil.isEmpty(addressid)) {
                        ToastHelper.showToast(_mActivity, "地址不能为空");
                        return;
                    }

                    // Freight is awaited only for pay type 0. Pay type 1 may proceed even when no
                    // freight reply has arrived.
                    if (!freightLoaded && setting.getWrapGoodsPayType() == 0) {
                        ToastHelper.showToast(_mActivity, "运费计算中，请稍后");
                        return;
                    }
                    // With no positive total yet, only the prebuy request is sent. Its reply then
                    // goes straight to showSucceed without any payment.
                    if (payorder <= 0) {
                        getid(); return;
                    }
                    // After an unfinished payment, the order from the earlier prebuy is paid again
                    // directly.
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
        }
    }

    /**
     * Pay type 0 opens a popup showing payorder, for example "109.0", and waits for the user to
     * pick a pay type. Pay type 1 posts at once. Both paths re-enable the button that the caller
     * disabled.
     */
    private void payment() {
        //选择支付方式
        if (setting.getWrapGoodsPayType() == 0) {
            payPopup = new ShoppingPayingPopup(_mActivity);
            payPopup.setPaySum(payorder + "");
            // The popup passes the chosen pay type, and postQuestion stores it in the paytypes
            // field for the placeanorder reply.
            payPopup.setListener(paytypes -> postQuestion(paytypes));
            new XPopup.Builder(_mActivity)
                    .asCustom(payPopup)
                    .show();
        } else if (setting.getWrapGoodsPayType() == 1) {
            // The cast applies to payorder before the multiplication, so a total of 9.9 posts the
            // pay type 90.
            postQuestion((int) payorder * 10);
        }
        buttonSendMessage.setEnabled(true);
    }

    /**
     * Builds the prebuy request from the user, goods, optional sku and selected address. Its
     * reply, under method "goodprebuy", supplies neworderId and decides whether payment follows.
     */
    private void getid() {
        //商品详情，带入订单详情进行确认订单
        Map<String, String> mapf = HttpManager.getParam();
        mapf.put("userId", JssUserManager.getUserToken().getUserId());
        mapf.put("goodsId", commoditydetailsBean.getGoodsId() + "");
        if (commoditydetailsBean != null && commoditydetailsBean.getSkuId() != null) {
            mapf.put("skuId", commoditydetailsBean.getSkuId());
        }
        mapf.put("addressId", addressid);
        shoppingService.goodprebuy(mapf);
    }

    /**
     * The popup is created once and reused on later calls with its first title. Confirming it
     * dismisses the popup and opens PayingPasswordFrameFragment with 0L.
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
                start((PayingPasswordFrameFragment.newInstance(0L)));
            }
        });
    }

    private PublicbouncedPopup vippublicbouncedPopup;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvs(SiteEvs event) {
        if (event != null) {
            comment_count.setText(event.getAddressee());
            phone.setText(event.getPhoneNumber());
            title.setText(event.getSitel());
            addressid = event.getAddressId();
            UserInfo userInfo = JssUserManager.getUserToken();
            Map<String, String> FreightMap = new HashMap<>();
            FreightMap.put("userId", userInfo.getUserId());
            //运费
            FreightMap.put("skuId", commoditydetailsBean.getSkuId());
            if (!CommonUtil.isEmpty(addressid)) {
                FreightMap.put("addressId", addressid);
                shoppingService.getfreight(FreightMap);
            }
            if (event.isDefaultX()) {
                moren.setVisibility(View.VISIBLE);
            } else {
                moren.setVisibility(View.GONE);
            }
        }
    }

    public void popFragment() {

    }

    /**
     * Places the order with the chosen pay type. The order id is neworderId when a prebuy has run,
     * otherwise the bean's own order id. whichPay is "2" only for pay type 30 and "1" for all
     * others, while isQr is always "0". The reply arrives in onResult as "placeanorder".
     */
    private void postQuestion(int paytype) {
        this.paytypes = paytype;
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("payType", paytype + "");
        if (neworderId != null) {
            map.put("orderId", neworderId + "");
        } else {
            map.put("orderId", commoditydetailsBean.getOrderId());
        }
        map.put("isQr", "0");
        if (paytype == 30) {
            map.put("whichPay", "2");
        } else {
            map.put("whichPay", "1");
        }
        map.put("clientIp", CommonUtil.getIPAddress(_mActivity));
        shoppingService.placeanorder(map);
    }

    /**
     * Going through String.valueOf lets BigDecimal see the short decimal text instead of the
     * binary expansion, so 0.1 stays "0.1". stripTrailingZeros plus toPlainString turns 100.0 into
     * "100" rather than "1E+2", and 9.9 * 10 = 99.0 into "99". Rounding to two decimals drops
     * binary noise, so 1.1 * 10 = 11.000000000000002 gives "11".
     */
    private String convertDoubleToString(double number) {
        // HALF_UP rounds a halfway digit away from zero, so 2.345 becomes 2.35 and prints "2.35".
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP);
        // 使用 stripTrailingZeros() 方法去除尾随的零
        bigDecimal = bigDecimal.stripTrailingZeros();
        // 将 BigDecimal 转换为字符串
        return bigDecimal.toPlainString();
    }

    /**
     * This overload with no arguments posts nothing and only pops this fragment.
     */
    private void postQuestion() {
        pop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }
        //支付成功
        if (messageWrap.message == CallbackType.CASH_GOODSPAYMENT) {
            start(OrderDetailsFragment.newInstance(orderId));
        }

    }

    @Override
    public void onResult(String method, int status, String response) {
        CommonBean<String> bean = GsonUtils.fromJson(response, CommonBean.class);
        if (method.equals("adminiStration")) {
            Type type = new TypeToken<CommonBean<List<IntegralAddressBean>>>() {
            }.getType();
            List<IntegralAddressBean> contentObject = ((CommonBean<List<IntegralAddressBean>>) gson.fromJson(response, type)).getContentObject();
            // An empty list leaves addressid null. No freight request is then made, and a tap
            // shows "地址不能为空".
            if (contentObject.size() > 0) {
                addressid = contentObject.get(0).getAddressId();
                comment_count.setText(contentObject.get(0).getName());
                phone.setText(contentObject.get(0).getMobile());
                title.setText(contentObject.get(0).getProvince() + contentObject.get(0).getCity() + contentObject.get(0).getArea() + contentObject.get(0).getAddr());
                if (contentObject.get(0).getIsDefault() == 1) {
                    moren.setVisibility(View.VISIBLE);
                } else {
                    moren.setVisibility(View.GONE);
                }
            }

            UserInfo userInfo = JssUserManager.getUserToken();
            Map<String, String> FreightMap = new HashMap<>();
            FreightMap.put("userId", userInfo.getUserId());
            //运费
            FreightMap.put("skuId", commoditydetailsBean.getSkuId());
            if (!CommonUtil.isEmpty(addressid)) {
                FreightMap.put("addressId", addressid);
                shoppingService.getfreight(FreightMap);
            }
        }
        if ("getfreight".equals(method)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                double order = Double.valueOf(commoditydetailsBean.getSellPrice());
                if (commoditydetailsBean.getOrderId() == null) {
                    order = Double.valueOf(commoditydetailsBean.getSellPrice());
                }
                // "content" carries the freight as text. A missing or non-numeric value makes
                // parseDouble throw, and the catch leaves freightLoaded false. Example: a sell
                // price of 99 and freight "10" give a payorder of 109, shown as "¥109元" or
                // "1090金石".
                if (Double.parseDouble(jsonObject.optString("content")) > 0) {
                    yunfei.setText("运费：" + jsonObject.optString("content") + "元");
                    yunfei.setVisibility(View.VISIBLE);
                    BigDecimal bd1 = new BigDecimal(Double.parseDouble(jsonObject.optString("content")));
                    BigDecimal bd2 = new BigDecimal(order);
                    if (setting.getWrapGoodsPayType() == 0) {
                        rmbprice.setText("¥" + convertDoubleToString(bd1.add(bd2).doubleValue()) + "元");
                    } else if (setting.getWrapGoodsPayType() == 1) {
                        rmbprice.setText((convertDoubleToString(bd1.add(bd2).doubleValue() * 10)) + "金石");
                    }

                    if (setting.getWrapGoodsPayType() == 0) {
                        // order is concatenated directly here, so a price of 99 prints as
                        // "¥99.0元".
                        tv_goods_rmb_price.setText("订单价格：¥" + order + "元");
                    } else if (setting.getWrapGoodsPayType() == 1) {
                        tv_goods_rmb_price.setText("订单价格：" + convertDoubleToString(order * 10) + "金石");
                    }
                    payorder = bd1.add(bd2).doubleValue();
                } else {
                    if (setting.getWrapGoodsPayType() == 0) {
                        tv_goods_rmb_price.setText("订单价格(包邮)：¥" + order + "元");
                    } else if (setting.getWrapGoodsPayType() == 1) {
                        tv_goods_rmb_price.setText("订单价格(包邮)：" + (convertDoubleToString((order * 10))) + "金石");
                    }
                    payorder = order;
                }
                freightLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if ("placeanorder".equals(method)) {
            if (bean != null) {
                JsonParser jsonParser = new JsonParser();
                // The order id inside "content" is stored in orderId and saved through
                // JssUserManager.savevideourl under "orderId" before the payment screen opens.
                JsonObject obj = jsonParser.parse(response).getAsJsonObject();
                JsonObject jsonObject2 = obj.get("content").getAsJsonObject();
                if (jsonObject2.get("orderId").getAsString() != null) {
                    orderId = jsonObject2.get("orderId").getAsString();
                }
                JssUserManager.savevideourl("orderId", orderId);
            }
            // Pay types 1 and 30 parse the response as a WeChat bean, and any other value as
            // Alipay. Request code Constant.REQUESTCODE must match the check in onActivityResult.
            switch (paytypes) {
                case 1://微信
                case 30://微信H5
                    CommonBean<NewPayInterfaceWeiChatBean> weChatResponse = GsonUtils.fromJson(response, TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(NewPayInterfaceWeiChatBean.class)
                            .endSubType()
                            .build());
                    // A reply that does not parse, or that lacks content, shows "数据异常" and stops
                    // before the payment screen is opened.
                    if (weChatResponse == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceWeiChatBean weChatBean = weChatResponse.getContentObject();
                    if (weChatBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceActivity.entry(this, weChatBean, Constant.REQUESTCODE);

                    break;
                default:
                    //支付宝
                    CommonBean<NewPayInterfaceAliPayBean> aliPayResponse = GsonUtils.fromJson(response, TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(NewPayInterfaceAliPayBean.class)
                            .endSubType()
                            .build());
                    // Same guard as the WeChat branch, applied to the Alipay bean.
                    if (aliPayResponse == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceAliPayBean aliPayBean = aliPayResponse.getContentObject();
                    if (aliPayBean == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceActivity.entry(this, aliPayBean, Constant.REQUESTCODE);

                    break;
            }

        }
        if (method.equals("goodprebuy")) {
            JsonParser jsonParser = new JsonParser();
            // The new order id from "content" is kept in neworderId, and later steps use it as the
            // order to pay.
            JsonObject obj = jsonParser.parse(response).getAsJsonObject();
            JsonObject jsonObject2 = obj.get("content").getAsJsonObject();
            int money = jsonObject2.get("money").getAsInt();
            neworderId = jsonObject2.get("orderId").getAsString();
            int freight = jsonObject2.get("freight").getAsInt();

            // Pay type 1, or a total of 0 or less, skips payment and goes straight to showSucceed.
            // Otherwise the button is disabled and the pay flow starts.
            if (payorder <= 0 || setting.getWrapGoodsPayType() == 1) {
                showSucceed();
            } else {
                buttonSendMessage.setShapeSelectorDisableColor(getContext().getResources().getColor(R.color.brown_EBE3D8));
                buttonSendMessage.setEnabled(false);
                buttonSendMessage.setUseShape();

                payment();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to Constant.REQUESTCODE with RESULT_OK are handled, and a null Intent is
        // ignored.
        if (resultCode != RESULT_OK || requestCode != Constant.REQUESTCODE) {
            return;
        }
        if (data == null) {
            return;
        }
        // A missing "code" extra counts as -2, so it is handled as an unfinished payment.
        int code = -2;
        if (data.hasExtra("code")) {
            code = data.getIntExtra("code", -2);
        }
        switch (code) {
            case -4://处理中
                ToastHelper.showToast(getContext(), "处理中");
                break;
            case -3:
                Toasty.normal(_mActivity, "支付连接失败").show();
                break;
            // Reports the unfinished payment through PayService with neworderId as goodsId and
            // optType "2". It then sets unpaid, so the next tap reuses this order.
            case -2://支付未完成

                ToastHelper.showToast(getContext(), "支付未完成");
                EventBus.getDefault().post(new PayEvent());
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                dismiss();

                Map<String, String> map = HttpManager.getParam();
                map.put("userId", JssUserManager.getUserToken().getUserId());
                map.put("goodsId", neworderId);
                map.put("optType", "2");
                map.put("reqApi", "settlement/app/goods/order/prepay");
                payService.PAY_FAIL(map);
                unpaid = true;

                break;
            case -1://支付失败
                ToastHelper.showToast(getContext(), "支付失败");
                EventBus.getDefault().post(new PayEvent());
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                dismiss();
                popFragment();

                break;
            // On success, PayEvent is posted and finance data is refreshed before the feedback
            // page opens.
            case 0://成功
                EventBus.getDefault().post(new PayEvent());
                ToastHelper.showToast(getContext(), "支付成功");
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                dismiss();
                showSucceed();
                break;
            default:

        }
    }

    /**
     * orderId is still null when no placeanorder reply has come, as on the pay type 1 path or with
     * a zero total, so the prebuy's neworderId is used instead. The welfare name, or "" when there
     * is none, goes to PlaceFeedbackFragment with that id.
     */
    private void showSucceed() {
        if (orderId == null) {
            orderId = neworderId;
        }
        if (commoditydetailsBean.getWelfare() != null) {
            start(PlaceFeedbackFragment.newInstance(commoditydetailsBean.getWelfare().getName(), orderId));
        } else {
            start(PlaceFeedbackFragment.newInstance("", orderId));
        }
    }

    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    @Override
    public void onError(String method, int status, String message) {
        if (method.equals("placeanorder")) {
            ToastHelper.showToast(getContext(), message);
        } else if (method.equals("goodprebuy") || method.equals("getfreight")) {
            ToastHelper.showToast(getContext(), message);
            if (status == 1011) {
                if (goldenStoneMoneyDialog != null) {
                    goldenStoneMoneyDialog.dismiss();
                }
                // payorder times 10 is truncated to an int, so a total of 10.55 passes 105.
                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance((int) (payorder * 10));
                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.class.getSimpleName());
            }
        } else if (method.equals("adminiStration")) {
            ToastHelper.showToast(getContext(), message);
        }
    }
}
