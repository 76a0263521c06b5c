/*
 * Implements the signing requests over HTTP and sends every outcome to one shared listener, tagged
 * with the calling method's name so a single listener can tell the calls apart. Each method builds
 * a URL from URLConfig.APP_URL, hands its parameters to HttpRequest.doRequest and handles the
 * reply in an anonymous OnRequestCallback. Seven callbacks parse the body into CommonBean and
 * route it by isSucceed. Four pass the raw body straight to onResult with status 0. A failed
 * request reports -200, and an exception while handling a reply that did arrive reports -300.
 */
package com.lorlavio.lib_common.common.signing;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.util.HashMap;
import java.util.Map;

public class SigningService implements   ISigningService {
    /**
     * Read inside each callback when the reply arrives, not when the request is sent. A listener
     * set in between therefore receives the earlier request's outcome, and setting a new one
     * replaces the old one for all pending replies.
     */
    private SigningResultListener signingResultListener;
    /**
     * One request object shared by every method except GET_EXPIRE_TIME, which creates a fresh one
     * for its call.
     */
    private HttpRequest getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    /**
     * One Gson instance reused by all callbacks to read reply bodies into CommonBean.
     */
    private Gson gson = new GsonBuilder().create();
    @Override
    public void setSigningResultListener(SigningResultListener signingResultListener){
        this.signingResultListener=signingResultListener;
    }
    /**
     * ARouter calls this IProvider hook when it creates the provider; nothing is prepared here
     * because the fields are built at construction.
     */
    public void init(Context context) {
    }

    @Override
    public void GET_EXPIRE_TIME(String token) {
        String url = URLConfig.APP_URL + "live/app/live/expire/time";
        HttpRequest httpRequest=HttpManager.createHttpRequest();
        // Unlike the other methods, this one starts from HttpManager.getParam() instead of a
        // caller's map and adds the token argument under the key userId.
        Map<String, String> param = HttpManager.getParam();
        param.put("userId",token);
        httpRequest.doRequest(0, url,param,new OnRequestCallback(){
            @Override
            public void onResponse(String response) {
                try
                {
                    // An empty body makes Gson return null, so isSucceed then throws and the catch
                    // below reports -300 instead of a result.
                    CommonBean commonBean = gson.fromJson(response,CommonBean.class);
                    if (commonBean.isSucceed())
                    {
                        // In this method every listener call is null-checked, so with no listener
                        // set the outcome is dropped without an exception.
                        if (signingResultListener != null)
                            signingResultListener.onResult("GET_EXPIRE_TIME",commonBean.getStatus(),response);
                    }
                    else
                    {
                        if (signingResultListener != null)
                            signingResultListener.onError("GET_EXPIRE_TIME",commonBean.getStatus(),commonBean.getMsg());
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // -300 covers any exception after a reply arrived, including one thrown by the
                    // listener's own onResult, which is then reported as a parse failure.
                    if (signingResultListener != null)
                        signingResultListener.onError("GET_EXPIRE_TIME",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // -200 marks a request that got no usable reply; the error text from the network
                // layer is passed on unchanged.
                if (signingResultListener != null)
                    signingResultListener.onError("GET_EXPIRE_TIME",-200,error);
            }
        });
    }

    @Override
    public void signingInfo(Map<String,String> param) {//获取签约信息
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumnOrg/signInfo";

        // The caller's map goes to doRequest as given, so which keys it carries is up to the
        // caller.
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed())
                    {
                        // On success the listener gets the whole raw response string, not the
                        // parsed bean, so it must parse the payload itself.
                        signingResultListener.onResult("signingInfo",commonBean.getStatus(),response);
                    }
                    else
                    {
                        // This call and the one above are not null-checked. With no listener the
                        // exception lands in the catch, the trace is printed, and the catch's own
                        // null check skips onError, so the outcome is lost.
                        signingResultListener.onError("signingInfo",commonBean.getStatus(),commonBean.getMsg());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("signingInfo",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("signingInfo",-200,error);
            }
        });
    }

    @Override
    public void inviteCodeRequest(Map<String,String> param) {//获取邀请码
        String url = URLConfig.APP_URL + "user/app/set/code";
        // Passes 1 as the first doRequest argument, where every other method here passes 0.
        getUnReadCountHttpRequest.doRequest(1, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed())
                    {
                        // As in signingInfo, a failing status goes to onError with the server's
                        // message, and a passing one goes to onResult with the raw body.
                        signingResultListener.onResult("inviteCodeRequest",commonBean.getStatus(),response);

                    }
                    else
                    {
                        signingResultListener.onError("inviteCodeRequest",commonBean.getStatus(),commonBean.getMsg());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("inviteCodeRequest",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("inviteCodeRequest",-200,error);
            }
        });
    }

    @Override
    public void signingRecordList(Map<String,String> param) {//签约记录列表
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumnOrg/signRecordList";
        // Same parse-and-route flow as signingInfo, with the server status passed through as
        // resultTps.
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed())
                    {
                        signingResultListener.onResult("signingRecordList",commonBean.getStatus(),response);

                    }
                    else
                    {
                        signingResultListener.onError("signingRecordList",commonBean.getStatus(),commonBean.getMsg());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("signingRecordList",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("signingRecordList",-200,error);
            }
        });
    }

    @Override
    public void searchSigning(Map<String,String> param) {//搜索签约机构
        String url = URLConfig.APP_URL + "user/orgInducted/app/searchOrg";
        // Sends the caller's map unchanged to the organisation search path and routes the reply
        // through CommonBean like signingInfo.
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed())
                    {
                        signingResultListener.onResult("searchSigning",commonBean.getStatus(),response);

                    }
                    else
                    {
                        signingResultListener.onError("searchSigning",commonBean.getStatus(),commonBean.getMsg());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("searchSigning",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("searchSigning",-200,error);
            }
        });
    }

    @Override
    public void unlock_equity(Map<String,String> param) {//解锁权益
        String url=URLConfig.APP_URL+"jss.support/app/doc/get/both";
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    // No CommonBean check happens here. Any body, even one carrying a server-side
                    // failure, reaches onResult with status 0, so the listener must judge success
                    // from the body. -300 can then come only from an exception thrown inside this
                    // call.
                    signingResultListener.onResult("unlock_equity",0,response);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("unlock_equity",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("unlock_equity",-200,error);
            }
        });
    }

    @Override
    public void level_information() {//分销页面 我的等级
        HashMap<String, String> param = new HashMap<>();
        // The user id comes from JssUserManager.getUserToken() at call time, not from an argument.
        // An exception there happens before the request and reaches the caller, because it is
        // outside the callback.
        param.put("userId", JssUserManager.getUserToken().getUserId());
        String url = URLConfig.APP_URL+ "user/app/distribution/myLevel";
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed())
                    {
                        // resultTps carries the server status taken from CommonBean.
                        signingResultListener.onResult("level_information",commonBean.getStatus(),response);

                    }
                    else
                    {
                        signingResultListener.onError("level_information",commonBean.getStatus(),commonBean.getMsg());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("level_information",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("level_information",-200,error);
            }
        });

    }

    @Override
    public void Membershipsuccessfully(Map<String,String> param) {//检查自己是否加入过会员、查看用户到期时间、续费会员时间
        // Same path as unlock_equity without its /both suffix.
        String url=URLConfig.APP_URL+"jss.support/app/doc/get";
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    // Like unlock_equity, the raw body goes to onResult with status 0 whatever the
                    // server reported.
                    signingResultListener.onResult("Membershipsuccessfully",0,response);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("Membershipsuccessfully",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("Membershipsuccessfully",-200,error);
            }
        });
    }

    @Override
    public void appPartners(String type) {//据分类代码获取服务页面合作伙伴的服务信息
        // The type argument is appended as the last path segment without encoding, e.g. type A1
        // gives .../doc/getType/A1; a null type becomes the text null in the URL.
        String url = URLConfig.APP_URL+"jss.support/app/doc/getType/"+type;
        // An empty map is sent because the only input travels in the path.
        HashMap<String, String> param = new HashMap<>();
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed())
                    {
                        signingResultListener.onResult("appPartners",commonBean.getStatus(),response);

                    }
                    else
                    {
                        signingResultListener.onError("appPartners",commonBean.getStatus(),commonBean.getMsg());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("appPartners",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("appPartners",-200,error);
            }
        });
    }

    @Override
    public void vipCustomer(String userId) {//添加VIP客户
        HashMap<String, String> param = new HashMap<>();
        // The argument goes out under the key userId.
        param.put("userId", userId);
        String url= URLConfig.APP_URL+"user/friend/app/add/vipCustomer";
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    // The raw body is forwarded with status 0, so the listener sees the reply
                    // without any success check.
                    signingResultListener.onResult("vipCustomer",0,response);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("vipCustomer",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("vipCustomer",-200,error);
            }
        });
    }

    @Override
    public void getVipCustomer(Map<String,String> param) {//获取VIP客户列表
        String url= URLConfig.APP_URL+"user/friend/app/getVipCustomer";

        // The caller's map is forwarded unchanged to the VIP customer list path.
        getUnReadCountHttpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try
                {
                    // As with vipCustomer, the body is not parsed here and status 0 does not mean
                    // the server reported success.
                    signingResultListener.onResult("getVipCustomer",0,response);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (signingResultListener != null)
                        signingResultListener.onError("getVipCustomer",-300,"数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (signingResultListener != null)
                    signingResultListener.onError("getVipCustomer",-200,error);
            }
        });
    }
}
