/*
 * Sends six coupon and stock-picker requests through HttpManager and reports each outcome to a
 * single DiscountResultListener instead of returning a value. Every request method follows the
 * same path: append an endpoint path to URLConfig.APP_URL, hand the caller's parameter map to
 * doRequest, and in the callback read the reply as a CommonBean with the shared Gson. A reply
 * whose bean reports success goes to onResult with the raw JSON, one that does not goes to onError
 * with the server status and message, a parse failure becomes code -300 and a transport failure
 * code -200. The action string passed back is always the request method's own name, so one
 * listener can tell the six replies apart.
 */
package com.lorlavio.lib_common.common.discount;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.Map;

/**
 * Holds no per-request state, so overlapping requests share only the listener and the Gson
 * instance.
 */
public class DiscountService implements IDiscountService {
    /**
     * Read when each reply arrives, not when the request is sent, so replacing or clearing it
     * while requests are in flight redirects or drops those replies; every use is null-checked, so
     * with no listener requests are still sent and outcomes are discarded.
     */
    private DiscountResultListener discountResultListener;
    /**
     * Built once and reused by every callback; it only decodes the CommonBean envelope, leaving
     * the full payload to the listener.
     */
    private Gson gson;
    public DiscountService(){
        // A builder with no options yields the same settings as new Gson().
        GsonBuilder gsonBuilder=new GsonBuilder();
        gson=gsonBuilder.create();
    }
    @Override
    public void setDiscountResultListener(DiscountResultListener discountResultListener) {
        this.discountResultListener=discountResultListener;
    }

    /**
     * ARouter calls this when it supplies the provider; nothing here needs a Context, since the
     * Gson is already built in the constructor.
     */
    @Override
    public void init(Context context) {

    }

    //兑换优惠券
    @Override
    public void conversion(Map<String, String> paramets) {
        String reqUrl= URLConfig.APP_URL+"task/coupon/app/receive/coupon";
        // conversion is the only method here that passes 1; the other five pass 0.
        int reqMethod=1;
        // A fresh request object is created per call and the parameter map is handed over
        // unchanged, so every query key must already be in it.
        HttpManager.createHttpRequest().doRequest(reqMethod, reqUrl, paramets, new OnRequestCallback() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    // Malformed JSON makes fromJson throw, and a null or empty reply makes it
                    // return null so the isSucceed call below throws; both land in the catch and
                    // become code -300.
                    CommonBean commonBean = gson.fromJson(jsonString, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if(discountResultListener!=null){
                            // The raw reply string is passed, not the parsed bean, so the listener
                            // decodes the data itself; the code is the bean's status.
                            discountResultListener.onResult("conversion", commonBean.getStatus(), jsonString);
                        }
                    }else {
                        if(discountResultListener!=null){
                            // A well-formed reply that is not a success reports the server's own
                            // status and message rather than a local code.
                            discountResultListener.onError("conversion", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(discountResultListener!=null){
                        // -300 marks a reply that arrived but could not be handled, with a fixed
                        // message, distinct from the -200 used below.
                        discountResultListener.onError("conversion",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorString) {
                if(discountResultListener!=null){
                    // -200 marks a failure reported by HttpManager itself; its error text is
                    // forwarded as the message.
                    discountResultListener.onError("conversion",-200,errorString);
                }
            }
        });
    }
    //特定商品优惠券列表
    @Override
    public void SpecifiedGoodsCoupons(Map<String, String> paramets) {
        // Same envelope handling as conversion; replies are tagged SpecifiedGoodsCoupons.
        String reqUrl=URLConfig.APP_URL+"task/coupon/app/user/good/available/couponList";
        int reqMethod=0;
        HttpManager.createHttpRequest().doRequest(reqMethod, reqUrl, paramets, new OnRequestCallback() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    CommonBean commonBean = gson.fromJson(jsonString, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if(discountResultListener!=null){
                            discountResultListener.onResult("SpecifiedGoodsCoupons", commonBean.getStatus(), jsonString);
                        }
                    }else {
                        if(discountResultListener!=null){
                            discountResultListener.onError("SpecifiedGoodsCoupons", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(discountResultListener!=null){
                        discountResultListener.onError("SpecifiedGoodsCoupons",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorString) {
                if(discountResultListener!=null){
                    discountResultListener.onError("SpecifiedGoodsCoupons",-200,errorString);
                }
            }
        });
    }

    //优惠券列表
    @Override
    public void getlistcoupons(Map<String, String> paramets) {
        // getlistcoupons and getdiscountlist carry the same comment but call different endpoints
        // and report under different action names.
        String reqUrl=URLConfig.APP_URL+"task/coupon/app/get/coupon/goodsByType";
        int reqMethod=0;
        HttpManager.createHttpRequest().doRequest(reqMethod, reqUrl, paramets, new OnRequestCallback() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    CommonBean commonBean = gson.fromJson(jsonString, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if(discountResultListener!=null){
                            discountResultListener.onResult("getlistcoupons", commonBean.getStatus(), jsonString);
                        }
                    }else {
                        if(discountResultListener!=null){
                            discountResultListener.onError("getlistcoupons", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(discountResultListener!=null){
                        discountResultListener.onError("getlistcoupons",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorString) {
                if(discountResultListener!=null){
                    discountResultListener.onError("getlistcoupons",-200,errorString);
                }
            }
        });
    }


    //优选荐股顶部信息
    @Override
    public void stockpickerlist(Map<String, String> paramets) {
        // Stock-picker requests use the stock/ path rather than task/coupon/, yet go to the same
        // listener as the coupon calls.
        String reqUrl=URLConfig.APP_URL+"stock/app/query/picker/list";
        int reqMethod=0;
        HttpManager.createHttpRequest().doRequest(reqMethod, reqUrl, paramets, new OnRequestCallback() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    CommonBean commonBean = gson.fromJson(jsonString, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if(discountResultListener!=null){
                            discountResultListener.onResult("stockpickerlist", commonBean.getStatus(), jsonString);
                        }
                    }else {
                        if(discountResultListener!=null){
                            discountResultListener.onError("stockpickerlist", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(discountResultListener!=null){
                        discountResultListener.onError("stockpickerlist",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorString) {
                if(discountResultListener!=null){
                    discountResultListener.onError("stockpickerlist",-200,errorString);
                }
            }
        });
    }


    //优选荐股 选中的票
    @Override
    public void pickerstocklist(Map<String, String> paramets) {
        // Reported under pickerstocklist; a listener serving both stock-picker calls must switch
        // on the action to tell this reply from stockpickerlist.
        String reqUrl=URLConfig.APP_URL+"stock/app/query/picker/stockList";
        int reqMethod=0;
        HttpManager.createHttpRequest().doRequest(reqMethod, reqUrl, paramets, new OnRequestCallback() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    CommonBean commonBean = gson.fromJson(jsonString, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if(discountResultListener!=null){
                            discountResultListener.onResult("pickerstocklist", commonBean.getStatus(), jsonString);
                        }
                    }else {
                        if(discountResultListener!=null){
                            discountResultListener.onError("pickerstocklist", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(discountResultListener!=null){
                        discountResultListener.onError("pickerstocklist",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorString) {
                if(discountResultListener!=null){
                    discountResultListener.onError("pickerstocklist",-200,errorString);
                }
            }
        });
    }


    //优惠券列表
    @Override
    public void getdiscountlist(Map<String, String> paramets) {
        // Like the other five, its outcome is reported only through the listener, here under the
        // action getdiscountlist.
        String reqUrl=URLConfig.APP_URL+"task/coupon/app/user/coupon/list";
        int reqMethod=0;
        HttpManager.createHttpRequest().doRequest(reqMethod, reqUrl, paramets, new OnRequestCallback() {
            @Override
            public void onResponse(String jsonString) {
                try {
                    CommonBean commonBean = gson.fromJson(jsonString, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if(discountResultListener!=null){
                            discountResultListener.onResult("getdiscountlist", commonBean.getStatus(), jsonString);
                        }
                    }else {
                        if(discountResultListener!=null){
                            discountResultListener.onError("getdiscountlist", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(discountResultListener!=null){
                        discountResultListener.onError("getdiscountlist",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorString) {
                if(discountResultListener!=null){
                    discountResultListener.onError("getdiscountlist",-200,errorString);
                }
            }
        });
    }

}
