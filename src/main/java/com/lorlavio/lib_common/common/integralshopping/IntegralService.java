/*
 * Sends the points-mall requests to the server and reports each outcome to one shared
 * IntegralResultListener. Each request method appends a fixed path to URLConfig.APP_URL and hands
 * the caller's params to HttpManager. The callback then parses the reply into CommonBean with the
 * shared Gson instance. A successful bean sends the raw reply to onResult; a server-side failure,
 * a parse failure (-300) or a transport failure (-200) goes to onError. Each call tags its outcome
 * with its own method name, so one listener can tell the nine requests apart.
 */
package com.lorlavio.lib_common.common.integralshopping;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.Map;

/**
 * Keeps no per-request state; the only fields are the parser and the listener, and every pending
 * callback reads both.
 */
public class IntegralService implements IintegralService {

    /**
     * Built once in the constructor and reused by every response callback; here it only ever
     * parses into CommonBean.
     */
    private Gson gson;
    public IntegralService(){
        gson=new GsonBuilder().create();
    }
    /**
     * Left empty because nothing in this class needs the Context, so requests behave the same
     * whether or not init has run.
     */
    @Override
    public void init(Context context) {
    }
    /**
     * One listener serves all nine requests. Callbacks read this field when the reply arrives, not
     * when the request is sent. While it is null, outcomes are dropped without notice, and
     * replacing it sends the replies of earlier requests to the new listener.
     */
    private IntegralResultListener integralResultListener;

    /**
     * Not declared by IintegralService, so code that holds only the interface type cannot set the
     * listener and needs this concrete class.
     */
    public void setIntegralResultListener(IntegralResultListener integralResultListener) {
        this.integralResultListener = integralResultListener;
    }

    /**
     * Fetches the mall's first page; the steps here recur in every method below, which differ only
     * in path and tag.
     */
    @Override
    public void GET_INTEGRAL_LIST(Map<String, String> params) {
        final String s= URLConfig.APP_URL+"mall/app/get/first/page";
        // Every request in this class passes 0 as the first argument, and params goes through
        // unchanged, including when it is empty.
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Only the envelope fields are read here; the payload stays in the raw string.
                    // An empty reply makes Gson return null, so the isSucceed call below throws
                    // and the outcome lands in the -300 branch.
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    // Logs every raw reply under the log tag onResult before branching, so even
                    // failed replies appear in the log.
                    Log.d("onResult", "GET_INTEGRAL_LIST  " + result);
                    // For example, a reply whose bean reports success goes to onResult with its
                    // status, while any other goes to onError with the server's status and msg in
                    // place of the JSON.
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            // The whole reply string is passed rather than the bean, so the
                            // listener must parse the payload itself according to the tag.
                            integralResultListener.onResult("GET_INTEGRAL_LIST",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            // Here the third argument is the server's message, not JSON, so a
                            // listener must not parse it as data.
                            integralResultListener.onError("GET_INTEGRAL_LIST",bean.getStatus(), bean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    // The try also wraps the listener calls, so an exception thrown inside the
                    // listener's onResult is reported here as well, as a -300 parse failure.
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        // The message is fixed, whatever the exception was, so the cause is
                        // visible only in the printed stack trace.
                        integralResultListener.onError("GET_INTEGRAL_LIST",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    // -200 marks a failure reported by HttpManager instead of a reply; error is
                    // whatever text HttpManager supplies.
                    integralResultListener.onError("GET_INTEGRAL_LIST",-200, error);
                }

            }
        });
    }

    /**
     * Fetches the order list; same flow as GET_INTEGRAL_LIST, with GET_ORDER_LIST as the tag on
     * every outcome.
     */
    @Override
    public void GET_ORDER_LIST(Map<String, String> params) {
        final String s= URLConfig.APP_URL+"mall/app/order/list";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    Log.d("onResult", "GET_ORDER_LIST  " + result);
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("GET_ORDER_LIST",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("GET_ORDER_LIST",bean.getStatus(), bean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        integralResultListener.onError("GET_ORDER_LIST",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    integralResultListener.onError("GET_ORDER_LIST",-200, error);
                }

            }
        });
    }

    /**
     * Fetches the detail of one goods item; outcomes carry the tag COMMODITY.
     */
    @Override
    public void COMMODITY(Map<String, String> params) {
        // Which item is fetched depends entirely on the keys in params; nothing here adds or
        // checks them.
        final String s= URLConfig.APP_URL+"mall/app/goods/dtl";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    Log.d("onResult", "COMMODITY  " + result);
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("COMMODITY",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("COMMODITY",bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        integralResultListener.onError("COMMODITY",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    integralResultListener.onError("COMMODITY",-200, error);
                }

            }
        });
    }

    /**
     * Fetches one order's detail; its path sits under goods rather than order, unlike
     * GET_ORDER_LIST.
     */
    @Override
    public void ORDER_DETAILS(Map<String, String> params) {
        final String s= URLConfig.APP_URL+"mall/app/goods/order/dtl";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    Log.d("onResult", "ORDER_DETAILS  " + result);
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("ORDER_DETAILS",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("ORDER_DETAILS",bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        integralResultListener.onError("ORDER_DETAILS",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    integralResultListener.onError("ORDER_DETAILS",-200, error);
                }

            }
        });
    }

    /**
     * Fetches the delivery records for an order, tagged LOGISTICS_RECORD.
     */
    @Override
    public void LOGISTICS_RECORD(Map<String, String> params) {
        final String s= URLConfig.APP_URL+"mall/app/express/info/byOrder";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Unlike the other handlers, this one does not write the raw reply to the log,
                    // so only the listener sees it.
                    CommonBean bean = gson.fromJson(result, CommonBean.class);

                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("LOGISTICS_RECORD",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("LOGISTICS_RECORD",bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        integralResultListener.onError("LOGISTICS_RECORD",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    integralResultListener.onError("LOGISTICS_RECORD",-200, error);
                }
            }
        });
    }

    /**
     * Fetches score records under the tag INTEGRAL_SUBSIDIARY; the path is score/list rather than
     * a name matching the tag.
     */
    @Override
    public void INTEGRAL_SUBSIDIARY(Map<String, String> params) {

        final String s= URLConfig.APP_URL+"mall/app/score/list";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    Log.d("onResult", "INTEGRAL_SUBSIDIARY  " + result);
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("INTEGRAL_SUBSIDIARY",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("INTEGRAL_SUBSIDIARY",bean.getStatus(), bean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        integralResultListener.onError("INTEGRAL_SUBSIDIARY",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    integralResultListener.onError("INTEGRAL_SUBSIDIARY",-200, error);
                }
            }
        });


    }

    /**
     * Fetches the total usable score; like the rest, a failed bean goes to onError with the
     * server's own status, not a fixed code.
     */
    @Override
    public void ALL_SCORE(Map<String, String> params) {
        final String s= URLConfig.APP_URL+"mall/app/get/all/score";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    Log.d("onResult", "ALL_SCORE  " + result);
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("ALL_SCORE",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("ALL_SCORE",bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        integralResultListener.onError("ALL_SCORE",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    integralResultListener.onError("ALL_SCORE",-200, error);
                }

            }
        });

    }

    /**
     * Fetches the goods list; separate from GET_INTEGRAL_LIST, which hits the first-page path.
     */
    @Override
    public void GET_COMMODITY_LIST(Map<String, String> params) {
        final String s= URLConfig.APP_URL+"mall/app/goods/list";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    Log.d("onResult", "GET_COMMODITY_LIST  " + result);
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("GET_COMMODITY_LIST",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("GET_COMMODITY_LIST",bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(integralResultListener!=null){
                        integralResultListener.onError("GET_COMMODITY_LIST",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if(integralResultListener!=null) {
                    integralResultListener.onError("GET_COMMODITY_LIST",-200, error);
                }

            }
        });
    }

    /**
     * Fetches the SKU list of goods under the tag GET_SKU_LIST; the same three error codes apply
     * as above.
     */
    @Override
    public void GET_SKU_LIST(Map<String, String> params) {
        final String s= URLConfig.APP_URL+"mall/app/sku/list";
        HttpManager.createHttpRequest().doRequest(0, s, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean bean = gson.fromJson(result, CommonBean.class);
                    Log.d("onResult", "GET_SKU_LIST  " + result);
                    if (bean.isSucceed()) {
                        if(integralResultListener!=null) {
                            integralResultListener.onResult("GET_SKU_LIST",bean.getStatus(), result);
                        }
                    }else {
                        if(integralResultListener!=null) {
                            integralResultListener.onError("GET_SKU_LIST",bean.getStatus(), bean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // As in every method, -300 with this fixed text covers any exception in the
                    // handler, including one from the listener itself.
                    if(integralResultListener!=null){
                        integralResultListener.onError("GET_SKU_LIST",-300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String error) {
                // Transport failures skip parsing entirely, so bean status is never available on
                // this path.
                if(integralResultListener!=null) {
                    integralResultListener.onError("GET_SKU_LIST",-200, error);
                }
            }
        });
    }
}
