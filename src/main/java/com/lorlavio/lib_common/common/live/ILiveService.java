/*
 * Declares the live-room operations as an ARouter IProvider, so an implementation can be located
 * through ARouter instead of being constructed by callers. A few methods take a
 * LiveService.ServerHttpCallback or ServerHttpCallbackhuid and get their result there. Most return
 * void with no callback, and setLiveResultListener is the one place where a LiveResultListener can
 * be registered. Many queries pass their arguments as a Map of string parameters; others take
 * positional strings such as key, saleId and liveId, so argument order matters for those.
 */
package com.lorlavio.lib_common.common.live;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.membership_list_bean.LiveShapeBean;
import com.lorlavio.lib_common.common.live.bean.PublishParam;

import java.util.List;
import java.util.Map;

public interface ILiveService extends IProvider {
    ///////////////////////////////////////////////////////////////////////////////////
    /// 拉取直播列表
    ///////////////////////////////////////////////////////////////////////////////////
    void Liveon(RefreshDirection direction, Map<String, String> extraParams);

    /**
     * Takes the same arguments as Liveon: a refresh direction plus extra string parameters.
     */
    void Livealist(RefreshDirection direction, Map<String, String> extraParams);

    void Liverecommend(String courseId);


    ///////////////////////////////////////////////////////////////////////////////////
    /// 获取历史直播
    ///////////////////////////////////////////////////////////////////////////////////
    void Livehistory(String saleId, String pageKey, int page, int size);


    /// 直播设定密码
    void LIVE_SET(String liveId, String pwd, LiveService.ServerHttpCallback<String> callback);

    /// 删除直播（可以多个，逗号分隔）
    void LIVE_HIDE(String scenesId);

    /// 直播密码验证
    void CHECK_PASSWORD(String liveId, String inputPwd);

    //获取直播推流地址、ak/sk、直播地址
    void Liveaaddress(String key, String scenesId, LiveService.ServerHttpCallback<PublishParam> callback);

    //上报直播状态
    void broadcastroom(String leId, String saleId, String state, LiveService.ServerHttpCallback<LiveShapeBean> serverHttpCallback);

    /***
     * @param state 设备的类型  android
     * @param key   用户ID
     * @param room  直播的id
     * @param state1 pad
     * @param saleId 观看人id
     */
    //退出直播
    void Liveexit(String state, String key, String room, String state1, String saleId);


    /**
     * Parameters travel as string key-value pairs in the map. The interface fixes no keys, so the
     * compiler cannot check which entries are required.
     */
    void LIVE_FIRST_GOODS(Map<String, String> params);

    void LIVE_QUERY_GOODS_LIST(Map<String, String> params);

    //打赏 礼物列表
    void Querygift(String saleId, String key, int page, int size);


    //粉丝贡献榜
    void RANKING_LIST(String saleType, String key, int queryType, int page, String id);

    //点赞
    void DonLive(String key, String saleId);

    //礼物赠送
    void CONSUMPTION_PRESENT(String sale_id, String key, int number, String type);

    //付费计算
    void LIVE_PAY(String amount, String key, Map<String, String> params, LiveService.ServerHttpCallback<String> callback);

    /**
     * The three LIVE_PAY overloads differ only by parameter types. A null literal in the third
     * position matches both four-argument forms, Map and String, and does not compile without
     * a cast.
     */
    void LIVE_PAY(String key, Map<String, String> params, LiveService.ServerHttpCallback<String> callback);

    /**
     * Takes params as a single String and adds a room argument, with the callback last as in the
     * other LIVE_PAY overloads.
     */
    void LIVE_PAY(String key, String params, String room, LiveService.ServerHttpCallback<String> callback);

    /**
     * The only method here that returns a value. It still takes a ServerHttpCallbackhuid, so
     * callers get a list directly and also pass a callback.
     */
    List<String> LIVE_CHATROOM(String chatRoomId, LiveService.ServerHttpCallbackhuid<String> callback);

    void whichlive(String key, String room);

    void endlive(String key, String liveid, String state);

    /**
     * Has the same parameter list as endlive, so the compiler will not catch a call made to the
     * wrong one of the two.
     */
    void startlive(String key, String liveid, String state);

    void tenalive(String live_Id);

    void ISACCESS(String liveid, String key, String findAccessOne);

    void LIVE_DEL_GOODS(Map<String, String> params);

    void LIVE_ADD_GOODS(Map<String, String> params);

    //开始导播录屏
    void Livefordetails(String key, String live_Id, String state);



    /**
     * Overload of Livefordetails that adds a snapImage string after state; the three-argument form
     * has no such value.
     */
    void Livefordetails(String key, String live_Id, String state, String snapImage);

    void FAN_DETAILS(String saleId, String payId);


    void USER_DETAILS(String key, String saleId);


    /**
     * 课程导播的服务接口关闭
     */
    void tskfinish(String key);


    /**
     * 获取音频表
     *
     * @param param
     */

    void Add_cstabid(String param);

    /**
     * Takes its whole query as one map, like most of the course and lesson methods that follow.
     */
    void Add_schedule(Map<String, String> queryParam);

    /***
     * 获取点播列表
     * @param queryParam
     */

    void LIVE_PLAY_BACK_LIST(Map<String, String> queryParam);


    void LIVE_PLAY_BACK_NEWLIST(Map<String, String> queryParam);

    /**
     * 关联课程、课时及图文直播查询
     *
     * @param key
     * @param payId
     */
    void LIVE_INFO(String key, String payId);

    /**
     * 服务端点播是否收费
     *
     * @param key
     * @param saleId
     */
    void LIVE_COURSE_IS_FREE(String key, String saleId);

    /**
     * Takes its query as one map instead of the key and saleId strings that LIVE_COURSE_IS_FREE
     * takes.
     */
    void LIVE_COURSE_IS_FREE_TWO(Map<String, String> queryParam);

    /**
     * 直播课程详情信息
     *
     * @param queryParam
     */

    void LIVE_COURSE_DETAILS_INFO(Map<String, String> queryParam);



    void getLiveRoomPkSel(Map<String, String> extraParams);

    void getLiveRoomPkDataNum(Map<String, String> extraParams);

    /**
     * 直播点播列表
     *
     * @param queryParam
     */
    void LIVE_LESSON_VIDEOS(Map<String, String> queryParam);

    /**
     * Like purchase below, passes key separately from the map, while the neighbouring query
     * methods take only the map.
     */
    void LIVE_COURSE_REWARD(String key, Map<String, String> queryParam);


    void LIVE_GOODS_FIRST(Map<String, String> queryParam);

    void LIVE_CSTAB_LIST(Map<String, String> queryParam);

    void purchasegivelist(Map<String, String> queryParam);

    void purchase(Map<String, String> queryParam, String key);

    void LIVE_APP_CSTAB(Map<String, String> queryParam);

    void LIVE_GOODS_LIST(Map<String, String> queryParam);

    /**
     * 直播课程课时列表
     *
     * @param queryParam
     */

    void LIVE_LESSONS_LIST(Map<String, String> queryParam);

    /**
     * 直播非视频课程列表
     *
     * @param queryParam
     */

    void LIVE_COURSE_TAB_LIST(Map<String, String> queryParam);

    /**
     * 课时详情
     *
     * @param queryParam
     */

    void LIVE_CS_TAB_DETAILS(Map<String, String> queryParam);

    /**
     * 点播课时评论
     */

    void ADD_LESSON_COMMENT(Map<String, String> adQueryParam);

    /**
     * This method, ADD_LESSON_COMMENT, ADD_LESSON_REPLY, DELETE_LESSON_COMMENT and
     * UPDATE_LESSON_COMMENT all take their values in one map, so required keys are not checked at
     * compile time.
     */
    void GET_LESSON_COMMENT_LIST(Map<String, String> cmQueryParam);

    void ADD_LESSON_REPLY(Map<String, String> cmQueryParam);

    void reviewlesson(Map<String, String> queryParam);

    void DELETE_LESSON_COMMENT(Map<String, String> cmQueryParam);

    void UPDATE_LESSON_COMMENT(Map<String, String> cmQueryParam);

    /**
     * 聊天室
     *
     * @param iLiveService
     */
    void setLiveResultListener(LiveResultListener iLiveService);
}
