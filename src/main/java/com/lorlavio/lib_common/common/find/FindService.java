/*
 * Sends seven asynchronous requests to endpoints under URLConfig.APP_URL and passes each outcome
 * to one shared FindResultListener. Every request method builds its URL and hands the caller's
 * map, unchanged, to a new HttpManager request with first argument 0. It also supplies an
 * anonymous callback, which parses the body into CommonBean with the shared Gson. That callback
 * branches three ways: success goes to onResult with the raw body, a server-side failure goes to
 * onError with the bean's status and message, and parse or handling exceptions become onError with
 * -300. Transport failures reported by HttpManager become onError with -200, and each callback
 * reads the listener field at delivery time, dropping the outcome when it is null.
 */
package com.lorlavio.lib_common.common.find;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.Map;

public class FindService implements IFindService {
    /**
     * Built once with default settings and reused by every response callback below to map bodies
     * onto CommonBean.
     */
    private Gson gson = new GsonBuilder().create();

    /**
     * Required by the IProvider contract; it does nothing here, so the service needs no Context
     * before requests are made.
     */
    @Override
    public void init(Context context) {
    }
    /**
     * Single listener shared by all seven requests, and setting a new one replaces the old.
     * Callbacks read this field when a response arrives, not when the request starts, so the
     * listener current at that moment gets the outcome. It is a raw type, and the interface's T
     * appears in none of its methods.
     */
    private FindResultListener findResultListener;

    /**
     * Not declared in IFindService, so callers need a FindService reference to register; after
     * passing null, later outcomes are discarded.
     */
    public void setFindResultListener(FindResultListener findResultListener) {
        this.findResultListener = findResultListener;
    }
    /**
     * 获取关注列表
     *
     * @param maps 参数
     */
    @Override
    public void GET_FOLLOW_LIST(Map<String , String> maps) {
        // The path is appended directly to APP_URL with no separator, so APP_URL has to end with a
        // slash for the URL to be well formed.
        String uUrl = URLConfig.APP_URL + "spcolumn/app/synthesize/getFollowList";
        // The caller's map is sent as given, with nothing added or checked here, so the caller
        // supplies every required parameter; the first argument 0 is the same for every request in
        // this class.
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any failure from here on is caught below and reported as -300, including a
                    // malformed body, a null bean or an exception thrown by the listener's
                    // onResult.
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    // Only this request logs its raw body, and it does so before the success
                    // check, so failed responses are logged too.
                    Log.d("onResult",  "GET_FOLLOW_LIST  "+response) ;
                    // Success is decided by the bean's isSucceed rather than a status compare
                    // here; on success the listener gets the full raw JSON so it can parse the
                    // request-specific payload itself.
                    if (commonBean.isSucceed()) {
                        if (findResultListener != null){
                            // A shared listener tells requests apart by this string, so it has to
                            // match exactly what listeners compare against.
                            findResultListener.onResult("GET_FOLLOW_LIST",commonBean.getStatus()  ,response);
                        }
                    } else {
                        if (findResultListener != null){
                            // On a server-side failure the listener gets the bean's status and
                            // message, not the raw body.
                            findResultListener.onError("GET_FOLLOW_LIST",commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // The exception only reaches the stack trace; the listener gets code -300 and
                    // a fixed parse-failure message whether parsing or its own onResult failed.
                    e.printStackTrace();
                    if (findResultListener != null){
                        findResultListener.onError("GET_FOLLOW_LIST" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (findResultListener != null){
                    // -200 marks a failure reported by HttpManager rather than by the body, and
                    // the error text it supplies is passed through unchanged.
                    findResultListener.onError( "GET_FOLLOW_LIST" ,-200 ,response  );
                }
            }
        });
    }
    /**
     * 获取首页文章内容
     *
     * @param maps 参数
     */
    @Override
    public void GET_PAGE_CONTENT_LIST(Map<String, String> maps) {
        // Same three-way dispatch as GET_FOLLOW_LIST, tagged GET_PAGE_CONTENT_LIST and without the
        // debug log.
        String uUrl = URLConfig.APP_URL + "spcolumn/app/home/getPageContent";
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (findResultListener != null){
                            findResultListener.onResult("GET_PAGE_CONTENT_LIST",commonBean.getStatus()  ,response);
                        }
                    } else {
                        if (findResultListener != null){
                            findResultListener.onError("GET_PAGE_CONTENT_LIST",commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (findResultListener != null){
                        findResultListener.onError("GET_PAGE_CONTENT_LIST" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (findResultListener != null){
                    findResultListener.onError( "GET_PAGE_CONTENT_LIST" ,-200 ,response  );
                }
            }
        });
    }
    /**
     * 获取最新发表列表
     *
     * @param maps 参数
     */
    @Override
    public void GET_NEWEST_LIST(Map<String, String> maps) {
        // Mirrors the follow-list flow for the newest list, with outcomes tagged GET_NEWEST_LIST.
        String uUrl = URLConfig.APP_URL + "spcolumn/app/synthesize/getNewestList";
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (findResultListener != null){
                            findResultListener.onResult("GET_NEWEST_LIST",commonBean.getStatus()  ,response);
                        }
                    } else {
                        if (findResultListener != null){
                            findResultListener.onError("GET_NEWEST_LIST",commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (findResultListener != null){
                        findResultListener.onError("GET_NEWEST_LIST" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (findResultListener != null){
                    findResultListener.onError( "GET_NEWEST_LIST" ,-200 ,response  );
                }
            }
        });
    }
    /**
     * 根据商品id获取优惠券
     *
     * @param maps 参数
     */
    @Override
    public void GETS_LIST(Map<String, String> maps) {
        // This endpoint sits under task/coupon rather than spcolumn, but the request and dispatch
        // steps are identical; the tag GETS_LIST follows the method name, not the endpoint.
        String uUrl = URLConfig.APP_URL + "task/coupon/app/get/coupon/goodsById";
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (findResultListener != null){
                            findResultListener.onResult("GETS_LIST",commonBean.getStatus()  ,response);
                        }
                    } else {
                        if (findResultListener != null){
                            findResultListener.onError("GETS_LIST",commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (findResultListener != null){
                        findResultListener.onError("GETS_LIST" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (findResultListener != null){
                    findResultListener.onError( "GETS_LIST" ,-200 ,response  );
                }
            }
        });
    }
    /**
     * 获取页面文章列表
     *
     * @param maps 参数
     */
    @Override
    public void GETSFINALLY_LIST(Map<String, String> maps) {
        // Uses a different endpoint from GET_PAGE_CONTENT_LIST, although both sit under
        // spcolumn/app/home; outcomes are tagged GETSFINALLY_LIST.
        String uUrl = URLConfig.APP_URL + "spcolumn/app/home/getPageContentList";
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (findResultListener != null){
                            findResultListener.onResult("GETSFINALLY_LIST",commonBean.getStatus()  ,response);
                        }
                    } else {
                        if (findResultListener != null){
                            findResultListener.onError("GETSFINALLY_LIST",commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (findResultListener != null){
                        findResultListener.onError("GETSFINALLY_LIST" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (findResultListener != null){
                    findResultListener.onError( "GETSFINALLY_LIST" ,-200 ,response  );
                }
            }
        });
    }
    /**
     * 获取页面二级内容
     *
     * @param maps 参数
     */
    @Override
    public void GETPAGESECONDCONTENT(Map<String, String> maps) {
        // Same flow, but the tag GETPAGESECONDCONTENT has no underscores, so listeners must match
        // that exact spelling.
        String uUrl = URLConfig.APP_URL + "spcolumn/app/home/getPageSecondContent";
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (findResultListener != null){
                            findResultListener.onResult("GETPAGESECONDCONTENT",commonBean.getStatus()  ,response);
                        }
                    } else {
                        if (findResultListener != null){
                            findResultListener.onError("GETPAGESECONDCONTENT",commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (findResultListener != null){
                        findResultListener.onError("GETPAGESECONDCONTENT" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (findResultListener != null){
                    findResultListener.onError( "GETPAGESECONDCONTENT" ,-200 ,response  );
                }
            }
        });
    }

    /**
     * Fetches from getRecommendList with the same parse-and-dispatch steps, tagged
     * GET_RECOMMEND_LIST.
     */
    @Override
    public void GET_RECOMMEND_LIST(Map<String, String> maps) {
        String uUrl = URLConfig.APP_URL + "spcolumn/app/synthesize/getRecommendList";
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (findResultListener != null){
                            findResultListener.onResult("GET_RECOMMEND_LIST",commonBean.getStatus()  ,response);
                        }
                    } else {
                        if (findResultListener != null){
                            findResultListener.onError("GET_RECOMMEND_LIST",commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (findResultListener != null){
                        findResultListener.onError("GET_RECOMMEND_LIST" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (findResultListener != null){
                    // Ends with the same -200 transport-failure path as every other request in
                    // this class.
                    findResultListener.onError( "GET_RECOMMEND_LIST" ,-200, response);
                }
            }
        });
    }
}
