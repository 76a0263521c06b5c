/*
 * Sends six HTTP requests to endpoints under URLConfig.APP_URL and reports each outcome to the one
 * CommonResultListener stored by setCommonResultListener. Each request method fills a parameter
 * map from HttpManager.getParam() and sends it through a new HttpRequest. It handles the reply in
 * an anonymous OnRequestCallback, which parses it with the shared Gson into a CommonBean. A bean
 * whose isSucceed() is true goes to onResult, and any other bean goes to onError with the server
 * status and msg. Every call carries the request's method name as a tag. The callbacks read the
 * listener field only when a reply arrives, so the listener must be set before then, and whichever
 * listener is set at that moment receives the call.
 */
package com.lorlavio.lib_common.common.common;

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
 * ICommonService declares only divisioninquiry, creategroupof, thedissolutionof and the setter,
 * and init comes from IProvider. goodsList, getUserHeadUrl and distributionRoles are public only
 * on this class, so a caller needs a CommonService reference to use them.
 */
public class CommonService implements com.lorlavio.lib_common.common.common.ICommonService {

    /**
     * One instance serves every response callback, and it is used only to map a reply onto
     * CommonBean.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * May be null. goodsList, getUserHeadUrl and distributionRoles check for this; the other three
     * requests call its onResult directly.
     */
    private CommonResultListener commonResultListener;

    /**
     * IProvider requires this method, but the body keeps nothing from the Context, so the requests
     * work the same whether or not init has run.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 查询行政区划
     * @param parentCode
     * @param userId
     */
    @Override
    public void divisioninquiry(String parentCode, String userId) {
        // Plain concatenation puts no separator between URLConfig.APP_URL and the path.
        String url = URLConfig.APP_URL + "user/dict/app/getAreas";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        // put replaces any entry that getParam() already holds under the same key.
        map.put("parentCode", parentCode);
        map.put("userId", userId);
        // Every outcome is reported, with the local -300 and -200 statuses as in goodsList.
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String response) {
                // The listener calls sit inside this try as well, so an exception thrown by the
                // listener's own onResult or onError is also caught below and comes back as an
                // onError with -300 for the same request.
                try {
                    // Gson turns an empty body into null, so the next line throws and the catch
                    // below reports it.
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()){
                        // Only getContent() reaches the listener here. goodsList, getUserHeadUrl
                        // and distributionRoles pass the whole raw response instead, so a listener
                        // must parse the two groups differently.
                        commonResultListener.onResult("divisioninquiry",commonBean.getStatus(),commonBean.getContent());
                    } else if (commonResultListener != null) {
                        commonResultListener.onError("divisioninquiry", commonBean.getStatus(), commonBean.getMsg());
                    }

                } catch (Exception e) {
                    // The exception is only printed, and the listener gets the fixed -300 status
                    // and message, never the exception's own text.
                    e.printStackTrace();
                    if (commonResultListener != null) {
                        commonResultListener.onError("divisioninquiry", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (commonResultListener != null) {
                    // The transport error text is passed to the listener unchanged as msg.
                    commonResultListener.onError("divisioninquiry", -200, error);
                }
            }
        });

    }

    /**
     * 注册回调
     * @param commonResultListener
     */
    @Override
    public void setCommonResultListener(CommonResultListener commonResultListener) {
        // Replaces any earlier listener. Requests already sent report to whichever listener is set
        // when their reply arrives, and a null here makes the null-checked branches report
        // nothing.
        this.commonResultListener = commonResultListener;
    }

    /**
     * 创建群组
     * @param userId
     * @param groupNo
     */
    @Override
    public void creategroupof(String userId, String groupNo) {
        String url = URLConfig.APP_URL + "jss.support/app/im/group/add";
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        // groupNo and userId travel as parameters, whereas thedissolutionof puts its group id into
        // the URL path.
        map.put("groupNo", groupNo);
        map.put("userId", userId);

        // Every outcome is reported, as in divisioninquiry.
        httpRequest.doRequest(1, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()){
                        // As in divisioninquiry, only the content field reaches onResult.
                        commonResultListener.onResult("creategroupof",commonBean.getStatus(),commonBean.getContent());
                    } else if (commonResultListener != null) {
                        commonResultListener.onError("creategroupof", commonBean.getStatus(), commonBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (commonResultListener != null) {
                        commonResultListener.onError("creategroupof", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (commonResultListener != null) {
                    commonResultListener.onError("creategroupof", -200, error);
                }
            }
        });
    }

    /**
     * 解散群组
     * @param userId
     * @param groupId
     */
    @Override
    public void thedissolutionof(String userId, String groupId) {
        // groupId becomes the last path segment instead of a parameter. For example, groupId "g7"
        // gives APP_URL + "jss.support/app/im/group/del/g7", and by string concatenation a null
        // groupId becomes the text "null".
        String url = URLConfig.APP_URL + "jss.support/app/im/group/del/"+groupId;
        HttpRequest httpRequest = HttpManager.createHttpRequest();
        Map<String, String> map = HttpManager.getParam();
        // userId is the only entry this method adds to the map.
        map.put("userId", userId);

        httpRequest.doRequest(3, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()){
                        // As in divisioninquiry, only the content field reaches onResult.
                        commonResultListener.onResult("thedissolutionof",commonBean.getStatus(),commonBean.getContent());
                    } else if (commonResultListener != null) {
                        commonResultListener.onError("thedissolutionof", commonBean.getStatus(), commonBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (commonResultListener != null) {
                        commonResultListener.onError("thedissolutionof", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (commonResultListener != null) {
                    commonResultListener.onError("thedissolutionof", -200, error);
                }
            }
        });
    }

    /**
     * 获取商品列表
     * @param userId
     */
    public void goodsList(String userId) {
        String url = URLConfig.APP_URL + "settlement/app/vip/goods/list";
        Map<String, String> map = HttpManager.getParam();
        map.put("userId", userId);
        // Every value is text because the map is Map<String, String>, so "" + 1 yields "1".
        map.put("state", "" + 1);
        // The largest int is sent as the text "2147483647", and no page number is added.
        map.put("pageSize", "" + Integer.MAX_VALUE);
        map.put("type","0");

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (commonResultListener != null) {
                            // The raw response, not getContent(), is delivered, so the listener
                            // re-parses the full JSON, including status and msg.
                            commonResultListener.onResult("goodsList", commonBean.getStatus(), response);
                        }
                        // The return stops the success path from also falling through to onError
                        // below.
                        return;
                    }

                    // This point is reached only when isSucceed() is false, and status and msg
                    // come from the parsed bean.
                    if (commonResultListener != null) {
                        commonResultListener.onError("goodsList", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (commonResultListener != null) {
                        commonResultListener.onError("goodsList", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (commonResultListener != null) {
                    commonResultListener.onError("goodsList", -200, error);
                }
            }
        });
    }

    /**
     * @param type 获取推荐类型
     * @param id 我的id
     */
    public void getUserHeadUrl(String type, String id) {
        String url = URLConfig.APP_URL + "user/user/app/reward/getUserHeadUrl";
        Map<String, String> map = HttpManager.getParam();
        map.put("type", type);
        map.put("id", id);
        // As in goodsList, num is Integer.MAX_VALUE sent as the text "2147483647".
        map.put("num", ""+(Integer.MAX_VALUE));

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (commonResultListener != null) {
                            // As in goodsList, the listener receives the whole raw response rather
                            // than the content field.
                            commonResultListener.onResult("getUserHeadUrl", commonBean.getStatus(), response);
                        }
                        return;
                    }

                    if (commonResultListener != null) {
                        // This point is reached only when isSucceed() is false.
                        commonResultListener.onError("getUserHeadUrl", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (commonResultListener != null) {
                        commonResultListener.onError("getUserHeadUrl", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (commonResultListener != null) {
                    commonResultListener.onError("getUserHeadUrl", -200, error);
                }
            }
        });
    }

    /**
     * @Description: 查询分销功能权限
     * @param :   userId   用户ID
     */
    public void distributionRoles(String userId) {
        String url = URLConfig.APP_URL + "biapp/app/distribution/roles";
        Map<String, String> map = HttpManager.getParam();
        // userId is the only parameter added here.
        map.put("userId", userId);

        HttpRequest httpRequest = HttpManager.createHttpRequest();
        httpRequest.doRequest(0, url, map, new OnRequestCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (commonResultListener != null) {
                            // As in goodsList, the full response text is passed on.
                            commonResultListener.onResult("distributionRoles", commonBean.getStatus(), response);
                        }
                        return;
                    }

                    if (commonResultListener != null) {
                        // This point is reached only for a bean whose isSucceed() is false.
                        commonResultListener.onError("distributionRoles", commonBean.getStatus(), commonBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (commonResultListener != null) {
                        commonResultListener.onError("distributionRoles", -300, "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (commonResultListener != null) {
                    // No request in this class is retried, and each failure produces one onError
                    // call.
                    commonResultListener.onError("distributionRoles", -200, error);
                }
            }
        });
    }

}
