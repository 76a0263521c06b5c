/*
 * Builds a signed parameter set for a payment order and either posts it directly or turns it into
 * a page URL. Order data comes from a SubmitCharge, given to the constructor or to setContent, and
 * is merged with fixed merchant fields. toWeiChatPay posts the form with OkHttp and reports the
 * response text to the CallBackListener on the main thread. toAliPay returns a URL that
 * startWapActivity opens in PayInterfaceActivity. Each pay method sets pay_type before signing,
 * because getSign includes it.
 */
package com.lorlavio.modularapp.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.bean.SubmitCharge;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.HttpUtil;
import com.lorlavio.lib_common.utils.MD5Utils;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.payservice.PayInterfaceActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class PayingUtil {

    /**
     * Holds the in-flight request. toWeiChatPay only enqueues when this list is empty, and the
     * callbacks and cancelAll clear it.
     */
    private List<Call> callList = new ArrayList<>();
    private String agent_id = "YOUR_AGENT_ID";
    private String key = "YOUR_PAY_KEY";
    private String version = "1";
    /**
     * The order fields are null until the SubmitCharge constructor or setContent fills them.
     */
    private String agent_bill_id;
    private String agent_bill_time;
    private String pay_type;
    private String pay_amt;
    private String notify_url = "http://pay.heepay.com/Common/H5/PayResult.aspx";
    private String return_url = "https://www.baidu.com";
    private String user_ip = "192.168.2.230";
    private String is_phone = "1";
    private String is_frame = "0";
    private String goods_name = "金石充值";
    private String goods_num = "1";
    private String remark = "";
    private String goods_note = "金石充值产品0.01元";
    private String meta_option = "{\"isInnerWap\":\"1\",\"s\":\"Android\",\"n\":\"androidAPP包WAP Demo\",\"id\":\"com.sdk.demo.h5\"}";
    private String scene="h5";
    private String payment_mode="cashier";
    private String bank_card_type = "-1";
    /**
     * Bound to the main looper so listener callbacks run on the UI thread, not on OkHttp's worker
     * thread.
     */
    private Handler handler;
    private PayingUtil.CallBackListener callBackListener;

    /**
     * Leaves the order fields null. If setContent is not called before paying, string
     * concatenation puts the text "null" into the signature and the form.
     */
    public PayingUtil() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Besides the order fields, this constructor replaces user_ip with the device address from
     * CommonUtil.getIPAddress. The order time in milliseconds is formatted as yyyyMMddHHmmss.
     */
    public PayingUtil(SubmitCharge contentObject, Context mContext) {
        handler = new Handler(Looper.getMainLooper());
        if (contentObject == null) {
            throw new RuntimeException("contentObject is null");
        }
        this.user_ip = CommonUtil.getIPAddress(mContext);
        this.agent_bill_time = "" + (DateUtils.formatDate(new Date(contentObject.getOrderTime()), "yyyyMMddHHmmss"));
        this.pay_amt = "" + (contentObject.getMoney());
        this.agent_bill_id = contentObject.getOrderId();//商户订单号

        this.notify_url = contentObject.getNotify_url();//后台异步接收地址
        this.return_url = contentObject.getReturn_url();//页面接受返回地址
    }

    /**
     * 给回调监听对象赋值
     *
     * @param callBackListener
     */
    public void setCallBackListener(PayingUtil.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Refreshes the order fields like the constructor, but keeps the current user_ip.
     */
    public void setContent(SubmitCharge contentObject) {
        if (contentObject == null) {
            throw new RuntimeException("contentObject is null");
        }
        this.agent_bill_time = "" + (DateUtils.formatDate(new Date(contentObject.getOrderTime()), "yyyyMMddHHmmss"));
        this.pay_amt = "" + (contentObject.getMoney());
        this.agent_bill_id = contentObject.getOrderId();

        this.notify_url = contentObject.getNotify_url();//后台异步接收地址
        this.return_url = contentObject.getReturn_url();//页面接受返回地址
    }

    /**微信支付**/
    public void toWeiChatPay() {
        this.pay_type = "30";//支付方式编码，固定为30
        // The signature must be computed after pay_type is set, because pay_type is part of the
        // signed text.
        String sign = getSign();
        Map<String, String> param = getParam(sign);
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> emb : param.entrySet()) {
            builder.add(emb.getKey(), emb.getValue());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://Pay.Heepay.com/DirectPay/applypay.aspx").post(body).build();
        // Each payment builds its own client. Connect and read timeouts are 30 and 60 seconds.
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(new HttpLoggingInterceptor())//日志拦截器
                .retryOnConnectionFailure(true)//设置进行连接失败重试
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Call call = okHttpClient.newCall(request);
        // While another request is pending, this call is dropped without any callback to the
        // listener.
        if (callList.size() <= 0) {
            callList.add(call);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Cleared before reporting, so the listener may start a new attempt right
                    // away.
                    callList.clear();
                    handler.post(() -> {
                        if (callBackListener != null) {
                            callBackListener.onFailed("连接服务器出错,请稍后重试");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    callList.clear();
                    // A non-2xx status is reported with the same message as a connection error.
                    if (!response.isSuccessful()) {
                        handler.post(() -> {
                            if (callBackListener != null) {
                                callBackListener.onFailed("连接服务器出错,请稍后重试");
                            }
                        });
                    } else {
                        ResponseBody responseBody = response.body();
                        String downloadData;
                        if (responseBody != null) {
                            // The body is read on the OkHttp thread; only the resulting string is
                            // handed to the main thread.
                            downloadData = responseBody.string();
                        } else {
                            downloadData = "";
                        }
                        handler.post(() -> {
                            if (callBackListener != null) {
                                callBackListener.onSucceed(downloadData);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * OkHttp reports a cancelled enqueued call to onFailure, so the listener can still receive
     * onFailed after this.
     */
    public void cancelAll() {
        for (int i = 0; i < callList.size(); i++) {
            Call call = callList.get(i);
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        callList.clear();
    }

    /**支付宝支付**/
    public String toAliPay() {
        // Signs and builds the parameters like the direct post, but sends nothing. HttpUtil turns
        // them into a page URL that the caller passes to startWapActivity.
        pay_type = "22";
        String sign = getSign();
        Map<String, String> param = getParam(sign);

        return HttpUtil.getInstance().getWapUrl(
            App.getAppContext(), param, "https://pay.heepay.com/Payment/Index.aspx");
    }

    public void startWapActivity(String url, Fragment context) {
        // An empty URL starts nothing. Otherwise the merchant and order identifiers and the key go
        // to PayInterfaceActivity, and its result returns to the fragment under
        // Constant.REQUESTCODE.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context.getActivity(), PayInterfaceActivity.class);
            intent.putExtra("payUrl", url);
            intent.putExtra("version", version);
            intent.putExtra("agent_id", agent_id);
            intent.putExtra("agent_bill_id", agent_bill_id);
            intent.putExtra("agent_bill_time", agent_bill_time);
            intent.putExtra("key", key);
            context.startActivityForResult(intent, Constant.REQUESTCODE);
        }
    }

    private String getSign() {
        // Fixed field order with the key last and raw, unencoded values. getParam hashes this
        // text, so any change in order or values changes the digest. goods and meta fields are not
        // part of it.
        String sign = "version=" + version +
            "&agent_id=" + agent_id +
            "&agent_bill_id=" + agent_bill_id +
            "&agent_bill_time=" + agent_bill_time +
            "&pay_type=" + pay_type +
            "&pay_amt=" + pay_amt +
            "&notify_url=" + notify_url +
            "&return_url=" + return_url +
            "&user_ip=" + user_ip +
            "&bank_card_type=" + bank_card_type +
            "&remark=" + remark +
            "&key=" + (key);

        return sign;
    }

    private Map<String, String> getParam(String sign) {
        // If encoding throws, these stay empty and the fields are sent blank.
        String goods_name_code = "";
        String goods_note_code = "";
        String remark_code = "";
        String meta_option_code = "";
        try {
            goods_name_code = URLEncoder.encode(goods_name, "GBK");
            goods_note_code = URLEncoder.encode(goods_note, "GBK");
            remark_code = URLEncoder.encode(remark, "GBK");

            // meta_option is taken as gb2312 bytes, Base64-encoded, and then URL-encoded.
            String s=Base64.encodeToString(meta_option.getBytes("gb2312"), Base64.DEFAULT);
            meta_option_code = URLEncoder.encode(s, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = HttpManager.getParam();
        // Drops whatever entries the returned map already holds, so only this order's fields are
        // sent.
        param.clear();

        param.put("version", version);
        param.put("scene", scene);
        param.put("payment_mode", payment_mode);
        param.put("agent_id", agent_id);
        param.put("agent_bill_id", agent_bill_id);//商户订单号
        param.put("agent_bill_time", agent_bill_time);
        param.put("pay_type", pay_type);
        param.put("pay_amt", pay_amt);

        param.put("notify_url", notify_url);//后台异步接收地址
        param.put("return_url", return_url);//页面接受返回地址
        param.put("user_ip", user_ip);


        param.put("goods_name", goods_name_code);//转码
        param.put("goods_num", goods_num);
        param.put("goods_note", goods_note_code);
        param.put("remark", remark_code);
        param.put("meta_option", meta_option_code);

        param.put("sign_type", "MD5");
        param.put("bank_card_type", bank_card_type);
        // The signature is the lowercased MD5 hex of the getSign text, and sign_type names that
        // digest.
        param.put("sign", MD5Utils.getMd5(sign).toLowerCase());
        return param;
    }


    /**
     * 回调监听类
     */
    public interface CallBackListener {
        /**
         * 请求成功
         *
         * @param payContent content
         */
        void onSucceed(String payContent);

        /**
         * 请求失败
         *
         * @param error error
         */
        void onFailed(String error);
    }

}
