/*
 * Sends the app's column, favorites, search, square-feed and complaint requests to paths under
 * URLConfig.APP_URL and reports each reply to one SpecialResultListener. Each request method
 * builds a parameter map and passes it with a numeric mode to HttpRequest.doRequest. Its response
 * callback parses the body and calls onResult when isSucceed is true, onError otherwise. The first
 * callback argument is a string key naming the call, so one listener can route many replies,
 * though a few methods share a key. Transport failures mostly report -200 and parse exceptions
 * -300, except in byOwner. SensiTive and byOwner also store results in JssUserManager.
 */
package com.lorlavio.lib_common.common.column;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetTypeId;
import com.lorlavio.lib_common.bean.MyInteractBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request method returns void. Apart from the JssUserManager writes in SensiTive and
 * byOwner, a call's outcome reaches the caller only through the listener callbacks, each tagged
 * with the key that the method chose.
 */
public class SpecialService implements ISpecialService {
    /**
     * This is the single receiver for every callback. The anonymous callbacks read this field when
     * the reply arrives, not when the request was sent. So replacing or clearing it with
     * setSpecialResultListener redirects or drops the replies of requests that are already in
     * flight.
     */
    private SpecialResultListener specialResultListener;
    /**
     * One default-configured Gson is shared by all response callbacks. Most of them parse into the
     * raw CommonBean.class only to read the success flag, status and message. getTypeId is the one
     * place that builds a parameterized type for it.
     */
    private Gson gson = new GsonBuilder().
                                create();

    /**
     * The context is neither stored nor used, so no request method depends on init having been
     * called first.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void setSpecialResultListener(SpecialResultListener specialResultListener) {
        // Null is accepted and clears the receiver. Most callbacks test the field before calling
        // it, so replies that arrive while it is null are simply not delivered.
        this.specialResultListener = specialResultListener;
    }

    /**
     * One HttpRequest is created with the service and reused by getTypeId, reopening,
     * columnconfiguration and every method from GET_MY_COLLECT_LIST to the end of the class. All
     * other methods call HttpManager.createHttpRequest afresh for each request.
     */
    private HttpRequest getUnReadCountHttpRequest = HttpManager.createHttpRequest();

    /**
     * Fetches the sensitive list with mode 0, using only the base parameters from
     * HttpManager.getParam. On success the listener gets the whole raw response under key
     * "SensiTive" and must parse the list from it itself. On failure it gets the server's status
     * and msg.
     */
    @Override
    public void SensiTive() {
        String url = URLConfig.APP_URL + "jss.support/app/sensitive/getSensitiveList";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        httpRequest.doRequest(0, url, param, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The raw CommonBean parse only supplies isSucceed, the status and the msg;
                    // the body itself travels on as text. If the response is null or empty, Gson
                    // returns null, so the isSucceed call throws and the catch below reports -300.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        // The response is persisted before the listener check, so a successful
                        // reply is saved even when no listener is set.
                        JssUserManager.saveSenSitive(response);
                        if (specialResultListener != null) {
                            specialResultListener.onResult("SensiTive", commonBean.getStatus(), response);
                        }
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("SensiTive", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    // Everything inside the try lands here, including an exception thrown by the
                    // listener's own onResult. A listener whose onResult throws therefore also
                    // receives onError with -300 for the same key.
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("SensiTive", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // HttpRequest calls this when the request itself fails. The error text is passed
                // on unchanged with status -200, which keeps transport failures apart from the
                // -300 parse case.
                if (specialResultListener != null) {
                    specialResultListener.onError("SensiTive", -200, error);
                }
            }
        });
    }

    /**
     * Requests a generated id from gen/id/ followed by flag; for example, flag "abc" calls
     * gen/id/abc. It uses the shared HttpRequest with mode 0 and only the base parameters. Unlike
     * the other methods, the success reply is reduced to the bare id string before it reaches
     * onResult under key "getTypeId".
     */
    public void getTypeId(final String flag) {
        String url = URLConfig.APP_URL + "gen/id/" + flag;
        Map<String, String> parma = HttpManager.getParam();
        getUnReadCountHttpRequest.doRequest(0, url, parma
                , new OnRequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // TypeBuilder assembles the parameterized type CommonBean<GetTypeId>.
                            // Gson can then build the content object as a GetTypeId, which the raw
                            // CommonBean.class parse used by the other methods would not give.
                            Type type = TypeBuilder
                                    .newInstance(CommonBean.class)
                                    .beginSubType(GetTypeId.class)
                                    .endSubType()
                                    .build();
                            CommonBean<GetTypeId> commonBean = gson.fromJson(response, type);
                            if (commonBean.isSucceed()) {
                                GetTypeId object = commonBean.getContentObject();
                                // If getContentObject returns null on a success reply, this getId
                                // call throws a NullPointerException. The catch then turns it into
                                // onError with -300 instead of onResult.
                                String id = object.getId();
                                if (specialResultListener != null) {
                                    specialResultListener.onResult("getTypeId", commonBean.getStatus(), id);
                                }
                            } else {
                                if (specialResultListener != null) {
                                    specialResultListener.onError("getTypeId", commonBean.getStatus(), commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                            if (specialResultListener != null) {
                                specialResultListener.onError("getTypeId", -300, "数据解析异常");

                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        if (specialResultListener != null) {
                            specialResultListener.onError("getTypeId", -200, error);
                        }
                    }
                });

    }

    /**
     * Posts the caller's map with mode 1 on a fresh HttpRequest. The map is not merged with
     * HttpManager.getParam, so only what the caller put into it is passed to doRequest.
     */
    @Override
    public void addSpColumn(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/addSpcolumn";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The whole parameter map is logged before sending. A null map throws a
        // NullPointerException here, on the caller's thread and outside any try, before any
        // request is made.
        Log.d("addSpColumn", "param: " + hashMap.toString());
        httpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    // Both outcomes deliver commonBean.getMsg(), so the listener gets the server's
                    // message text and never the body. The key is spelled "addSpcolumn" with a
                    // lowercase c, and listeners must match that spelling exactly.
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("addSpcolumn", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("addSpcolumn", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("addSpcolumn", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null) {
                    specialResultListener.onError("addSpcolumn", -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map as it is to the identity endpoint with mode 2 on a fresh request.
     * Success and failure both pass only the server msg under key "identity", so nothing else from
     * the reply is available to the listener.
     */
    @Override
    public void identity(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/identity";
        HttpManager.createHttpRequest().doRequest(2, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("identity", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("identity", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("identity", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("identity", -200, error);
            }
        });
    }

    /**
     * Submits one qualification record with mode 2. The map starts from HttpManager.getParam and
     * adds the column id, user id and the three qualification fields under fixed key names.
     * Argument order does not matter to the server, only the key names do. Both outcomes deliver
     * the server msg under key "qualification".
     */
    @Override
    public void qualification(String userId, String spcolumnId, String qualificationName, String qualificationUrl,
                              String qualificationOrg) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/qualification";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("spcolumnId", spcolumnId);
        map.put("userId", userId);
        map.put("qualificationName", qualificationName);
        map.put("qualificationUrl", qualificationUrl);
        map.put("qualificationOrg", qualificationOrg);
        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("qualification", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)

                            specialResultListener.onError("qualification", commonBean.getStatus(), commonBean.getMsg());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("qualification", -300, "数据解析异常");
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("qualification", -200, error);

            }
        });
    }

    /**
     * Submits one professional record with mode 2. It follows the same pattern as qualification,
     * with name, url and unit put under professionalName, professionalUrl and professionalUnit
     * next to spcolumnId and userId. Both outcomes deliver the server msg under key
     * "professional".
     */
    @Override
    public void professional(String userId, String spcolumnId, String professionalName
            , String professionalUrl, String professionalUnit) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/professional";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("spcolumnId", spcolumnId);
        map.put("userId", userId);
        map.put("professionalName", professionalName);
        map.put("professionalUrl", professionalUrl);
        map.put("professionalUnit", professionalUnit);
        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("professional", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("professional", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("professional", -200, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("professional", -200, error);
            }
        });
    }

    /**
     * Sends the caller's complete map to updateSpcolumn with mode 2 on a fresh request, without
     * merging in HttpManager.getParam. Success and failure each pass the server msg under key
     * "updateSpColumn", which matches the method name.
     */
    @Override
    public void updateSpColumn(final Map<String, String> hashMap) {

        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/updateSpcolumn";
        HttpManager.createHttpRequest().doRequest(2, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("updateSpColumn", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("updateSpColumn", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("updateSpColumn", -200, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("updateSpColumn", -200, error);
            }
        });
    }

    /**
     * Fetches one column's details with mode 0, sending spcolumnId and userId on top of the base
     * parameters. Success hands the listener the full response to parse. Failure passes only the
     * msg, both under key "querycolumninformation".
     */
    @Override
    public void querycolumninformation(String userId, String spcolumnId) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/bySpcolumnId";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("spcolumnId", spcolumnId);
        map.put("userId", userId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success

                        if (specialResultListener != null)
                            specialResultListener.onResult("querycolumninformation", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("querycolumninformation", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("querycolumninformation", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("querycolumninformation", -200, error);
            }
        });
    }

    /**
     * Loads the column owned by userId and merges it into the stored login state. It is the only
     * method here that parses through JsonHelper.parseJSON and the only one with its own status
     * codes. Those codes are -300 when parsing yields null, -400 for any exception in the handler
     * and -500 for transport failures.
     */
    @Override
    public void byOwner(String userId) {

        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/byOwner";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                // The raw body is logged for every reply before parsing, so a reply that later
                // fails to parse can still be seen in the log.
                Log.d("byOwner", "response: " + response);

                try {
                    CommonBean<ColumnBean> commonBean = JsonHelper.parseJSON(response, ColumnBean.class);
                    // When JsonHelper yields null, the stored column bean is replaced with null
                    // and the listener gets -300 with a fixed request-failed message. The return
                    // keeps the code below from dereferencing the null bean.
                    if (commonBean == null) {
                        JssUserManager.saveColumnBean(null);
                        if (specialResultListener != null)
                            specialResultListener.onError("byOwner", -300, "请求失败");
                        return;
                    }
                    if (commonBean.isSucceed()) {//network request success

                        // The token and user id come from the stored UserInfo, not from the reply.
                        // They are copied onto the column bean, and the column's spcolumnId is
                        // copied back onto the stored user, so both sides of the saved login name
                        // the same column.
                        UserInfo userInfo = JssUserManager.getUserToken();
                        ColumnBean columnBean = commonBean.getContentObject();
                        UserInfoBean userInfoBean = userInfo.getUser();
                        // If the reply has no column, the copying is skipped but the null is still
                        // set on userInfo and saved. That clears any column stored there earlier,
                        // while the user's spcolumnId keeps its previous value.
                        if (columnBean != null) {
                            columnBean.setToken(userInfo.getToken());
                            columnBean.setUserId(userInfo.getUserId());
                            userInfoBean.setSpcolumnId(columnBean.getSpcolumnId());
                        }
                        userInfo.setColumnBean(columnBean);

                        // The store is written before onResult, so a listener that reads
                        // JssUserManager inside its callback already sees the merged column and
                        // updated spcolumnId.
                        JssUserManager.saveUserToken(userInfo);
                        if (specialResultListener != null)
                            specialResultListener.onResult("byOwner", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("byOwner", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    // This catches any exception in the handler. That includes a
                    // NullPointerException when the stored UserInfo or its user is null, and a
                    // throw from the listener. All of them are reported as -400 rather than the
                    // -300 used by the other methods.
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("byOwner", -400, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("byOwner", -500, error);
            }
        });
    }

    /**
     * Follows one or more columns for userId with mode 1, and sends the current user's nick from
     * JssUserManager along with the ids. The server's msg is passed on for both outcomes under key
     * "attentioncolumn".
     */
    @Override
    public void attentioncolumn(final String userId
            , final String... s
    ) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/follow";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        // This is read on the caller's thread before the request. If getUserToken or getUser
        // yields null, the NullPointerException propagates to the caller, because it is outside
        // any try.
        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
        map.put("nick", userInfoBean.getNick());

        // A single id goes under spcolumnId. Any other count, including zero, is joined under
        // spcolumnIds. For example, ("7","9") sends spcolumnIds=7,9, and an empty varargs array
        // sends spcolumnIds as an empty string.
        if (s.length == 1) {
            map.put("spcolumnId", s[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String s1 : s) {
                sb.append(s1);
                sb.append(",");
            }
            // Each id is followed by a comma, so the last one has to be removed. The endsWith
            // check skips removal when nothing was appended and the builder is still empty.
            if (sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.toString().length() - 1);
            }
            map.put("spcolumnIds", sb.toString());


        }
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("attentioncolumn", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("attentioncolumn", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("attentioncolumn", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("attentioncolumn", -200, error);
            }
        });
    }

    /**
     * Unfollows a single column with mode 3. Only this method, deleteihaveseen and unbookmark use
     * that mode. The reply's msg is delivered for both outcomes under key "cancelattentioncolumn".
     */
    @Override
    public void cancelattentioncolumn(String spcolumnId, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/cancelFollow";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("spcolumnId", spcolumnId);

        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("cancelattentioncolumn", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("cancelattentioncolumn", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("cancelattentioncolumn", -300, "数据解析异常");
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("cancelattentioncolumn", -200, error);
            }
        });
    }

    /**
     * Lists columns through the same list path as spcolumnList, but on a fresh HttpRequest and
     * under key "queryspecialcolumn". The caller's map is sent without merging in the base
     * parameters.
     */
    @Override
    public void queryspecialcolumn(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/list";
        HttpManager.createHttpRequest().doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("queryspecialcolumn", commonBean.getStatus(), response);
                    } else {//request failed
                        // Unlike most methods, failure passes the full response text as the error
                        // argument rather than the msg, so the listener can inspect every field of
                        // the failed reply.
                        if (specialResultListener != null)
                            specialResultListener.onError("queryspecialcolumn", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("queryspecialcolumn", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("queryspecialcolumn", -200, error);
            }
        });
    }

    /**
     * Appends uri to the getConstants path and also uses uri as the callback key. For example, uri
     * "x" calls getConstants/x and answers under key "x", so a listener tells dictionary replies
     * apart by the uri it asked for. Success carries the full response.
     */
    public void dictionaryQuery(final String uri, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/dict/getConstants/" + uri;
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult(uri, commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError(uri, commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError(uri, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError(uri, -200, error);
            }
        });
    }


    /**
     * All three recommendedusers overloads call the same endpoint and report under the same key
     * "recommendedusers", so the listener cannot tell which overload produced a reply. This one
     * sends the base parameters plus userId with mode 0, and both outcomes carry the full response
     * text.
     */
    @Override
    public void recommendedusers(String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/recommendSpcolumnUser";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> stringMap = HttpManager.getParam();
        stringMap.put("userId", userId);
        httpRequest.doRequest(0, url, stringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("recommendedusers", commonBean.getStatus(), response);

                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("recommendedusers", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("recommendedusers", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("recommendedusers", -200, error);
            }
        });
    }

    /**
     * Builds the same request as the one-argument overload, with the base parameters plus userId,
     * mode 0, the same key and full-response payloads for both outcomes.
     */
    @Override
    public void recommendedusers(String userId, String s1) {

        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/recommendSpcolumnUser";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> stringMap = HttpManager.getParam();
        stringMap.put("userId", userId);
        httpRequest.doRequest(0, url, stringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("recommendedusers", commonBean.getStatus(), response);

                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("recommendedusers", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("recommendedusers", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("recommendedusers", -200, error);
            }
        });
    }

    /**
     * Sends the caller's map as given, without the base parameters from HttpManager.getParam. The
     * reply handling is identical to the other two overloads, including the shared key.
     */
    @Override
    public void recommendedusers(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/recommendSpcolumnUser";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("recommendedusers", commonBean.getStatus(), response);

                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("recommendedusers", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("recommendedusers", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("recommendedusers", -200, error);
            }
        });
    }

    /**
     * Fetches recommended column courses for userId with mode 0. Success and failure both hand
     * over the full response text under key "recommendedLessonList", so the listener parses the
     * list or the failure details itself.
     */
    @Override
    public void recommendedLessonList(String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/recommend/spcolumn/course";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("recommendedLessonList", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("recommendedLessonList", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("recommendedLessonList", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("recommendedLessonList", -200, error);
            }
        });
    }

    /**
     * Fetches draft and issue counts with mode 0. The Boolean is turned into text by
     * concatenation, so TRUE sends "true", FALSE sends "false" and null sends "null". It is sent
     * under the key isBoolean, not under the parameter's name.
     */
    @Override
    public void draftandissuenumber(String userId, Boolean isBookBoolean) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/getCount";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("isBoolean", isBookBoolean + "");

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("draftandissuenumber", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("draftandissuenumber", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("draftandissuenumber", -300, "数据解析异常");
                }

            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("draftandissuenumber", -200, error);
            }
        });
    }

    /**
     * Pages through a column's interaction list with mode 0. The ints become strings, and page is
     * sent under the name pageIndex; for example, pageSize 20 and page 3 go out as "20" and "3".
     * Both outcomes carry the full response under key "columninteraction".
     */
    @Override
    public void columninteraction(String userId, String spcolumnId, int pageSize, int page) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/getInteractionArticleList";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("spcolumnId", spcolumnId);
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", page + "");
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("columninteraction", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("columninteraction", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("columninteraction", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("columninteraction", -200, error);
            }
        });
    }

    /**
     * Removes a column's interaction entries with mode 2, building its map from the base
     * parameters plus userId and spcolumnId. Success and failure both pass the full response under
     * key "interactionRemove".
     */
    public void interactionRemove(String spcolumnId, String userId) {

        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/interaction/remove";
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("spcolumnId", spcolumnId);

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("interactionRemove", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("interactionRemove", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("interactionRemove", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("interactionRemove", -200, error);
            }
        });
    }

    /**
     * Fetches the comment page for one interaction item. The endpoint and the id's parameter name
     * depend on the item's type, while pageIndex and pageSize are sent as the strings the caller
     * gave. Both outcomes carry the full response under key "columnInteractionDetail".
     */
    @Override
    public void columnInteractionDetail(MyInteractBean myInteractBean, String userId, String pageIndex, String pageSize) {

        String url = "";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        // Type 1 goes to the article comment list with the item id under articleId. Type 2 goes to
        // the course comment list with the id under courseId. Both branches add userId and the two
        // paging values.
        if (myInteractBean.getType() == 1) {
            url = URLConfig.APP_URL + "spcolumn/app/comment/get";
            map.put("userId", userId);
            map.put("articleId", myInteractBean.getId());
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pageSize);

        } else if (myInteractBean.getType() == 2) {
            url = URLConfig.APP_URL + "spcolumn/app/course/comment/get";
            map.put("userId", userId);
            map.put("courseId", myInteractBean.getId());
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pageSize);

        }
        // For any type other than 1 or 2, url is still the empty string and the map has only the
        // base parameters, yet the request is made anyway. The outcome then arrives through the
        // usual callbacks.
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("columnInteractionDetail", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("columnInteractionDetail", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("columnInteractionDetail", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("columnInteractionDetail", -200, error);
            }
        });
    }

    /**
     * Pages through the user's viewing history with mode 0, converting the ints to strings under
     * pageIndex and pageSize. Both outcomes carry the full response under key "queryhaveseen".
     */
    @Override
    public void queryhaveseen(String userId, int pageIndex, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/seen/mySeen";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("queryhaveseen", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("queryhaveseen", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("queryhaveseen", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("queryhaveseen", -200, error);
            }
        });


    }

    /**
     * Deletes viewing-history entries in one call with mode 3, sending all ids in one
     * comma-separated ids value. Both outcomes carry the full response under key
     * "deleteihaveseen".
     */
    @Override
    public void deleteihaveseen(String userId, String[] capurseid) {

        String url = URLConfig.APP_URL + "spcolumn/app/seen/deleteMySeen";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        StringBuilder sb = new StringBuilder();
        // The ids are joined with commas, so {"a","b","c"} becomes "a,b,c". An empty array leaves
        // ids as an empty string. A null array throws at this loop on the caller's thread, before
        // any request.
        for (String _id : capurseid) {
            sb.append(_id);
            sb.append(",");
        }
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.toString().length() - 1);
        }
        map.put("ids", sb.toString());
        Log.d("", "");

        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("deleteihaveseen", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("deleteihaveseen", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("deleteihaveseen", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("deleteihaveseen", -200, error);
            }
        });
    }

    /**
     * Adds an item to the user's favorites with mode 1. The articleId goes under the generic key
     * id and flag goes under type. Both outcomes deliver the full response under key
     * "articlecoursecollection".
     */
    @Override
    public void articlecoursecollection(String userId, String articleId, String flag) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/add";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();

        map.put("userId", userId);
        map.put("id", articleId);
        map.put("type", flag);
        // Logs the complete map, including the base parameters from HttpManager.getParam, just
        // before the request is made.
        Log.d("article", "articlecoursecollection: " + map.toString());
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("articlecoursecollection", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("articlecoursecollection", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("articlecoursecollection", -300, "数据解析异常");

                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("articlecoursecollection", -200, error);
            }
        });
    }

    /**
     * Pages through the user's favorites with mode 0. The id argument is sent as userId and
     * defaultpagesize as pageSize, both as strings. Success and failure deliver the full response
     * under key "queryfavoriteslist".
     */
    @Override
    public void queryfavoriteslist(String id, int pageIndex, int defaultpagesize) {

        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/collectlist";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", id);
        map.put("pageSize", defaultpagesize + "");
        map.put("pageIndex", pageIndex + "");

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("queryfavoriteslist", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("queryfavoriteslist", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("queryfavoriteslist", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("queryfavoriteslist", -200, error);
            }
        });
    }

    /**
     * Removes several favorites at once with mode 3. It joins the ids exactly as deleteihaveseen
     * does, so {"1","2"} sends ids=1,2 and an empty array sends an empty value. Both outcomes
     * carry the full response under key "unbookmark".
     */
    @Override
    public void unbookmark(String userId, String[] capurseid) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/cancelCollect";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        StringBuilder sb = new StringBuilder();
        for (String _id : capurseid) {
            sb.append(_id);
            sb.append(",");
        }
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.toString().length() - 1);
        }
        map.put("ids", sb.toString());

        httpRequest.doRequest(3, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("unbookmark", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("unbookmark", commonBean.getStatus(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("unbookmark", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("unbookmark", -200, error);
            }
        });
    }

    /**
     * Runs the combined home search with mode 0, sending the search text under content and the
     * page size as a string. This method puts no pageIndex into the map. Success carries the full
     * response; failure carries only the msg.
     */
    @Override
    public void homesearch(String search, String userId, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/searchAll";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("content", search);
        map.put("pageSize", pageSize + "");


        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("homesearch", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("homesearch", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("homesearch", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("homesearch", -200, error);
            }
        });
    }

    /**
     * Pages through items of one type with mode 0, sending stockCode under the parameter name
     * type. The concatenation turns a null stockCode into the text "null". Success carries the
     * full response under key "requestStockInfoList"; failure carries the msg.
     */
    @Override
    public void requestStockInfoList(String stockCode, String userId, int pageSize, int page) {
        String url = URLConfig.APP_URL + "spcolumn/app/getAll/byType";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("pageIndex", page + "");
        map.put("pageSize", pageSize + "");
        map.put("type", stockCode + "");

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("requestStockInfoList", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("requestStockInfoList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("requestStockInfoList", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("requestStockInfoList", -200, error);
            }
        });
    }

    /**
     * Searches articles with mode 0. Paging is always sent, while the text and category filters
     * are added only when they are not empty. Success carries the full response under key
     * "viewpointsearch"; failure carries the msg.
     */
    @Override
    public void viewpointsearch(String search, String userId, int pageSize, int pageIndex, String classification) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/searchArticleList";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", pageIndex + "");
        // An empty string leaves the filter out of the map entirely. A null value is not equal to
        // "" and is still put; for mcode, the concatenation turns a null classification into the
        // text "null".
        if (!"".equals(search)) {
            map.put("content", search);
        }
        if (!"".equals(classification)) {
            map.put("mcode", classification + "");
        }
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("viewpointsearch", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("viewpointsearch", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("viewpointsearch", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("viewpointsearch", -200, error);

            }
        });
    }

    /**
     * Searches courses with the same filter rule as viewpointsearch: content and mcode are added
     * only for non-empty strings, while userId and paging are always sent. Success carries the
     * full response under key "goodlessonsearch"; failure carries the msg.
     */
    @Override
    public void goodlessonsearch(String lissearch, String userId, int page, int pageSize, String classification) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/searchCourseList";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        if (!"".equals(lissearch)) {
            map.put("content", lissearch);
        }
        map.put("userId", userId);
        if (!"".equals(classification)) {
            map.put("mcode", classification + "");
        }
        map.put("pageIndex", page + "");
        map.put("pageSize", pageSize + "");
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("goodlessonsearch", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("goodlessonsearch", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("goodlessonsearch", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("goodlessonsearch", -200, error);

            }
        });
    }

    /**
     * Lists a column's followers with mode 0, using the same endpoint as querythefanlistcolumn but
     * its own key, "followList". The "" prefix turns a null qStr, page or pageSize into the text
     * "null". Failure passes the msg.
     */
    @Override
    public void followList(String id, String spcolumnId, String qStr, String page, String pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/follow/users";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", id);
        map.put("spcolumnId", spcolumnId);
        map.put("qstr", "" + qStr);
        map.put("pageIndex", "" + page);
        map.put("pageSize", "" + pageSize);


        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("followList", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("followList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("followList", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("followList", -200, error);

            }
        });


    }

    /**
     * Uses the same follower endpoint as followList, but takes qstr as an int and reports under
     * "querythefanlistcolumn". For example, qstr 2 with page 1 and pageSize 10 sends "2", "1" and
     * "10".
     */
    @Override
    public void querythefanlistcolumn(String spcolumnId, String id, final int qstr, int page, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/follow/users";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("spcolumnId", spcolumnId);
        map.put("userId", id);
        map.put("pageIndex", "" + page);
        map.put("pageSize", "" + pageSize);
        map.put("qstr", qstr + "");
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("querythefanlistcolumn", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("querythefanlistcolumn", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("querythefanlistcolumn", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (specialResultListener != null)
                    specialResultListener.onError("querythefanlistcolumn", -200, error);
            }
        });


    }

    /**
     * Fetches newly published courses with mode 0. The page argument comes first in the signature
     * but is sent as pageIndex, and id is sent as userId. Success carries the full response under
     * key "searchfornewclasses"; failure carries the msg.
     */
    @Override
    public void searchfornewclasses(int page, String id, int pageSize) {
        String url = URLConfig.APP_URL + "spcolumn/app/course/getNewCourse";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", id);
        map.put("pageIndex", page + "");
        map.put("pageSize", pageSize + "");

        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("searchfornewclasses", commonBean.getStatus(), response);

                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("searchfornewclasses", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("searchfornewclasses", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("searchfornewclasses", -200, error);


            }
        });
    }

    /**
     * Pages a column's trend feed by time rather than by index. The time string goes out unchanged
     * as lastTime, and size becomes pageSize. Success carries the full response under key
     * "columnlookup"; failure carries the msg.
     */
    @Override
    public void columnlookup(String columnuserId, String userId, String time, int size) {

        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/getTrend";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("pageSize", size + "");
        // The column user id is upper-cased before sending, so "ab12" goes out as "AB12". A null
        // columnuserId throws here on the caller's thread, before the request is made.
        map.put("spcolumnUserId", columnuserId.toUpperCase());
        map.put("lastTime", time);
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("columnlookup", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("columnlookup", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("columnlookup", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("columnlookup", -200, error);
            }
        });
    }

    /**
     * Reopens a column by sending the caller's map unchanged with mode 2 on the shared
     * HttpRequest. Success carries the full response under key "reopening"; failure carries the
     * msg.
     */
    @Override
    public void reopening(Map<String, String> hashMap) {

        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/reopenSpcolumn";
        getUnReadCountHttpRequest.doRequest(2, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("reopening", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("reopening", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("reopening", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("reopening", -200, error);
            }
        });
    }

    /**
     * Saves a column's settings with mode 1 on the shared HttpRequest. The data string is sent as
     * it is under settingJson, so any serialisation has to happen before this call.
     */
    @Override
    public void columnconfiguration(String userId, String spcolumnid, String data) {
        String url = URLConfig.APP_URL + "spcolumn/setting/app/save";
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("spcolumnId", spcolumnid);
        map.put("settingJson", data);
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        // Replies are tagged "spColumnList", the same key that spcolumnList uses.
                        // A listener handling both must tell them apart by other means, such as
                        // which call it made last.
                        if (specialResultListener != null)
                            specialResultListener.onResult("spColumnList", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("spColumnList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("spColumnList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("spColumnList", -200, error);

            }
        });

    }

    /**
     * Calls the user service's openDistribution endpoint with mode 2. Both outcomes deliver the
     * server msg under key "openDistribution".
     */
    @Override
    public void openDistribution(String userId) {
        String url = URLConfig.APP_URL + "user/user/app/openDistribution";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The map starts as an empty HashMap instead of the one from HttpManager.getParam, so it
        // holds only userId when it is passed to doRequest.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        httpRequest.doRequest(2, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("openDistribution", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("openDistribution", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("openDistribution", -200, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("openDistribution", -200, error);
            }
        });

    }

    /**
     * Lists the user's own collections with mode 0 on the shared HttpRequest, sending the caller's
     * map as it is. Success carries the full response under key "GET_MY_COLLECT_LIST"; failure
     * carries the msg.
     */
    @Override
    public void GET_MY_COLLECT_LIST(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/myCollectList";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("GET_MY_COLLECT_LIST", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("GET_MY_COLLECT_LIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("GET_MY_COLLECT_LIST", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("GET_MY_COLLECT_LIST", -200, error);
            }
        });
    }

    /**
     * Loads the square's dynamic list with mode 0 on the shared HttpRequest, using the caller's
     * map for paging and filters. Success carries the full response under key "GET_DYNAMICLIST";
     * failure carries the msg.
     */
    @Override
    public void GET_DYNAMICLIST(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/list";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("GET_DYNAMICLIST", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("GET_DYNAMICLIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("GET_DYNAMICLIST", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("GET_DYNAMICLIST", -200, error);
            }
        });
    }

    /**
     * Loads one dynamic's detail with mode 0, taking the identifying fields from the caller's map.
     * Success carries the full response under key "DYNAMI_CDETAILS", whose spelling listeners must
     * match exactly.
     */
    @Override
    public void DYNAMI_CDETAILS(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/detail";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("DYNAMI_CDETAILS", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("DYNAMI_CDETAILS", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("DYNAMI_CDETAILS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("DYNAMI_CDETAILS", -200, error);

            }
        });

    }

    /**
     * Likes a dynamic with mode 1 on the shared request. Its key "GIVELIKE" differs from the
     * unlike call's "CANCELGIVELIKE", so a listener can apply the matching state change when the
     * full response arrives.
     */
    @Override
    public void GIVELIKE(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/like";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("GIVELIKE", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("GIVELIKE", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("GIVELIKE", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("GIVELIKE", -200, error);

            }
        });
    }

    /**
     * Removes a like with mode 1, posting the caller's map to the unlike path. Success carries the
     * full response under key "CANCELGIVELIKE"; failure carries the msg.
     */
    @Override
    public void CANCELGIVELIKE(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/unlike";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("CANCELGIVELIKE", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("CANCELGIVELIKE", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("CANCELGIVELIKE", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("CANCELGIVELIKE", -200, error);

            }
        });
    }

    /**
     * Follows a user on the square with mode 1 through follow/add. This is separate from
     * attentioncolumn, which follows columns on the spcolumn path. Success carries the full
     * response under key "ATTENTION".
     */
    @Override
    public void ATTENTION(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/follow/add";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("ATTENTION", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("ATTENTION", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("ATTENTION", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("ATTENTION", -200, error);

            }
        });
    }

    /**
     * Cancels a square follow with mode 1 through follow/cancel, the counterpart of ATTENTION.
     * Success carries the full response under key "CANATTENTION"; failure carries the msg.
     */
    @Override
    public void CANATTENTION(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/follow/cancel";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("CANATTENTION", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("CANATTENTION", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("CANATTENTION", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("CANATTENTION", -200, error);

            }
        });
    }

    /**
     * Posts a comment on a dynamic with mode 1. The comment text and target come from the caller's
     * map. Success carries the full response under key "DYNAMICCOMMENT"; failure carries the msg.
     */
    @Override
    public void DYNAMICCOMMENT(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/comment";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("DYNAMICCOMMENT", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("DYNAMICCOMMENT", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("DYNAMICCOMMENT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("DYNAMICCOMMENT", -200, error);

            }
        });
    }

    /**
     * Lists the users someone follows on the square, through square/app/follow/users. That path
     * differs from the spcolumn follow/users path used by followList. Success carries the full
     * response under key "ATTENTIONLIST".
     */
    @Override
    public void ATTENTIONLIST(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/follow/users";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("ATTENTIONLIST", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("ATTENTIONLIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("ATTENTIONLIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("ATTENTIONLIST", -200, error);

            }
        });
    }

    /**
     * Lists followers on the square with mode 0 through follow/fans, the reverse direction of
     * ATTENTIONLIST. Success carries the full response under key "FANSLIST"; failure carries the
     * msg.
     */
    @Override
    public void FANSLIST(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/follow/fans";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("FANSLIST", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("FANSLIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("FANSLIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("FANSLIST", -200, error);

            }
        });
    }

    /**
     * Loads the square message list with mode 0 from the caller's map. MESSAGENUMBER fetches the
     * matching count from the path's count child. Success carries the full response under key
     * "MESSAGELIST".
     */
    @Override
    public void MESSAGELIST(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/message";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("MESSAGELIST", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("MESSAGELIST", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("MESSAGELIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("MESSAGELIST", -200, error);

            }
        });
    }

    /**
     * Deletes one dynamic with mode 1. Unlike its square neighbours, it builds its own map from
     * the base parameters plus userId and dynamicId instead of taking a caller's map. Success
     * carries the full response under key "DELETEDYNAMIC".
     */
    @Override
    public void DELETEDYNAMIC(String userId, String dynamicId) {
        String url = URLConfig.APP_URL + "square/app/dynamic/delete";
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("dynamicId", dynamicId);
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("DELETEDYNAMIC", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("DELETEDYNAMIC", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("DELETEDYNAMIC", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("DELETEDYNAMIC", -200, error);

            }
        });
    }

    /**
     * Posts a review of a dynamic with mode 1. Unlike the other square methods, success passes
     * only the server msg, not the full response, under key "DYNAMICREVIEW".
     */
    @Override
    public void DYNAMICREVIEW(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/review";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("DYNAMICREVIEW", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        specialResultListener.onError("DYNAMICREVIEW", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("DYNAMICREVIEW", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("DYNAMICREVIEW", -200, error);

            }
        });
    }

    /**
     * Deletes a comment on a dynamic with mode 1, taking the ids from the caller's map. Success
     * carries the full response under key "DELETECOMMENT"; failure carries the msg.
     */
    @Override
    public void DELETECOMMENT(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "square/app/dynamic/comment/delete";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("DELETECOMMENT", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("DELETECOMMENT", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("DELETECOMMENT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("DELETECOMMENT", -200, error);

            }
        });
    }

    /**
     * Fetches the square's message count with mode 0 from the caller's map. The count has to be
     * read from the full response, which success delivers under key "MESSAGENUMBER".
     */
    @Override
    public void MESSAGENUMBER(Map<String, String> hashMap) {

        String url = URLConfig.APP_URL + "square/app/dynamic/message/count";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("MESSAGENUMBER", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("MESSAGENUMBER", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("MESSAGENUMBER", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("MESSAGENUMBER", -200, error);

            }
        });
    }

    /**
     * Reads back a column's settings, the counterpart of columnconfiguration. It reports under its
     * own name, "queryColumnConfiguration", while the save reports under "spColumnList". Success
     * carries the full response with the stored settings.
     */
    public void queryColumnConfiguration(String userId, String spcolumnId) {
        String url = URLConfig.APP_URL + "spcolumn/setting/app/getSetting";
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("spcolumnId", spcolumnId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("queryColumnConfiguration", commonBean.getStatus(), response);
                    } else {//request failed
                        specialResultListener.onError("queryColumnConfiguration", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null) {
                        specialResultListener.onError("queryColumnConfiguration", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("queryColumnConfiguration", -200, error);

            }
        });
    }

    /**
     * Lists columns through the same path as queryspecialcolumn, but on the shared HttpRequest and
     * under key "spColumnList", which columnconfiguration also uses. Failure passes the msg rather
     * than the full response.
     */
    public void spcolumnList(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/list";
        getUnReadCountHttpRequest.doRequest(0, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("spColumnList", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("spColumnList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("spColumnList", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("spColumnList", -200, error);
            }
        });
    }

    /**
     * Fetches the user's column count with mode 0. Like openDistribution, it starts from an empty
     * HashMap, so only userId is in the map passed to doRequest. Success carries the full response
     * under key "spColumnCount".
     */
    public void spColumnCount(String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/count";
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("spColumnCount", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("spColumnCount", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("spColumnCount", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("spColumnCount", -200, error);
            }
        });
    }

    /**
     * Fetches the interaction count for one column, the count counterpart of columninteraction. It
     * adds userId and spcolumnId to the base parameters. Success carries the full response under
     * key "interactionCount"; failure carries the msg.
     */
    public void interactionCount(String userId, String spcolumnId) {
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/interaction/count";
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        map.put("spcolumnId", spcolumnId);
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("interactionCount", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("interactionCount", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("interactionCount", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("interactionCount", -200, error);
            }
        });
    }

    /**
     * Loads the report list for a given type with mode 0, sending type and userId with the base
     * parameters. The callbacks use the key "getMethod", matching the method name rather than the
     * endpoint.
     */
    public void getMethod(String type, String userId) {
        String url = URLConfig.APP_URL + "spcolumn/app/complain/getReportList";
        Map<String, String> map = HttpManager.getParam();
        map.put("type", type);
        map.put("userId", userId);

        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("getMethod", commonBean.getStatus(), response);
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("getMethod", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("getMethod", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("getMethod", -200, error);
            }
        });
    }

    /**
     * Submits a complaint from the caller's map with mode 1 on the shared request. Both outcomes
     * deliver only the server msg under key "complainAdd", so the listener gets no body to
     * inspect.
     */
    public void complainAdd(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/complain/add";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("complainAdd", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("complainAdd", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("complainAdd", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("complainAdd", -200, error);
            }
        });
    }

    /**
     * Submits a complaint to the imComplain path with mode 1. It works like complainAdd but
     * reports under its own key, "imcomplainAdd", with the server msg for both outcomes.
     */
    @Override
    public void imcomplainAdd(Map<String, String> hashMap) {
        String url = URLConfig.APP_URL + "spcolumn/app/imComplain/add";
        getUnReadCountHttpRequest.doRequest(1, url, hashMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {//network request success
                        if (specialResultListener != null)
                            specialResultListener.onResult("imcomplainAdd", commonBean.getStatus(), commonBean.getMsg());
                    } else {//request failed
                        if (specialResultListener != null)
                            specialResultListener.onError("imcomplainAdd", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (specialResultListener != null)
                        specialResultListener.onError("imcomplainAdd", -300, "数据解析异常");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (specialResultListener != null)
                    specialResultListener.onError("imcomplainAdd", -200, error);
            }
        });
    }
}
