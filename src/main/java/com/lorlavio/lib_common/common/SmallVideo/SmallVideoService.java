/*
 * Sends the small-video feature's server calls: detail, list, search, comments and replies,
 * rewards, read count, play address, purchase, head images and deletion. Each request method
 * builds an address from URLConfig.APP_URL plus a fixed path, fills a String-to-String parameter
 * map and passes both, with an integer request kind, to an HttpRequest from HttpManager. Every
 * callback takes the same path: the response text is parsed with the one shared Gson into
 * CommonBean. The listener then gets onResult with the raw text on success, onError with the
 * server status and message on failure, -300 when parsing or handling throws, and -200 when the
 * transport reports an error. The listener field is read only when a callback runs, and the string
 * tag passed first to each listener call is the only thing that tells requests apart.
 */
package com.lorlavio.lib_common.common.SmallVideo;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;
import com.lorlavio.lib_common.utils.Preference;

import java.util.Map;

/**
 * Holds no per-request state beyond its two fields, so several requests may be in flight at once.
 * All their callbacks report through the same listener, and nothing here orders those reports;
 * only the tag identifies each one.
 */
public class SmallVideoService implements ISmallVideoService {
    /**
     * Built once in the constructor and reused by every response callback. Only the common
     * envelope fields of CommonBean (status, success flag, message) are read here; the payload is
     * never inspected.
     */
    private Gson gson;
    /**
     * The single receiver for every outcome. It may be null, and then every result and error is
     * dropped, because each callback checks it first. Each callback reads this field when it runs,
     * so replacing it also redirects responses to requests that were already sent.
     */
    private SmallVideoResultListener smallVideoResultListener;

    public SmallVideoService() {
        // A GsonBuilder with no options set, so parsing behaves like a default Gson instance.
        gson= new GsonBuilder().create();
    }

    @Override
    public void setSmallVideoResultListener(SmallVideoResultListener smallVideoResultListener) {
        // Keeps only one receiver: a later call replaces the previous listener rather than adding
        // a second one.
        this.smallVideoResultListener = smallVideoResultListener;
    }

    /**
     * Does nothing with the Context. The service needs no setup beyond construction, so whether
     * this is called makes no difference here.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Unlike the methods that take separate arguments, this one sends the caller's map as it is
     * and does not start from HttpManager.getParam(). Whatever that base map would contribute is
     * present only if the caller put it there.
     */
    @Override
    public void getSearchSmallVideoParticulars(Map<String,String> map){
        // The path has no leading slash, so the joined address is right only if APP_URL ends with
        // one. Every other method here joins its path the same way.
        String smallVideoParticularsUrl = URLConfig.APP_URL + "spcolumn/app/small/video/getSmallVideoDetail";
        // Request kind 0 is also used by the comment-reading, list, search, read-count,
        // play-address and head-image calls. The kinds 1 and 3 used elsewhere are passed to
        // HttpRequest unchanged.
        HttpManager.createHttpRequest().doRequest(0, smallVideoParticularsUrl,
                map,new OnRequestCallback() {
                    @Override
                    public void onResponse(String content) {
                        // The catch below also covers the listener calls inside this block. If
                        // onResult or onError throws, the same tag is reported again through
                        // onError as a -300 parse error.
                        try {
                            // A null response text makes fromJson return null. The next line then
                            // throws NullPointerException, and the request ends in the -300 branch
                            // instead of escaping the callback.
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            // The status is read before the success check, so both branches pass
                            // on the same server code. On success it is whatever status the server
                            // sent, not a fixed value.
                            int errCode = commonBean.getStatus();
                            // Success is decided by CommonBean.isSucceed(), not by comparing
                            // errCode here. The rule for which statuses count as success therefore
                            // lives in that class.
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // The listener gets the full unparsed response text, not the
                                    // bean, and must parse the payload itself. The first argument
                                    // is the tag that tells this request apart from the others
                                    // sharing the listener.
                                    smallVideoResultListener.onResult("getSearchSmallVideoParticulars", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    // On a server-reported failure the server's own status and
                                    // message are passed on. They stay distinct from the local
                                    // -200 and -300 codes only as long as the server does not use
                                    // those numbers.
                                    smallVideoResultListener.onError("getSearchSmallVideoParticulars", errCode,
                                            commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // The stack trace goes only to standard error. The listener receives a
                            // fixed message, not the exception's own text.
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                // -300 marks a local failure after a response arrived: unparsable
                                // text, a null bean, or an exception thrown from a listener call
                                // above.
                                smallVideoResultListener.onError("getSearchSmallVideoParticulars", -300,
                                        "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        // Runs when the transport reports an error instead of delivering a
                        // response. Its message is forwarded unchanged under code -200, and no
                        // parsing is attempted.
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("getSearchSmallVideoParticulars", -200, message);
                        }
                    }
                });
    }

    /**
     * 获取评论回复
     *
     * @param userId
     * @param smallVideoId
     * @param pageSize
     * @param pageIndex
     */
    @Override
    public void getCommentBack(String userId, String smallVideoId, int pageSize, int pageIndex) {
        // Asks for one page of comments together with their replies for a single video. Paging is
        // controlled only by pageSize and pageIndex.
        String getcommentUrl = URLConfig.APP_URL + "spcolumn/app/small/video/comment/getCommentAndReply";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        // The four values below are added on top of whatever base entries HttpManager.getParam()
        // returns. Map.put overwrites any base entry with the same key.
        Map<String, String> httpParams = HttpManager.getParam();
        httpParams.put("userId", userId);
        httpParams.put("smallVideoId", smallVideoId);
        // Each int becomes decimal text by string concatenation; for example, pageSize 20 and
        // pageIndex 1 become "20" and "1". There is no range check, so 0 or negative values are
        // sent as they are.
        httpParams.put("pageSize", pageSize + "");
        httpParams.put("pageIndex", pageIndex + "");
        httpRequest.doRequest(0, getcommentUrl, httpParams,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            // Parsing and dispatch match getSearchSmallVideoParticulars; only the
                            // tag differs.
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // The tag here is the method name, while the write calls below
                                    // use upper-case tags such as "ADD_VIDEO_COMMENT". Listeners
                                    // must match the exact string each method passes.
                                    smallVideoResultListener.onResult("getCommentBack", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {

                                    smallVideoResultListener.onError("getCommentBack", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                // The fixed "数据解析异常" message is sent whatever the actual exception
                                // was, so the real cause shows up only in the printed stack trace.
                                smallVideoResultListener.onError("getCommentBack", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("getCommentBack", -200, message);
                        }
                    }
                });

    }

    /**
     * 发布小视频评论
     *
     * @param params 小视频评论参数
     */
    @Override
    public void addVideoComment(Map<String, String> params) {
        // The comment text and identifiers come entirely from the caller's map; nothing is added
        // or checked here.
        String commentUrl = URLConfig.APP_URL + "spcolumn/app/small/video/comment/addSmallVideoComment";
        // Sent with request kind 1, the same kind as replies, rewards and both purchase calls.
        HttpManager.createHttpRequest().doRequest(1, commentUrl,
                params, new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // The "ADD_VIDEO_COMMENT" tag is used for success, server
                                    // failure, parse failure and network failure alike, so the
                                    // code argument is what tells those outcomes apart.
                                    smallVideoResultListener.onResult("ADD_VIDEO_COMMENT", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("ADD_VIDEO_COMMENT", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("ADD_VIDEO_COMMENT", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("ADD_VIDEO_COMMENT", -200, message);
                        }
                    }
                });
    }

    /**
     * 发布小视频评论回复
     *
     * @param params 小视频评论回复参数
     */
    @Override
    public void addVideoCommentReply(Map<String, String> params) {
        // Same pattern as addVideoComment but with the reply path and the tag
        // "ADD_VIDEO_COMMENT_REPLY". A listener that handles both must compare the full tag,
        // because "ADD_VIDEO_COMMENT" is a prefix of this one.
        String commentReplyUrl = URLConfig.APP_URL + "spcolumn/app/small/video/reply/addSmallVideoReply";
        HttpManager.createHttpRequest().doRequest(1, commentReplyUrl,
                params, new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // Success hands over the raw reply-creation response. Any
                                    // reply data the server returns must be parsed by the
                                    // listener.
                                    smallVideoResultListener.onResult("ADD_VIDEO_COMMENT_REPLY", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("ADD_VIDEO_COMMENT_REPLY", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("ADD_VIDEO_COMMENT_REPLY", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("ADD_VIDEO_COMMENT_REPLY", -200, message);
                        }
                    }
                });
    }

    /**
     * 小视频打赏
     *
     * @param params 参数
     */
    @Override
    public void VIDEO_REWARD(Map<String, String> params) {
        // The reward details are whatever the caller put in params; this method only picks the
        // path and request kind 1.
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/rewardSmallVideo";
        HttpManager.createHttpRequest().doRequest(1, url, params,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // The tag is exactly the method name, "VIDEO_REWARD", and
                                    // appears in all four listener calls of this request.
                                    smallVideoResultListener.onResult("VIDEO_REWARD", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("VIDEO_REWARD", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("VIDEO_REWARD", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("VIDEO_REWARD", -200, message);
                        }
                    }
                });
    }

    /**
     * 增加小视频阅读数
     *
     * @param params
     */
    @Override
    public void ADD_VIDEO_READ_NUM(Map<String, String> params) {
        // This path sits under spcolumn/domain rather than the spcolumn/app prefix the other
        // small-video calls use, but it is joined to the same APP_URL.
        String url = URLConfig.APP_URL + "spcolumn/domain/small/video/addReadNum";
        HttpManager.createHttpRequest().doRequest(0, url, params,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // Read-count results go to the shared listener like every
                                    // other request. A listener that does not care about them
                                    // still receives "ADD_VIDEO_READ_NUM" results and must ignore
                                    // them by tag.
                                    smallVideoResultListener.onResult("ADD_VIDEO_READ_NUM", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("ADD_VIDEO_READ_NUM", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                // A parse failure here is reported like every other one: -300 and
                                // the fixed message.
                                smallVideoResultListener.onError("ADD_VIDEO_READ_NUM", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("ADD_VIDEO_READ_NUM", -200, message);
                        }
                    }
                });
    }

    /**
     * 获取小视频列表
     */
    @Override
    public void getSmallVideoList(Map<String, String> params) {
        // Filters and paging come only from params. The raw text passed to onResult holds the
        // whole list for the listener to parse.
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/getSmallVideoList";
        HttpManager.createHttpRequest().doRequest(0, url, params,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // A single listener serves both this list call and the search
                                    // list below; the tags "getSmallVideoList" and
                                    // "getSearchSmallVideoList" keep their results apart.
                                    smallVideoResultListener.onResult("getSmallVideoList", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("getSmallVideoList", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("getSmallVideoList", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("getSmallVideoList", -200, message);
                        }
                    }
                });
    }

    /**
     * 获取搜索微课列表
     *
     * @param content   搜索的微课内容
     * @param pageSize  每页的大小
     * @param pageIndex 第几页
     */
    @Override
    public void getSearchSmallVideoList(String content, String userId, int pageSize, int pageIndex) {

        // The search path lives under spcolumn/app/spcolumn, not under the small/video path the
        // plain list call uses.
        String url = URLConfig.APP_URL + "spcolumn/app/spcolumn/searchSmallVideoList";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> httpParams = HttpManager.getParam();
        httpParams.put("userId", userId);
        // The search text is sent under the key "content". Inside onResponse below, a parameter
        // with the same name hides this argument.
        httpParams.put("content", content);
        // The same int-to-text conversion as in getCommentBack; for example, pageIndex 2 is sent
        // as "2".
        httpParams.put("pageSize", pageSize + "");
        httpParams.put("pageIndex", pageIndex + "");

        httpRequest.doRequest(0, url, httpParams,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            // Here content is the response text, not the search term, because the
                            // callback parameter hides the method argument of the same name.
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onResult("getSearchSmallVideoList", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {

                                    // A server-side failure for a search, such as an unaccepted
                                    // query, arrives as the server's own status and message.
                                    smallVideoResultListener.onError("getSearchSmallVideoList", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("getSearchSmallVideoList", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("getSearchSmallVideoList", -200, message);
                        }
                    }
                });
    }
    /**
     * 获取小视频播放地址
     *
     * @param mediaId      微课视频的mediaId
     * @param userId       登录用户id
     * @param smallVideoId 微课id
     */
    public void getSmallVideoPlayUrl(String mediaId, String userId, String smallVideoId) {
        // Uses the media/app path, outside the spcolumn paths the other calls use, and needs
        // mediaId as well as the video id. The play address itself is somewhere inside the raw
        // text passed to onResult.
        String getSmallVideoPlayUrl = URLConfig.APP_URL + "media/app/smallVideoplayurl";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> httpParams = HttpManager.getParam();
        httpParams.put("userId", userId);
        httpParams.put("mediaId", mediaId);
        httpParams.put("smallVideoId", smallVideoId);
        // Request kind 0, like the other read calls. The three values above are the only entries
        // added to the base map.
        httpRequest.doRequest(0, getSmallVideoPlayUrl, httpParams,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onResult("getSmallVideoPlayUrl", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("getSmallVideoPlayUrl", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("getSmallVideoPlayUrl", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("getSmallVideoPlayUrl", -200, message);
                        }
                    }
                });

    }

    /**
     * 购买小视频
     *
     * @param signUrl      签名
     * @param userId       用户id
     * @param smallVideoId 微课id
     */
    public void buySmallVideo(String signUrl, String userId, String smallVideoId) {
        // Both purchase overloads post to this same address; this one also sends signUrl.
        String buySmallVideoUrl = URLConfig.APP_URL + "spcolumn/app/small/video/BuySmallVideo";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> httpParams = HttpManager.getParam();
        httpParams.put("userId", userId);
        httpParams.put("signUrl", signUrl);
        httpParams.put("smallVideoId", smallVideoId);
        // Coupon codes come from the app preference "discountid", not from an argument, so
        // whatever was last stored there is applied to this purchase. A null or empty stored value
        // leaves the couponCodes key out of the request entirely.
        String discountId = Preference.getAppString("discountid");
        if (null != discountId && !discountId.isEmpty()) {
            httpParams.put("couponCodes", Preference.getAppString("discountid"));
        }
        // scorePay follows the same rule: it is sent only when the stored string is non-null and
        // non-empty. For example, an empty string stored under "scorePay" sends no scorePay key at
        // all.
        String scorePay = Preference.getAppString("scorePay");
        if (null != scorePay && !scorePay.isEmpty()) {
            httpParams.put("scorePay", Preference.getAppString("scorePay"));
        }
        // Kind 1, like the comment, reply and reward posts.
        httpRequest.doRequest(1, buySmallVideoUrl, httpParams,
                new OnRequestCallback() {
                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // Both overloads report under the same tag, "buySmallVideo",
                                    // so the listener cannot tell from the tag which overload
                                    // produced a result.
                                    smallVideoResultListener.onResult("buySmallVideo", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("buySmallVideo", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("buySmallVideo", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("buySmallVideo", -200, message);
                        }
                    }
                });
    }

    /**
     * 购买小视频
     *
     * @param userId       用户id
     * @param smallVideoId 微课id
     */
    public void buySmallVideo(String userId, String smallVideoId) {
        // Identical to the overload above, except that no signUrl entry is sent. The same
        // preference-driven couponCodes and scorePay entries are added.
        String buySmallVideoUrl = URLConfig.APP_URL + "spcolumn/app/small/video/BuySmallVideo";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> httpParams = HttpManager.getParam();
        httpParams.put("userId", userId);
        httpParams.put("smallVideoId", smallVideoId);
        // The preferences are read when this method runs and their values are put into the map
        // before the request is issued. Changing the stored discount afterwards does not alter a
        // request already sent.
        String discountId = Preference.getAppString("discountid");
        if (null != discountId && !discountId.isEmpty()) {
            httpParams.put("couponCodes", Preference.getAppString("discountid"));
        }
        String scorePay = Preference.getAppString("scorePay");
        if (null != scorePay && !scorePay.isEmpty()) {
            httpParams.put("scorePay", Preference.getAppString("scorePay"));
        }
        httpRequest.doRequest(1, buySmallVideoUrl, httpParams,
                new OnRequestCallback() {
                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // Any purchase confirmation data is inside the raw text, which
                                    // the listener must parse itself.
                                    smallVideoResultListener.onResult("buySmallVideo", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("buySmallVideo", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("buySmallVideo", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("buySmallVideo", -200, message);
                        }
                    }
                });
    }

    /**
     * 获取头像
     *
     * @param type
     * @param id
     */
    public void getUserHeadUrl(String type, String id) {
        // Uses the user/user/app/reward path rather than a small-video path; type and id are
        // passed through unchanged.
        String url = URLConfig.APP_URL + "user/user/app/reward/getUserHeadUrl";
        Map<String, String> params = HttpManager.getParam();
        params.put("type", type);
        params.put("id", id);
        // num is set to the largest int, so Integer.MAX_VALUE + "" sends the text "2147483647". No
        // smaller limit is applied here.
        params.put("num", Integer.MAX_VALUE + "");
        HttpManager.createHttpRequest().doRequest(0, url, params,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // The "getUserHeadUrl" tag routes these results through the
                                    // same small-video listener as everything else.
                                    smallVideoResultListener.onResult("getUserHeadUrl", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("getUserHeadUrl", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("getUserHeadUrl", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("getUserHeadUrl", -200, message);
                        }
                    }
                });
    }

    /**
     * 删除小视频
     *
     * @param smallVideoId 微课id
     */
    public void smallVideoDelete(String smallVideoId, String userId) {
        // The parameter order is smallVideoId then userId, the reverse of getCommentBack and
        // buySmallVideo. Callers passing two strings must check the order.
        String url = URLConfig.APP_URL + "spcolumn/app/small/video/smallVideoDelete";
        Map<String, String> params = HttpManager.getParam();
        params.put("smallVideoId", smallVideoId);
        params.put("userId", userId);
        // This is the only request here sent with kind 3, and the value is passed to HttpRequest
        // unchanged.
        HttpManager.createHttpRequest().doRequest(3, url, params,
                new OnRequestCallback() {

                    @Override
                    public void onResponse(String content) {
                        try {
                            CommonBean commonBean = gson.fromJson(content, CommonBean.class);
                            int errCode = commonBean.getStatus();
                            if (commonBean.isSucceed()) {
                                // 请求成功
                                if (smallVideoResultListener != null) {
                                    // Nothing here changes local state after a successful delete;
                                    // updating any list that still shows the video is left to the
                                    // listener.
                                    smallVideoResultListener.onResult("smallVideoDelete", errCode, content);
                                }
                            } else {
                                // 请求失败
                                if (smallVideoResultListener != null) {
                                    smallVideoResultListener.onError("smallVideoDelete", errCode, commonBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析异常
                            if (smallVideoResultListener != null) {
                                smallVideoResultListener.onError("smallVideoDelete", -300, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {
                        // A network failure is reported as -200 as in every other call. The
                        // request is not retried here.
                        if (smallVideoResultListener != null) {
                            // 网络请求异常
                            smallVideoResultListener.onError("smallVideoDelete", -200, message);
                        }
                    }
                });
    }
}
