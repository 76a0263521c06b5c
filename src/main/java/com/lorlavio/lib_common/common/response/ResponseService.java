/*
 * Wraps a set of question-and-answer HTTP endpoints behind one service object. Each request method
 * builds a URL from URLConfig.APP_URL plus a fixed path, fills or accepts a parameter map, and
 * hands both to the single HttpRequest created in the constructor, along with its own anonymous
 * OnRequestCallback. That callback parses the reply into CommonBean with the shared Gson instance
 * only to read the success flag, status and message. It then reports to the one
 * ResponseResultListener held in a field, tagged with a per-method string so a single listener can
 * route every reply. Success mostly passes the raw reply text, server failure passes the server
 * status and message, transport failure passes -200 and a parse failure -300.
 */
package com.lorlavio.lib_common.common.response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.Map;

/**
 * Instance fields are the only state shared between calls: the Gson parser, the HttpRequest and
 * the listener. Everything else is in locals and parameters captured by each request's callback,
 * so requests in flight don't share mutable data through this class.
 */
public class ResponseService implements IResponseService {
    /**
     * These two ints are 0 and 1. The int querwhetheranswer overload sends its statu argument as a
     * decimal string under whetherAnswer, so passing ANSWER puts "1" in the request and NOT_ANSWER
     * puts "0".
     */
    public static final int NOT_ANSWER = 0;
    public static final int ANSWER = 1;
    /**
     * Built once in the constructor and reused by every callback. The only call made on it in this
     * class is fromJson into CommonBean.
     */
    private Gson gson;
    /**
     * One HttpRequest instance, created in the constructor, carries every request this class
     * sends, whatever its endpoint. Each call supplies its own callback object, so replies are
     * routed by callback, not by this field.
     */
    private HttpRequest getUnReadCountHttpRequest;
    /**
     * Read by each callback when the reply arrives, not when the request is sent. If it is null at
     * that moment, the reply is dropped without notice; a parse failure then leaves only its
     * printed stack trace.
     */
    private ResponseResultListener responseResultListener;

    /**
     * Writes the same field as setResponseServiceListener, so whichever of the two is called last
     * decides where every later reply goes, including replies to requests already sent.
     */
    public void setLoginResultListener(ResponseResultListener loginResultListener) {

        this.responseResultListener = loginResultListener;
    }

    public ResponseService() {
        // Every response handler parses with this single instance. Creating it here means no
        // callback can find it unset.
        gson = new GsonBuilder().serializeNulls().create();
        // Created once here, so a freshly constructed service can send requests at once without
        // any other setup call.
        getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    }

    /**
     * Empty. Construction alone prepares the parser and the HttpRequest, so nothing in this class
     * depends on init having been called.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Replaces any listener set before, including one set through setLoginResultListener, since
     * both write the one field. Passing null stops all reporting from later replies.
     */
    @Override
    public void setResponseServiceListener(ResponseResultListener listener) {

        this.responseResultListener = listener;
    }

    /**
     * Sends userId and the second argument, which goes out under the key questionId even though
     * the parameter is named answerId. The reply tag is "updateCruelRef".
     */
    public void updateCruelRef(String userId, String answerId) {

        // Declared final so the anonymous callback can capture it. The listener receives exactly
        // this string as the tag for every outcome of this call, so changing it changes what
        // listeners must match on.
        final String methodName = "updateCruelRef";
        // Plain string concatenation: no separator is added, so the path is appended directly to
        // whatever APP_URL holds.
        String url = URLConfig.APP_URL + "qfa/app/updateCruelRef";
        // Starts from HttpManager's base parameter map and adds this call's entries on top. Any
        // base entry under the same key is overwritten by put.
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", answerId);
        // The first argument is a request-kind code handed to HttpRequest, whose meaning lives
        // there. Methods in this class pass 0, 1, 2 or 3, and swapping the code changes how the
        // request is sent, not how the reply is handled here.
        getUnReadCountHttpRequest.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                // The try spans both parsing and the listener calls. An exception thrown inside
                // the listener's onResult or onError is therefore caught below and turns into a
                // second callback, onError with -300.
                try {
                    // Gson returns null for a null or empty reply. The isSucceed call on the next
                    // line then throws NullPointerException, which the catch turns into the -300
                    // error.
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    // CommonBean's success flag alone decides between onResult and onError. The
                    // status code is passed through unchanged on both branches.
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // Hands the listener the whole raw JSON text, not the parsed bean, so
                            // the listener must parse it again into whatever type it needs.
                            // CommonBean here only reads the envelope.
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            // Server-reported failure: the listener gets the server's own status
                            // and message, so those codes come from the endpoint, not from this
                            // class.
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a null bean and listener exceptions all end here. The stack
                    // trace is printed, and the listener, if set, gets a fixed message with code
                    // -300.
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    // Transport-level failure reported by HttpRequest: code -200 and the error
                    // text exactly as received, with no parsing attempted.
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map as-is to addQuestion. This class adds no entries to it, so the caller
     * must supply every field the endpoint needs.
     */
    @Override
    public void keepquiz(Map<String, String> params) {

        final String methodName = "keepquiz";
        String url = URLConfig.APP_URL + "qfa/app/addQuestion";
        // Uses request kind 1, the same code as the other add-style calls in this class, such as
        // Saveanswer, SAVE_ONLOOKERS and addReward.
        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // Success for a new question returns the raw reply text under the tag
                            // "keepquiz". Any id the server assigns must be read from that text by
                            // the listener.
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Sends userId plus the second argument under questionId to deleteQuestion, tagged
     * "deletequiz".
     */
    @Override
    public void deletequiz(String userId, String answerId) {

        final String methodName = "deletequiz";
        String url = URLConfig.APP_URL + "qfa/app/deleteQuestion";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", answerId);

        // Kind 3 is the code shared by the removal calls here, deletequiz, deletenswer and
        // CANCEL_COLLECT.
        getUnReadCountHttpRequest.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // A successful delete still passes the full reply text, so the
                            // listener sees the same shape as for the other calls and must read it
                            // itself if it needs more than the status.
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Hits the same getQuestion endpoint with the same two keys as getQuestion, but replies are
     * tagged "queryinformation". A listener can therefore tell which of the two methods issued a
     * request even though the wire request is the same.
     */
    @Override
    public void queryinformation(String userId, String Id) {

        final String methodName = "queryinformation";
        String url = URLConfig.APP_URL + "qfa/app/getQuestion";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        // The parameter named Id is sent under questionId.
        params.put("questionId", Id);

        // Kind 0 is the code used by every lookup and list call in this class.
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Sends userId, the question id under questionId and the answer text under content to
     * addAnswer, tagged "Saveanswer".
     */
    @Override
    public void Saveanswer(String userId, String quizId, String answer) {

        final String methodName = "Saveanswer";
        String url = URLConfig.APP_URL + "qfa/app/addAnswer";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", quizId);
        // The answer text is put into the map unchanged. Any encoding or length limit is left to
        // HttpRequest and the server.
        params.put("content", answer);
        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Unlike deletequiz, this sends its id under the key answerId, to the deleteAnswer endpoint,
     * tagged "deletenswer".
     */
    @Override
    public void deletenswer(String userId, String answerId) {

        final String methodName = "deletenswer";
        String url = URLConfig.APP_URL + "qfa/app/deleteAnswer";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("answerId", answerId);

        // Same kind 3 as the other removal calls.
        getUnReadCountHttpRequest.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Parameters arrive as questionId first, then userId, which is the opposite order from
     * queryinformation. Callers switching between the two must swap arguments.
     */
    public void getQuestion(String questionId, String userId) {
        final String methodName = "getQuestion";
        String url = URLConfig.APP_URL + "qfa/app/getQuestion";
        Map<String, String> params = HttpManager.getParam();
        params.put("questionId", questionId);
        params.put("userId", userId);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String bean) {

                try {
                    CommonBean commonBeans = gson.fromJson(bean, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), bean);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Queries getAnswer with the second argument under questionId, not answerId, tagged
     * "querynswer".
     */
    @Override
    public void querynswer(String userId, String answerId) {

        final String methodName = "querynswer";
        String url = URLConfig.APP_URL + "qfa/app/getAnswer";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", answerId);

        // Read-style request, kind 0, like the other lookups.
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * The caller supplies the full map, and the direction is used only to build the reply tag. It
     * is not sent to the server.
     */
    @Override
    public void queryinformationlist(RefreshDirection direction, Map<String, String> params) {
        // Not declared final but effectively final, which lets the anonymous callback capture it.
        // Reassigning it anywhere in the method would stop this from compiling.
        String methodName = "queryinformationlist";
        String url = URLConfig.APP_URL + "qfa/app/getQfaList";
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // The tag is the method name with the direction's string form
                            // appended, so a listener can keep replies for different refresh
                            // directions apart. A null direction gives the suffix "null".
                            responseResultListener.onResult(methodName + direction, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName + direction, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName + direction, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    // Even the transport error carries the direction suffix, so a listener
                    // matching on "queryinformationlist" plus the direction sees every outcome of
                    // one call under one tag.
                    responseResultListener.onError(methodName + direction, -200, error);
                }
            }
        });
    }

    /**
     * Builds its own map from four arguments and queries getQuestionByWhetherAnswer. The reply tag
     * is the same as the map-taking overload's, so a listener can't tell the two apart.
     */
    @Override
    public void querwhetheranswer(String direction, int statu, int pageIndex, int pageSize) {

        final String methodName = "querwhetheranswer";
        String url = URLConfig.APP_URL + "qfa/app/getQuestionByWhetherAnswer";
        Map<String, String> params = HttpManager.getParam();
        // The first parameter is named direction, but its value is sent under the key userId.
        params.put("userId", direction);
        // Ints become decimal strings by concatenation. For example, statu 1, pageIndex 2 and
        // pageSize 20 go out as "1", "2" and "20"; nothing checks their range here.
        params.put("whetherAnswer", statu + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }


    /**
     * Same endpoint and tag as the int overload above, but the caller supplies the whole map,
     * including whetherAnswer and paging keys if the server needs them.
     */
    public void querwhetheranswer(Map<String, String> params) {
        final String methodName = "querwhetheranswer";
        String url = URLConfig.APP_URL + "qfa/app/getQuestionByWhetherAnswer";
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }
            @Override
            public void onErrorResponse(String error) {
                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }


    /**
     * Sends userId, the question id under questionId and the star value under starEva to
     * updateStar, with request kind 2.
     */
    @Override
    public void evaluationofstar(String userId, String quizId, int star) {

        final String methodName = "evaluationofstar";
        String url = URLConfig.APP_URL + "qfa/app/updateStar";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", quizId);
        // The star int is only stringified, for example 4 becomes "4". Values outside the server's
        // range are not rejected here and would come back as a server failure, if at all.
        params.put("starEva", star + "");
        getUnReadCountHttpRequest.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Calls the same getQfaList endpoint as queryinformationlist and getQuestionSquareList, but
     * builds the map itself from userId and paging. It tags replies "answerlist" without any
     * direction suffix.
     */
    @Override
    public void answerlist(String userId, int pageIndex, int pageSize) {

        final String methodName = "answerlist";
        String url = URLConfig.APP_URL + "qfa/app/getQfaList";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Lists from getSpeList. The argument named type is sent under spcolumnId, together with
     * userId and paging.
     */
    @Override
    public void answerscolumn(String userId, String type, int pageIndex, int pageSize) {

        final String methodName = "answerscolumn";
        String url = URLConfig.APP_URL + "qfa/app/getSpeList";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        // The same spcolumnId key is used by GIVE_REWARD, SAVA_GIVE_REWARD and getNoAnswerNum, so
        // one column id value can be passed to all of them.
        params.put("spcolumnId", type);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Lists from getUserQfaList for one user with paging, tagged "myquiz".
     */
    @Override
    public void myquiz(String userId, int pageIndex, int pageSize) {

        final String methodName = "myquiz";
        String url = URLConfig.APP_URL + "qfa/app/getUserQfaList";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // A fixed dataRange entry that callers can't change; MY_ONLOOKERS sends the same fixed
        // value.
        params.put("dataRange", "9");

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Posts to addAround with userId, questionId and answerId, tagged "SAVE_ONLOOKERS".
     */
    @Override
    public void SAVE_ONLOOKERS(String userId, String questionId, String answerId, String content) {

        final String methodName = "SAVE_ONLOOKERS";
        String url = URLConfig.APP_URL + "qfa/app/addAround";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", questionId);
        params.put("answerId", answerId);
        // The argument named content is sent under the key nick.
        params.put("nick", content);
        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Lists from getAroundQfaList for one user with paging. Replies use the upper-case tag
     * "MY_ONLOOKERS", matching the method name.
     */
    @Override
    public void MY_ONLOOKERS(String userId, int pageIndex, int pageSize) {

        final String methodName = "MY_ONLOOKERS";
        String url = URLConfig.APP_URL + "qfa/app/getAroundQfaList";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // Same fixed dataRange entry as myquiz. MY_COLLECT sends none.
        params.put("dataRange", "9");

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Posts userId and questionId to addCollect with kind 1, tagged "SAVE_COLLECT".
     */
    @Override
    public void SAVE_COLLECT(String userId, String quizId) {

        final String methodName = "SAVE_COLLECT";
        String url = URLConfig.APP_URL + "qfa/app/addCollect";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", quizId);

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // Unlike most methods here, success passes the server's message text
                            // as the third argument instead of the raw reply, so a listener gets
                            // no JSON to parse for this tag.
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Lists from getCollectQfaList with userId and paging only, with no dataRange entry, tagged
     * "MY_COLLECT".
     */
    @Override
    public void MY_COLLECT(String userId, int pageIndex, int pageSize) {

        final String methodName = "MY_COLLECT";
        String url = URLConfig.APP_URL + "qfa/app/getCollectQfaList";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Sends userId and questionId to cancelCollect with removal kind 3, tagged "CANCEL_COLLECT".
     */
    @Override
    public void CANCEL_COLLECT(String userId, String quizId) {

        final String methodName = "CANCEL_COLLECT";
        String url = URLConfig.APP_URL + "qfa/app/cancelCollect";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", quizId);

        getUnReadCountHttpRequest.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // Like SAVE_COLLECT, success hands the listener the server message
                            // rather than the raw reply text, so both collect toggles report in
                            // the same shape.
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * A lookup (kind 0) against getRewardSet with userId and the column id taken from the argument
     * named type. Replies are tagged "GIVE_REWARD".
     */
    @Override
    public void GIVE_REWARD(String userId, String type) {

        final String methodName = "GIVE_REWARD";
        String url = URLConfig.APP_URL + "qfa/app/getRewardSet";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("spcolumnId", type);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Posts to addRewardSet with userId, spcolumnId and the content argument under rewardSet,
     * tagged "SAVA_GIVE_REWARD".
     */
    @Override
    public void SAVA_GIVE_REWARD(String userId, String spcolumnId, String content) {

        final String methodName = "SAVA_GIVE_REWARD";
        String url = URLConfig.APP_URL + "qfa/app/addRewardSet";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("spcolumnId", spcolumnId);
        // Appending "" makes a null content go out as the text "null" rather than as a null map
        // value; a non-null string is unchanged.
        params.put("rewardSet", content + "");
        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Lists from getFollowSpeByUserId with userId and paging. Like queryinformationlist, the
     * direction only shapes the tag and is not sent.
     */
    @Override
    public void attention_questions(RefreshDirection direction, String userId, int pageIndex, int pageSize) {

        // The base tag is upper case and differs from the method's own name. Listeners must match
        // on this string plus the direction suffix, not on "attention_questions".
        final String methodName = "ATTENTION_QUESTIONS";
        String url = URLConfig.APP_URL + "qfa/app/getFollowSpeByUserId";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // For example, with a direction whose string form is D, the tag is
                            // "ATTENTION_QUESTIONS" followed directly by D, with no separator.
                            responseResultListener.onResult(methodName + direction, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName + direction, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName + direction, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName + direction, -200, error);
                }
            }
        });
    }

    /**
     * 添加悬赏
     */
    @Override
    public void addReward(Map<String, String> params) {
        // The caller's map goes unchanged to addReward with kind 1. Replies are tagged
        // "ADD_REWARD", which again differs in case from the method name.
        final String methodName = "ADD_REWARD";
        String url = URLConfig.APP_URL + "qfa/app/addReward";
        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {

            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });

    }

    /**
     * Takes no arguments, so the request carries only HttpManager's base parameters plus the fixed
     * userId entry set below.
     */
    @Override
    public void QUESTION_COUNT() {

        final String methodName = "QUESTION_COUNT";
        String url = URLConfig.APP_URL + "qfa/app/question/count";
        Map<String, String> params = HttpManager.getParam();
        // The userId entry is a literal set here, not caller data, so every call sends the same
        // value for it.
        params.put("userId", "");

        // Kind 0 lookup against question/count, tagged "QUESTION_COUNT".
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Passes the caller's map to question/answerList as a lookup. Paging or question keys, if the
     * endpoint needs them, must already be in the map.
     */
    @Override
    public void getQuestionAnswerList(Map<String, String> params) {

        final String methodName = "getQuestionAnswerList";
        String url = URLConfig.APP_URL + "qfa/app/question/answerList";
        // The reply goes to the listener under "getQuestionAnswerList" with no direction suffix,
        // even though this is a list call.
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map to question/adopt with kind 2, the same code as updateCruelRef,
     * evaluationofstar and updateShareNum.
     */
    @Override
    public void putQuestionAdopt(Map<String, String> params) {

        final String methodName = "putQuestionAdopt";
        String url = URLConfig.APP_URL + "qfa/app/question/adopt";
        // The adoption result is reported as raw reply text on success. A server-side refusal
        // arrives through onError with the server's status and message.
        getUnReadCountHttpRequest.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {

                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * A lookup against getNoAnswerNum with userId and the column id under spcolumnId, tagged
     * "getNoAnswerNum". Any count comes back only inside the raw reply text.
     */
    public void getNoAnswerNum(String userId,String columnId){
        final String methodName = "getNoAnswerNum";
        String url = URLConfig.APP_URL + "qfa/app/getNoAnswerNum";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        // The argument named columnId is sent under spcolumnId, the same key answerscolumn fills
        // from its type argument.
        params.put("spcolumnId", columnId);
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Kind 2 request to updateShareNum, tagged "updateShareNum". The listener sees the raw reply
     * on success.
     */
    public void updateShareNum(String userId, String questionId) {
        //{userId, questionId}
        final String methodName = "updateShareNum";
        String url = URLConfig.APP_URL + "qfa/app/updateShareNum";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("questionId", questionId);

        // Parameters are built here from the two arguments, so callers can't add other keys to
        // this request.
        getUnReadCountHttpRequest.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * 问答广场
     */
    public void getQuestionSquareList(Map<String, String> params) {

        // Shares the getQfaList endpoint with queryinformationlist and answerlist, but uses the
        // caller's map and the plain tag "getQuestionSquareList", so its replies stay apart from
        // theirs.
        final String methodName = "getQuestionSquareList";
        String url = URLConfig.APP_URL + "qfa/app/getQfaList";
        // A lookup of kind 0. Paging and filter keys come only from the caller's map.
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }

    /**
     * Sends the caller's map to getHomeMyQueList as a lookup, tagged "getHomeMyQueList". Parsing
     * and error reporting follow the same envelope rules as every other method here.
     */
    public void getHomeMyQueList(Map<String, String> params) {
        final String methodName = "getHomeMyQueList";
        String url = URLConfig.APP_URL + "qfa/app/getHomeMyQueList";
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    CommonBean commonBeans = gson.fromJson(result, CommonBean.class);
                    if (commonBeans.isSucceed()) {
                        if (responseResultListener != null) {
                            // On success the raw list JSON goes to the listener, which must parse
                            // it itself; CommonBean only confirmed the success flag.
                            responseResultListener.onResult(methodName, commonBeans.getStatus(), result);
                        }
                    } else {
                        if (responseResultListener != null) {
                            responseResultListener.onError(methodName, commonBeans.getStatus(), commonBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseResultListener != null) {
                        responseResultListener.onError(methodName, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (responseResultListener != null) {
                    responseResultListener.onError(methodName, -200, error);
                }
            }
        });
    }
}
