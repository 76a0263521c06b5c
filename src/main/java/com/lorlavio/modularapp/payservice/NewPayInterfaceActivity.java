/*
 * Takes a PayInterface from its launching Intent and, based on its concrete type, starts either an
 * Alipay order-string task or a WeChat PayReq. It then hands a result Intent back to the caller
 * through setResult and finish. Results arrive in two ways: as IAlPayResultListener callbacks,
 * each mapped to an int "code" extra, or as a local broadcast with action ACTION_PAY_ACTION, whose
 * Intent is returned unchanged. The receiver is registered in onCreate and unregistered in
 * onDestroy. Any resume after the first closes the screen two seconds later, whether or not a
 * result has come back.
 */
package com.lorlavio.modularapp.payservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.modularapp.JssBaseActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.payservice.ali_pay_util.IAlPayResultListener;
import com.lorlavio.modularapp.payservice.ali_pay_util.PayAsyncTask;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceAliPayBean;
import com.lorlavio.modularapp.payservice.bean.NewPayInterfaceWeiChatBean;
import com.lorlavio.modularapp.payservice.bean.PayInterface;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

public class NewPayInterfaceActivity extends JssBaseActivity implements IAlPayResultListener {

    /**
     * Starts the activity for a result from a Fragment, so the outcome is delivered to that
     * fragment's onActivityResult under request_code; the bean is read back with
     * getSerializableExtra under the same "bean" key.
     */
    public static void entry(Fragment fragment, PayInterface payInterface, int request_code) {
        Intent intent = new Intent(fragment.getContext(), NewPayInterfaceActivity.class);
        intent.putExtra("bean", payInterface);
        fragment.startActivityForResult(intent, request_code);
    }

    /**
     * Lets onResume skip the resume that directly follows onCreate.
     */
    private boolean isFirstShow = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstShow) {
            isFirstShow = false;
        } else {
            // Each later resume, for example on returning from an external payment app, schedules
            // finish 2000 ms out so the screen does not stay open.
            getHandler().postDelayed(this::finish, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_interface);
        // Registered before the Intent checks, so onDestroy's unregister has a matching
        // registration even on the early-finish paths below.
        registerReceiver();
        Intent intent = getIntent();
        if (intent == null) {
            Toasty.normal(this, "参数不能为空").show();
            finish();
            return;
        }
        PayInterface payInterface = (PayInterface) intent.getSerializableExtra("bean");
        if (payInterface == null) {
            Toasty.normal(this, "参数不能为空").show();
            finish();
            return;
        }
        // Any other PayInterface subtype toasts and finishes without setting a result.
        if (payInterface instanceof NewPayInterfaceAliPayBean) {
            toAliPaying((NewPayInterfaceAliPayBean) payInterface);
        } else if (payInterface instanceof NewPayInterfaceWeiChatBean) {
            weiChatPaying((NewPayInterfaceWeiChatBean) payInterface);
        } else {
            Toasty.normal(this, "参数错误").show();
            finish();
        }
    }

    private void toAliPaying(NewPayInterfaceAliPayBean bean) {
        PayAsyncTask payAsyncTask = new PayAsyncTask(this);
        payAsyncTask.setActivity(this);
        if (TextUtils.isEmpty(bean.getOrderInfo())) {
            Toasty.normal(this, "订单信息为空").show();
            finish();
            return;
        }
        // Uses the shared thread pool instead of AsyncTask's default serial executor, so the order
        // string is not queued behind other tasks.
        payAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bean.getOrderInfo());
    }

    private void weiChatPaying(NewPayInterfaceWeiChatBean wxInfo) {
        // The checks run in order (app installed, API supported, prepay id present); the first one
        // that fails toasts and finishes before any request is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        if (!msgApi.isWXAppInstalled()) {
            Toasty.normal(this, "未安装微信，无法完成支付").show();
            finish();
            return;
        }

        if (!msgApi.isWXAppSupportAPI()) {
            Toasty.normal(this, "微信版本太低，请先升级").show();
            finish();
            return;
        }
        if (TextUtils.isEmpty(wxInfo.getPrepay_id())) {
            Toasty.normal(this, "订单信息为空").show();
            finish();
            return;
        }
        msgApi.registerApp("YOUR_WX_APP_ID");
        PayReq req = new PayReq();
        req.appId = wxInfo.getAppid();
        req.partnerId = wxInfo.getPartnerid();
        req.prepayId = wxInfo.getPrepay_id();
        // Fixed literal; every other PayReq field is copied from the bean.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxInfo.getNonce_str();
        req.timeStamp = wxInfo.getTimestamp();
        req.sign = wxInfo.getSign();
        // sendReq returns no payment outcome, so the activity then waits for the ACTION_PAY_ACTION
        // broadcast or the onResume timeout.
        msgApi.sendReq(req);
    }

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("ACTION_PAY_ACTION"));
    }

    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_PAY_ACTION".equals(action)) {
                // The sender's Intent, with whatever extras it carries, becomes this activity's
                // result as-is.
                setResultCoding(intent);
            }
        }
    };

    private void setResultCoding(Intent intent) {
        // Every result path ends here with RESULT_OK, so the outcome is carried only in the
        // Intent's extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    private static final int INT_PAY_SUCCESS = 0;
    /**
     * INT_NO_RESPONSE and INT_PAY_CANCEL share the value -2, so the caller receives the same code
     * for both callbacks.
     */
    private static final int INT_NO_RESPONSE = -2;
    private static final int INT_PAYING = -4;
    private static final int INT_PAY_FAIL = -1;
    private static final int INT_PAY_CANCEL = -2;
    private static final int INT_PAY_CONNECT_ERROR = -3;

    @Override
    public void onPaySuccess() {
        Intent intent = new Intent();
        intent.putExtra("code", INT_PAY_SUCCESS);
        setResultCoding(intent);
        ToastHelper.showToast(this, "支付成功");
    }

    @Override
    public void onPaying() {
        Intent intent = new Intent();
        intent.putExtra("code", INT_PAYING);
        setResultCoding(intent);
        ToastHelper.showToast(this, "处理中");
    }

    @Override
    public void onPayFail() {
        Intent intent = new Intent();
        intent.putExtra("code", INT_PAY_FAIL);
        setResultCoding(intent);
    }

    @Override
    public void onPayCancel() {
        Intent intent = new Intent();
        intent.putExtra("code", INT_PAY_CANCEL);
        setResultCoding(intent);
        ToastHelper.showToast(this, "支付未完成");
    }

    @Override
    public void onPayConnectError() {
        Intent intent = new Intent();
        intent.putExtra("code", INT_PAY_CONNECT_ERROR);
        setResultCoding(intent);
    }

    @Override
    public void onNoResponse() {
        Intent intent = new Intent();
        intent.putExtra("code", INT_NO_RESPONSE);
        setResultCoding(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }
}
