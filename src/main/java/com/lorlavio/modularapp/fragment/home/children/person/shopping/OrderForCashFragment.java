/*
 * Runs a cash checkout page for either a live session (LiveInfo) or a course
 * (MyPublishedCourseDetailBean), working out the price the current user pays and loading their
 * default shipping address through ShoppingService. The confirm button opens a pay popup, and its
 * chosen pay type drives postQuestion(int), which sends a cashcourse request when goodId is set or
 * a purchase request keyed by mLiveId. ShoppingService answers in onResult, which parses a pay
 * bean chosen by the stored pay type and starts NewPayInterfaceActivity. That activity's result
 * returns in onActivityResult, where code 0 posts PayEvent and shows a success popup that posts a
 * CallbackType message and closes the page.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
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
import com.lorlavio.modularapp.fragment.home.children.person.shopping.bean.ShippingAddressBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.fragment.newVersion.SiteEvs;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderForCashFragment extends JssBaseFragment implements View.OnClickListener, ShoppingResultListener {

    /**
     * Argument key for the goods id: the course factories store goodId under it, while the live id
     * travels under the separate "mLiveId" key.
     */
    public static final String DATA_LIVE_ID = "goodId";

    public static final String TAG = OrderForCashFragment.class.getSimpleName();

    private TextView cut, rmbprice, rmbprices, q, rbma,
            title, phone, name, comment_count, tv_goods_price, jinshiyue;
    private CheckBox cb_click, cb_click_opening;
    private LinearLayout cash,jinshipay, myMoneyLayout;
    private ImageView Commodityimage;
    private SuperButton buttonSendMessage;
    /**
     * Set only by the course factories; when it stays null, postQuestion(int) takes the live
     * purchase path and the address row is hidden.
     */
    private String goodId;
    private MyPublishedCourseDetailBean myPublishedCourseDetailBean;
    /**
     * address turns true once a default or picked address has been written to the views; path,
     * when true, makes back navigation and the final close finish the host activity instead of
     * popping this fragment.
     */
    private boolean address, path;//判断是否有地址
    private ShippingAddressBean orderDetailsBean;
    private String mLiveId;
    private LiveInfo liveInfo;
    /**
     * Price the user pays, kept as the string form of a double, so 99.0 becomes "99.0"; it is
     * shown in the pay popup and sent as the "price" parameter.
     */
    private String pay;
    /**
     * Pay type of the last request, stored by postQuestion(int) so onResult knows which bean to
     * parse: 30 selects NewPayInterfaceWeiChatBean, any other value NewPayInterfaceAliPayBean.
     */
    private int paytypes = 1;
    private ShoppingService shoppingService = new ShoppingService();

    /**
     * Course checkout without path, so back navigation and the final close pop this fragment.
     */
    public static OrderForCashFragment newInstance(String goodId, MyPublishedCourseDetailBean myPublishedCourseDetailBean) {
        Bundle args = new Bundle();
        OrderForCashFragment fragment = new OrderForCashFragment();
        args.putString(DATA_LIVE_ID, goodId);
        args.putSerializable("myPublishedCourseDetailBean", myPublishedCourseDetailBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Live checkout: no goodId is stored, so payment goes through purchase with mLiveId and the
     * address row is hidden.
     */
    public static OrderForCashFragment newInstance(String mLiveId, LiveInfo liveInfo) {
        Bundle args = new Bundle();
        OrderForCashFragment fragment = new OrderForCashFragment();
        args.putString("mLiveId", mLiveId);
        args.putSerializable("liveInfo", liveInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument course factory, but passing path as true makes back navigation and
     * the final close finish the whole activity.
     */
    public static OrderForCashFragment newInstance(String goodId, MyPublishedCourseDetailBean myPublishedCourseDetailBean, boolean path) {
        Bundle args = new Bundle();
        OrderForCashFragment fragment = new OrderForCashFragment();
        args.putString(DATA_LIVE_ID, goodId);
        args.putBoolean("path", path);
        args.putSerializable("myPublishedCourseDetailBean", myPublishedCourseDetailBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.orderforcashdetails_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        // path is read when the button is tapped, so the value loaded from the arguments below is
        // the one used.
        mToolbar.setNavigationOnClickListener(v -> {
            if (path) {
                _mActivity.finish();
            } else {
                pop();
            }
        });

        // Keys match those written by the factories; a key a factory did not set reads back as
        // null, or false for "path".
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            goodId = bundle.getString(DATA_LIVE_ID);
            myPublishedCourseDetailBean = (MyPublishedCourseDetailBean) bundle.get("myPublishedCourseDetailBean");
            liveInfo = (LiveInfo) bundle.get("liveInfo");
            mLiveId = bundle.getString("mLiveId");
            path = bundle.getBoolean("path");
        }
        // EventBus throws if this object is already registered, so the exception is caught and
        // printed rather than crashing the page.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set before default_address is requested further down, so that result
        // reaches onResult.
        shoppingService.setShoppingResultListener(this);
        cut = view.findViewById(R.id.cut);
        rmbprices = view.findViewById(R.id.rmbprices);
        q = view.findViewById(R.id.q);
        rbma = view.findViewById(R.id.rbma);

        jinshiyue=view.findViewById(R.id.jinshiyue);
        jinshipay=view.findViewById(R.id.jinshipay);
        myMoneyLayout = view.findViewById(R.id.myMoneyLayout);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        phone = view.findViewById(R.id.phone);
        cb_click_opening = view.findViewById(R.id.cb_click_opening);
        cb_click = view.findViewById(R.id.cb_click);
        rmbprice = view.findViewById(R.id.rmbprice);
        title = view.findViewById(R.id.title);
        name = view.findViewById(R.id.name);
        comment_count = view.findViewById(R.id.comment_count);
        Commodityimage=view.findViewById(R.id.Commodityimage);
        if (liveInfo != null) {
            UserInfo userToken = JssUserManager.getUserToken();
            UserInfoBean user = userToken.getUser();
            double price;
            // members (open membership or VIP status 2) pay the live price, others the origin price
            if (!user.isOpenMember() && user.getVipStatus() != 2) {
                price = liveInfo.getOriginPrice();
            } else {
                price = liveInfo.getPrice();
            }
            name.setText(liveInfo.getName());
            // For a price of 99.0, q shows "99.0" while rmbprices and rbma show "99.0元".
            q.setText("" + price);
            pay = "" + price;
            rmbprices.setText(price + "元");
            rbma.setText(price + "元");
            GlideApp.with(this).load(liveInfo.getCoverUrl())
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .fitCenter().into(Commodityimage);

        } else {
            // Without liveInfo the course bean must have been passed, or this call fails on null;
            // here only isOpenMember picks the VIP price, and vipStatus is not checked as it is in
            // the live branch.
            name.setText(myPublishedCourseDetailBean.getCourseName());

            UserInfo userToken = JssUserManager.getUserToken();
            if (userToken.getUser().isOpenMember()) {
                double vipPrice = myPublishedCourseDetailBean.getVipPrice();
                rmbprices.setText(vipPrice + "元");
                q.setText("" + vipPrice);
                rbma.setText(vipPrice + "元");
                pay = "" + vipPrice;
            } else {
                double price = myPublishedCourseDetailBean.getPrice();
                rmbprices.setText(price + "元");
                rbma.setText(price + "元");
                q.setText("" + price);
                pay = "" + price;
            }
            GlideApp.with(this).load(myPublishedCourseDetailBean.getCourseUrl())
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .fitCenter().into(Commodityimage);
        }
        cash = view.findViewById(R.id.cash);
        buttonSendMessage = view.findViewById(R.id.buttonSendMessage);
        buttonSendMessage.setOnClickListener(this);
        cut.setOnClickListener(this);
        myMoneyLayout.setOnClickListener(this);
        cash.setOnClickListener(this);
        jinshipay.setOnClickListener(this);
        UserInfo userToken = JssUserManager.getUserToken();
        // Result comes back asynchronously in onResult under the "default_address" method name and
        // fills the address views.
        shoppingService.default_address(userToken.getUserId());

        // Hides the address row when there is no goodId (live checkout) or when goodId contains
        // "CS"; for example "CS12" hides it and "A12" leaves it visible.
        try {
            if (goodId == null) {
                myMoneyLayout.setVisibility(View.GONE);
            } else {
                if (goodId != null) {
                    if (goodId.indexOf("CS") != -1) {
                        myMoneyLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception E) {
            E.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so EventBus stops delivering SiteEvs to this
        // fragment once it is gone.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSendMessage: {
                // The popup shows the amount from pay and calls postQuestion(int) with the pay
                // type the user selects.
                ShoppingxianjPayingPopup shoppingPayingPopup = new ShoppingxianjPayingPopup(_mActivity);
                shoppingPayingPopup.setPaySum(pay);
                shoppingPayingPopup.setListener(this::postQuestion);
                new XPopup.Builder(_mActivity).asCustom(shoppingPayingPopup).show();
            }
            break;
            // Toggles the cash section each tap between visible and gone.
            case R.id.cut: {
                if (cash.getVisibility() == View.VISIBLE) {
                    cash.setVisibility(View.GONE);
                } else {
                    cash.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.myMoneyLayout:
                // Opens the address list; a chosen address is expected back as a SiteEvs event
                // handled in onSiteEvs.
                start(AddressListFragment.newInstance());
                break;
        }
    }

    /**
     * Builds the order request from the shared base map returned by HttpManager.getParam and
     * records payType in paytypes for onResult; for payType 30 whichPay is "2", otherwise "1".
     */
    private void postQuestion(int payType) {
        paytypes = payType;
        if (goodId != null) {
            Map<String, String> param = HttpManager.getParam();
            param.put("userId", JssUserManager.getUserToken().getUserId());
            param.put("courseId", goodId);
            param.put("payType", payType + "");
            param.put("price", pay);
            param.put("isQr", "0");
            if (payType == 30)
                param.put("whichPay", "2");
            else
                param.put("whichPay", "1");
            shoppingService.cashcourse(param);
        } else {
            Map<String, String> param = HttpManager.getParam();
            param.put("userId", JssUserManager.getUserToken().getUserId());
            param.put("payType", payType + "");
            param.put("price", "" + pay);
            param.put("isQr", "0");
            if (payType == 30)
                param.put("whichPay", "2");
            else
                param.put("whichPay", "1");
            shoppingService.purchase(param, mLiveId);
        }
    }

    /**
     * Called by the success popup: posts CASH_LIVEPAYMENT for a live checkout or CASH_PAYMENT for
     * a course, then closes the same way as the back button.
     */
    private void postQuestion() {
        if (liveInfo != null) {
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CASH_LIVEPAYMENT));
        } else {
            EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CASH_PAYMENT));
        }
        if (path) {
            _mActivity.finish();
        } else {
            pop();
        }
    }

    /**
     * Runs on the main thread because it writes to views; it fills the address fields from the
     * picked address and overwrites any default address shown earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSiteEvs(SiteEvs siteEvs) {
        if (siteEvs != null) {
            comment_count.setText(siteEvs.getAddressee());
            phone.setText(siteEvs.getPhoneNumber());
            title.setText(siteEvs.getSitel());
            address = true;
        }
    }

    @Override
    public void onResult(String method, int errorNum, String succeedContent) {
        // Parses the response as CommonBean<ShippingAddressBean>; a null bean or null content
        // returns silently, leaving the address views and flag untouched.
        if (method.equals("default_address")) {
            Type type1 = TypeBuilder.newInstance(CommonBean.class).beginSubType(ShippingAddressBean.class)
                    .endSubType().build();
            CommonBean commonBean = GsonUtils.fromJson(succeedContent, type1);
            if (commonBean == null) {
                return;
            }
            ShippingAddressBean contentObject = (ShippingAddressBean) commonBean.getContentObject();
            orderDetailsBean = contentObject;
            if (orderDetailsBean == null) {
                return;
            }
            comment_count.setText(orderDetailsBean.getAddressee());
            phone.setText(orderDetailsBean.getPhoneNumber());
            // Province, area and street are joined with no separator between them.
            title.setText(orderDetailsBean.getProvince() + orderDetailsBean.getArea() + orderDetailsBean.getAddress());
            address = true;
        }
        // Both order requests answer with the same payload shape; the bean type is chosen by
        // paytypes from the request just sent, and a null bean or content shows a toast and skips
        // the payment screen.
        if ("cashcourse".equals(method) || "purchase".equals(method)) {
            if (paytypes == 30) {
                Type type = TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceWeiChatBean.class)
                        .endSubType().build();
                CommonBean<NewPayInterfaceWeiChatBean> commonBean = GsonUtils.fromJson(succeedContent, type);
                if (commonBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceWeiChatBean contentObject = commonBean.getContentObject();
                if (contentObject == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                // Launched with Constant.REQUESTCODE so onActivityResult can tell this result from
                // others.
                NewPayInterfaceActivity.entry(this, contentObject, Constant.REQUESTCODE);
            } else {
                Type type = TypeBuilder.newInstance(CommonBean.class).beginSubType(NewPayInterfaceAliPayBean.class)
                        .endSubType().build();
                CommonBean<NewPayInterfaceAliPayBean> commonBean = GsonUtils.fromJson(succeedContent, type);
                if (commonBean == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceAliPayBean contentObject = commonBean.getContentObject();
                if (contentObject == null) {
                    ToastHelper.showToast(_mActivity, "数据异常");
                    return;
                }
                NewPayInterfaceActivity.entry(this, contentObject, Constant.REQUESTCODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for this request code is handled; cancelled or unrelated results
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQUESTCODE) {
            if (data == null) {
                return;
            }
            //获取支付返回值
            int code = -2;
            if (data.hasExtra("code")) {
                code = data.getIntExtra("code", -2);
            }
            // Codes -4 to -1 only show a toast; any value outside -4..0 does nothing.
            switch (code) {
                case -4: {
                    //处理中
                    ToastHelper.showToast(getContext(), "处理中");
                }
                break;
                case -3: {
                    //支付连接失败
                    Toasty.normal(_mActivity, "支付连接失败").show();
                }
                break;
                case -2: {
                    //支付未完成
                    ToastHelper.showToast(getContext(), "支付未完成");
                }
                break;
                case -1: {
                    //支付失败
                    ToastHelper.showToast(getContext(), "支付失败");
                }
                break;
                case 0: {
                    //发送成功通知
                    PayEvent payEvent = new PayEvent();
                    EventBus.getDefault().post(payEvent);

                    ToastHelper.showToast(getContext(), "支付成功");

                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

                    dismiss();
                    showSucceed();
                }
                break;
            }
        }

    }

    /**
     * The success popup's listener is postQuestion(), which posts the payment message and closes
     * this page.
     */
    private void showSucceed() {
        ShoppingPayingSucceedPopup shoppingPayingPopup = new ShoppingPayingSucceedPopup(_mActivity);
        shoppingPayingPopup.setListener(this::postQuestion);
        new XPopup.Builder(_mActivity).asCustom(shoppingPayingPopup).show();
    }

    @Override
    public void onError(String method, int errorNum, String ErrorMsg) {
        if ("cashcourse".equals(method)) {
            ToastHelper.showToast(getContext(), ErrorMsg);
        }
    }
}
