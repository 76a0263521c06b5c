/*
 * Sends signed HTTP requests through the shared OkHttp client from HttpManager and hands the
 * answer back on the main thread. doRequest records device details into phoneBean, then picks the
 * GET, POST, PUT or DELETE builder. Each builder adds a g-time entry to the caller's params map,
 * signs the map together with the URL path, attaches the sign, token, time and device headers, and
 * passes the call to executeCall. executeCall runs the call on an RxJava io thread, decrypts
 * bodies that hold no '{', and reports to OnRequestCallback on the main thread. The latest call
 * and subscription are kept in fields so that cancel() can stop the newest request.
 */
package com.lorlavio.lib_common.net.newnet;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.toolsfinal.DateUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.PhoneBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.AESOperator;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.PhoneType;
import com.lorlavio.lib_common.utils.SignUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequest implements HttpRequest {
    private static final String TAG = OkHttpRequest.class.getSimpleName();
    /**
     * When true, GET requests carry an extra g-checkSign header set to "0"; of the builders here,
     * only doGetRequest reads it.
     */
    public static boolean IS_CHECK_SIGN = false;
    protected LoginService loginService = null;
    private String userId;
    /**
     * Refilled by each doRequest call and serialized to JSON for the g-device header, so every
     * request made through this instance shares it.
     */
    PhoneBean phoneBean = new PhoneBean();
    //请求对象
    private Call call;
    //rxjava 取消订阅
    private Disposable disposable;
    private Gson gson = new GsonBuilder().create();
    /**
     * Main-thread handler used only to report exceptions thrown while a GET request is being
     * built.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OkHttpRequest() {

    }

    public OkHttpRequest(String activity, String eventTag, String target) {
        this.userId = eventTag;
    }


    /**
     * 执行请求
     *
     * @param requestMethodType 请求类型 0 GET 1 POST 2 PUT 3 DETELE
     * @param url               请求地址
     * @param params            请求参数
     * @param requestCallback   请求回调
     */
    @Override
    public void doRequest( int requestMethodType, String url, Map<String, String> params,OnRequestCallback requestCallback) {
        // Encoding errors are only printed, so any field not yet set keeps whatever value
        // phoneBean held from an earlier request.
        try {
            String model = PhoneType.getSystemModel();
            String miaoShu = PhoneType.getDeviceBrand();
            String androidID = PhoneType.getAndroidID();
            phoneBean.setName(URLEncoder.encode(model, "UTF-8"));
            phoneBean.setModel(URLEncoder.encode(miaoShu, "UTF-8"));
            phoneBean.setSn(URLEncoder.encode(androidID, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Types other than 0 to 3 match no branch, so nothing is sent and the callback is never
        // invoked. GET and DELETE get a query URL built from params before the builders add
        // g-time, so g-time reaches the server only through the signature and the header.
        if (requestMethodType == 0) {
            doGetRequest(url, QueryString(url, params), requestCallback, params);
        } else if (requestMethodType == 1) {
            doPostRequest(url, params, requestCallback);
        } else if (requestMethodType == 2) {
            doPutRequest(url, params, requestCallback);
        } else if (requestMethodType == 3) {
            doDeteleRequest(url, QueryString(url, params), params, requestCallback);
        }
    }

    /**
     * Chooses the g-token value: empty when no user token is stored or for the login URL, the
     * stored token for the logout URL whether or not signed in, and otherwise the token only while
     * JssUserManager reports a signed-in user.
     */
    private String getUserToken(String url){
        if (JssUserManager.getUserToken() == null) {
            return "";
        } else {
            String toekn = "";
            if (!TextUtils.isEmpty(url) && url.contains("user/user/app/login")) {
                toekn = "";
            } else if (!TextUtils.isEmpty(url) && url.contains("user/user/app/logout")) {
                toekn = JssUserManager.getUserToken().getToken();
            } else {
                //  如果当前用户登录
                if (JssUserManager.isSignIn()) {
                    toekn = JssUserManager.getUserToken().getToken();
                }
            }
            return toekn;
        }
    }


    /**
     * 将请求参数以?的形式拼接到url后面
     *
     * @param url
     * @param map
     * @return
     */
    public static String QueryString(String url, Map<String, String> map) {
        StringBuilder sb = new StringBuilder(url);
        try {
            if (null == map || map.size() <= 0) {
                return sb.toString();
            }
            sb.append("?");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // A null value is left out, as SignUtils leaves it out of the signature.
                if (entry.getValue() == null) {
                    continue;
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sb.append("&");
            }
            // Drops the '&' that the loop leaves after the last pair.
            if (sb.toString().contains("&")) {
                sb = sb.deleteCharAt(sb.lastIndexOf("&"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }



    /**
     * DELETE 请求方式
     *
     * @param url             请求地址
     * @param paramsGet       请求参数
     * @param params
     * @param requestCallback 回调
     */
    private void doDeteleRequest(String url, String paramsGet, Map<String, String> params, OnRequestCallback requestCallback) {
        // The signed path keeps the last character of URLConfig.APP_URL, so for a base ending in
        // '/' and a url of base + "a/b" the path is "/a/b". A url shorter than that index throws
        // StringIndexOutOfBoundsException.
        String path = url.substring(URLConfig.APP_URL.length() - 1);
        FormBody.Builder mFormBody = new FormBody.Builder();
        long time = Calendar.getInstance().getTimeInMillis();
        // Adding g-time changes the caller's map and puts the timestamp into the signature; the
        // same value is sent in the g-time header.
        params.put("g-time", time + "");
        String sign = SignUtils.getSign(params, "test", path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mFormBody.add(entry.getKey(), entry.getValue() + "");
        }
        // The request goes to the query-string URL and carries no body.
        Request request = new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("g-sign", sign)
                .addHeader("g-ver", "V8.3.8")
                .addHeader("g-token", getUserToken(url) + "")
                .addHeader("g-clientOs", "android")
                .addHeader("g-time", String.valueOf(time))
                .addHeader("g-device", gson.toJson(phoneBean).trim())
                .addHeader("content-type", "application/json")
                .url(paramsGet).delete().build();
        // The new call is stored in the call field before it runs so that cancel() can reach it.
        executeCall(call = HttpManager.getSupportHttpsOkhttpClient().newCall(request), requestCallback);
    }



    /**
     * PUT 请求方式
     *
     * @param url             请求地址
     * @param params          请求参数
     * @param requestCallback 回调
     */
    private void doPutRequest(String url, Map<String, String> params, OnRequestCallback requestCallback) {
        // Same path cut as the DELETE builder, with the same length requirement on url.
        String path = url.substring(URLConfig.APP_URL.length() - 1);

        FormBody.Builder mFormBody = new FormBody.Builder();
        long time = Calendar.getInstance().getTimeInMillis();
        // g-time is added before the form is built, so it is signed and sent both in the body and
        // in the header.
        params.put("g-time", time + "");
        String sign = SignUtils.getSign(params, "test", path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mFormBody.add(entry.getKey(), entry.getValue() + "");
        }
        FormBody formBody = mFormBody.build();
        Request request = new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("g-sign", sign)
                .addHeader("g-ver", "V8.3.8")
                .addHeader("g-token", getUserToken(url) + "")
                .addHeader("g-clientOs", "android")
                .addHeader("g-time", String.valueOf(time))
                .addHeader("content-type", "application/json")
                .addHeader("g-device", gson.toJson(phoneBean).trim())
                .url(url).put(formBody).build();
        executeCall(call = HttpManager.getSupportHttpsOkhttpClient().newCall(request), requestCallback);


    }

    /**
     * GET 请求方式
     *
     * @param url             请求地址
     * @param paramsGet       拼接后的完整请求地址
     * @param requestCallback 回调
     */
    private void doGetRequest(String url, String paramsGet, OnRequestCallback requestCallback, Map<String, String> params) {
        try {
            OkHttpClient mOkHttpClient = HttpManager.getSupportHttpsOkhttpClient();
            Request.Builder mRequest = new Request.Builder()
                    .addHeader("content-type", "application/json")
                    .url(paramsGet);
            long time = Calendar.getInstance().getTimeInMillis();
            String path = url.substring(URLConfig.APP_URL.length() - 1);
            // Changes the caller's map; the signature covers g-time although the URL does not
            // contain it.
            params.put("g-time", time + "");
            // Any exception below is printed and reported to the callback as an error, on the main
            // thread like the other answers.
            Log.d("g-checkSign", "doGetRequest: " + path);
            String sign = SignUtils.getSign(params, "test", path);

            mRequest.addHeader("Connection", "close");
            mRequest.addHeader("g-sign", sign);
            if (IS_CHECK_SIGN) {
                mRequest.addHeader("g-checkSign", "0");
            }
            mRequest.addHeader("g-token", getUserToken(url) + "");
            mRequest.addHeader("g-ver", "V8.3.8");
            mRequest.addHeader("g-clientOs", "android");
            mRequest.addHeader("g-time", String.valueOf(time));
            mRequest.addHeader("g-device", gson.toJson(phoneBean).trim());
            executeCall(call = mOkHttpClient.newCall(mRequest.build()), requestCallback);

        } catch (Exception e) {
            e.printStackTrace();
            if (requestCallback != null) {
                mHandler.post(() -> requestCallback.onErrorResponse("网络异常，请检查网络"));
            }
        }
    }


    /**
     * POST 请求方式
     *
     * @param url             请求地址
     * @param params          请求参数
     * @param requestCallback 回调
     */
    private void doPostRequest(String url, Map<String, String> params, OnRequestCallback requestCallback) {
        // The path is cut like in the other builders, except that URLs containing "10.76" are cut
        // at the fixed index 25.
        String path = "";
        int subIndex = URLConfig.APP_URL.length() - 1;
        if (url.contains("10.76")) subIndex = 25;
        path = url.substring(subIndex);

        FormBody.Builder mFormBody = new FormBody.Builder();
        long time = Calendar.getInstance().getTimeInMillis();

        Log.d("doPostRequest", "doPostRequest: " + DateUtils.getDate(new Date(time)));
        // Added before signing and before the form loop, so g-time is signed and also sent as a
        // form field.
        params.put("g-time", time + "");
        String sign = SignUtils.getSign(params, "test", path);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mFormBody.add(entry.getKey(), entry.getValue() + "");
        }
        FormBody formBody = mFormBody.build();
        Request request = new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("g-sign", sign)
                .addHeader("g-ver", "V8.3.8")
                .addHeader("g-token", getUserToken(url) + "")
                .addHeader("g-clientOs", "android")
                .addHeader("g-time", String.valueOf(time))
                .addHeader("content-type", "application/json")
                .addHeader("g-device", GsonUtils.toJson(phoneBean).trim())
                .url(url).post(formBody).build();
        OkHttpClient okHttpClient = HttpManager.getSupportHttpsOkhttpClient();
        executeCall(call = okHttpClient.newCall(request), requestCallback);
    }

    /***
     * 执行call请求 切换线程
     * @param call
     * @param requestCallback
     */
    private void executeCall(final Call call, final OnRequestCallback requestCallback) {

        // call.execute() runs synchronously on an io-scheduler thread and results are delivered on
        // the main thread. Each request overwrites the disposable field, so cancel() can stop
        // delivery only for the most recent request.
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                //没有取消订阅
                if (!call.isCanceled()) {
                    try {
                        Response response = call.execute();
                        // Only status 200 counts as success; any other code closes the response
                        // and ends in the fixed network-error message.
                        if (response.code() == 200) {
                            // Checking isDisposed avoids emitting after cancel() has disposed the
                            // subscription.
                            if (!observableEmitter.isDisposed()) {
                                String message = response.body().string();
                                // A body containing '{' is taken as plain JSON. Anything else is
                                // decrypted through AESOperator with the fixed key before it is
                                // delivered.
                                if (message.contains("{")) {
                                    observableEmitter.onNext(message);
                                } else {
                                    message = AESOperator.getInstance().decrypt(message, "AES_KEY_PLACEHOLDER");
                                    observableEmitter.onNext(message);
                                }
                                observableEmitter.onComplete();
                            }
                        } else {
                            response.close();
                            if (!observableEmitter.isDisposed()) {
                                observableEmitter.onError(new Exception("网络异常，请检查网络"));
                            }
                        }
                    } catch (Exception e) {
                        // Any I/O, body-reading or decryption failure is reported the same way,
                        // and the cause is dropped.
                        if (!observableEmitter.isDisposed()) {
                            observableEmitter.onError(new Exception("网络异常，请检查网络"));
                        }
                    }
                } else {
                    // A call cancelled before subscription completes without a value, so neither
                    // callback method runs.
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                try {
                    // Clears HttpManager's shared parameter map before each answer, whether it is
                    // a success or an error.
                    HttpManager.getParam().clear();
                    if (requestCallback != null) {
                        // Exceptions thrown by the callback are caught and printed here so that
                        // they do not reach the error consumer.
                        requestCallback.onResponse(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                try {
                    HttpManager.getParam().clear();
                    if (requestCallback != null) {
                        // Every failure reaches the callback as the same fixed message, and the
                        // Throwable is not passed on.
                        requestCallback.onErrorResponse("网络异常，请检查网络");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 取消网络请求回调
     */
    @Override
    public void cancel() {
        // Cancels the OkHttp call only once it has started executing, and disposes the
        // subscription so that no callback runs afterwards. Both act only on this instance's most
        // recent request.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


}
