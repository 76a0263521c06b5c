/*
 * Wraps the app's live-room, course, gift, goods and comment endpoints as fire-and-forget HTTP
 * calls. Each request method appends a path to URLConfig.APP_URL, fills or takes a parameter map,
 * and hands it to HttpRequest.doRequest with a numeric first argument; the reply is parsed into
 * CommonBean with the shared Gson. Most methods report through the single LiveResultListener,
 * passing a tag string so one listener can tell replies apart, with -300 for a parse exception and
 * -200 for a transport error. A few report through ServerHttpCallback instead. Most calls share
 * one HttpRequest, which is the one cancel() stops.
 */
package com.lorlavio.lib_common.common.live;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.membership_list_bean.LiveShapeBean;
import com.lorlavio.lib_common.common.live.bean.PublishParam;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.security.JssDataSecurity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveService implements ILiveService {
    private static final String RESULT_KEY_CODE = "code";
    /**
     * Status value that Liveaaddress and broadcastroom switch on after the envelope check to take
     * the success branch. Any other status falls to the default branch, which reads a message out
     * of the content object and reports it with that status, so the envelope's own message is not
     * used there.
     */
    private static final int RESULT_CODE_SUCCESS = 0;
    /**
     * Key read from inside the content object, not from the top level, in the default branches of
     * Liveaaddress and broadcastroom. getString is used there, so a missing key throws
     * JSONException and the callback receives -1 with the exception text instead of the server's
     * status.
     */
    private static final String RESULT_KEY_ERROR_MSG = "msg";
    /**
     * Top-level key whose object value holds the payload in Liveaaddress and broadcastroom.
     * optJSONObject yields null when it is absent or is not an object, and the field reads that
     * follow then throw, which the generic catch turns into onFailed(-1, ...).
     */
    private static final String RESULT_KEY_DATA = "content";

    /**
     * 存放接口的结果的key
     */
    public static final String RESULT_LIVE_STATUS = "liveStatus";//直播状态

    /**
     * Key of the push address inside content. Liveaaddress copies it into PublishParam.pushUrl,
     * and optString gives an empty string when it is missing, so a missing address still reaches
     * onSuccess rather than onFailed.
     */
    public static final String RESULT_PUSH_URL = "pushUrl";
    /**
     * Read from the content object itself, not from the nested stream object, when broadcastroom
     * fills LiveShapeBean.chatRoomId; a missing key gives an empty id, not an error.
     */
    public static final String RESULT_ROOMID = "chatRoomId";//聊天室id
    /**
     * This key and the next two are read from the nested stream object in broadcastroom. optString
     * turns a missing key into an empty string, so a reply lacking one of the pull URLs still
     * succeeds, and the caller has to check for empty values itself.
     */
    public static final String RESULT_RTMP_URL = "rtmpPullUrl";
    public static final String RESULT_HTTP_URL = "httpPullUrl";
    public static final String RESULT_HLS_URL = "hlsPullUrl";
    private static final String RESULT_OWNER = "owner";

    /**
     * Shared by most request methods and the only request object cancel() reaches. tenalive,
     * tskfinish, startlive, endlive, Add_cstabid, getUserHeadUrl and lessonRichValue build their
     * own HttpRequest per call, so cancel() does not touch them, and moving a method between the
     * two groups changes whether it can be cancelled.
     */
    private HttpRequest getUnReadCountHttpRequest = HttpManager.createHttpRequest();
    /**
     * Used only to turn each raw reply into CommonBean for the status, message and content checks;
     * the rest of the reply reaches listeners either as the raw string or as getContent(),
     * depending on the method.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * The one listener every tagged result goes to. Each reply handler reads this field when the
     * reply arrives, not when the request is sent, so a listener set after a call still receives
     * that call's reply, and a null listener means listener-based replies are dropped with no
     * other trace than printed stack traces.
     */
    private LiveResultListener liveResultListener;

    /**
     * Cancels whatever the shared getUnReadCountHttpRequest is running. Requests issued on a
     * freshly created HttpRequest are not touched by this call and still report to the listener
     * when they finish.
     */
    public void cancel() {
        getUnReadCountHttpRequest.cancel();
    }

    @Override
    public void tenalive(String userId) {
        // Sends userId to the mall service's ten/alive endpoint using a request object built for
        // this call alone, so cancel() does not reach it; the outcome comes back under the tag
        // tenalive.
        String url = URLConfig.APP_URL + "mall/app/view/ten/alive";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The map returned by HttpManager.getParam() is the base, and userId is added to it;
        // whatever other entries it holds come from HttpManager, not from this class.
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);

        // Passes 1 as doRequest's first argument, while the neighbouring tskfinish passes 0 to a
        // sibling mall endpoint; keep that value when copying this method as a template.
        httpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                // Reply handling that most methods here repeat in the same shape: parse into
                // CommonBean, route by isSucceed() to onResult with the raw response or to onError
                // with the server status and message. Any exception inside, including JSON that
                // Gson cannot map or a null bean from an empty body, is reported as -300 with a
                // fixed parse-error text.
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    // isSucceed() decides the branch here rather than a direct comparison of the
                    // status with zero, which only LIVE_CHATROOM does; the status forwarded on
                    // both branches comes from getStatus().
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("tenalive", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("tenalive", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // The stack trace only goes to standard error; the listener gets the constant
                    // -300 and a fixed message, never the exception text, so the cause is not
                    // visible to callers.
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("tenalive", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                // Transport-level failure: the error text from the network layer is passed through
                // unchanged with the fixed code -200, which lets a listener tell it apart from a
                // server-side failure that carries the server's own status.
                if (liveResultListener != null) {
                    liveResultListener.onError("tenalive", -200, e);
                }
            }
        });
    }

    @Override
    public void reviewlesson(Map<String, String> params) {

        // The caller's map is sent as given, with nothing from HttpManager.getParam() added in
        // this method, so it must already hold every field the review/lesson endpoint expects.
        String url = URLConfig.APP_URL + "biapp/app/review/lesson";

        // Runs on the shared request object with 1 as the first argument, so cancel() can stop it;
        // both outcomes are tagged reviewlesson.
        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("reviewlesson", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("reviewlesson", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("reviewlesson", -300, "数据解析异常");
                    }
                }


            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("reviewlesson", -200, e);
                }
            }
        });
    }


    @Override
    public void tskfinish(String userId) {
        // Reports under tskfinish using its own HttpRequest and 0 as doRequest's first argument,
        // unlike tenalive, which sends 1 to a neighbouring mall endpoint with the same single
        // userId field.
        String url = URLConfig.APP_URL + "mall/app/tsk/finish";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> params = HttpManager.getParam();
        // userId is the only field this method adds to the base map from HttpManager.getParam().
        params.put("userId", userId);

        httpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("tskfinish", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            // On a server-side failure this passes the whole raw reply as the
                            // message rather than getMsg(), so a listener handling tskfinish
                            // errors receives JSON text here but plain text in the -200 and -300
                            // cases.
                            liveResultListener.onError("tskfinish", baseBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("tskfinish", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("tskfinish", -200, e);
                }
            }
        });

    }


    /**
     * 查询直播间是否是直播
     *
     * @param userId
     */
    public void spColumnLiving(String userId, String liveId) {

        // liveId goes into the path, so a liveId of 12 gives APP_URL + live/app/live/living/12,
        // while userId travels as a parameter. A null liveId becomes the text null in the path
        // through string concatenation rather than throwing.
        String url = URLConfig.APP_URL + "live/app/live/living/" + liveId;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);

        // Uses the shared request with 0 as the first argument. On success the listener gets the
        // full raw reply under spColumnLiving and has to read the result out of the JSON itself.
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("spColumnLiving", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("spColumnLiving", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("spColumnLiving", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("spColumnLiving", -200, e);
                }
            }
        });
    }

    @Override
    public void purchasegivelist(Map<String, String> map) {
        // The caller's map goes straight to the give/list endpoint on the shared request with
        // nothing added; success and server errors are reported under purchasegivelist with the
        // raw reply or the server message.
        String url = URLConfig.APP_URL + "live/app/purchase/give/list";
        getUnReadCountHttpRequest.doRequest(0, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("purchasegivelist", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("purchasegivelist", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("purchasegivelist", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("spColumnLiving", -200, e);
                }
            }
        });
    }

    @Override
    public void purchase(Map<String, String> map, String url) {
        // The url parameter is overwritten with the full address, so the value passed in only
        // supplies the last path segment: passing 7 sends the request to APP_URL +
        // live/app/live/cash/purchase/7. The reassignment does not reach the caller's variable,
        // since Java passes references by value.
        url = URLConfig.APP_URL + "live/app/live/cash/purchase/" + url;
        // Sends with 1 and reports under purchase. It is separate from livePurchase and the
        // LIVE_PAY overloads, which target live/app/live/purchase without the cash segment and,
        // for LIVE_PAY, add stored coupon fields.
        getUnReadCountHttpRequest.doRequest(1, url, map, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("purchase", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("purchase", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("purchase", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("purchase", -200, e);
                }
            }
        });
    }

    /**
     * 判断直播跳转到直播页面还是预告页
     *
     * @param userId
     * @param liveId
     */

    @Override
    public void whichlive(String userId, String liveId) {
        // Both ids travel as parameters, not in the path; the listener receives the raw reply
        // under whichlive and must read the chosen destination from it.
        String url = URLConfig.APP_URL + "live/app/live/which/to";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("liveId", liveId);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("whichlive", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("whichlive", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("whichlive", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("whichlive", -200, e);
                }
            }
        });
    }

    /**
     * 开始直播
     *
     * @param userId
     * @param lessonId
     * @param liveId
     */

    @Override
    public void startlive(String userId, String lessonId, String liveId) {
        // liveId is the path segment while userId and lessonId are parameters; for example a
        // liveId of 5 targets APP_URL + live/app/live/start/5.
        String url = URLConfig.APP_URL + "live/app/live/start/" + liveId;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("lessonId", lessonId);
        // A fixed isMobile value of 1 is added to every start request; endlive sends no such
        // field, only userId and lessonId.
        params.put("isMobile", "1");
        // A fresh HttpRequest is built per call, so cancel() on this service does not stop a start
        // request that is already running; the outcome is reported under startlive.
        HttpRequest httpRequest = HttpManager.createHttpRequest();

        httpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("startlive", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("startlive", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("startlive", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("startlive", -200, e);
                }
            }
        });
    }

    /**
     * 结束直播
     *
     * @param userId
     * @param liveId
     * @param lessonId
     */
    @Override
    public void endlive(String userId, String liveId, String lessonId) {
        // Uses the same addressing as startlive with the end path, but the argument order differs:
        // here liveId is second and lessonId third, while startlive takes lessonId before liveId,
        // so swapping the two silently sends the wrong ids.
        String url = URLConfig.APP_URL + "live/app/live/end/" + liveId;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("lessonId", lessonId);
        // Built per call like startlive's request, outside cancel()'s reach; sent with 1 and
        // reported under endlive.
        HttpRequest httpRequest = HttpManager.createHttpRequest();

        httpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("endlive", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("endlive", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("endlive", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("endlive", -200, e);
                }
            }
        });
    }

    @Override
    public void Add_cstabid(String userId) {
        // Fetches from the cstab/id endpoint for userId on a request object of its own, with 0 as
        // the first argument, reporting under Add_cstabid.
        String url = URLConfig.APP_URL + "live/app/live/cstab/id";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        HttpRequest httpRequest = HttpManager.createHttpRequest();

        httpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            // Success forwards baseBean.getContent() rather than the raw response,
                            // as Liverecommend, DonLive, Livehistory, ISACCESS and FAN_DETAILS
                            // also do, so listeners for these tags receive the payload already
                            // taken out of the envelope.
                            liveResultListener.onResult("Add_cstabid", baseBean.getStatus(), baseBean.getContent());
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Add_cstabid", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Add_cstabid", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Add_cstabid", -200, e);
                }
            }
        });
    }

    /**
     * 添加课程表
     *
     * @param params
     */

    @Override
    public void Add_schedule(Map<String, String> params) {
        // Sends the caller's map to cstab/add on the shared request with 1 as the first argument;
        // replies are tagged Add_schedule and nothing is added to the map here.
        String url = URLConfig.APP_URL + "live/app/live/cstab/add";

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Add_schedule", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Add_schedule", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Add_schedule", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String e) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Add_schedule", -200, e);
                }
            }
        });
    }

    /**
     * 准备开始直播
     *
     * @param userId
     * @param liveIdds
     */

    @Override
    public void Liveaaddress(String userId, String liveIdds, ServerHttpCallback<PublishParam> callback) {
        // Fetches the push address for liveIdds and hands a ready PublishParam to the callback
        // rather than to the listener; liveIdds is sent as the liveId parameter next to userId.
        String url = URLConfig.APP_URL + "live/app/live/address";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("liveId", liveIdds);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                // The Gson parse supplies only the status and message; the payload is read further
                // down by parsing the same text a second time with org.json.
                CommonBean common = gson.fromJson(response, CommonBean.class);

                // An unsuccessful envelope stops here and reports the server's status and message
                // to the callback without looking at content.
                if (!common.isSucceed()) {
                    if (callback != null) {
                        callback.onFailed(common.getStatus(), common.getMsg());
                    }
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject content = jsonObj.optJSONObject(RESULT_KEY_DATA);
                    // After isSucceed() the status is switched on again: status 0 builds the
                    // publish settings, and any other status reads msg from inside content and
                    // reports it with that status.
                    switch (common.getStatus()) {
                        case RESULT_CODE_SUCCESS:
                            String pushUrl = content.optString(RESULT_PUSH_URL);

                            PublishParam publishParam = new PublishParam();
                            publishParam.pushUrl = pushUrl;
                            // The publish settings other than pushUrl and liveIds are fixed here
                            // rather than taken from the reply: HD definition, video and audio on,
                            // filter on, face beauty off.
                            publishParam.definition = "HD";
                            publishParam.openVideo = true;
                            publishParam.openAudio = true;
                            publishParam.useFilter = true;
                            publishParam.faceBeauty = false;
                            // liveIds echoes the id the caller passed, not a value from the reply.
                            publishParam.liveIds = liveIdds;
                            callback.onSuccess(publishParam);

                            break;
                        default:
                            String resultMsg = content.getString(RESULT_KEY_ERROR_MSG);
                            callback.onFailed(common.getStatus(), resultMsg);
                            break;
                    }
                } catch (JSONException jse) {
                    // JSON problems and any other exception, such as a null content object, both
                    // reach the callback as -1 with the exception's message, which may itself be
                    // null.
                    callback.onFailed(-1, jse.getMessage());
                } catch (Exception e) {
                    callback.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(String e) {
                // Transport errors for this call go to the listener under Liveaaddress, not to the
                // callback, so a caller relying only on the callback hears nothing when the
                // network fails.
                if (liveResultListener != null) {
                    liveResultListener.onError("Liveaaddress", -200, e);
                }
            }
        });
    }

    /**
     * 获取直播间的配置信息
     *
     * @param userId
     * @param liveIdds
     */

    @Override
    public void broadcastroom(String userId, String liveIdds, String url2, ServerHttpCallback<LiveShapeBean> callback) {
        // liveIdds is used both as the path segment and as the liveId parameter, so liveIdds 8
        // targets APP_URL + live/app/8 with liveId 8 in the parameters as well; userId is also
        // sent.
        String url = URLConfig.APP_URL + "live/app/" + liveIdds;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("liveId", liveIdds);
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObj = null;
                CommonBean common = gson.fromJson(response, CommonBean.class);

                // An unsuccessful envelope reports the server's status and message to the callback
                // and skips the org.json parse entirely.
                if (!common.isSucceed()) {
                    if (callback != null) {
                        callback.onFailed(common.getStatus(), common.getMsg());
                    }
                    return;
                }
                try {
                    jsonObj = new JSONObject(response);
                    // data is the content object; chatRoomId is read from it directly, while the
                    // three pull URLs and liveStatus come from its nested stream object.
                    JSONObject data = jsonObj.optJSONObject(RESULT_KEY_DATA);

                    switch (common.getStatus()) {
                        case RESULT_CODE_SUCCESS:
                            LiveShapeBean liveShapeBean = new LiveShapeBean();
                            LiveShapeBean.StreamBean streamBean = new LiveShapeBean.StreamBean();
                            // If stream is missing, optJSONObject returns null and the first
                            // stream read throws, which the generic catch turns into onFailed(-1,
                            // ...) after chatRoomId has already been set on a bean that is then
                            // discarded.
                            JSONObject stream = data.optJSONObject("stream");
                            liveShapeBean.setChatRoomId(data.optString(RESULT_ROOMID));
                            streamBean.setRtmpPullUrl(stream.optString(RESULT_RTMP_URL));
                            streamBean.setHlsPullUrl(stream.optString(RESULT_HLS_URL));
                            streamBean.setHttpPullUrl(stream.optString(RESULT_HTTP_URL));
                            // optInt yields 0 when liveStatus is missing or cannot be read as a
                            // number, so an absent status looks the same as a reported 0.
                            streamBean.setStatus(stream.optInt(RESULT_LIVE_STATUS));
                            liveShapeBean.setStream(streamBean);
                            callback.onSuccess(liveShapeBean);
                            break;
                        default:
                            // For a non-zero status the message is read from content with
                            // getString, so a missing msg key ends in JSONException and
                            // onFailed(-1, ...) rather than a report with this status.
                            String retDesc = data.getString(RESULT_KEY_ERROR_MSG);
                            callback.onFailed(common.getStatus(), retDesc);
                            break;
                    }

                } catch (JSONException jse) {
                    callback.onFailed(-1, jse.getMessage());
                } catch (Exception e) {
                    callback.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(String e) {
                // Transport errors go to the callback with a positive 300, unlike the -200 that
                // listener-based methods use; the listener is not told about them.
                callback.onFailed(300, e);
            }
        });
    }


    /**
     * 获取直播直播列表
     */

    @Override
    public void Livealist(RefreshDirection refreshDirection, Map<String, String> params) {
        // Sends the caller's map to live/list on the shared request. The tag is Livealist followed
        // by String.valueOf(refreshDirection), so replies for different directions carry different
        // tags, and a null direction yields Livealistnull.
        String url = URLConfig.APP_URL + "live/app/live/list";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            // The same suffixed tag is used for success, server failure, parse
                            // failure and transport failure, so a listener can always match a
                            // reply to the direction it asked for.
                            liveResultListener.onResult("Livealist" + refreshDirection, baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Livealist" + refreshDirection, baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Livealist" + refreshDirection, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Livealist" + refreshDirection, -200, response);
                }
            }
        });
    }

    /**
     * 获取直播直播列表
     */


    public void liveaList(Map<String, String> params) {
        // Same endpoint and same map handling as Livealist, but with the bare tag Livealist and no
        // direction suffix, so a listener matching on the exact tag sees only these replies and
        // not Livealist's suffixed ones.
        String url = URLConfig.APP_URL + "live/app/live/list";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Livealist", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Livealist", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Livealist", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Livealist", -200, response);
                }
            }
        });
    }


    /**
     * 获取课程详情
     *
     * @param userId
     * @param liveIdds
     */

    @Override
    public void Livefordetails(String userId, String liveIdds, String lessonId) {

        // liveIdds forms the path as in broadcastroom, but the parameters here are userId and
        // lessonId and the outcome goes to the listener rather than to a callback.
        String url = URLConfig.APP_URL + "live/app/" + liveIdds;

        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("lessonId", lessonId);
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Livefordetails", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            // Server failures forward the full raw reply rather than getMsg(), so
                            // the listener receives JSON text as the error message for this tag.
                            liveResultListener.onError("Livefordetails", baseBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Livefordetails", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("DonLive", -200, response);
                }
            }
        });

    }


    /**
     * 退出直播间
     *
     * @param userId
     * @param nick
     * @param lessonId
     * @param liveId
     * @param exitUserId
     */

    @Override
    public void Liveexit(String userId, String nick, String lessonId, String liveId, String exitUserId) {

        // Sends five fields to user/exit with 1 as the first argument: userId, nick, lessonId,
        // liveId and exitUserId, the last of which is a separate argument from userId.
        String url = URLConfig.APP_URL + "live/app/user/exit";

        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("nick", nick);
        params.put("lessonId", lessonId);
        params.put("liveId", liveId);
        params.put("exitUserId",exitUserId);


        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Liveexit", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            // Like Livefordetails, a server failure forwards the raw reply instead
                            // of getMsg().
                            liveResultListener.onError("Liveexit", baseBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Liveexit", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Liveexit", -200, response);
                }
            }
        });

    }


    /**
     * 获取课程详情
     *
     * @param userId
     * @param liveIdds
     */

    @Override
    public void Livefordetails(String userId, String liveIdds, String lessonId, String type) {

        // Same request as the three-argument Livefordetails, plus an optional password when type
        // is non-null.
        String url = URLConfig.APP_URL + "live/app/" + liveIdds;

        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("lessonId", lessonId);
        // A null type sends no pwd or type fields at all. A non-empty type is encrypted by
        // JssDataSecurity, URL-encoded and sent as pwd with type fixed at 1; an empty type still
        // sends type 1 with an empty pwd.
        if (type != null) {
            // The empty-string test decides between encrypting type and sending an empty pwd.
            String encrypt = !"".equals(type) ? type != null ? JssDataSecurity.getInstance().encrypt(type) : "" : "";
            // URLEncoder.encode with one argument uses the platform default charset; the encrypted
            // text is percent-encoded before it goes into the map.
            params.put("pwd", URLEncoder.encode(encrypt));//直播间密码
            params.put("type", "1");
        }
        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Livefordetails", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Livefordetails", baseBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Livefordetails", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("DonLive", -200, response);
                }
            }
        });

    }


    /**
     * 获取为你推荐列表
     *
     * @param url
     */

    @Override
    public void Liverecommend(String url) {
        // The argument named url is sent as userId; the endpoint path itself is fixed. Success
        // forwards getContent() under Liverecommend rather than the whole reply.
        String url2 = URLConfig.APP_URL + "live/app/live/recommend";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", url);
        getUnReadCountHttpRequest.doRequest(0, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Liverecommend", baseBean.getStatus(), baseBean.getContent());
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Liverecommend", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Liverecommend", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Liverecommend", -200, response);
                }
            }
        });
    }

    @Override
    public void Liveon(RefreshDirection refreshDirection, Map<String, String> params) {
        // Sends the caller's map to myFollows. As in Livealist, every outcome is tagged with a
        // direction suffix, here after Liveon; a null direction gives Liveonnull.
        String url = URLConfig.APP_URL + "live/app/live/myFollows";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Liveon" + refreshDirection, baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            // Server failures forward the raw reply instead of getMsg(), unlike
                            // Livealist, which forwards the message.
                            liveResultListener.onError("Liveon" + refreshDirection, baseBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Liveon" + refreshDirection, -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Liveon" + refreshDirection, -200, response);
                }
            }
        });
    }

    /**
     * 隐藏直播间
     *
     * @param userId
     * @param LiveId
     */

    @Override
    public void DonLive(String userId, String LiveId) {
        // LiveId goes into the hide path and userId into the parameters, sent with 1. LIVE_HIDE
        // reaches the same path but sends liveId instead of userId. Success forwards getContent()
        // under DonLive.
        String url = URLConfig.APP_URL + "live/app/hide/" + LiveId;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("DonLive", baseBean.getStatus(), baseBean.getContent());
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("DonLive", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("DonLive", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("DonLive", -200, response);
                }
            }
        });
    }

    @Override
    public void setLiveResultListener(LiveResultListener liveResultListener) {
        // Replaces any earlier listener. Because replies read the field when they arrive, requests
        // started before the swap report to the new listener, and passing null silences every
        // listener-based reply from then on.
        this.liveResultListener = liveResultListener;
    }

    @Override
    public void Querygift(String fansUserId, String liveId, int pageIndex, int pageSize) {
        // fansUserId is sent as userId and liveId as query, with state fixed at 1; the page
        // numbers are turned into strings by concatenation, so pageIndex 2 and pageSize 20 become
        // the strings 2 and 20.
        String url = URLConfig.APP_URL + "live/app/live/gift/list";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", fansUserId);
        params.put("query", liveId);
        params.put("pageIndex", "" + pageIndex);
        params.put("state", "1");
        params.put("pageSize", "" + pageSize);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Querygift", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Querygift", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Querygift", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Querygift", -200, response);
                }
            }
        });
    }

    /**
     * 获取历史直播列表
     *
     * @param url
     * @param query
     * @param pageIndex
     */
    @Override
    public void Livehistory(String url, String query, int pageIndex, int pageSize) {
        // The argument named url is sent as userId next to query and the two paging fields;
        // success forwards getContent() under Livehistory.
        String url2 = URLConfig.APP_URL + "live/app/live/my";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", url);
        params.put("query", query);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        getUnReadCountHttpRequest.doRequest(0, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("Livehistory", baseBean.getStatus(), baseBean.getContent());
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("Livehistory", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("Livehistory", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("Livehistory", -200, response);
                }
            }
        });
    }


    /**
     * 获取直播榜单
     *
     * @param userId
     * @param type
     * @param pageIndex
     * @param pageSize
     * @param ranking
     */
    @Override
    public void RANKING_LIST(String userId, String type, int pageIndex, int pageSize, String ranking) {
        // ranking selects the path under the settlement service, so a ranking of r1 targets
        // APP_URL + settlement/app/live/top/r1; type and the paging fields go as parameters.
        String url = URLConfig.APP_URL + "settlement/app/live/top/" + ranking;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("type", type);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("RANKING_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            // Server failures forward the raw reply here rather than the message.
                            liveResultListener.onError("RANKING_LIST", baseBean.getStatus(), response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("RANKING_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("RANKING_LIST", -200, response);
                }
            }
        });
    }


    /**
     * 消费礼物
     *
     * @param userId
     * @param params
     * @param consumption
     * @param url
     */
    @Override
    public void CONSUMPTION_PRESENT(String userId, String params, int consumption, String url) {
        // params is sent as giftId, url as liveId and the int consumption as purchaseNum, so a
        // consumption of 3 becomes the string 3; userId is sent unchanged.
        String url2 = URLConfig.APP_URL + "live/app/live/gift/purchase";
        Map<String, String> params2 = HttpManager.getParam();
        params2.put("userId", userId);
        params2.put("purchaseNum", "" + consumption);
        params2.put("giftId", params);
        params2.put("liveId", url);

        // Logs the whole parameter map, including userId, and the URL at debug level before
        // sending; the raw reply is logged too when it arrives.
        Log.d("CONSUMPTION", "CONSUMPTION_PRESENT: " + params2.toString());
        Log.d("onResult", "url: " + url2);

        getUnReadCountHttpRequest.doRequest(1, url2, params2, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                Log.d("onResult", "response: " + response);

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("CONSUMPTION_PRESENT", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("CONSUMPTION_PRESENT", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("CONSUMPTION_PRESENT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("CONSUMPTION_PRESENT", -200, response);
                }
            }
        });
    }


    /**
     * 查看直播间是否能够可以进入
     *
     * @param audienceId
     * @param url2
     * @param url
     */

    @Override
    public void ISACCESS(String audienceId, String url2, String url) {
        // Sends url as userId, audienceId as fansUserId and url2 as liveId to the spcolumn getLive
        // endpoint; success forwards getContent() under ISACCESS.
        String url3 = URLConfig.APP_URL + "spcolumn/app/getLive";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", url);
        params.put("fansUserId", audienceId);
        params.put("liveId", url2);

        getUnReadCountHttpRequest.doRequest(0, url3, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("ISACCESS", baseBean.getStatus(), baseBean.getContent());
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("ISACCESS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("ISACCESS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("ISACCESS", -200, response);
                }
            }
        });
    }

    /**
     * 获取用户资料
     *
     * @param url1
     * @param url
     */
    @Override
    public void USER_DETAILS(String url1, String url) {
        // url is sent as userId and url1 as liveId to the spcolumn live-user endpoint; the whole
        // reply goes to the listener under USER_DETAILS.
        String url2 = URLConfig.APP_URL + "spcolumn/app/spcolumn/get/live/user";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", url);
        params.put("liveId", url1);

        getUnReadCountHttpRequest.doRequest(0, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("USER_DETAILS", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("USER_DETAILS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("USER_DETAILS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("USER_DETAILS", -200, response);
                }
            }
        });
    }

    /**
     * 获取粉丝资料
     *
     * @param url
     * @param audienceId
     */
    @Override
    public void FAN_DETAILS(String url, String audienceId) {
        // url is sent as userId and audienceId unchanged; success forwards getContent() under
        // FAN_DETAILS.
        String url2 = URLConfig.APP_URL + "spcolumn/app/spcolumn/getFans";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", url);
        params.put("audienceId", audienceId);

        getUnReadCountHttpRequest.doRequest(0, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("FAN_DETAILS", baseBean.getStatus(), baseBean.getContent());
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("FAN_DETAILS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("FAN_DETAILS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("FAN_DETAILS", -200, response);
                }
            }
        });
    }


    /**
     * 隐藏ROOM
     *
     * @param url
     */
    @Override
    public void LIVE_HIDE(String url) {
        // Builds the path with String.concat, so url 42 yields APP_URL + live/app/hide/42, and a
        // null url throws NullPointerException before any request is sent; the same id is also
        // sent as liveId.
        String url1 = URLConfig.APP_URL + "live/app/hide".concat("/".concat(url));
        Map<String, String> params = HttpManager.getParam();
        params.put("liveId", url);

        getUnReadCountHttpRequest.doRequest(1, url1, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_HIDE", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_HIDE", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_HIDE", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_HIDE", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_SET(String params, String url, ServerHttpCallback<String> callback) {
        // params becomes the path segment after liveSetting and url is sent as userId; concat
        // throws on a null params before sending.
        String url2 = URLConfig.APP_URL + "live/app/liveSetting".concat("/".concat(params));
        Map<String, String> params2 = HttpManager.getParam();
        params2.put("userId", url);

        getUnReadCountHttpRequest.doRequest(0, url2, params2, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    // Success goes to the callback as the raw reply, while server failures, parse
                    // errors and transport errors go to the listener under LIVE_SET, so a caller
                    // needs both to see every outcome.
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_SET", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_SET", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_SET", -200, response);
                }
            }
        });
    }


    /**
     * 购买
     */

    @Override
    public void LIVE_PAY(String params, String url, String nick, ServerHttpCallback<String> callback) {
        // params is the path segment and url is sent as userId along with nick. Unlike the
        // map-based overloads, nothing is read from Preference here.
        String url2 = URLConfig.APP_URL + "live/app/live/purchase".concat("/".concat(params));
        Map<String, String> params2 = HttpManager.getParam();
        params2.put("userId", url);
        params2.put("nick", nick);

        getUnReadCountHttpRequest.doRequest(1, url2, params2, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    // Success and server failures go to the callback, with the raw reply or the
                    // server's status and message; parse and transport errors go to the listener
                    // under LIVE_PAY.
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            callback.onFailed(baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_PAY", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_PAY", -200, response);
                }
            }
        });
    }

    /**
     * Adds the stored coupon code and score payment from Preference to the caller's map. The
     * caller's map is changed in place and keeps these keys after the call. Each key is
     * written only when its stored value is non-null and non-empty, so a caller's own couponCodes
     * or scorePay survives when the stored value is empty. couponCodes becomes the last path
     * segment; for example, "9" gives APP_URL + "live/app/live/purchase/9".
     */
    @Override
    public void LIVE_PAY(String parms, String couponCodes, Map<String, String> params, ServerHttpCallback<String> callback) {
        String couponCode = Preference.getAppString("discountid");
        String s = Preference.getAppString("scorePay");
        if (couponCode!=null && !couponCode.isEmpty()){
            params.put("couponCodes",Preference.getAppString("discountid"));
        }
        if (s!=null && !s.isEmpty()){
            params.put("scorePay",Preference.getAppString("scorePay"));
        }
        // signUrl is set from parms on every call, replacing any value the caller had put in the
        // map, and it stays in the caller's map afterwards.
        params.put("signUrl",parms);


        String url2 = URLConfig.APP_URL + "live/app/live/purchase".concat("/".concat(couponCodes));

        // Success and server failures go to the callback, while parse and transport errors are
        // reported to the listener as LIVE_PAY.
        getUnReadCountHttpRequest.doRequest(1, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            callback.onFailed(baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_PAY", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_PAY", -200, response);
                }
            }
        });
    }


    @Override
    public void LIVE_PAY(String parms, Map<String, String> params, ServerHttpCallback<String> callback) {
        // Same Preference handling as the other map-based overload: couponCodes and scorePay are
        // copied into the caller's map only when stored non-empty, and the map keeps them after
        // the call. No signUrl is added here.
        String couponCode = Preference.getAppString("discountid");
        String s = Preference.getAppString("scorePay");
        if (couponCode!=null && !couponCode.isEmpty()){
            params.put("couponCodes",Preference.getAppString("discountid"));
        }
        if (s!=null && !s.isEmpty()){
            params.put("scorePay",Preference.getAppString("scorePay"));
        }
        // parms supplies the last path segment, so 9 gives APP_URL + live/app/live/purchase/9; a
        // null parms throws NullPointerException from concat before the request is sent.
        String url2 = URLConfig.APP_URL + "live/app/live/purchase".concat("/".concat(parms));

        getUnReadCountHttpRequest.doRequest(1, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            callback.onFailed(baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_PAY", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_PAY", -200, response);
                }
            }
        });
    }


    @Override
    public void LIVE_PLAY_BACK_NEWLIST(Map<String, String> params) {
        // Sends the caller's map to history/view, reported as LIVE_PLAY_BACK_NEWLIST;
        // LIVE_PLAY_BACK_LIST below uses history/viewDetail instead.
        String url = URLConfig.APP_URL + "live/app/live/history/view";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_PLAY_BACK_NEWLIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_PLAY_BACK_NEWLIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_PLAY_BACK_NEWLIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_PLAY_BACK_NEWLIST", -200, response);
                }
            }
        });
    }


    @Override
    public void LIVE_PLAY_BACK_LIST(Map<String, String> params) {
        // Caller's map to history/viewDetail; the whole reply goes out under LIVE_PLAY_BACK_LIST.
        String url = URLConfig.APP_URL + "live/app/live/history/viewDetail";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_PLAY_BACK_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_PLAY_BACK_LIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_PLAY_BACK_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_PLAY_BACK_LIST", -200, response);
                }
            }
        });
    }


    @Override
    public void LIVE_COURSE_TAB_LIST(Map<String, String> params) {
        // Caller's map to cstab/mng/list with 0 as the first argument; tagged
        // LIVE_COURSE_TAB_LIST.
        String url = URLConfig.APP_URL + "live/app/live/cstab/mng/list";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_COURSE_TAB_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_COURSE_TAB_LIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_COURSE_TAB_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_COURSE_TAB_LIST", -200, response);
                }
            }
        });

    }

    @Override
    public void LIVE_COURSE_DETAILS_INFO(Map<String, String> params) {
        // Hits cstab/lessons, the same endpoint as LIVE_LESSONS_LIST; only the tag differs, so a
        // listener can tell which of the two methods asked.
        String url = URLConfig.APP_URL + "live/app/live/cstab/lessons";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_COURSE_DETAILS_INFO", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_COURSE_DETAILS_INFO", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_COURSE_DETAILS_INFO", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_COURSE_DETAILS_INFO", -200, response);
                }
            }
        });

    }

    /**
     * 课程是否是收费
     *
     * @param params
     * @param url
     */
    @Override
    public void LIVE_COURSE_IS_FREE(String params, String url) {
        String url2 = URLConfig.APP_URL + "live/app/live/cstab/isFree";
        // Starts from an empty HashMap instead of HttpManager.getParam(), so only userId (taken
        // from params) and liveId (taken from url) are put into the map here, and nothing getParam
        // would have added is present.
        Map<String, String> params2 = new HashMap<>();
        params2.put("userId", params);
        params2.put("liveId", url);

        getUnReadCountHttpRequest.doRequest(0, url2, params2, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_COURSE_IS_FREE", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_COURSE_IS_FREE", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_COURSE_IS_FREE", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_COURSE_IS_FREE", -200, response);
                }
            }
        });


    }

    @Override
    public void CHECK_PASSWORD(String liveId, String pwdd) {
        // Also starts from an empty HashMap, which holds just liveId, pwd and type.
        Map<String, String> params2 = new HashMap<>();
        params2.put("liveId", liveId);
        // Null or empty pwdd sends an empty pwd; otherwise it is encrypted with JssDataSecurity
        // and then URL-encoded with the platform default charset, the same treatment the
        // four-argument Livefordetails gives its type argument.
        String encrypt = !"".equals(pwdd) ? pwdd != null ? JssDataSecurity.getInstance().encrypt(pwdd) : "" : "";
        params2.put("pwd", URLEncoder.encode(encrypt));
        // type is fixed at 1, the same value the four-argument Livefordetails sends alongside pwd.
        params2.put("type", "1");
        String url2 = URLConfig.APP_URL + "live/app/liveRoom/checkLivePwd";
        getUnReadCountHttpRequest.doRequest(0, url2, params2, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("CHECK_PASSWORD", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("CHECK_PASSWORD", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("CHECK_PASSWORD", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("CHECK_PASSWORD", -200, response);
                }
            }
        });
    }


    /**
     * 课程是否是收费
     *
     * @param params
     */
    @Override
    public void LIVE_COURSE_IS_FREE_TWO(Map<String, String> params) {
        // Uses isFree2 with a caller-built map instead of the two string arguments of
        // LIVE_COURSE_IS_FREE, and reports under its own tag.
        String url2 = URLConfig.APP_URL + "live/app/live/cstab/isFree2";

        getUnReadCountHttpRequest.doRequest(0, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_COURSE_IS_FREE_TWO", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_COURSE_IS_FREE_TWO", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_COURSE_IS_FREE_TWO", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_COURSE_IS_FREE_TWO", -200, response);
                }
            }
        });
    }

    /**
     * 获取课程视频
     *
     * @param params
     */
    @Override
    public void LIVE_LESSON_VIDEOS(Map<String, String> params) {
        // Caller's map to lesson/videos; the full reply goes to the listener under
        // LIVE_LESSON_VIDEOS.
        String url = URLConfig.APP_URL + "live/app/lesson/videos";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_LESSON_VIDEOS", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_LESSON_VIDEOS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_LESSON_VIDEOS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_LESSON_VIDEOS", -200, response);
                }
            }
        });
    }

    @Override
    public void GET_LESSON_COMMENT_LIST(Map<String, String> params) {
        // Reads the comment list with 0 as doRequest's first argument; the add, reply, update and
        // delete calls below pass 1, 1, 2 and 3.
        String url = URLConfig.APP_URL + "live/app/lesson/comment/list";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("GET_LESSON_COMMENT_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("GET_LESSON_COMMENT_LIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("GET_LESSON_COMMENT_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("GET_LESSON_COMMENT_LIST", -200, response);
                }
            }
        });
    }

    @Override
    public void ADD_LESSON_COMMENT(Map<String, String> params) {
        // Sends the caller's map to comment/add with 1 as the first argument.
        String url = URLConfig.APP_URL + "live/app/lesson/comment/add";

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            // On success the listener receives getMsg(), not the reply or the
                            // content, so only the server's message text reaches it under this
                            // tag.
                            liveResultListener.onResult("ADD_LESSON_COMMENT", baseBean.getStatus(), baseBean.getMsg());
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("ADD_LESSON_COMMENT", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("ADD_LESSON_COMMENT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("ADD_LESSON_COMMENT", -200, response);
                }
            }
        });
    }

    @Override
    public void ADD_LESSON_REPLY(Map<String, String> params) {
        // Sends the caller's map to reply/add; unlike ADD_LESSON_COMMENT, the full raw reply is
        // forwarded on success.
        String url = URLConfig.APP_URL + "live/app/lesson/reply/add";

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("ADD_LESSON_REPLY", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("ADD_LESSON_REPLY", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("ADD_LESSON_REPLY", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("ADD_LESSON_REPLY", -200, response);
                }
            }
        });
    }

    @Override
    public void UPDATE_LESSON_COMMENT(Map<String, String> params) {
        String url = URLConfig.APP_URL + "live/app/lesson/comment/update";

        // The only call in this class that passes 2 as doRequest's first argument.
        getUnReadCountHttpRequest.doRequest(2, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("UPDATE_LESSON_COMMENT", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("UPDATE_LESSON_COMMENT", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("UPDATE_LESSON_COMMENT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("UPDATE_LESSON_COMMENT", -200, response);
                }
            }

        });
    }

    @Override
    public void DELETE_LESSON_COMMENT(Map<String, String> params) {
        String url = URLConfig.APP_URL + "live/app/lesson/comment/delete";

        // The only call in this class that passes 3 as doRequest's first argument.
        getUnReadCountHttpRequest.doRequest(3, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("DELETE_LESSON_COMMENT", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("DELETE_LESSON_COMMENT", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("DELETE_LESSON_COMMENT", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("DELETE_LESSON_COMMENT", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_COURSE_REWARD(String rewardUserId, Map<String, String> body2) {
        // rewardUserId becomes the path segment after reward, so u7 gives APP_URL +
        // live/app/live/reward/u7, and body2 is sent as given; concat throws on a null
        // rewardUserId.
        String url = URLConfig.APP_URL + "live/app/live/reward".concat("/".concat(rewardUserId));

        getUnReadCountHttpRequest.doRequest(1, url, body2, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_COURSE_REWARD", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_COURSE_REWARD", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_COURSE_REWARD", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_COURSE_REWARD", -200, response);
                }
            }
        });
    }

    @Override
    public List<String> LIVE_CHATROOM(String url, ServerHttpCallbackhuid<String> callback) {

        // url is the path segment after room/address/, and type is fixed at 2 on top of the base
        // map.
        String url2 = URLConfig.APP_URL + "live/app/live/room/address/" + url;
        Map<String, String> params = HttpManager.getParam();
        params.put("type", "2");

        getUnReadCountHttpRequest.doRequest(0, url2, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                // Gson supplies the status and org.json the content text; this method compares the
                // status with 0 itself instead of using isSucceed().
                CommonBean common = gson.fromJson(response, CommonBean.class);
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    // optString returns the content as text whether it is a string or a nested
                    // value, and an empty string when it is absent.
                    String data = jsonObj.optString("content");
                    if (common.getStatus() == 0) {
                        callback.onSuccess(data);
                    } else {
                        // A non-zero status sends the content text, not a message field, as the
                        // error text.
                        callback.onFailed(common.getStatus(), data);
                    }
                } catch (JSONException jse) {
                    // JSON problems and other exceptions reach the callback as -1 with the
                    // exception message.
                    callback.onFailed(-1, jse.getMessage());
                } catch (Exception e) {
                    callback.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onErrorResponse(String e) {
                // Transport errors use 300, as in broadcastroom, and go only to the callback.
                callback.onFailed(300, e);
            }
        });
        // Always returns null; the chat-room address only arrives through callback.onSuccess,
        // whose List return value is ignored.
        return null;
    }

    @Override
    public void LIVE_APP_CSTAB(Map<String, String> params) {
        // Caller's map to living/cstab with 0 as the first argument, tagged LIVE_APP_CSTAB.
        String url = URLConfig.APP_URL + "live/app/living/cstab";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_APP_CSTAB", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_APP_CSTAB", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_APP_CSTAB", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_APP_CSTAB", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_CS_TAB_DETAILS(Map<String, String> params) {
        // Caller's map to cstab/dtl, with the full reply under LIVE_CS_TAB_DETAILS.
        String url = URLConfig.APP_URL + "live/app/live/cstab/dtl";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_CS_TAB_DETAILS", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_CS_TAB_DETAILS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_CS_TAB_DETAILS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_CS_TAB_DETAILS", -200, response);
                }
            }
        });
    }


    @Override
    public void LIVE_GOODS_LIST(Map<String, String> params) {
        // The goods calls use the spcolumn service rather than the live one; this list reads
        // goods/list with 0 as the first argument.
        String url = URLConfig.APP_URL + "spcolumn/app/live/goods/list";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_GOODS_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_GOODS_LIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_GOODS_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_GOODS_LIST", -200, response);
                }
            }
        });
    }

    @Override
    public void getLiveRoomPkSel(Map<String, String> params) {
        // Sends the caller's map with 1 to pk/sel, while getLiveRoomPkDataNum reads pk/persons
        // with 0.
        String url = URLConfig.APP_URL + "live/app/live/pk/sel";

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("getLiveRoomPkSel", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("getLiveRoomPkSel", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("getLiveRoomPkSel", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("getLiveRoomPkSel", -200, response);
                }
            }
        });
    }

    @Override
    public void getLiveRoomPkDataNum(Map<String, String> params) {

        // Caller's map to pk/persons, tagged getLiveRoomPkDataNum.
        String url = URLConfig.APP_URL + "live/app/live/pk/persons";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("getLiveRoomPkDataNum", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("getLiveRoomPkDataNum", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("getLiveRoomPkDataNum", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("getLiveRoomPkDataNum", -200, response);
                }
            }
        });

    }

    @Override
    public void LIVE_GOODS_FIRST(Map<String, String> params) {
        // Reads goods/first with 0; LIVE_FIRST_GOODS further down sends to goods/put/first with 1.
        String url = URLConfig.APP_URL + "spcolumn/app/live/goods/first";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_GOODS_FIRST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_GOODS_FIRST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_GOODS_FIRST", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_GOODS_FIRST", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_INFO(String userId, String liveId) {
        // liveId goes in the path and userId is the only added parameter, so liveId 3 targets
        // APP_URL + live/app/live/3, sent with 1.
        String url = URLConfig.APP_URL + "live/app/live/" + liveId;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_INFO", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_INFO", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_INFO", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_INFO", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_CSTAB_LIST(Map<String, String> params) {
        // Caller's map to cstab/current/csTabList, tagged LIVE_CSTAB_LIST.
        String url = URLConfig.APP_URL + "live/app/live/cstab/current/csTabList";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_CSTAB_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_CSTAB_LIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_CSTAB_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_CSTAB_LIST", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_LESSONS_LIST(Map<String, String> params) {
        // Same endpoint as LIVE_COURSE_DETAILS_INFO, reported under LIVE_LESSONS_LIST instead.
        String url = URLConfig.APP_URL + "live/app/live/cstab/lessons";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_LESSONS_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_LESSONS_LIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_LESSONS_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_LESSONS_LIST", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_QUERY_GOODS_LIST(Map<String, String> params) {
        // Caller's map to the spcolumn query/goods/list endpoint with 0, tagged
        // LIVE_QUERY_GOODS_LIST.
        String url = URLConfig.APP_URL + "spcolumn/app/live/query/goods/list";

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_QUERY_GOODS_LIST", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_QUERY_GOODS_LIST", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_QUERY_GOODS_LIST", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_QUERY_GOODS_LIST", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_ADD_GOODS(Map<String, String> params) {
        // Caller's map to goods/add with 1; the full reply goes out under LIVE_ADD_GOODS.
        String url = URLConfig.APP_URL + "spcolumn/app/live/goods/add";

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_ADD_GOODS", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_ADD_GOODS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_ADD_GOODS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_ADD_GOODS", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_DEL_GOODS(Map<String, String> params) {

        // Caller's map to goods/del with 1, tagged LIVE_DEL_GOODS.
        String url = URLConfig.APP_URL + "spcolumn/app/live/goods/del";

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {

                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_DEL_GOODS", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_DEL_GOODS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_DEL_GOODS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_DEL_GOODS", -200, response);
                }
            }
        });
    }

    @Override
    public void LIVE_FIRST_GOODS(Map<String, String> params) {
        // Caller's map to goods/put/first with 1, tagged LIVE_FIRST_GOODS.
        String url = URLConfig.APP_URL + "spcolumn/app/live/goods/put/first";

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("LIVE_FIRST_GOODS", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("LIVE_FIRST_GOODS", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("LIVE_FIRST_GOODS", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("LIVE_FIRST_GOODS", -200, response);
                }
            }
        });
    }

    public void liveCourse(String userId, String liveid) {

        // liveid goes into the course/list path and userId into the parameters; reported as
        // liveCourse.
        String url = URLConfig.APP_URL + "live/app/course/list/" + liveid;
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("liveCourse", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("liveCourse", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("liveCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("liveCourse", -200, response);
                }
            }
        });
    }


    /**
     * 直播间收藏
     *
     * @param userId
     * @param liveId
     */

    public void liveCollect(String userId, String liveId, String type) {

        String url = URLConfig.APP_URL + "live/app/live/collect";
        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("liveId", liveId);
        // type is sent under the key opt next to userId and liveId, with 1 as the first argument.
        params.put("opt", type);

        getUnReadCountHttpRequest.doRequest(1, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("liveCourse", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("liveCourse", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("liveCourse", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("liveCourse", -200, response);
                }
            }
        });
    }

    public void livePurchase(Map<String, String> body, String lessonId) {
        // lessonId is appended with +, so unlike the concat-based LIVE_PAY overloads a null
        // lessonId gives the path segment null instead of throwing; the body map is sent
        // unchanged, without the Preference coupon fields.
        String url = URLConfig.APP_URL + "live/app/live/purchase/" + lessonId;

        getUnReadCountHttpRequest.doRequest(1, url, body, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("livePurchase", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("livePurchase", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("livePurchase", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("livePurchase", -200, response);
                }
            }
        });
    }


    public void topList(String userId, String lessonId, int pageIndex) {
        String url = URLConfig.APP_URL + "live/app/lesson/top/list";

        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("lessonId", lessonId);
        params.put("pageIndex", String.valueOf(pageIndex));
        // pageSize is Integer.MAX_VALUE, which String.valueOf renders as 2147483647, the largest
        // value an int can hold.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("topList", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("topList", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("topList", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("topList", -200, response);
                }
            }
        });

    }


    public void usersReward(String userIds, String lessonId) {
        String url = URLConfig.APP_URL + "live/app/lesson/users/reward";

        Map<String, String> params = HttpManager.getParam();
        // userIds is sent as a single string value, unchanged, together with lessonId.
        params.put("userIds", userIds);
        params.put("lessonId", lessonId);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("usersReward", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("usersReward", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("usersReward", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("usersReward", -200, response);
                }
            }
        });

    }

    public void liverobotList(String userId, String liveId) {
        // userId and liveId are added to the base map for robot/list, tagged liverobotList.
        String url = URLConfig.APP_URL + "live/app/m/robot/list";

        Map<String, String> params = HttpManager.getParam();
        params.put("userId", userId);
        params.put("liveId", liveId);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("liverobotList", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("liverobotList", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("liverobotList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("liverobotList", -200, response);
                }
            }
        });

    }

    public void liveUserList(String lessonId) {
        String url = URLConfig.APP_URL + "live/app/lesson/user/list";

        Map<String, String> params = HttpManager.getParam();
        // Only lessonId is added to the base map; this method sends no userId.
        params.put("lessonId", lessonId);

        getUnReadCountHttpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("liveUserList", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("liveUserList", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("liveUserList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("liveUserList", -200, response);
                }
            }
        });

    }


    public void getUserHeadUrl(String type, String id) {

        String url = URLConfig.APP_URL + "user/user/app/reward/getUserHeadUrl";

        Map<String, String> bodys = HttpManager.getParam();
        bodys.put("type", type);
        bodys.put("id", id);
        // num is the literal 2147483647, the same value topList obtains from Integer.MAX_VALUE.
        bodys.put("num", "2147483647");


        // Built per call, so cancel() does not stop it; reported under getUserHeadUrl.
        HttpRequest httpRequest = HttpManager.createHttpRequest();

        httpRequest.doRequest(0, url, bodys, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("getUserHeadUrl", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("getUserHeadUrl", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("getUserHeadUrl", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("getUserHeadUrl", -200, response);
                }
            }
        });

    }


    public void lessonRichValue(String lessonId, String spId, String userId) {
        String url = URLConfig.APP_URL + "live/app/live/lesson/richVal";

        Map<String, String> params = HttpManager.getParam();
        params.put("lessonId", lessonId);
        params.put("spId", spId);
        params.put("userId", userId);

        // Also built per call, outside cancel()'s reach; lessonId, spId and userId are the added
        // parameters.
        HttpRequest httpRequest = HttpManager.createHttpRequest();

        httpRequest.doRequest(0, url, params, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    if (baseBean.isSucceed()) {
                        if (liveResultListener != null) {
                            liveResultListener.onResult("lessonRichValue", baseBean.getStatus(), response);
                        }
                    } else {
                        if (liveResultListener != null) {
                            liveResultListener.onError("lessonRichValue", baseBean.getStatus(), baseBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (liveResultListener != null) {
                        liveResultListener.onError("lessonRichValue", -300, "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String response) {
                if (liveResultListener != null) {
                    liveResultListener.onError("lessonRichValue", -200, response);
                }
            }
        });


    }

    /**
     * The Context is ignored; nothing needs setting up beyond the field initialisers and
     * setLiveResultListener.
     */
    @Override
    public void init(Context context) {}

    /**
     * Typed alternative to LiveResultListener used by Liveaaddress, broadcastroom, LIVE_SET and
     * the LIVE_PAY overloads; the codes this class passes to onFailed are the server status, -1
     * for exceptions while reading the payload, and 300 for transport errors.
     */
    public interface ServerHttpCallback<T> {
        void onSuccess(T data);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Used only by LIVE_CHATROOM, which ignores the List that onSuccess returns.
     */
    public interface ServerHttpCallbackhuid<T> {
        List<String> onSuccess(T data);

        void onFailed(int errorCode, String errorMsg);
    }
}
