/*
 * Sends verification-code and group-management requests and reports each outcome, tagged with the
 * method's name, to one shared GroupResultListener. Requests that take ids add them to the map
 * from HttpManager.getParam(), while the config methods pass the caller's map as given; the first
 * doRequest argument varies per method (0, 1 or 3). Most callbacks parse the body into CommonBean
 * and branch on isSucceed, but the verification methods differ. verification passes the raw body
 * with status 0 and no parsing, getVerifyCode2 passes only the bean's content, and verifycode
 * branches on status 0 and sends the raw body to both paths. Parse or listener exceptions become
 * -300 and transport failures -200.
 */
package com.lorlavio.lib_common.common.group;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.net.newnet.HttpRequest;
import com.lorlavio.lib_common.net.newnet.OnRequestCallback;

import java.util.Map;

public class GroupService implements IGroupService {
    /**
     * Default Gson reused by every callback to map response bodies onto CommonBean.
     */
    private Gson gson = new GsonBuilder().create();


    @Override
    public void init(Context context) {
    }
    /**
     * Single raw-typed listener shared by every request; callbacks read it when the response
     * arrives, so whichever listener is current at that moment receives the outcome.
     */
    private GroupResultListener groupResultListener;

    @Override
    public void setGroupResultListener(GroupResultListener groupResultListener) {
        // Declared in IGroupService, so callers can register through the interface; while this is
        // null, no outcome reaches any listener.
        this.groupResultListener = groupResultListener;
    }
    /**
     * 获取验证码
     */
    @Override
    public void verification() {
        // Starts from HttpManager.getParam() and adds nothing, so only what that map already
        // carries is sent.
        String uUrl = URLConfig.APP_URL + "gen/getVerifyCode";
        Map<String, String> maps = HttpManager.getParam();
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body is not parsed, so the listener always gets status 0 and the raw
                    // body whatever the server reported. Any exception thrown by onResult,
                    // including its declared IOException, is caught below and reported as -300.
                    groupResultListener.onResult("verification" ,  0 , response);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("verification" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (groupResultListener != null){
                    // Transport failures reach the listener as -200 with HttpManager's error text.
                    groupResultListener.onError("verification" , -200  , response);
                }
            }
        });
    }
    /**
     * 获取验证码
     */
    @Override
    public void getVerifyCode2() {
        // Same request shape as verification, but against getVerifyCode2.
        String uUrl = URLConfig.APP_URL + "gen/getVerifyCode2";
        Map<String, String> maps = HttpManager.getParam();
        HttpManager.createHttpRequest().doRequest(0, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsed only to pull out getContent(), and success is never checked, so the
                    // listener gets status 0 and the content even when the bean reports failure. A
                    // body that fails to parse, or yields a null bean, ends in -300.
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    groupResultListener.onResult("getVerifyCode2" ,  0 , commonBean.getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("getVerifyCode2" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (groupResultListener != null){
                    groupResultListener.onError("getVerifyCode2" , -200  , response);
                }
            }
        });
    }

    @Override
    public void verifycode(String sn, String code) {
        // Sends sn and code for the server to check; both are added to the map from getParam()
        // before the request.
        String uUrl = URLConfig.APP_URL + "gen/check/digital/code";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("sn", sn);
        param.put("code", code);
        request.doRequest(0, uUrl, param, new OnRequestCallback() {

            @Override
            public void onResponse(String s)  {
                try {
                    final CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                    // Branches on status 0 rather than isSucceed, and both branches pass the raw
                    // body s, so on rejection the listener receives the whole JSON instead of a
                    // message. Example: a body whose status is 1 reaches onError with errorCode 1
                    // and errorMsg equal to that entire body.
                    if (commonBean.getStatus() == 0) {
                        groupResultListener.onResult( "verifycode" ,commonBean.getStatus(),s );
                    } else {
                        groupResultListener.onError( "verifycode" ,commonBean.getStatus(),s );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("verifycode" , -300  , "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String s) {
                if (groupResultListener != null){
                    groupResultListener.onError( "verifycode" ,-200 ,s );
                }
            }
        });
    }

    /**
     * 开通圈子成员
     *
     * @param userId  用户id
     * @param groupNo 圈子编号
     */
    @Override
    public void BuyGroup(String userId, String groupNo) {
        // userId and groupNo are added to the parameter map, and the request uses first argument 1
        // instead of the 0 used by the verification calls.
        String uUrl = URLConfig.APP_URL + "jss.support/app/group/BuyGroup";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId",userId);
        param.put("groupNo",groupNo);
        request.doRequest(1, uUrl, param, new OnRequestCallback() {

            @Override
            public void onResponse(String s)  {
                try {
                    final CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                    // On success the raw body goes to onResult; otherwise onError gets the bean's
                    // status and message.
                    if (commonBean.isSucceed()) {
                        if (groupResultListener != null){
                            groupResultListener.onResult("BuyGroup" , commonBean.getStatus() , s);
                        }
                    } else {
                        if (groupResultListener != null){
                            groupResultListener.onError("BuyGroup" , commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    // -300 also covers an IOException thrown from onResult, since the catch takes
                    // every Exception.
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("BuyGroup" , -300  , "数据解析异常");
                    }
                }

            }

            @Override
            public void onErrorResponse(String s) {
                if (groupResultListener != null){
                    groupResultListener.onError( "BuyGroup" ,-200 ,s );
                }
            }
        });
    }

    /**
     * 获取用户等级
     *
     * @param userId  用户id
     * @param groupNo 圈子编号
     */
    @Override
    public void USERLEVEL(String userId, String groupNo) {
        // Same parameters as BuyGroup but sent with first argument 0; the outcome is tagged
        // USERLEVEL.
        String uUrl = URLConfig.APP_URL + "jss.support/app/group/userLevel";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId",userId);
        param.put("groupNo",groupNo);
        request.doRequest(0, uUrl, param, new OnRequestCallback() {

            @Override
            public void onResponse(String s)  {
                try {
                    final CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (groupResultListener != null){
                            groupResultListener.onResult("USERLEVEL" , commonBean.getStatus() , s);
                        }
                    } else {
                        if (groupResultListener != null){
                            groupResultListener.onError("USERLEVEL" , commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("USERLEVEL" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String s) {
                if (groupResultListener != null){
                    groupResultListener.onError( "USERLEVEL" ,-200 ,s );
                }
            }
        });
    }
    /**
     * 隐藏圈子成员列表人数
     *
     * @param maps 参数
     */
    @Override
    public void groupUpdateHideTeamNumsConfig(Map<String, String> maps ) {
        // The caller's map is sent untouched with first argument 1, so it must already hold every
        // field the endpoint needs.
        String uUrl = URLConfig.APP_URL + "jss.support/app/protected/priv";
        HttpManager.createHttpRequest().doRequest(1, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (groupResultListener != null){
                            // Tagged groupUpdateHideTeamNumsConfig even though the endpoint path
                            // is protected/priv, so listeners match on this name, not the path.
                            groupResultListener.onResult("groupUpdateHideTeamNumsConfig" , commonBean.getStatus() , response);
                        }
                    } else {
                        if (groupResultListener != null){
                            groupResultListener.onError("groupUpdateHideTeamNumsConfig" , commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("groupUpdateHideTeamNumsConfig" , -300  , "数据解析异常");
                    }
                }
            }
            @Override
            public void onErrorResponse(String response) {
                if (groupResultListener != null){
                    groupResultListener.onError("groupUpdateHideTeamNumsConfig" , -200  , response);
                }
            }
        });
    }

    /**
     * 更新圈子配置
     *
     * @param maps 参数
     */
    @Override
    public void groupUpdateConfig(Map<String, String> maps) {
        // Sends the caller's map as given with first argument 1, using the same dispatch as
        // groupUpdateHideTeamNumsConfig.
        String uUrl = URLConfig.APP_URL + "jss.support/app/group/updateConfig";
        HttpManager.createHttpRequest().doRequest(1, uUrl, maps, new OnRequestCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    final CommonBean commonBean = gson.fromJson(response, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (groupResultListener != null){
                            groupResultListener.onResult("groupUpdateConfig" , commonBean.getStatus() , response);
                        }
                    } else {
                        if (groupResultListener != null){
                            groupResultListener.onError("groupUpdateConfig" , commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("groupUpdateConfig" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String response) {
                if (groupResultListener != null){
                    groupResultListener.onError("groupUpdateConfig" , -200  , response);
                }
            }
        });

    }
    /**
     * 获取圈子信息
     *
     * @param userId   用户id
     * @param groupNo  圈子编号
     */
    @Override
    public void groupInfo(String userId, String groupNo) {
        // Takes the same userId and groupNo as USERLEVEL but sends them with first argument 1,
        // like BuyGroup.
        String uUrl = URLConfig.APP_URL + "jss.support/app/im/group/info";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId",userId);
        param.put("groupNo",groupNo);
        request.doRequest(1, uUrl, param, new OnRequestCallback() {

            @Override
            public void onResponse(String s)  {
                try {
                    final CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (groupResultListener != null){
                            groupResultListener.onResult("groupInfo" , commonBean.getStatus() , s);
                        }
                    } else {
                        if (groupResultListener != null){
                            groupResultListener.onError("groupInfo" , commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("groupInfo" , -300  , "数据解析异常");
                    }
                }
            }

            @Override
            public void onErrorResponse(String s) {
                if (groupResultListener != null){
                    groupResultListener.onError( "groupInfo" ,-200 ,s );
                }
            }
        });
    }
    /**
     * 删除购买记录
     *
     * @param userId    用户id（自己）
     * @param groupNo   圈子编号
     * @param toUserId  对方用户id
     */
    @Override
    public void deleteBuyRecord(String userId, String groupNo, String toUserId) {
        // All three ids go into the parameter map: the caller's userId, the group number and the
        // other party's toUserId.
        String uUrl = URLConfig.APP_URL + "jss.support/app/group/deleteBuyRecord";
        HttpRequest request = HttpManager.createHttpRequest();
        Map<String, String> param = HttpManager.getParam();
        param.put("userId", userId);
        param.put("groupNo", groupNo);
        param.put("toUserId", toUserId);
        // The only request here with first argument 3; the callback dispatch is the same as in the
        // other group calls.
        request.doRequest(3, uUrl, param, new OnRequestCallback() {
            @Override
            public void onResponse(String s)  {
                try {
                    final CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                    if (commonBean.isSucceed()) {
                        if (groupResultListener != null){
                            groupResultListener.onResult("deleteBuyRecord" , commonBean.getStatus() , s);
                        }
                    } else {
                        if (groupResultListener != null){
                            groupResultListener.onError("deleteBuyRecord" , commonBean.getStatus()  , commonBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (groupResultListener != null){
                        groupResultListener.onError("deleteBuyRecord" , -300  , "数据解析异常");
                    }
                }
            }
            @Override
            public void onErrorResponse(String s) {
                if (groupResultListener != null){
                    // Transport failure for deleteBuyRecord, reported as -200 like every other
                    // request in the class.
                    groupResultListener.onError("deleteBuyRecord" , -200  , s);
                }
            }
        });
    }
}
