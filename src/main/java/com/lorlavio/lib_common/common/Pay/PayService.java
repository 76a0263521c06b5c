/*
 * Wraps the app's payment, account, withdrawal, password, income and team endpoints as
 * asynchronous calls. Each one builds a URL from URLConfig.APP_URL plus a relative path and sends
 * parameters through an HttpRequest. It then reports to a single PayResultListener with a string
 * tag, usually the method's own name. A reply is first parsed into a raw CommonBean, and
 * isSucceed() picks onResult or onError. Network failures report -200, and any exception while
 * handling a reply reports -300. All methods except user_expire_hint share one HttpRequest field.
 * The listener must be in place when the reply arrives.
 */
package com.lorlavio.lib_common.common.Pay;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.FinanceInfo;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * All calls report to the same listener, so the tag string is the only thing that tells a callback
 * which call it answers. A few methods share a tag or an endpoint, and this is noted at each of
 * them. Changing a tag changes which branch of a listener handles that result.
 */
public class PayService implements IPayService {
    /**
     * This is the only receiver for outcomes. Each callback reads this field when its reply
     * arrives, not when the request is sent. Replacing the listener while a request is in flight
     * sends that result to the new listener. Setting it to null drops results with no trace beyond
     * printStackTrace in the parse-failure case.
     */
    private PayResultListener payResultListener;
    /**
     * One HttpRequest is created with the service and reused by every method except
     * user_expire_hint. How it handles a second doRequest while an earlier one is still pending is
     * decided inside HttpRequest, not here.
     */
    private HttpRequest getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    /**
     * This is a plain Gson instance, used only for the first, untyped parse of each reply into
     * CommonBean so that isSucceed, getStatus and getMsg can be read. The finance queries parse
     * the same string a second time through GsonUtils to get a typed payload.
     */
    private Gson gson = new GsonBuilder().create();

    /**
     * Overwrites any earlier listener because there is only one slot. If two callers set listeners
     * on the same instance, the later one receives the outcomes of both callers' requests. Passing
     * null stops all notifications, including those for requests already sent.
     */
    @Override
    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * Nothing is done with the context. No method here relies on state that init would set up, so
     * calls work whether or not init ran first.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 直播到期请求接口
     *
     * @param userId
     */
    public void user_expire_hint(String userId) {
        // Builds the URL from APP_URL plus "user/app/live/expire/hint". Unlike every other method,
        // this one creates its own HttpRequest for the call instead of using
        // getUnReadCountHttpRequest. On success the listener receives the tag "user_expire_hint"
        // and the full reply text.
        String mUrl = URLConfig.APP_URL + "user/app/live/expire/hint";
        final HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The starting map comes from HttpManager.getParam(). This method does not clear it, so
        // any entries that map already holds are sent along with userId. QUERY_FINANCE and the two
        // column queries clear it first.
        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        // Mode 0 is the value used by most queries. The anonymous callback keeps a reference to
        // this service, so the listener lookup inside it sees whatever payResultListener holds
        // when the reply arrives.
        httpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    // Gson returns null for an empty reply, and then bean.isSucceed() throws a
                    // NullPointerException. Malformed JSON throws a JsonSyntaxException. Both
                    // cases land in the catch below and report -300.
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            // Success hands over the whole raw JSON string rather than a parsed
                            // object, so the listener must parse the content itself if it needs
                            // fields from it.
                            payResultListener.onResult("user_expire_hint", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            // A reply that parses but has isSucceed() false forwards the server's
                            // own status and msg. These codes therefore come from the server and
                            // are separate from the local -200 and -300 values.
                            payResultListener.onError("user_expire_hint", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // The catch also covers exceptions thrown from the listener's own onResult. In
                    // that case the listener sees onResult and then onError with -300 for the same
                    // call. The message string means "data parsing exception".
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("user_expire_hint", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                // -200 marks a failure reported by HttpRequest before any reply body was parsed.
                // errorMsg is passed through unchanged, and no bean or status from the server is
                // available on this path.
                if (payResultListener != null) {
                    payResultListener.onError("user_expire_hint", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Queries settlement/app/account for userId and orgCode. It caches the typed FinanceInfo into
     * the stored user token, then notifies with the tag "QUERY_FINANCE" and the raw reply.
     * queryFinanceInColumn calls the same endpoint but writes a different field.
     */
    @Override
    public void QUERY_FINANCE(final String userId,final String byUserId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/account";
        Map<String,String> mPar = HttpManager.getParam();
        // Emptying the map from getParam drops whatever it held, so the request carries only
        // userId and orgCode. The other methods that call getParam add to the map without clearing
        // it.
        mPar.clear();
        mPar.put("userId",  userId);
        // The "" + prefix turns a null byUserId into the four-character string "null" instead of a
        // null value. For example, byUserId null sends orgCode=null as text.
        mPar.put("orgCode", "" + byUserId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // This untyped parse only decides success or failure. The typed parse below
                    // reads the same response string a second time to reach FinanceInfo.
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        // The token caching sits inside the listener null check. With no listener
                        // set, a successful reply leaves the stored user unchanged.
                        if (payResultListener != null) {
                            // TypeBuilder builds the parameterized type CommonBean<FinanceInfo> at
                            // runtime. GsonUtils can then resolve the content as FinanceInfo,
                            // which a parse against the raw CommonBean class cannot do because of
                            // type erasure.
                            CommonBean<FinanceInfo> commonBean = GsonUtils.fromJson(response, TypeBuilder.
                                    newInstance(CommonBean.class).beginSubType(FinanceInfo.class).endSubType().build());
                            FinanceInfo financeInfo = commonBean.getContentObject();
                            // This is a read-modify-write of the cached user: get the token, set
                            // fields, save. If getUserToken or getContentObject returns null, the
                            // next setter throws. The catch then reports -300, and neither
                            // saveUserToken nor onResult runs.
                            UserInfo userInfo = JssUserManager.getUserToken();
                            // Only this method copies thresholdHt onto the user.
                            // queryFinanceInColumn stores its FinanceInfo without touching the
                            // threshold.
                            userInfo.setThresholdHt(financeInfo.getThresholdHt());//专栏阀值
                            userInfo.setMyFinanceInfo(financeInfo);
                            // Saving happens before the listener is told. A listener that calls
                            // JssUserManager.getUserToken() inside onResult therefore already sees
                            // the new finance data.
                            JssUserManager.saveUserToken(userInfo);

                            payResultListener.onResult("QUERY_FINANCE", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_FINANCE", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_FINANCE", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_FINANCE", -200, error);
                }
            }
        });


    }

    /**
     * Sends the same request as QUERY_FINANCE, with the same endpoint and cleared parameter map.
     * The parsed FinanceInfo is stored through setFinanceInfoInColumn, leaving myFinanceInfo and
     * thresholdHt as they were. Results use the tag "queryFinanceInColumn".
     */
    public void queryFinanceInColumn(final String userId, final String byUserId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/account";
        Map<String,String> mPar = HttpManager.getParam();
        // The map is cleared for the same reason as in QUERY_FINANCE, so only userId and orgCode
        // reach the server.
        mPar.clear();
        mPar.put("userId",  userId);
        // A null byUserId becomes the text "null" here as well, because of the string
        // concatenation.
        mPar.put("orgCode", "" + byUserId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            // This is the second, typed parse of the reply. An exception here
                            // leaves the token unsaved and yields -300 instead of onResult.
                            CommonBean<FinanceInfo> commonBean = GsonUtils.fromJson(response, TypeBuilder.
                                    newInstance(CommonBean.class).beginSubType(FinanceInfo.class).endSubType().build());
                            FinanceInfo financeInfo = commonBean.getContentObject();
                            UserInfo userInfo = JssUserManager.getUserToken();
                            // This writes a different UserInfo field from setMyFinanceInfo, so the
                            // two queries keep separate copies of the account data in the saved
                            // token. The later reply of either one does not overwrite the other's
                            // field.
                            userInfo.setFinanceInfoInColumn(financeInfo);
                            JssUserManager.saveUserToken(userInfo);
                            // The notification comes only after the token is saved, so the column
                            // data is already persisted when the listener runs.
                            payResultListener.onResult("queryFinanceInColumn", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("queryFinanceInColumn", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("queryFinanceInColumn", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("queryFinanceInColumn", -200, error);
                }
            }
        });
    }

    /**
     * Calls the same endpoint with the same cleared parameters as queryFinanceInColumn, but caches
     * nothing into the user token. Its results use that method's tag "queryFinanceInColumn", so a
     * listener cannot tell the two calls apart by tag.
     */
    public void queryFinanceInColumn22(final String userId, final String byUserId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/account";
        Map<String,String> mPar = HttpManager.getParam();
        mPar.clear();
        mPar.put("userId",  userId);
        mPar.put("orgCode", "" + byUserId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            // The tag string is shared with queryFinanceInColumn. A listener
                            // reacting to this tag cannot assume the token was updated, because
                            // this path never calls saveUserToken.
                            payResultListener.onResult("queryFinanceInColumn", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("queryFinanceInColumn", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("queryFinanceInColumn", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("queryFinanceInColumn", -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map unchanged to settlement/app/order/submit/mqy. Nothing is added, so
     * the caller must supply every field the endpoint reads. The same map object is handed to
     * doRequest. Results use the tag "submitmqy" and carry the raw reply.
     */
    public void submitmqy(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/order/submit/mqy";

                // The mode value 1 is shared by the order submits, PAY_FAIL, the withdrawal and
                // bank-update calls, PULL_RED_BAG_EXTRACT, APP_WX_AUTH_BIND and GET_INVOICE. The
                // password checks and CHB_EXCHANGE_JS use 2, and the rest use 0.
                getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // As everywhere here, a non-JSON or empty reply reports -300 through
                            // the catch rather than reaching onError with a server status.
                            CommonBean bean = gson.fromJson(response, CommonBean.class);
                            if (bean.isSucceed()) {
                                if (payResultListener != null) {
                                    payResultListener.onResult("submitmqy", bean.getStatus(), response);
                                }
                            } else {
                                if (payResultListener != null) {
                                    payResultListener.onError("submitmqy", bean.getStatus(), bean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (payResultListener != null) {
                                payResultListener.onError("submitmqy", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        if (payResultListener != null) {
                            payResultListener.onError("submitmqy", -200, errorMsg);
                        }
                    }
                });

    }


    /**
     * Posts the caller's map as-is with mode 1 to settlement/app/order/charge/gd. Success hands
     * the listener the whole reply under the tag "shortcutsubmitCharge". Nothing is cached and the
     * map is not altered here.
     */
    public void shortcutsubmitCharge(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/order/charge/gd";

                // The request goes through the shared HttpRequest, like the other charge submits.
                getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            CommonBean bean = gson.fromJson(response, CommonBean.class);
                            if (bean.isSucceed()) {
                                if (payResultListener != null) {
                                    payResultListener.onResult("shortcutsubmitCharge", bean.getStatus(), response);
                                }
                            } else {
                                if (payResultListener != null) {
                                    payResultListener.onError("shortcutsubmitCharge", bean.getStatus(), bean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (payResultListener != null) {
                                payResultListener.onError("shortcutsubmitCharge", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        if (payResultListener != null) {
                            payResultListener.onError("shortcutsubmitCharge", -200, errorMsg);
                        }
                    }
                });

    }
    /**
     * Posts the caller's map with mode 1 to settlement/app/order/submit/charge, a different path
     * from shortcutsubmitCharge's charge/gd. The tag is "submitCharge" and the payload is the raw
     * reply. The caller builds every parameter.
     */
    public void submitCharge(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/order/submit/charge";

                getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            CommonBean bean = gson.fromJson(response, CommonBean.class);
                            if (bean.isSucceed()) {
                                if (payResultListener != null) {
                                    payResultListener.onResult("submitCharge", bean.getStatus(), response);
                                }
                            } else {
                                if (payResultListener != null) {
                                    payResultListener.onError("submitCharge", bean.getStatus(), bean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (payResultListener != null) {
                                payResultListener.onError("submitCharge", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        if (payResultListener != null) {
                            payResultListener.onError("submitCharge", -200, errorMsg);
                        }
                    }
                });

    }


    /**
     * Posts the caller's map with mode 1 to settlement/app/order/submit/couponVip. Results use the
     * tag "memberCharge" and carry the raw reply. No parameters are added or encrypted here.
     */
    public void memberCharge(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/order/submit/couponVip";

                getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            CommonBean bean = gson.fromJson(response, CommonBean.class);
                            if (bean.isSucceed()) {
                                if (payResultListener != null) {
                                    payResultListener.onResult("memberCharge", bean.getStatus(), response);
                                }
                            } else {
                                if (payResultListener != null) {
                                    payResultListener.onError("memberCharge", bean.getStatus(), bean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (payResultListener != null) {
                                payResultListener.onError("memberCharge", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        if (payResultListener != null) {
                            payResultListener.onError("memberCharge", -200, errorMsg);
                        }
                    }
                });

    }


    /**
     * This is a sibling of memberCharge aimed at settlement/domain/order/checkout/vipgoods. That
     * path has a domain segment instead of app, and the call is sent with mode 0 instead of 1. Its
     * own tag "memberChargeTemp" lets a listener separate it from memberCharge.
     */
    public void memberChargeTemp(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/domain/order/checkout/vipgoods";

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("memberChargeTemp", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("memberChargeTemp", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("memberChargeTemp", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("memberChargeTemp", -200, errorMsg);
                }
            }
        });

    }
    /**
     * Sends userId, checkCode and mobile to settlement/app/checkCode with mode 0. Success hands
     * the listener bean.getContent() rather than the raw reply, so the status wrapper is not
     * included.
     */
    public void payPasswdUpdateWithCoding(String userId, String checkCode,String mobile) {
        String url = URLConfig.APP_URL + "settlement/app/checkCode";
        Map<String, String> param = HttpManager.getParam();
        // Each value is prefixed with "" so that a null argument becomes the text "null" instead
        // of a null map value. For example, checkCode null sends checkCode=null.
        param.put("userId", "" + userId);
        param.put("checkCode", "" + checkCode);
        // The mobile number goes under the key "moblie" exactly as spelled. Renaming the key
        // changes what the server receives.
        param.put("moblie", "" + mobile);
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            // Only the content field is forwarded on success. A listener that
                            // needs the status already has it in the second argument.
                            payResultListener.onResult("payPasswdUpdateWithCoding", bean.getStatus(), bean.getContent());
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("payPasswdUpdateWithCoding", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("payPasswdUpdateWithCoding", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("payPasswdUpdateWithCoding", -200, errorMsg);
                }

            }
        });
    }


    /**
     * Sends the caller's map unchanged to settlement/app/account/password/check with mode 2. No
     * value is encrypted here, so any password in mPar must already be prepared by the caller.
     * SET_PAY_PASSWORD and CHECK_PAY_PASSWORD, by contrast, encrypt inside the method.
     */
    @Override
    public void CHANGE_PAY_PASSWORD(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/account/password/check";

                getUnReadCountHttpRequest.doRequest(2, mUrl, mPar, new OnRequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            CommonBean bean = gson.fromJson(response, CommonBean.class);
                            if (bean.isSucceed()) {
                                if (payResultListener != null) {
                                    // Success forwards bean.getContent() rather than the raw
                                    // reply, as the other password calls do.
                                    payResultListener.onResult("CHANGE_PAY_PASSWORD", bean.getStatus(), bean.getContent());
                                }
                            } else {
                                if (payResultListener != null) {
                                    payResultListener.onError("CHANGE_PAY_PASSWORD", bean.getStatus(), bean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (payResultListener != null) {
                                payResultListener.onError("CHANGE_PAY_PASSWORD", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMsg) {
                        if (payResultListener != null) {
                            payResultListener.onError("CHANGE_PAY_PASSWORD", -200, errorMsg);
                        }

                    }
                });

    }

    /**
     * Sends the caller's map with mode 1 to biapp/app/pay/fail, the only path here under biapp.
     * Success forwards bean.getContent() under the tag "PAY_FAIL". A failing reply goes to onError
     * like any other call, so the listener is told when this report itself fails.
     */
    @Override
    public void PAY_FAIL(Map<String, String> mPar) {
    String mUrl = URLConfig.APP_URL + "biapp/app/pay/fail";

        getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("PAY_FAIL", bean.getStatus(), bean.getContent());
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("PAY_FAIL", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("PAY_FAIL", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("PAY_FAIL", -200, errorMsg);
                }

            }
        });

    }





    /**
     * Queries settlement/app/get/charge/goods for userId with mode 0 and hands over the raw reply
     * tagged "goodsList". newgoodsList calls the identical request and differs only in its tag.
     */
    public void goodsList(String userId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/get/charge/goods";
        Map<String, String> mPar = HttpManager.getParam();
        // userId is put as given, without the "" prefix used elsewhere, so a null argument becomes
        // a null map value.
        mPar.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("goodsList", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("goodsList", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("goodsList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("goodsList", -200, errorMsg);
                }

            }
        });

    }
    /**
     * Identical request to goodsList, with the same endpoint, parameters and mode. Only the tag
     * "newgoodsList" differs, which lets a listener route the reply to a different handler.
     */
    public void newgoodsList(String userId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/get/charge/goods";
        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("newgoodsList", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("newgoodsList", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("newgoodsList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("newgoodsList", -200, errorMsg);
                }

            }
        });

    }
    /**
     * Lists goods from settlement/app/goods/mqy/list for userId with mode 0, the same mqy path
     * segment that submitmqy posts to. The raw reply goes to the listener tagged "newrenewList".
     */
    public void newrenewList(String userId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/goods/mqy/list";
        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("newrenewList", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("newrenewList", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("newrenewList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("newrenewList", -200, errorMsg);
                }

            }
        });

    }






    /**
     * Sends a new and an old pay password, each encrypted, plus userId and orgCode to
     * settlement/app/account/password/updata with mode 2. Success forwards bean.getContent() under
     * the tag "MODIFICATION_PAY_PASSWORD".
     */
    @Override
    public void MODIFICATION_PAY_PASSWORD(String userId, String password, String oldPassword, String byUserId) {

        // The path segment "updata" is the route as written. Changing its spelling changes the
        // endpoint that is called.
        String mUrl = URLConfig.APP_URL + "settlement/app/account/password/updata";

        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        // Both passwords pass through the JssDataSecurity instance before entering the map. The
        // plaintext arguments are not put into the request here.
        mPar.put("password", JssDataSecurity.getInstance().encrypt(password));
        mPar.put("oldPassword", JssDataSecurity.getInstance().encrypt(oldPassword));
        // orgCode is stored without the "" prefix, so a null byUserId puts a null value rather
        // than the text "null". Whether the map accepts null depends on the map that getParam
        // returns.
        mPar.put("orgCode", byUserId);

        // Mode 2 here matches the other password endpoints.
        getUnReadCountHttpRequest.doRequest(2, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("MODIFICATION_PAY_PASSWORD", bean.getStatus(), bean.getContent());
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("MODIFICATION_PAY_PASSWORD", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("MODIFICATION_PAY_PASSWORD", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("MODIFICATION_PAY_PASSWORD", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Sets a pay password by sending userId, the encrypted password and orgCode to
     * settlement/app/account/password with mode 2. Success forwards bean.getContent() tagged
     * "SET_PAY_PASSWORD". There is no old-password field here, unlike MODIFICATION_PAY_PASSWORD.
     */
    @Override
    public void SET_PAY_PASSWORD(String userId, String password, String byUserId) {

        String mUrl = URLConfig.APP_URL + "settlement/app/account/password";

        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        // The password is encrypted in the same way as in MODIFICATION_PAY_PASSWORD, so the server
        // sees matching formats from both calls.
        mPar.put("password", JssDataSecurity.getInstance().encrypt(password));
        mPar.put("orgCode", byUserId);

        getUnReadCountHttpRequest.doRequest(2, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("SET_PAY_PASSWORD", bean.getStatus(), bean.getContent());
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("SET_PAY_PASSWORD", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("SET_PAY_PASSWORD", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("SET_PAY_PASSWORD", -200, errorMsg);
                }
            }
        });
    }


    /**
     * Posts the caller's map with mode 1 to settlement/app/extract and forwards bean.getContent()
     * tagged "WITHDRAW_DEPOSIT". appExtract calls the same URL and mode but forwards the raw reply
     * instead.
     */
    @Override
    public void WITHDRAW_DEPOSIT(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/extract";

        getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("WITHDRAW_DEPOSIT", bean.getStatus(), bean.getContent());
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("WITHDRAW_DEPOSIT", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("WITHDRAW_DEPOSIT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("WITHDRAW_DEPOSIT", -200, errorMsg);
                }

            }
        });

    }


    /**
     * Queries settlement/app/extract/list with the caller's map and mode 0, forwarding the raw
     * reply tagged "WITHDRAW_DEPOSIT_RECORD". extractList calls the same URL under its own tag.
     */
    @Override
    public void WITHDRAW_DEPOSIT_RECORD(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/extract/list";

        // Any paging or filter keys must already be in mPar, because nothing is added here.
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("WITHDRAW_DEPOSIT_RECORD", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("WITHDRAW_DEPOSIT_RECORD", bean.getStatus(), bean.getMsg());
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("WITHDRAW_DEPOSIT_RECORD", -300, "数据解析异常");
                    }
                }


            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("WITHDRAW_DEPOSIT_RECORD", -200, errorMsg);
                }
            }
        });
    }


    /**
     * Fetches one withdrawal from settlement/app/extract/get by userId and extractId with mode 0.
     * Success forwards bean.getContent(), whereas extractGet, which builds the same request,
     * forwards the raw reply.
     */
    @Override
    public void WITHDRAWAL_SUBSIDIARY(String userId, String extractId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/extract/get";

        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        // Both values are put as given, so null arguments become null map values rather than the
        // text "null".
        mPar.put("extractId", extractId);

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("WITHDRAWAL_SUBSIDIARY", bean.getStatus(), bean.getContent());
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("WITHDRAWAL_SUBSIDIARY", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("WITHDRAWAL_SUBSIDIARY", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("WITHDRAWAL_SUBSIDIARY", -200, errorMsg);
                }

            }
        });

    }


    /**
     * Queries settlement/app/account/profit with the caller's map and mode 0, forwarding the raw
     * reply tagged "QUERY_ACCOUNT_PROFIT". accountProfit is the same request under another tag.
     */
    @Override
    public void QUERY_ACCOUNT_PROFIT(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/account/profit";

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_ACCOUNT_PROFIT", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_ACCOUNT_PROFIT", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_ACCOUNT_PROFIT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_ACCOUNT_PROFIT", -200, errorMsg);
                }

            }
        });

    }


    /**
     * Queries settlement/app/score/list with the caller's map and mode 0. The raw reply goes to
     * the listener tagged "QUERY_STOCK_SCORE_LIST", and no parameter is added or transformed.
     */
    @Override
    public void QUERY_STOCK_SCORE_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/score/list";

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_STOCK_SCORE_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_STOCK_SCORE_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_STOCK_SCORE_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_STOCK_SCORE_LIST", -200, errorMsg);
                }

            }
        });

    }


    /**
     * Same URL, mode and map handling as QUERY_ACCOUNT_PROFIT. It differs only in the tag
     * "accountProfit", so the two can feed different handlers on one listener.
     */
    public void accountProfit(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/account/profit";

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("accountProfit", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("accountProfit", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("accountProfit", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("accountProfit", -200, errorMsg);
                }

            }
        });

    }

    /**
     * Same request as WITHDRAW_DEPOSIT_RECORD against settlement/app/extract/list, reported under
     * the tag "extractList" with the raw reply.
     */
    public void extractList(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/extract/list";

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("extractList", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("extractList", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("extractList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("extractList", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Builds the same userId and extractId request as WITHDRAWAL_SUBSIDIARY against
     * settlement/app/extract/get. Success forwards the whole reply rather than the content field,
     * tagged "extractGet".
     */
    public void extractGet(String userId, String extractId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/extract/get";
        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        mPar.put("extractId", extractId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("extractGet", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("extractGet", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("extractGet", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("extractGet", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Queries settlement/app/bank/account for userId with mode 0. The raw reply goes out tagged
     * "queryBankAccountInfoLs", and any extra entries already in the getParam map are sent too.
     */
    public void queryBankAccountInfoLs(String userId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/bank/account";
        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("queryBankAccountInfoLs", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("queryBankAccountInfoLs", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("queryBankAccountInfoLs", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("queryBankAccountInfoLs", -200, errorMsg);
                }

            }
        });
    }



    /**
     * Posts the caller's map with mode 1 to settlement/app/bank/account/update. The raw reply is
     * tagged "bankAccountUpdate". Account fields are sent exactly as the caller put them in mPar.
     */
    public void bankAccountUpdate(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/bank/account/update";

        getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("bankAccountUpdate", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("bankAccountUpdate", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("bankAccountUpdate", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("bankAccountUpdate", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Queries settlement/app/tax for userId with mode 0. The tax figures arrive only inside the
     * raw reply forwarded under the tag "appCalculation", since no value is computed locally.
     */
    public void appCalculation(String userId) {
        String mUrl = URLConfig.APP_URL + "settlement/app/tax";
        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("appCalculation", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("appCalculation", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("appCalculation", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("appCalculation", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Posts the caller's map with mode 1 to settlement/app/extract, the same endpoint as
     * WITHDRAW_DEPOSIT. Here the listener gets the full reply, tagged "appExtract", instead of the
     * content field.
     */
    public void appExtract(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/extract";
        getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("appExtract", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("appExtract", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("appExtract", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("appExtract", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Queries user/orgInducted/app/inviteUserList, under the user path rather than settlement,
     * with the caller's map and mode 0. The raw reply is tagged "INVITE_USER_LIST".
     */
    @Override
    public void INVITE_USER_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "user/orgInducted/app/inviteUserList";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("INVITE_USER_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("INVITE_USER_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("INVITE_USER_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("INVITE_USER_LIST", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Queries settlement/app/exchange/list with the caller's map and mode 0, forwarding the raw
     * reply tagged "EXCHANGE_LIST".
     */
    @Override
    public void EXCHANGE_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/exchange/list";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("EXCHANGE_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("EXCHANGE_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("EXCHANGE_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("EXCHANGE_LIST", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Sends the caller's map to settlement/app/exchange with mode 2, the mode the password
     * endpoints use. The raw reply is forwarded tagged "CHB_EXCHANGE_JS", and nothing in mPar is
     * encrypted here.
     */
    @Override
    public void CHB_EXCHANGE_JS(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/exchange";
        getUnReadCountHttpRequest.doRequest(2, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("CHB_EXCHANGE_JS", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("CHB_EXCHANGE_JS", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("CHB_EXCHANGE_JS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("CHB_EXCHANGE_JS", -200, errorMsg);
                }

            }
        });
    }

    /**
     * Checks a pay password by sending userId, the encrypted oldPassword and orgCode to
     * settlement/app/account/check/password with mode 2. Success forwards bean.getContent() tagged
     * "CHECK_PAY_PASSWORD".
     */
    @Override
    public void CHECK_PAY_PASSWORD(String userId, String oldPassword, String orgCode) {
        String url = URLConfig.APP_URL + "settlement/app/account/check/password";
        // A new HashMap is built here instead of starting from HttpManager.getParam(). The map
        // handed to doRequest therefore holds only these three entries.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The check uses the same encryption as SET_PAY_PASSWORD, so the encrypted form of the
        // same plaintext is what the server compares against.
        params.put("oldPassword", JssDataSecurity.getInstance().encrypt(oldPassword));
        params.put("orgCode", orgCode);

        getUnReadCountHttpRequest.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String s) {
                try {
                    // The callback parameter is named s here, but the handling is the same
                    // parse-and-branch as in the other methods.
                    CommonBean bean = gson.fromJson(s, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("CHECK_PAY_PASSWORD", bean.getStatus(), bean.getContent());
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("CHECK_PAY_PASSWORD", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("CHECK_PAY_PASSWORD", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String s) {
                if (payResultListener != null) {
                    payResultListener.onError("CHECK_PAY_PASSWORD", -200, s);
                }
            }
        });
    }

    /**
     * Queries settlement/app/spcolumn/profitDetails with the caller's map and mode 0.
     * QUERY_CHB_INCOME_LIST uses the sibling path user/profitDetails. The raw reply is tagged
     * "QUERY_INCOME_LIST".
     */
    @Override
    public void QUERY_INCOME_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/spcolumn/profitDetails";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_INCOME_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_INCOME_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_INCOME_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_INCOME_LIST", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Queries spcolumn/app/spcolumn/getContentTypeList, under the spcolumn path rather than
     * settlement, with the caller's map and mode 0. The raw reply is tagged "QUERY_INCOME_TYPE".
     */
    @Override
    public void QUERY_INCOME_TYPE(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "spcolumn/app/spcolumn/getContentTypeList";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_INCOME_TYPE", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_INCOME_TYPE", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_INCOME_TYPE", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_INCOME_TYPE", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Queries user/user/app/newUserList with the caller's map and mode 0, forwarding the raw reply
     * tagged "QUERY_NEW_USER_LIST".
     */
    @Override
    public void QUERY_NEW_USER_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "user/user/app/newUserList";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_NEW_USER_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_NEW_USER_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_NEW_USER_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_NEW_USER_LIST", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Queries settlement/app/envelope/earnList with the caller's map and mode 0. The raw reply is
     * tagged "QUERY_EARN_LIST".
     */
    @Override
    public void QUERY_EARN_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/envelope/earnList";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_EARN_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_EARN_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_EARN_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_EARN_LIST", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Queries settlement/app/user/profitDetails with the caller's map and mode 0. Its path differs
     * from QUERY_INCOME_LIST's spcolumn/profitDetails only in the user segment. The raw reply is
     * tagged "QUERY_CHB_INCOME_LIST".
     */
    @Override
    public void QUERY_CHB_INCOME_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/user/profitDetails";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_CHB_INCOME_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_CHB_INCOME_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_CHB_INCOME_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_CHB_INCOME_LIST", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Queries user/app/distribution/getMyTeam with the caller's map and mode 0.
     * get_distribution_team calls the neighbouring getDistributionTeam path with parameters it
     * builds itself. The raw reply is tagged "QUERY_TEAM_LIST".
     */
    @Override
    public void QUERY_TEAM_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "user/app/distribution/getMyTeam";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_TEAM_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_TEAM_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_TEAM_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_TEAM_LIST", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Queries settlement/app/income/list with the caller's map and mode 0, forwarding the raw
     * reply tagged "QUERY_NEW_INCOME_LIST".
     */
    @Override
    public void QUERY_NEW_INCOME_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/income/list";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_NEW_INCOME_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_NEW_INCOME_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_NEW_INCOME_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_NEW_INCOME_LIST", -200, error);
                }
            }
        });

    }

    /**
     * Posts the caller's map with mode 1 to settlement/app/pull/redbag/extract. The raw reply is
     * tagged "PULL_RED_BAG_EXTRACT", and amounts or account keys are sent exactly as the caller
     * supplied them.
     */
    @Override
    public void PULL_RED_BAG_EXTRACT(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/pull/redbag/extract";
        getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("PULL_RED_BAG_EXTRACT", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("PULL_RED_BAG_EXTRACT", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("PULL_RED_BAG_EXTRACT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("PULL_RED_BAG_EXTRACT", -200, error);
                }
            }
        });

    }


    /**
     * Queries settlement/app/new/extract/list, a separate path from the extract/list used by
     * WITHDRAW_DEPOSIT_RECORD and extractList. It sends the caller's map with mode 0 and tags the
     * raw reply "QUERY_NEW_EXTRACT_LIST".
     */
    @Override
    public void QUERY_NEW_EXTRACT_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/new/extract/list";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("QUERY_NEW_EXTRACT_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("QUERY_NEW_EXTRACT_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("QUERY_NEW_EXTRACT_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("QUERY_NEW_EXTRACT_LIST", -200, error);
                }
            }
        });

    }


    /**
     * Posts the caller's map with mode 1 to user/user/app/wxAuthBind. The raw reply is tagged
     * "APP_WX_AUTH_BIND". Any authorization values must already be in mPar.
     */
    @Override
    public void APP_WX_AUTH_BIND(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "user/user/app/wxAuthBind";
        getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("APP_WX_AUTH_BIND", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("APP_WX_AUTH_BIND", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("APP_WX_AUTH_BIND", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("APP_WX_AUTH_BIND", -200, error);
                }
            }
        });
    }

    /**
     * Queries settlement/app/get/pullNew/amount with the caller's map and mode 0, forwarding the
     * raw reply tagged "GET_PULL_NEW_AMOUNT".
     */
    @Override
    public void GET_PULL_NEW_AMOUNT(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/get/pullNew/amount";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("GET_PULL_NEW_AMOUNT", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("GET_PULL_NEW_AMOUNT", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("GET_PULL_NEW_AMOUNT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("GET_PULL_NEW_AMOUNT", -200, error);
                }
            }
        });
    }

    /**
     * Queries settlement/app/spcolumn/pre/dtl with the caller's map and mode 0, forwarding the raw
     * reply tagged "GET_PRE_DTL_LIST".
     */
    @Override
    public void GET_PRE_DTL_LIST(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/spcolumn/pre/dtl";
        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("GET_PRE_DTL_LIST", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("GET_PRE_DTL_LIST", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("GET_PRE_DTL_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("GET_PRE_DTL_LIST", -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map to settlement/app/invoice/add with mode 1, the same mode as the order
     * submits, not the 0 of the list queries. The raw reply is tagged "GET_INVOICE".
     */
    @Override
    public void GET_INVOICE(Map<String, String> mPar) {
        String mUrl = URLConfig.APP_URL + "settlement/app/invoice/add";
        getUnReadCountHttpRequest.doRequest(1, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("GET_INVOICE", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("GET_INVOICE", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("GET_INVOICE", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (payResultListener != null) {
                    payResultListener.onError("GET_INVOICE", -200, error);
                }
            }
        });
    }

    /**
     * 获取分销团队
     *
     * @param userId
     * @param directlyUserId
     */
    public void get_distribution_team(String userId, String directlyUserId) {
        // Queries user/app/distribution/getDistributionTeam for userId and directlyUserId with
        // mode 0. The raw reply is forwarded tagged "get_distribution_team".
        String mUrl = URLConfig.APP_URL + "user/app/distribution/getDistributionTeam";

        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        // Both ids are put as given, so a null directlyUserId becomes a null map value rather than
        // the text "null".
        mPar.put("directlyUserId", directlyUserId);

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("get_distribution_team", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("get_distribution_team", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("get_distribution_team", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("get_distribution_team", -200, errorMsg);
                }
            }
        });
    }

    /**
     * Asks jss.support/app/serviceChargeCalculate for the charge on an amount with mode 0. The fee
     * comes back only inside the raw reply tagged "serviceChargeCalculate", since nothing is
     * calculated locally.
     */
    public void serviceChargeCalculate(String userId, String cash) {
        String mUrl = URLConfig.APP_URL + "jss.support/app/serviceChargeCalculate";

        Map<String, String> mPar = HttpManager.getParam();
        mPar.put("userId", userId);
        // cash is sent exactly as the caller formatted it; for example, "12.50" goes out as 12.50,
        // with no rounding or parsing here.
        mPar.put("cash", cash);

        getUnReadCountHttpRequest.doRequest(0, mUrl, mPar, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (payResultListener != null) {
                            payResultListener.onResult("serviceChargeCalculate", bean.getStatus(), response);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onError("serviceChargeCalculate", bean.getStatus(), bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (payResultListener != null) {
                        payResultListener.onError("serviceChargeCalculate", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                if (payResultListener != null) {
                    payResultListener.onError("serviceChargeCalculate", -200, errorMsg);
                }
            }
        });
    }

}
