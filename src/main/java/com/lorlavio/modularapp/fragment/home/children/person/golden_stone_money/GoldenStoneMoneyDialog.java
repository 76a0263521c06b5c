/*
 * Shows a bottom-sheet top-up dialog with the user's balance, how much is still missing for a
 * target price, a child list of purchasable items and a child payment-method picker. onCreate
 * reads the price and type arguments, registers for EventBus messages and builds both child
 * fragments; onViewCreated mounts them and fills the balance texts. A charge starts from the pay
 * button or from the picker's onPaying callback, goes through OnPaying to PayService, and comes
 * back in onResult, which opens NewPayInterfaceActivity. onActivityResult reads the outcome code,
 * and GOLDEN_MONEY_CHANGE messages re-render the balance through presentUserInfo.
 */
package com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBottomSheetDialogFragment;
import com.lorlavio.lib_common.bean.CommonBean;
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
import com.lorlavio.modularapp.event.PayEvent;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.GoldenStoneMoneyListBean;
import com.lorlavio.modularapp.live.give_gift.FullScreenBottomSheetDialog;
import com.lorlavio.modularapp.payservice.NewPayInterfaceActivity;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenUtils;
import com.lorlavio.modularapp.util.paying_way.PayingWayBean;
import com.lorlavio.modularapp.util.paying_way.PayingWayFragment;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description： 礼物列表 就是 需要展示余额的地方 <br>
 */
public class GoldenStoneMoneyDialog extends JssBottomSheetDialogFragment implements View.OnClickListener, PayResultListener, PayingWayFragment.ToPayingListener {
    public final static String TAG = GoldenStoneMoneyDialog.class.getSimpleName();

    /**
     * Stays 0 when no price argument is given; onPaying then never submits, and with any positive
     * balance the shortfall views are hidden.
     */
    private double targetPrice;//需要验证 余额 是否够用， 不传入数值， 就是不验证
    /**
     * Read with getInt's default, so it is 0 unless the two-argument factory set it; only 1 shows
     * the raw balance, every other value shows it divided by 10.
     */
    public int  type;//  对应 2。  1--棋盘
    /**
     * Balance in the same unit as targetPrice: raw for type 1, divided by 10 otherwise; written by
     * onViewCreated and presentUserInfo.
     */
    private double remaining;//剩余的余额

    private GoldenStoneMoneyListFragment moneyListFragment;
    /**
     * Built with the instance, so each dialog owns its picker; its listener is attached in
     * onCreate.
     */
    private PayingWayFragment payingWayFragment = PayingWayFragment.newInstance(PayingWayFragment.GRID_SHOW_BACKGROUND_TYPE);


    private PayService               payService = new PayService();
    /**
     * Set only in OnPaying; onSaveInstanceState and the unfinished-payment branch read it.
     */
    private GoldenStoneMoneyListBean selectedItem;
    /**
     * Holds the subject id restored from saved state, used when selectedItem is null after
     * recreation.
     */
    private String selectedSubjectId;
    /**
     * Captured when the dialog is constructed; its user id goes into every charge and failure
     * request.
     */
    private UserInfo userToken = JssUserManager.getUserToken();

    /**
     * Kept nullable because the layout may lack this view; a click on it closes the dialog.
     */
    private View live_nulls;

    /**
     * Leaves type unset, so the balance is shown divided by 10.
     */
    public static GoldenStoneMoneyDialog newInstance(double   price) {
        Bundle args = new Bundle();

        args.putDouble("targetPrice",price);

        GoldenStoneMoneyDialog mainMoneyCoverFragment=new GoldenStoneMoneyDialog();

        mainMoneyCoverFragment.setArguments(args);
        return mainMoneyCoverFragment;
    }

    /**
     * Type 1 is also passed to the item list fragment in onCreate.
     */
    public static GoldenStoneMoneyDialog newInstance(double   price,int type) {
        Bundle args = new Bundle();

        args.putDouble("targetPrice",price);
        args.putInt("type",type);

        GoldenStoneMoneyDialog mainMoneyCoverFragment=new GoldenStoneMoneyDialog();

        mainMoneyCoverFragment.setArguments(args);
        return mainMoneyCoverFragment;
    }

    /**
     * Empty arguments give targetPrice 0 and type 0.
     */
    public static GoldenStoneMoneyDialog newInstance() {
        Bundle args = new Bundle();


        GoldenStoneMoneyDialog mainMoneyCoverFragment=new GoldenStoneMoneyDialog();

        mainMoneyCoverFragment.setArguments(args);
        return mainMoneyCoverFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the subject id so a payment left unfinished before recreation can still be
        // reported.
        if (savedInstanceState != null) {
            selectedSubjectId = savedInstanceState.getString("selectedSubjectId");
        }
        
        // Paired with unregister in onDestroy, so messages arrive only while the dialog exists.
        EventBus.getDefault().register(this);
        payService.setPayResultListener(this);

        Bundle args=getArguments();
        if(null!=args){
            targetPrice=args.getDouble("targetPrice");
            type= args.getInt("type");
        }

        payingWayFragment.setListener(this);

        // Starts the finance-info fetch; texts drawn in onViewCreated may show the earlier values
        // until a GOLDEN_MONEY_CHANGE message triggers presentUserInfo.
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

        // Created here, before onViewCreated, because onViewCreated sets its callback and mounts
        // it.
        if(type == 1) moneyListFragment=GoldenStoneMoneyListFragment.newInstance(type);
        else moneyListFragment=GoldenStoneMoneyListFragment.newInstance();

    }



    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_golden_stone_money,container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // In landscape a full-screen sheet that pans for the soft keyboard is used; otherwise the
        // base dialog.
        if (context != null && ScreenUtils.isLandscape()) {
            FullScreenBottomSheetDialog dialog = new FullScreenBottomSheetDialog(context, R.style.GiveGiftFragmentTheme);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            return dialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Item selection is ignored here; the pay button reads the selection later. The list
        // reports a height and the dialog_layout container is resized to it.
        moneyListFragment.setCallBackListener(new GoldenStoneMoneyListFragment.CallBackListener() {
            @Override
            public void onItemSelected(GoldenStoneMoneyListBean bean) {

            }

            
            @Override
            public void setParentViewHeight(int height) {
        
                View dialogLayout = view.findViewById(R.id.dialog_layout);
                ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
                layoutParams.height = height;
                dialogLayout.setLayoutParams(layoutParams);
            }

        });


        // Mounts both children into their containers, which exist only once the view is inflated.
        loadRootFragment(R.id.dialog_layout, moneyListFragment);
        loadRootFragment(R.id.payingWay, payingWayFragment);
        view.findViewById(R.id.dismiss).setOnClickListener(this);
        live_nulls = view.findViewById(R.id.live_nulls);
        if (live_nulls != null) {
            live_nulls.setOnClickListener(this);
        }
        view.findViewById(R.id.toPayingTv).setOnClickListener(this);
        TextView balanceTv=view.findViewById(R.id.balance);
        TextView stillTv=view.findViewById(R.id.stillTv);
        TextView stillHintTv = view.findViewById(R.id.tv_still_hint);
        TextView yueTv = view.findViewById(R.id.yue);

        // Example: a consumer money string of "250" shows 250 with type 1 and 25.0 otherwise;
        // Double.parseDouble throws if the string is not numeric.
        if(type == 1){
            yueTv.setText("我的金石:");
            stillHintTv.setText("还需金石:");
            balanceTv.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
            remaining=Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());

        }else {
            balanceTv.setText(Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr())/10+"");
            remaining = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr())/10;
        }
        
        // Shortfall is |target − balance − discount|, e.g. target 100, balance 30, stored discount
        // 20 gives 50, and 70 with no discount.
        if(!CommonUtil.isEmpty(Preference.getAppString("discountsmetal"))){
            stillTv.setText(MessageFormat.format("{0}",Math.abs(targetPrice-remaining-Double.parseDouble(Preference.getAppString("discountsmetal")))));

        }else {
            stillTv.setText(MessageFormat.format("{0}",Math.abs(targetPrice-remaining)));

        }
        //左下角默认显示
        TextView tv_leftMoney = view.findViewById(R.id.leftMoney);
        // Always the raw string, whatever the type.
        tv_leftMoney.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
        // Hidden only when the balance is strictly above the target; an equal balance still shows
        // the shortfall row.
        if(targetPrice<remaining){
            stillHintTv.setVisibility(View.INVISIBLE);
            stillTv.setVisibility(View.INVISIBLE);
        }else {
            stillHintTv.setVisibility(View.VISIBLE);
            stillTv.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) {
            return;
        }
        if (message.message == CallbackType.GOLDEN_MONEY_CHANGE) {
            presentUserInfo();
        }
    }





    /**
     * Repeats the balance and shortfall logic of onViewCreated but leaves the labels as they are;
     * does nothing once the view is gone.
     */
    private void presentUserInfo() {
        View view=getView();
        if(null!=view){
            TextView balanceTv=view.findViewById(R.id.leftMoney);
            balanceTv.setText(JssUserManager.getMyFinanceInfo().getConsumerMoneyStr());
            String money = JssUserManager.getMyFinanceInfo().getConsumerMoneyStr();
            remaining = type == 1 ? Double.parseDouble(money) : Double.parseDouble(money)/10;
            TextView mainBalanceTv=view.findViewById(R.id.balance);
            mainBalanceTv.setText(type == 1 ? money : remaining+"");
            TextView stillTv=view.findViewById(R.id.stillTv);
            TextView stillHintTv = view.findViewById(R.id.tv_still_hint);
            if(!CommonUtil.isEmpty(Preference.getAppString("discountsmetal"))){
                stillTv.setText(MessageFormat.format("{0}",Math.abs(targetPrice-remaining-Double.parseDouble(Preference.getAppString("discountsmetal")))));
            }else {
                stillTv.setText(MessageFormat.format("{0}",Math.abs(targetPrice-remaining)));
            }
            int stillVisibility = targetPrice<remaining ? View.INVISIBLE : View.VISIBLE;
            stillHintTv.setVisibility(stillVisibility);
            stillTv.setVisibility(stillVisibility);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss:
                dismiss();
                break;
            case R.id.live_nulls:
                dismiss();
                break;
            case R.id.toPayingTv:
                // Paying needs an item chosen in the list; otherwise only a toast is shown.
                if(moneyListFragment.getSelectedItem()!=null) {
                    OnPaying();
                }else{
                    ToastHelper.showToast(_mActivity,"请输入正确金额");
                }
                break;
        }
    }

    /**
     * Needs both an item and a method; if either is missing nothing is sent. The reply comes
     * asynchronously to onResult or onError.
     */
    private void OnPaying(){

            PayingWayBean payingWayWay=payingWayFragment.getPayingWay();
            selectedItem= moneyListFragment.getSelectedItem();

            if(null!=selectedItem&&null!=payingWayWay) {
                Map<String, String> params = HttpManager.getParam();
                params.put("userId", userToken.getUserId());
                params.put("subjectId", selectedItem.getSubjectId());
                // The item's price value is sent as the amount.
                params.put("rmb", selectedItem.getPriceValue() + "");
                params.put("payType", payingWayWay.getTypePayingWayWay() + "");
                params.put("whichPay", payingWayWay.getWhichPay() + "");
                params.put("clientIp", CommonUtil.getIPAddress(_mActivity));
                 payService.shortcutsubmitCharge(params);
            }
    }

    /**
     * The parse type comes from the method the picker shows when the reply arrives.
     */
    @Override
    public void onResult(String methodName, int flag, String msg) {
        if ("shortcutsubmitCharge".equals(methodName)) {
            Log.d("submitCharge","msg: " + msg);
            PayingWayBean bean = payingWayFragment.getPayingWay();
            if (bean == null) return;

            // Any type code other than these two does nothing with the reply.
            switch (bean.getTypePayingWayWay()) {
                //微信
                case 30: {
                    // TypeBuilder builds the generic type CommonBean<NewPayInterfaceWeiChatBean>
                    // so Gson can fill the content object.
                    CommonBean<NewPayInterfaceWeiChatBean> resultJsonObject = GsonUtils.fromJson(msg,
                            TypeBuilder
                                    .newInstance(CommonBean.class)
                                    .beginSubType(NewPayInterfaceWeiChatBean.class)
                                    .endSubType()
                                    .build()
                    );
                    if (resultJsonObject == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceWeiChatBean o = resultJsonObject.getContentObject();
                    if (o == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }

                    // Request code Constant.REQUESTCODE must match the check in onActivityResult, or the payment
                    // outcome is ignored.
                    NewPayInterfaceActivity.entry(this, o, Constant.REQUESTCODE);

                }
                break;
                //支付宝
                case 22: {
                    // Same parse as the WeChat branch, with the Alipay payload type.
                    CommonBean<NewPayInterfaceAliPayBean> resultJsonObject = GsonUtils.fromJson(msg,
                            TypeBuilder
                                    .newInstance(CommonBean.class)
                                    .beginSubType(NewPayInterfaceAliPayBean.class)
                                    .endSubType()
                                    .build()
                    );
                    if (resultJsonObject == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }
                    NewPayInterfaceAliPayBean o = resultJsonObject.getContentObject();
                    if (o == null) {
                        ToastHelper.showToast(_mActivity, "数据异常");
                        return;
                    }

                    // Uses the same request code as the WeChat branch, so both outcomes reach
                    // onActivityResult.
                    NewPayInterfaceActivity.entry(this, o, Constant.REQUESTCODE);
                }
                break;
            }
        }
    }

    /**
     * Shows the server message and resets the shared Constant.LAST_CLICK flag.
     */
    @Override
    public void onError(String methodName, int flag, String msg) {
        if ("shortcutsubmitCharge".equals(methodName)) {
            ToastHelper.showToast(_mActivity, msg);
            Constant.LAST_CLICK =false;
        }
    }

    /**
     * Prefers the item from the last charge and otherwise keeps the restored id, so it survives
     * more than one recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedSubjectId", selectedItem != null ? selectedItem.getSubjectId() : selectedSubjectId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the listener so later PayService replies do not reach this dialog.
        payService.setPayResultListener(null);
    }

    //0 支付成功 ；-1  支付失败； -2  支付未完成； -3  支付链接失败； -4  处理中
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a RESULT_OK return carrying this dialog's request code; a return without
        // data is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQUESTCODE) {
            if (data == null) return;

            // A result without a code extra counts as unfinished (-2), which also sends the
            // failure report.
            int code = -2;
            if (data.hasExtra("code")) {
                code = data.getIntExtra("code", -2);
            }
            switch (code) {
                case 0:
                    // On success it notifies subscribers, refetches the balance and closes the
                    // dialog.
                    EventBus.getDefault().post(new PayEvent());
                    Toasty.normal(_mActivity, "支付成功").show();
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                    dismiss();
                    break;
                case -1:
                    Toasty.normal(_mActivity, "支付失败").show();
                    break;
                case -2:
                    Toasty.normal(_mActivity, "支付未完成").show();
                    //调用PayService接口通知服务器
                    // selectedItem is the item from the most recent OnPaying call; after
                    // recreation its subject id comes from the saved state.
                    String goodsId = selectedItem != null ? selectedItem.getSubjectId() : selectedSubjectId;
                    // Reports only when a subject id is known, from the last charge or the saved
                    // state.
                    if (goodsId != null) {
                        Map<String, String> params = HttpManager.getParam();
                        params.put("userId", userToken.getUserId());
                        params.put("goodsId", goodsId);
                        params.put("optType", "2");
                        params.put("reqApi", "settlement/app/order/charge/gd");
                        payService.PAY_FAIL(params);
                    }

                    break;
                case -3:
                    Toasty.normal(_mActivity, "支付连接失败").show();
                    break;
                case -4:
                    Toasty.normal(_mActivity, "处理中").show();
                    break;
            }
        }
    }
    /**
     * Submits from the picker's callback only when a positive target price was given; with no
     * price the pay button is the only route to a charge.
     */
    @Override
    public void onPaying(PayingWayBean payingWayBean) {
        if(targetPrice>0){
            OnPaying();
        }

    }
}
