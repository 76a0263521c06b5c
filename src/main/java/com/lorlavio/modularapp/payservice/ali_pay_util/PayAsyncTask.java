/*
 * Runs an Alipay payment off the main thread and reports the outcome to a listener. setActivity
 * must be called before execute, because doInBackground passes that activity to the SDK's PayTask.
 * doInBackground returns the SDK's raw result string. onPostExecute then parses it with
 * AliPayResult and maps its status code to exactly one listener callback. Both paths in
 * onPostExecute clear the activity reference once the callback has run.
 */
package com.lorlavio.modularapp.payservice.ali_pay_util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lorlavio.modularapp.util.CommonUtil;

public class PayAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * These are the resultStatus codes the code recognises. Each one is routed to its own listener
     * callback in onPostExecute.
     */
    private static final String AL_PAY_STATUS_SUCCESS = "9000";
    private static final String AL_PAY_STATUS_FAIL = "4000";
    private static final String AL_PAY_STATUS_CANCEL = "6001";
    private static final String AL_PAY_STATUS_PAYING = "8000";
    private static final String AL_PAY_STATUS_CONNECT_ERROR = "6002";
    /**
     * The listener may be null, because every callback is null-checked; with a null listener the
     * outcome is silently dropped.
     */
    private final IAlPayResultListener LISTENER;
    private Activity activity;

    public PayAsyncTask(IAlPayResultListener listener) {
        LISTENER = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first execute argument is read; any further arguments are ignored.
        String orderInfo = params[0];
        if (CommonUtil.isEmpty(orderInfo)) {
            // When CommonUtil.isEmpty accepts the order string, the SDK is not called, and the
            // empty result is later reported as a cancel.
            return "";
        }
        PayTask aliPay = new PayTask(activity);
        //发起支付并获取支付结果
        String payResult = aliPay.pay(orderInfo, true);
        return payResult;
    }

    @Override
    protected void onPostExecute(String payResult) {
        super.onPostExecute(payResult);
        // An empty result, including the skipped empty-order case, counts as a cancel rather than
        // as no response.
        if (TextUtils.isEmpty(payResult)) {
            if (LISTENER != null) {
                LISTENER.onPayCancel();
            }
            activity = null;
            return;
        }
        AliPayResult aliPayResult = new AliPayResult(payResult);
        String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
        String resultStatus = aliPayResult.getResultStatus();
        final int ALI_PY_TRADE_SUCCESS = 0;
        final int ALI_PY_TRADE_FAIL = 1;
        final int ALI_PY_TRADE_PAYING = 2;
        final int ALI_PY_TRADE_CANCEL = 3;
        final int ALI_PY_TRADE_CONNECT_ERROR = 4;
        // The value -1 matches no trade state, so any status outside the five known codes reaches
        // the default branch; for example, "5000" leaves tradeState at -1 and triggers
        // onNoResponse.
        int tradeState = -1;
        switch (resultStatus) {
            case AL_PAY_STATUS_SUCCESS:
                tradeState = ALI_PY_TRADE_SUCCESS;
                break;
            case AL_PAY_STATUS_FAIL:
                tradeState = ALI_PY_TRADE_FAIL;
                break;
            case AL_PAY_STATUS_CANCEL:
                tradeState = ALI_PY_TRADE_CANCEL;
                break;
            case AL_PAY_STATUS_PAYING:
                tradeState = ALI_PY_TRADE_PAYING;
                break;
            case AL_PAY_STATUS_CONNECT_ERROR:
                tradeState = ALI_PY_TRADE_CONNECT_ERROR;
                break;
        }
        switch (tradeState) {
            case ALI_PY_TRADE_SUCCESS: {
                if (LISTENER != null) {
                    LISTENER.onPaySuccess();
                }
                break;
            }
            case ALI_PY_TRADE_FAIL: {
                if (LISTENER != null) {
                    LISTENER.onPayFail();
                }
                break;
            }
            case ALI_PY_TRADE_PAYING: {
                if (LISTENER != null) {
                    LISTENER.onPaying();
                }
                break;
            }
            case ALI_PY_TRADE_CANCEL: {
                if (LISTENER != null) {
                    LISTENER.onPayCancel();
                }
                break;
            }
            case ALI_PY_TRADE_CONNECT_ERROR: {
                if (LISTENER != null) {
                    LISTENER.onPayConnectError();
                }
                break;
            }
            default: {
                if (LISTENER != null) {
                    LISTENER.onNoResponse();
                }
                break;
            }
        }
        // The activity is released after the callback so the finished task no longer holds a
        // reference to it.
        activity = null;
    }
}
