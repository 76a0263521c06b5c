/*
 * Sends message, audit, token, goods and order requests to paths under URLConfig.APP_URL and
 * reports every outcome to one MessageResultListener. Each request method builds its URL, hands
 * the caller's map to the shared HttpRequest with a callback, parses the reply into CommonBean
 * with the shared Gson, and calls onResult or onError tagged with its own name. Error codes are
 * the server's status, -200 for a failure HttpRequest reports, or -300 when parsing or the
 * listener call throws. The listener is read when a reply arrives, so one set too late misses that
 * reply.
 */
package com.lorlavio.lib_common.common.message;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.Map;

/**
 * setMessageResultListener exists only on this class, so a caller must hold the MessageService
 * type to register for results.
 */
public class MessageService implements IMessageService {
    /**
     * One HttpRequest serves all nine request methods, not only the unread count its name
     * suggests.
     */
    private HttpRequest getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    /**
     * Default Gson, used only to read the status and msg of each reply.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * Single receiver for every request; the method-name argument is what lets it tell replies
     * apart. Swapping it redirects replies of requests already sent, since each callback reads the
     * field when it runs.
     */
    private MessageResultListener messageResultListener;

    /**
     * Nothing here needs a Context; the fields are ready at construction, so requests work whether
     * or not init was called.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Passing null silences all later callbacks; parse failures then only print a stack trace, and
     * transport errors leave no trace.
     */
    public void setMessageResultListener(MessageResultListener messageResultListener) {
        this.messageResultListener = messageResultListener;
    }

    @Override
    public void GET_IM_MESSAGE_COUNT(Map<String, String> stringStringMap) {
        // Writes into the caller's map, so a read-only map throws here before any request is sent,
        // and any state the caller passed is replaced by "0".
        stringStringMap.put("state","0");
        String url=URLConfig.APP_URL + "jss.support/app/queryMsg/count";
        // 0 is the code passed by the seven methods before PUT_IM_MESSAGE_READ; that method passes
        // 2 and DELETE_IM_MESSAGE passes 3.
        getUnReadCountHttpRequest.doRequest(0, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Malformed JSON throws here, and an empty body makes Gson return null so
                    // isSucceed() throws; both end in the catch as -300.
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            // Success hands over the whole raw response, not the bean, so the
                            // listener must parse the payload itself.
                            messageResultListener.onResult("GET_IM_MESSAGE_COUNT",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            // A rejected request reports the status and msg from the body, so the
                            // code here is the server's own and never -200 or -300.
                            messageResultListener.onError("GET_IM_MESSAGE_COUNT",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // The try also wraps the listener calls above, so an exception thrown inside
                    // onResult or onError is reported back to the listener as -300.
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        // The text is a fixed parse-failure message, not the exception's message.
                        messageResultListener.onError("GET_IM_MESSAGE_COUNT",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    // -200 marks a failure raised by HttpRequest itself; its error string is
                    // passed through unchanged.
                    messageResultListener.onError("GET_IM_MESSAGE_COUNT",-200,error);
                }
            }
        });
    }

    /**
     * Sends the caller's map without adding state, unlike GET_IM_MESSAGE_COUNT.
     */
    @Override
    public void GET_AUDIT(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "user/app/square/dynamic/auditor/status";
        getUnReadCountHttpRequest.doRequest(0, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            // This tag string is the only thing that marks the reply as an audit
                            // reply, so a listener matching on it must change if the string does.
                            messageResultListener.onResult("GET_AUDIT",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("GET_AUDIT",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("GET_AUDIT",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    messageResultListener.onError("GET_AUDIT",-200,error);
                }
            }
        });
    }

    /**
     * Any token stays inside the raw response given to onResult; this method reads only status and
     * msg from the bean.
     */
    @Override
    public void GET_GJTTOKEN(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "live/app/im/user/get/token";
        getUnReadCountHttpRequest.doRequest(0, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            messageResultListener.onResult("GET_GJTTOKEN",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("GET_GJTTOKEN",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("GET_GJTTOKEN",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    messageResultListener.onError("GET_GJTTOKEN",-200,error);
                }
            }
        });
    }

    /**
     * A mall path, yet it reports through the same message listener and the same error codes.
     */
    @Override
    public void PRODUCT_LIST(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "mall/app/live/goods/list";
        getUnReadCountHttpRequest.doRequest(0, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            messageResultListener.onResult("PRODUCT_LIST",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("PRODUCT_LIST",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("PRODUCT_LIST",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    messageResultListener.onError("PRODUCT_LIST",-200,error);
                }
            }
        });
    }

    /**
     * All parameters come from the caller's map; nothing is added here.
     */
    @Override
    public void CHILD_ORDERS(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "mall/app/wrap/order/sublist";
        getUnReadCountHttpRequest.doRequest(0, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            messageResultListener.onResult("CHILD_ORDERS",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("CHILD_ORDERS",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("CHILD_ORDERS",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    messageResultListener.onError("CHILD_ORDERS",-200,error);
                }
            }
        });
    }

    /**
     * Same queryMsg path family as the count, but state is left to the caller, so the list can
     * cover different messages than the count unless the caller also sends state=0.
     */
    @Override
    public void GET_IM_MESSAGE_LIST(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "jss.support/app/queryMsg/list";
        getUnReadCountHttpRequest.doRequest(0, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            messageResultListener.onResult("GET_IM_MESSAGE_LIST",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("GET_IM_MESSAGE_LIST",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("GET_IM_MESSAGE_LIST",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    messageResultListener.onError("GET_IM_MESSAGE_LIST",-200,error);
                }
            }
        });
    }

    /**
     * Reads queryIncomeMsg, not queryMsg; its own tag keeps its replies apart from the message
     * list's.
     */
    @Override
    public void GET_IM_EARNINGS_LIST(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "jss.support/app/queryIncomeMsg/list";
        getUnReadCountHttpRequest.doRequest(0, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            messageResultListener.onResult("GET_IM_EARNINGS_LIST",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("GET_IM_EARNINGS_LIST",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("GET_IM_EARNINGS_LIST",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    messageResultListener.onError("GET_IM_EARNINGS_LIST",-200,error);
                }
            }
        });
    }

    @Override
    public void PUT_IM_MESSAGE_READ(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "jss.support/app/appMsg/alreadyRead";
        // Code 2 is used only here; its effect is decided inside HttpRequest.
        getUnReadCountHttpRequest.doRequest(2, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            messageResultListener.onResult("PUT_IM_MESSAGE_READ",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("PUT_IM_MESSAGE_READ",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("PUT_IM_MESSAGE_READ",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (messageResultListener!=null){
                    messageResultListener.onError("PUT_IM_MESSAGE_READ",-200,error);
                }
            }
        });
    }

    @Override
    public void DELETE_IM_MESSAGE(Map<String, String> stringStringMap) {
        String url=URLConfig.APP_URL + "jss.support/app/appMsg/delete";
        // Code 3 is used only here; a delete the server rejects still arrives through onError with
        // the server's status, not as an exception.
        getUnReadCountHttpRequest.doRequest(3, url, stringStringMap, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean bean = gson.fromJson(response, CommonBean.class);
                    if (bean.isSucceed()) {
                        if (messageResultListener!=null){
                            messageResultListener.onResult("DELETE_IM_MESSAGE",bean.getStatus(),response);
                        }
                    } else {
                        if (messageResultListener!=null){
                            messageResultListener.onError("DELETE_IM_MESSAGE",bean.getStatus(),bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (messageResultListener!=null){
                        messageResultListener.onError("DELETE_IM_MESSAGE",-300,"数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // No retry happens here; the listener gets -200 with HttpRequest's text and must
                // decide whether to send the delete again.
                if (messageResultListener!=null){
                    messageResultListener.onError("DELETE_IM_MESSAGE",-200,error);
                }
            }
        });
    }
}
