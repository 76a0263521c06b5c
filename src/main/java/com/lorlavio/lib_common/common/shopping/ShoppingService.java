/*
 * Sends shop, order, address and payment requests to endpoints under URLConfig.APP_URL and reports
 * every outcome through one ShoppingResultListener. Each public method builds a URL and a
 * parameter map and passes them to a single shared HttpRequest with a first argument of 0 or 1.
 * The callback parses the body with Gson into CommonBean only to read the success flag, status and
 * message. On success the listener gets the raw response, tagged with the method's own name. On
 * failure it gets onError with the server status, -300 for a parse exception or -200 for a
 * transport error.
 */
package com.lorlavio.lib_common.common.shopping;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Its only state is the three fields below. No request method returns a value, so callers see
 * results only through the listener.
 */
public class ShoppingService implements IShoppingService {
    /**
     * Created once per service instance and reused by every endpoint method below, so all requests
     * from this object go through the same HttpRequest whatever the endpoint.
     */
    private HttpRequest getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    /**
     * Used only to read the CommonBean envelope. The endpoint-specific payload is never parsed
     * here and is passed on to the listener as raw text.
     */
    private Gson gson;
    /**
     * The one receiver for every endpoint; it stays null until setShoppingResultListener is
     * called. Each callback reads this field when the response arrives, not when the request is
     * sent, so replacing it while requests are in flight sends their results to the new listener.
     */
    private ShoppingResultListener shoppingResultListener;

    public ShoppingService() {
        // A GsonBuilder with no options set, so CommonBean fields are matched by their declared
        // names with Gson's default handling.
        gson = new GsonBuilder().create();
    }

    /**
     * Sends goodId and userId with first argument 0 to the goods status check endpoint, and
     * reports under the tag "Whether_shelves". This callback shows the pattern that every other
     * method repeats with only the tag changed.
     */
    @Override
    public void Whether_shelves(String goodId, String userId) {
        // APP_URL is joined directly to a path that has no leading slash, so a correct URL depends
        // on APP_URL ending in a separator.
        String url = URLConfig.APP_URL + "exmall/app/goods/status/check";
        Map<String, String> map = new HashMap<>();
        map.put("goodId", goodId);
        map.put("userId", userId);
        // Results come only through this anonymous callback, which holds the tag string so the
        // shared listener can tell which request a result belongs to.
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // For an empty or null body, Gson returns null, so the isSucceed call below
                    // throws and control drops into the catch, which reports -300.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        // The whole unparsed response is passed on so the listener can read the
                        // endpoint-specific body, together with the server's own status. There is
                        // no listener null check here. With no listener, this call throws, the
                        // catch logs it, and the catch's own null check drops the error, so
                        // nothing is reported.
                        shoppingResultListener.onResult("Whether_shelves", commonBean.getStatus(), response);
                    } else {
                        // The server answered but flagged failure, so its status and message go to
                        // onError unchanged, with no local code put in their place.
                        shoppingResultListener.onError("Whether_shelves", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    // The catch covers every exception in the try block. That includes malformed
                    // JSON, but also an exception thrown by the listener's own onResult or
                    // onError, which is then reported back to that same listener as -300.
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("Whether_shelves", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    // -200 marks a request that failed before any body could be parsed. msg is
                    // forwarded exactly as the HTTP layer supplied it.
                    shoppingResultListener.onError("Whether_shelves", -200, msg);
                }
            }
        });
    }

    /**
     * Builds a fresh HashMap holding only userId and sends it with first argument 0 to the default
     * address endpoint, tag "default_address". The three outcomes match Whether_shelves.
     */
    @Override
    public void default_address(String userId) {
        String url = URLConfig.APP_URL + "user/app/address/default";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("default_address", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("default_address", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("default_address", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("default_address", -200, msg);
                }
            }
        });
    }

    /**
     * The body is empty and the Context is ignored, so requests behave the same whether or not
     * init was called. setShoppingResultListener is the only setup that affects results.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void setShoppingResultListener(ShoppingResultListener shoppingResultListener) {
        // A plain replacement with no synchronization. Passing null silences every callback. The
        // error paths check for null, and in the success paths the null dereference falls into the
        // catch, whose null check then drops it.
        this.shoppingResultListener = shoppingResultListener;
    }

    /**
     * Forwards the caller's map unchanged with first argument 0, tag "productList". The caller
     * must supply every key, because this method adds none.
     */
    @Override
    public void productList(Map<String, String> map) {
        String url = URLConfig.APP_URL + "exmall/app/mygoods/list";
        // The same HttpRequest instance is used here as for every other endpoint. The map object
        // passed to doRequest is the caller's own.
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("productList", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("productList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("productList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("productList", -200, msg);
                }
            }
        });
    }

    /**
     * The same pass-through shape as productList, against the order freight endpoint, tag
     * "getfreight". The listener gets the raw body and must read the result from it itself.
     */
    @Override
    public void getfreight(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/get/order/freight";
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("getfreight", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("getfreight", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("getfreight", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("getfreight", -200, msg);
                }
            }
        });
    }

    /**
     * Passes the caller's map with first argument 0 to the receiver address list endpoint. The tag
     * is "adminiStration", spelled and cased exactly like this, so a listener that matches on tags
     * must use the same string.
     */
    @Override
    public void adminiStration(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/receiver/addr/list";
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("adminiStration", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("adminiStration", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("adminiStration", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("adminiStration", -200, msg);
                }
            }
        });
    }

    /**
     * Builds a one-key map holding userId and queries the receiver id endpoint with first argument
     * 0, tag "newaddressid".
     */
    @Override
    public void newaddressid(String userId) {
        String url = URLConfig.APP_URL + "mall/app/receiver/get/id";
        Map<String,String> map = new HashMap<>();
        map.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("newaddressid", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("newaddressid", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("newaddressid", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("newaddressid", -200, msg);
                }
            }
        });
    }

    /**
     * Sends userId and orderId with first argument 0 to the goods order detail endpoint, tag
     * "details". Both keys are always put, even when a value is null, because HashMap accepts null
     * values.
     */
    @Override
    public void details(String userId, String orderId) {
        String url = URLConfig.APP_URL + "mall/app/goods/order/dtl";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("details", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("details", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("details", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("details", -200, msg);
                }
            }
        });
    }

    /**
     * The first of the eleven methods that pass 1 as the first argument of doRequest. The others
     * are islimit, goodprebuy, placeanorder, purchase, cashcourse, NON_PAYMENT, CONFIRM_RECEIPT,
     * ADD_ADDRESS, UPDATE_ADDRESS and DEL_ADDRESS. The caller's map goes unchanged to the order
     * cancel endpoint, tag "cancelgoodprebuy".
     */
    @Override
    public void cancelgoodprebuy(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/goods/order/cancel";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("cancelgoodprebuy", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("cancelgoodprebuy", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("cancelgoodprebuy", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("cancelgoodprebuy", -200, msg);
                }
            }
        });
    }

    /**
     * Passes the caller's map with first argument 1 to the order limit endpoint, tag "islimit".
     * Beyond the success flag, the answer exists only in the raw body or the server status, and
     * this class reads neither.
     */
    @Override
    public void islimit(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/order/islimit";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("islimit", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("islimit", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("islimit", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("islimit", -200, msg);
                }
            }
        });
    }

    /**
     * Sends the caller's map with first argument 1 to the goods purchase endpoint, tag
     * "goodprebuy". A server refusal reaches onError with the server's own status, which a
     * listener can tell apart from the local -200 and -300 codes.
     */
    @Override
    public void goodprebuy(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/goods/purchase";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("goodprebuy", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("goodprebuy", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("goodprebuy", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("goodprebuy", -200, msg);
                }
            }
        });
    }

    /**
     * Sends the caller's map to the settlement prepay endpoint, whose path prefix differs from the
     * exmall and mall calls, tag "placeanorder". Any prepay data the server returns stays inside
     * the raw response passed to onResult.
     */
    @Override
    public void placeanorder(Map<String, String> map) {
        String url = URLConfig.APP_URL + "settlement/app/goods/order/prepay";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("placeanorder", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("placeanorder", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("placeanorder", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("placeanorder", -200, msg);
                }
            }
        });
    }

    /**
     * The only method with a path parameter. liveId is appended after the final slash, so liveId
     * "42" gives APP_URL plus "live/app/live/cash/purchase/42". Java string concatenation turns a
     * null liveId into the text "null".
     */
    @Override
    public void purchase(Map<String, String> map, String liveId) {
        String url = URLConfig.APP_URL + "live/app/live/cash/purchase/" + liveId;
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        // Only purchase checks the listener on both the success and failure
                        // branches. So with no listener here, the response is dropped with no
                        // exception and no stack trace.
                        if (shoppingResultListener != null) {
                            shoppingResultListener.onResult("purchase", commonBean.getStatus(), response);
                        }
                    } else {
                        if (shoppingResultListener != null) {
                            shoppingResultListener.onError("purchase", commonBean.getStatus(), commonBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("purchase", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("purchase", -200, msg);
                }
            }
        });
    }

    /**
     * Sends the caller's map with first argument 1 to the spcolumn cash course endpoint, tag
     * "cashcourse". Callback handling is identical to the other map pass-through methods.
     */
    @Override
    public void cashcourse(Map<String, String> map) {
        String url = URLConfig.APP_URL + "spcolumn/app/cash/buy/course";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("cashcourse", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("cashcourse", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("cashcourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("cashcourse", -200, msg);
                }
            }
        });
    }

    /**
     * Takes no arguments and sends only the map that HttpManager.getParam() returns, with first
     * argument 0, to the goods type list endpoint, tag "GOOD_TYPE_LIST".
     */
    @Override
    public void GOOD_TYPE_LIST() {
        String url = URLConfig.APP_URL + "exmall/app/goodtype/list";
        // Unlike the methods that build a fresh HashMap, this one starts from
        // HttpManager.getParam(), so whatever entries that method supplies go with the request.
        Map<String, String> map = HttpManager.getParam();
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("GOOD_TYPE_LIST", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("GOOD_TYPE_LIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("GOOD_TYPE_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("GOOD_TYPE_LIST", -200, msg);
                }
            }
        });
    }

    /**
     * Starts from HttpManager.getParam() and then queries the goods category list endpoint with
     * first argument 0, tag "NEWGOOD_LIST".
     */
    @Override
    public void NEWGOOD_LIST(String userId) {
        String url = URLConfig.APP_URL + "mall/app/goods/cat/list";
        Map<String, String> map = HttpManager.getParam();
        // put replaces any userId already present in the map from getParam, so the argument always
        // wins.
        map.put("userId",userId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("NEWGOOD_LIST", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("NEWGOOD_LIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("NEWGOOD_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("NEWGOOD_LIST", -200, msg);
                }
            }
        });
    }

    /**
     * Sends the caller's map with first argument 1 to the exmall order pay endpoint, tag
     * "NON_PAYMENT".
     */
    @Override
    public void NON_PAYMENT(Map<String, String> map) {
        String url = URLConfig.APP_URL + "exmall/app/order/pay";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("NON_PAYMENT", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("NON_PAYMENT", commonBean.getStatus(), commonBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("NON_PAYMENT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("NON_PAYMENT", -200, msg);
                }
            }
        });
    }

    /**
     * Sends the caller's map with first argument 0 to the exmall goods list endpoint. Unlike
     * GOOD_TYPE_LIST and GOOD_DETAIL, it does not start from HttpManager.getParam(), so any such
     * entries must already be in the caller's map.
     */
    @Override
    public void GOOD_LIST(Map<String, String> map) {
        String url = URLConfig.APP_URL + "exmall/app/goods/list";
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("GOOD_LIST", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("GOOD_LIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("GOOD_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("GOOD_LIST", -200, msg);
                }
            }
        });
    }

    /**
     * Like NEWGOOD_LIST, it starts from HttpManager.getParam(), but it adds goodId and targets the
     * good detail endpoint with first argument 0, tag "GOOD_DETAIL".
     */
    @Override
    public void GOOD_DETAIL(String goodId) {
        String url = URLConfig.APP_URL + "exmall/app/good/detail";
        Map<String, String> map = HttpManager.getParam();
        // Overwrites any goodId already present in the getParam map.
        map.put("goodId", goodId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("GOOD_DETAIL", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("GOOD_DETAIL", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("GOOD_DETAIL", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("GOOD_DETAIL", -200, msg);
                }
            }
        });
    }

    /**
     * Builds a fresh map of userId and orderId, the same keys as details. It sends it with first
     * argument 1 instead, to the order confirm endpoint, tag "CONFIRM_RECEIPT".
     */
    @Override
    public void CONFIRM_RECEIPT(String userId, String orderId) {
        String url = URLConfig.APP_URL + "exmall/app/order/confirm";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderId", orderId);
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("CONFIRM_RECEIPT", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("CONFIRM_RECEIPT", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("CONFIRM_RECEIPT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("CONFIRM_RECEIPT", -200, msg);
                }
            }
        });
    }

    /**
     * ADD_ADDRESS, UPDATE_ADDRESS and DEL_ADDRESS each forward the caller's map with first
     * argument 1 to the receiver address add, update and del endpoints. Only the URL and tag
     * differ, so the caller's map must carry every field the server expects.
     */
    @Override
    public void ADD_ADDRESS(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/receiver/addr/add";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("ADD_ADDRESS", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("ADD_ADDRESS", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("ADD_ADDRESS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("ADD_ADDRESS", -200, msg);
                }
            }
        });
    }

    /**
     * Identical to ADD_ADDRESS apart from the update endpoint and the tag "UPDATE_ADDRESS".
     */
    @Override
    public void UPDATE_ADDRESS(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/receiver/addr/update";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        shoppingResultListener.onResult("UPDATE_ADDRESS", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("UPDATE_ADDRESS", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("UPDATE_ADDRESS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("UPDATE_ADDRESS", -200, msg);
                }
            }
        });
    }

    /**
     * Identical to ADD_ADDRESS apart from the del endpoint and the tag "DEL_ADDRESS".
     */
    @Override
    public void DEL_ADDRESS(Map<String, String> map) {
        String url = URLConfig.APP_URL + "mall/app/receiver/addr/del";
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        // As in the other non-purchase methods, the success branch calls the
                        // listener without a null check. A missing listener ends in the catch,
                        // where the null check drops the report.
                        shoppingResultListener.onResult("DEL_ADDRESS", commonBean.getStatus(), response);
                    } else {
                        shoppingResultListener.onError("DEL_ADDRESS", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (shoppingResultListener != null) {
                        shoppingResultListener.onError("DEL_ADDRESS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                if (shoppingResultListener != null) {
                    shoppingResultListener.onError("DEL_ADDRESS", -200, msg);
                }
            }
        });
    }
}
