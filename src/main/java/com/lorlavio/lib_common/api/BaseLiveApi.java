/*
 * Holds the relative paths for live rooms and live courses: room passwords, addresses and
 * streaming URLs, starting and ending broadcasts, settings, schedules and lessons, comments and
 * replies, gifts, rewards and rankings, goods sold during a broadcast, purchases, follows, history
 * and replays. Most sit under the live service. User details, fans, room presence and live goods
 * use the spcolumn service, RANKING uses the settlement service, and REVIEW_LESSON uses the biapp
 * service. All are implicitly static final strings, inlined into the classes that read them.
 */
package com.lorlavio.lib_common.api;

/**
 * Several paths end in a slash: ACCESS_TO_LIVE, LIVE_INFO, ACCESS_TO_LIVE_ROOM, NO_SHOW_LIVE,
 * purchase, LIVE_PURCHASE, startlive, endlive and RANKING. Anything joined onto them follows the
 * slash directly. LIVE_PURCHASE and LIVE_PAY differ only by that slash, as do NO_SHOW_LIVE and
 * LIVE_HIDE. LIVE_COURSE_DETAILS_INFO and LIVE_LESSONS_LIST are one value under two names.
 */
public interface BaseLiveApi {
    /**
     * 用户通过邮箱进入直播间前检查直播间密码是否正确
     */
    String CHECKTHEPASSWORD = "live/app/liveRoom/checkLivePwd";

    /**
     * 获取qq的链接地址
     */
    String LIVE_ADDRESS = "live/app/live/address";

    /**
     * 查询会议室
     */
    String ACCESS_TO_LIVE = "live/app/";

    /**
     * 是否开启直播
     */
    String whichlive = "live/app/live/which/to";


    /**
     * 返回现在的直播间类型（视频，语音， QQ的连接）
     */
    String LIVE_INFO = "live/app/live/";


    /**
     * 查询历史直播间
     */
    String LIVE_HISTORY = "live/app/live/my";

    /***
     * 查询视频的回的列表
     */
    String LIVE_PLAY_BACK_LIST = "live/app/live/history/viewDetail";

    /***
     * 查询视频的回的列表
     */
    String LIVE_PLAY_BACK_NEWLIST = "live/app/live/history/view";

    /***
     * 获取定位地址
     */
    String ACCESS_TO_LIVE_ROOM = "live/app/live/room/address/";

    /**
     * 根据ID查询是否隐藏数据 (申诉)
     */
    String LIVE_HIDE = "live/app/hide";
    /**
     * 根据ID查询是否隐藏不显示数据 不显示数据按钮
     */
    String NO_SHOW_LIVE = "live/app/hide/";

    /***
     * 业务接口 查询礼物列表
     */
    String QUERY_GIFT = "live/app/live/gift/list";

    /***
     * 业务接口 查询直播间列表
     */
    String QUERY_BROADCAST_ROOM_LIST = "live/app/live/list";

    /***
     * 业务接口 查询现金购买接口
     */
    String purchase = "live/app/live/cash/purchase/";

    /***
     * 业务接口
     */
    String LIVE_PURCHASE = "live/app/live/purchase/";

    /***
     * 业务接口 开始直播
     */
    String startlive = "live/app/live/start/";
    /***
     * 业务接口 结束直播
     */
    String endlive = "live/app/live/end/";

    /***
     * 业务接口 设置直播
     */
    String LIVE_SET = "live/app/liveSetting";

    /***
     * 业务接口 是否购买免费课程(1币) 后续 改成-> 是否购买直播课时,(1币 1听课码)
     */
    String LIVE_COURSE_IS_FREE = "live/app/live/cstab/isFree";

    /***
     * 业务接口 是否购买直播课程免费课时，(1听课码) 2
     */
    String LIVE_COURSE_IS_FREE_TWO = "live/app/live/cstab/isFree2";

    /***
     * 业务接口 根据课程表id查询出详情
     */
    String LIVE_CS_TAB_DETAILS = "live/app/live/cstab/dtl";
    /**
     * 新接口:
     * 获取正在直播的直播间列表
     * (资讯列表: 添加了是否购买字段 0=没购买 1=已购买 ; 同时区分 zxlbArr(已购买的列表,这里会有平台主播, 并且放到最上面的) , zxlb(其他直播间列表))
     */
    String LIVE_CSTAB_LIST = "live/app/live/cstab/current/csTabList";
    /**
     * 业务接口 查询课程表下的课时
     */

    String LIVE_COURSE_DETAILS_INFO = "live/app/live/cstab/lessons";

    /**
     * 查询课程表下的课时列表
     */
    String LIVE_LESSONS_LIST = "live/app/live/cstab/lessons";

    /**
     * 预约直播课程
     */
    String Add_schedule = "live/app/live/cstab/add";

    /**
     * 推荐主播直播间
     */
    String RECOMMEND_A_LIVE = "live/app/live/recommend";


    /**
     * 在线列表查询
     */
    String LIVE_USER_LIST = "live/app/lesson/user/list";
    /**
     * 发表评论+回复评论
     */
    String ADD_LESSON_COMMENT="live/app/lesson/comment/add";

    /**
     * 查询评论列表
     */
    String  GET_LESSON_COMMENT_LIST="live/app/lesson/comment/list";
    /**
     * 修改评论内容
     */
    String UPDATE_LESSON_COMMENT="live/app/lesson/comment/update";

    /**
     * 删除评论
     */
    String DELETE_LESSON_COMMENT="live/app/lesson/comment/delete";

    /**
     * 添加评论回复
     */
    String ADD_LESSON_REPLY="live/app/lesson/reply/add";


    /**
     * 查询用户是否在直播间
     */
    String ISACCESS = "spcolumn/app/getLive";

    /**
     * 直播用户详情查询
     */
    String USER_DETAILS="spcolumn/app/spcolumn/get/live/user";

    /**
     * 粉丝明细查询
     */
    String FAN_DETAILS="spcolumn/app/spcolumn/getFans";

    /**
     * 添加直播商品
     */
    String LIVE_ADD_GOODS = "spcolumn/app/live/goods/add";

    /**
     * 查询正在直播的直播间
     */
    String SPCOLUMN_LIVING = "live/app/live/living";

    /**
     *  获取直播商品列表 (关注的排在上面 按发布时间倒序)
     */
    String LIVE_GOODS_LIST = "spcolumn/app/live/goods/list";

    /**
     *  查询我关注的机构正在直播的商品
     */
    String LIVE_QUERY_GOODS_LIST = "spcolumn/app/live/query/goods/list";

    /**
     *  讲解商品 + 取消讲解商品
     */
    String LIVE_FIRST_GOODS = "spcolumn/app/live/goods/put/first";

    /**
     * 主播 添加 购物车
     */
    String LIVE_GOODS_FIRST = "spcolumn/app/live/goods/first";

    /**
     * 商品删除
     */
    String LIVE_DEL_GOODS = "spcolumn/app/live/goods/del";

    /**
     *  赠送记录查询
     */
    String SPCOLUMN_GIVE = "live/app/purchase/give/list";
    /**
     *  直播课程限时免费-聊天室报数接口
     */
    String LESSON_RICHVAL = "live/app/live/lesson/richVal";
    /**
     * 打赏主播
     */
    String LIVE_COURSE_REWARD= "live/app/live/reward";


    /**
     * 在线直播打赏接口
     */
    String USERS_REWARD = "live/app/lesson/users/reward";

    /**
     * 直播打赏按钮排序
     */
    String CONSUMPTION_PRESENT = "live/app/live/gift/purchase";

    /**
     *  直播退出(离开直播间)接口
     */
    String EXIT_TO_LIVE = "live/app/user/exit";


    /**
     * This constant and the next carry no doc comment. Both sit under live/app/live/pk and differ
     * only in the last segment.
     */
    String LiveRoom_PKNum = "live/app/live/pk/persons";

    String LiveRoom_StandPK = "live/app/live/pk/sel";

    /**
     * 查询直播回顾
     */
    String REVIEW_LESSON = "biapp/app/review/lesson";

    /**
     * 直播历史视频
     */
    String  LIVE_LESSON_VIDEOS= "live/app/lesson/videos";

    /**
     * 查询播放和推流地址
     */
    String USERS_BROADCAST_ROOM = "live/app/live/pullUrl";

    /**
     * 创建课程表置顶接口
     */
    String TOP_LIST = "live/app/lesson/top/list";

    /**
     * 关注的直播间 即用户关注的机构 对应正在直播的直播间
     */
    String PAY_ATTENTION_TO_LIVE ="live/app/live/myFollows";
    /**
     *  查询用户进入观看的所有直播间
     */
    String LIVE_APP_CSTAB = "live/app/living/cstab";

    /**
     *  查询正在直播的机器人
     */
    String LIVE_ROBOT_LIST = "live/app/m/robot/list";

    /**
     *  查询聊天室排行榜
     */
    String RANKING = "settlement/app/live/top/";

    /**
     * 直播课程现金支付
     */
    String LIVE_PAY = "live/app/live/purchase";

    /**
     * 订购课程列表
     */
    String LIVE_COURSE_TAB_LIST = "live/app/live/cstab/mng/list";

    /**
     * 课程收藏
     */
    String LIVE_COLLECT = "live/app/live/collect";

    /**
     * 根据机构获取课程
     */
    String LIVE_COURSE = "live/app/course/list";
    /**
     * Shares the live/app/live/cstab prefix with Add_schedule, but ends in id instead of add. It
     * has no doc comment.
     */
    String Add_scheduleid = "live/app/live/cstab/id";

}
