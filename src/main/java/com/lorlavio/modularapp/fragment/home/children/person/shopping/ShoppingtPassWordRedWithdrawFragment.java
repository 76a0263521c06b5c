/*
 * Takes a payment password on a custom number keyboard and places a goods order with it. onCreate
 * reads the amount, addressId and goodId from the arguments. Keyboard callbacks feed
 * PasswordEditText, and when it is full, passwordFull sends one placeanorder request, with
 * isExChange blocking repeats until a reply comes. On success, the fragment refreshes finance
 * data, posts RedMoneyBean, stores the order id and shows ShoppingPayingSucceedPopup, whose button
 * closes this fragment and the NewOrderForGoodsFragment beneath it. On error, it clears the input
 * and, depending on the code, opens password setup, shows an error panel in resLayout, or shows a
 * toast and pops.
 */
package com.lorlavio.modularapp.fragment.home.children.person.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.common.shopping.ShoppingResultListener;
import com.lorlavio.lib_common.common.shopping.ShoppingService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;
import com.lorlavio.lib_common.view.keyboard_view.KeyBoardView;
import com.lorlavio.lib_common.view.password_edittext.PasswordEditText;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong.NewOrderForGoodsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.forget_paying_password.ForgetPayingPasswordVerifyCodingFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.paying_password.PayingPasswordFrameFragment;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.RedMoneyBean;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public class ShoppingtPassWordRedWithdrawFragment extends JssBaseFragment implements ShoppingResultListener, PasswordEditText.PasswordFullListener, KeyBoardView.KeyBoardViewCallback, PayResultListener {

    private KeyBoardView mKeyBoardView;
    private PasswordEditText mPasswordEditText;
    /**
     * Displayed in initView and posted in RedMoneyBean on success; pullRedBagExtract does not send
     * it.
     */
    private double withdrawMoney;
    private PayService payService = new PayService();

    /**
     * putDouble unboxes the Double, so passing null throws a NullPointerException here.
     */
    public static ShoppingtPassWordRedWithdrawFragment newInstance(Double withdrawMoney, String addressId, String goodId) {
        Bundle args = new Bundle();
        ShoppingtPassWordRedWithdrawFragment fragment = new ShoppingtPassWordRedWithdrawFragment();
        args.putDouble("withdrawMoney", withdrawMoney);
        args.putString("addressId", addressId);
        args.putString("goodId", goodId);
        fragment.setArguments(args);
        return fragment;
    }

    public static void start(JssBaseFragment fragment, Double withdrawMoney, String addressId, String goodId) {
        // startDontHideSelf keeps the calling fragment shown underneath this one, with custom
        // enter and exit animations and SINGLETOP launch mode.
        fragment.extraTransaction().setCustomAnimations(R.anim.v_fragment_enter, 0, 0,R.anim.v_fragment_exit).startDontHideSelf(newInstance(withdrawMoney, addressId, goodId),SINGLETOP);
    }

    /**
     * Filled from the content of a successful placeanorder reply and also saved through
     * JssUserManager.savevideourl under "orderId".
     */
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            withdrawMoney = getArguments().getDouble("withdrawMoney");
            addressId = getArguments().getString("addressId");
            goodId  = getArguments().getString("goodId");
        }
        // Registered here and cleared in onDestroy.
        payService.setPayResultListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        payService.setPayResultListener(null);
    }

    private TextView mTvWithdrawMoney;
    /**
     * True means a full password may start a request; passwordFull sets it to false, and each
     * placeanorder reply, success or error, sets it back to true.
     */
    private boolean isExChange = true;

    private ShoppingService shoppingService = new ShoppingService();

    private String addressId;
    private String goodId;
    private LinearLayout kongbai;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_shopping_password_red_withdraw;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mTvWithdrawMoney = view.findViewById(R.id.tv_withdraw_money);

        // String.valueOf(double) gives text such as "¥ 12.5" for 12.5 and "¥ 10.0" for 10.
        mTvWithdrawMoney.setText("¥ ".concat(String.valueOf(withdrawMoney)));

        shoppingService.setShoppingResultListener(this);

        view.findViewById(R.id.forget_password_tv).setOnClickListener(v -> {
            //忘记支付密码
            getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance());
        });

        view.findViewById(R.id.button).setOnClickListener(v -> {
            //点击关闭
            ISupportFragment fragment = (ISupportFragment) getParentFragment();
            if (fragment != null) {
                fragment.onBackPressedSupport();
            } else {
                onBackPressedSupport();
            }
        });

        view.findViewById(R.id.kongbai).setOnClickListener(v -> {
            pop();
        });

        //初始化数字键盘
        mKeyBoardView = view.findViewById(R.id.mKeyBoardView);
        mKeyBoardView.setCallback(this);

        //初始化密码输入框
        mPasswordEditText = view.findViewById(R.id.mPasswordEditText);
        mPasswordEditText.setShowCursor(false);
        mPasswordEditText.setPasswordFullListener(this);
    }

    private void pullRedBagExtract(String pay_password) {
        // Starts from the common parameter map of HttpManager. addressId is added only when it is
        // not null, payType and isQr are fixed strings, and the raw password is encrypted with
        // JssDataSecurity before it is put in the map.
        Map<String, String> params = HttpManager.getParam();

        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("goodId", goodId);
        if (addressId != null) {
            params.put("addressId", addressId);
        }
        params.put("payType","0");
        params.put("password", JssDataSecurity.getInstance().encrypt(pay_password));
        params.put("isQr","1");
        params.put("userIp", CommonUtil.getIPAddress(_mActivity));
        shoppingService.placeanorder(params);
    }


    @Override
    public void onResult(String method, int code, String extraString) {
         // Only placeanorder replies are handled here.
         if(method.equals("placeanorder")){


            // Asks the data service to reload the user's finance info after the order.
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

             isExChange = true;
            // Detaching the full-password listener stops any further complete entry from sending a
            // second order after success.
            mPasswordEditText.setPasswordFullListener(null);
            EventBus.getDefault().post(new RedMoneyBean(withdrawMoney));
            //回执消息

            CommonBean bean = GsonUtils.fromJson(extraString, CommonBean.class);
            // When the reply does not parse, orderId keeps its old value but the success popup is
            // still shown.
            if (bean != null) {
                String orderId = bean.getContent();
                this.orderId = orderId;
                JssUserManager.savevideourl("orderId",orderId);
            }
            showSucceed();


        }
    }

    @Override
    public void onError(String method, int code, String extraString) {

        if(method.equals("placeanorder")){
            // Clearing the input and resetting isExChange lets the next complete password send a
            // new request.
            mPasswordEditText.setText("");
            isExChange = true;

            // Code 9 opens PayingPasswordFrameFragment with 0L; codes 5006 and 4 show the retry
            // panel; 5005 shows the five-errors panel; any other code shows extraString as a toast
            // and closes this fragment.
            if(code == 9){
                start(PayingPasswordFrameFragment.newInstance(0L));
            } else if (code == 5006 || code == 4) {
                //密码错误 回调接口
                showPasswordError();

            } else if (code == 5005) {
                //五次错误 回调接口
                showPasswordErrorFive(extraString);

            } else {

                ToastHelper.showToast(_mActivity, extraString);
                pop();
            }
        }
    }

    @Override
    public void addPassword(String number) {
        // Keyboard callbacks only forward to the password field: a digit is appended, delete
        // removes the last one, and reSetting clears the field.
        mPasswordEditText.addPassword(number);
    }

    @Override
    public void deletePassword() {
        mPasswordEditText.deletePassword();
    }

    @Override
    public void reSetting() {
        mPasswordEditText.setText("");
    }


    @Override
    public void passwordFull(String str) {
        // The guard makes the request go out once per entry: the first full callback sends and
        // sets the flag to false, and any further callback is ignored until a reply resets it.
        if (isExChange) {
            //调用接口
            pullRedBagExtract(str);
            isExChange = false;
        }
    }

    private void showSucceed() {
        // Hides the keyboard area so only the popup is visible; the popup's listener then runs
        // postQuestion.
        View funLayout = rootView.findViewById(R.id.funLayout);
        funLayout.setVisibility(View.GONE);
        ShoppingPayingSucceedPopup popUp = new ShoppingPayingSucceedPopup(_mActivity);
        popUp.setListener(new ShoppingPayingSucceedPopup.QuestionPayingListener() {
            @Override
            public void onPaying() {
                postQuestion();
            }
        });
        new XPopup.Builder(_mActivity)
                .asCustom(popUp)
                .show();
    }

    private void postQuestion() {
        // Pops this fragment, posts CASH_GOODSPAYMENT on EventBus, then closes the previous
        // fragment. The fragment below must be a NewOrderForGoodsFragment, or the cast throws.
        pop();
        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.CASH_GOODSPAYMENT));
        NewOrderForGoodsFragment newOrderForGoodsFragment = ((NewOrderForGoodsFragment) getPreFragment());
        newOrderForGoodsFragment.popFragment();
    }

    private void showPasswordErrorFive(String msg) {
        // Replaces the keyboard area with the five-errors panel in resLayout. The message is
        // formatted from R.string.password_error_five with the server text, and a tap on the panel
        // or its ok button pops this fragment.
        View funLayout = rootView.findViewById(R.id.funLayout);
        funLayout.setVisibility(View.GONE);
        ViewGroup popLayout = rootView.findViewById(R.id.resLayout);
        // Removing the old children first stops panels from stacking when errors repeat.
        if (popLayout.getChildCount() > 0) {
            popLayout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.cai_hu_money_exchange_five_error, popLayout, true);
        popLayout.setClickable(true);
        popLayout.setOnClickListener(v -> {
            pop();
        });
        TextView msgTv = popLayout.findViewById(R.id.tag_tv);
        msgTv.setText(_mActivity.getString(R.string.password_error_five, msg));
        popLayout.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            pop();
        });
    }

    private void showPasswordError() {
        // Shows the wrong-password panel in place of the keyboard area. "inputAgain" clears the
        // field and shows the keyboard again; since onError has already reset isExChange, the next
        // full entry sends a new request.
        View funLayout = rootView.findViewById(R.id.funLayout);
        funLayout.setVisibility(View.GONE);
        ViewGroup popLayout = rootView.findViewById(R.id.resLayout);
        if (popLayout.getChildCount() > 0) {
            popLayout.removeAllViews();
        }
        LayoutInflater.from(_mActivity).inflate(R.layout.cai_hu_money_exchange_failed, popLayout, true);
        popLayout.setOnClickListener(v -> {
            pop();
        });
        popLayout.findViewById(R.id.inputAgain).setOnClickListener(v -> {
            //重新提交密码
            mPasswordEditText.setText("");
            funLayout.setVisibility(View.VISIBLE);
        });
        // Opens the forgot-password flow and restores the keyboard area, so the page is usable
        // again when the user comes back.
        popLayout.findViewById(R.id.forget_password_tv).setOnClickListener(v -> {
            mPasswordEditText.setText("");
            getSupportDelegate().start(ForgetPayingPasswordVerifyCodingFragment.newInstance());
            funLayout.setVisibility(View.VISIBLE);
        });
    }
}
