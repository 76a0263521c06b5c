/*
 * Gathers relative paths for two areas. Under square/app/ are feed posts, comments, likes,
 * follows, fans and message counts. Under spcolumn/ are columns: collecting, following, search,
 * certification steps, personal settings, interaction, browsing history and complaints. Several
 * names repeat a string, for example SPCOLUMN_LIST and QUERY_COLUMN_LIST, or FOLLOW_LIST and
 * QUERY_FAN_LIST_FOR_COLUMN. In each such pair, either name reaches the same endpoint.
 */
package com.lorlavio.lib_common.api;

/**
 * CONFIGURATION here is spcolumn/setting/app/save, while BaseUserApi declares a CONFIGURATION of
 * jss.support/app/config/get. A class implementing both interfaces cannot use the bare name and
 * must write BaseSpecialApi.CONFIGURATION or BaseUserApi.CONFIGURATION. QUERY_IDCOLUMN and
 * QUERYCON_LUMN share a doc comment but end in byOwner and bySpcolumnId respectively, so they are
 * different endpoints.
 */
public interface BaseSpecialApi {

    /**
     * 我的点赞回复
     */
    String DYNAMICREVIEW = "square/app/dynamic/review";
    /**
     * 标记已读
     */
    String DYNAMICMESSAGE = "square/app/dynamic/message";
    /**
     * 查询动态详情
     */
    String DYNAMI_CDETAILS = "square/app/dynamic/detail";
    /**
     * 删除动态
     */
    String DELETEDYNAMIC = "square/app/dynamic/delete";
    /**
     * 删除动态评论
     */
    String DELETECOMMENT = "square/app/dynamic/comment/delete";
    /**
     * 动态留言
     */
    String DYNAMICCOMMENT = "square/app/dynamic/comment";
    /**
     * 动态点赞
     */
    String GIVELIKE = "square/app/dynamic/like";

    /**
     * Pairs with GIVELIKE as a separate unlike endpoint under square/app/dynamic/.
     */
    String CANCELGIVELIKE = "square/app/dynamic/unlike";
    /**
     * 取消关注
     */
    String CANATTENTION = "square/app/follow/cancel";
    /**
     * 查询关注列表
     */
    String ATTENTIONLIST = "square/app/follow/users";
    /**
     * 消息数量
     */
    String MESSAGENUMBER = "square/app/dynamic/message/count";
    /**
     * 查询动态列表
     */
    String GET_DYNAMICLIST = "square/app/dynamic/list";
    /**
     * 查询粉丝列表
     */
    String FANSLIST = "square/app/follow/fans";
    /**
     * 添加至关注
     */
    String ATTENTION = "square/app/follow/add";


    /**
     * 收藏/取消收藏专栏
     */
    String UNBOOKMARK = "spcolumn/app/spcolumn/cancelCollect";
    /**
     * 收藏/取消收藏专栏    文章/课程
     */
    String ARTICLE_COURSE_COLLECTION = "spcolumn/app/spcolumn/add";

    /**
     * 关注/取消关注专栏
     */
    String ATTENTION_COLUMN = "spcolumn/app/spcolumn/follow";
    /**
     * Pairs with ATTENTION_COLUMN, and both act on columns under spcolumn/app/spcolumn/. User
     * follows are added and cancelled through ATTENTION and CANATTENTION under square/app/follow/.
     */
    String CANCELATTENTION_COLUMN = "spcolumn/app/spcolumn/cancelFollow";
    /**
     * 查询专栏列表
     */
    String SPCOLUMN_LIST = "spcolumn/app/spcolumn/list";
    /**
     * Sits at spcolumn/app/getAll/byType, outside the spcolumn/app/spcolumn/ group that the
     * neighbouring column paths use.
     */
    String STOCKINFO_LIST = "spcolumn/app/getAll/byType";

    /**
     * 选修此专栏
     */
    String COLUMN_LOOKUP = "spcolumn/app/spcolumn/getTrend";

    /**
     * 查询专栏总数量
     */
    String SP_COLUMN_COUNT = "spcolumn/app/spcolumn/count";

    /**
     * 查询可提现总订单数 和 未提现总订单数与金额
     */
    String NUMBER_OF_QUERIES = "spcolumn/app/spcolumn/getCount";

    /**
     * 我的收藏
     */
    String GET_MY_COLLECT_LIST = "spcolumn/app/spcolumn/myCollectList";

    /**
     * 删除浏览记录
     */
    String DELETE_I_HAVE_SEEN = "spcolumn/app/seen/deleteMySeen";

    /**
     * 查询浏览记录
     */
    String QUERY_I_HAVE_SEEN = "spcolumn/app/seen/mySeen";

    /**
     * 通过ID得到专栏信息
     */
    String QUERY_IDCOLUMN = "spcolumn/app/spcolumn/byOwner";

    /**
     * 通过ID得到专栏信息
     */
    String QUERYCON_LUMN = "spcolumn/app/spcolumn/bySpcolumnId";


    /**
     * 对会话进行举报
     */
    String COMPLAIN_ADD = "spcolumn/app/complain/add";

    /**
     * 对即时聊天举报
     */
    String IMCOMPLAIN_ADD = "spcolumn/app/imComplain/add";


    /**
     * 获取专栏个性化设置项目列表
     */
    String SPCOLUMN_GETSETTING = "spcolumn/setting/app/getSetting";
    /**
     * 专栏个性化设置
     */
    String CONFIGURATION = "spcolumn/setting/app/save";

    /**
     * 重开专栏
     */
    String REOPENING = "spcolumn/app/spcolumn/reopenSpcolumn";

    /**
     * 创建专栏
     */
    String OPEN_THE_COLIMN = "spcolumn/app/spcolumn/addSpcolumn";

    /**
     * 完善认证
     */
    String PERFECT_AUTHENTICATION = "spcolumn/app/spcolumn/updateSpcolumn";

    /**
     * 1、初级专业认证
     */
    String PROFESSION_AUTHENTICATION = "spcolumn/app/spcolumn/professional";

    /**
     * 2、中级技术认证
     */
    String TECHNICAL_AUTHENTICATION = "spcolumn/app/spcolumn/qualification";

    /**
     * 认证身份
     */
    String IDENTITY_AUTHENTICATION = "spcolumn/app/spcolumn/identity";

    /**
     * 搜索课程
     */
    String SEARCH_GOOD_COURSE = "spcolumn/app/spcolumn/searchCourseList";


    /**
     * 搜索观点
     */
    String SEARCH_VIEWPOINT = "spcolumn/app/spcolumn/searchArticleList";

    /**
     * 搜索精选课程
     */
    String SEARCH_FOR_NEW_CLASSES = "spcolumn/app/course/getNewCourse";

    /**
     * 搜索全部
     */
    String THE_HOME_PAGESEARCH = "spcolumn/app/spcolumn/searchAll";


    /**
     * 为你推荐
     */
    String RECOMMENDED_COLUMN = "spcolumn/app/spcolumn/recommendSpcolumnUser";

    /**
     * 精选推荐课程列表
     */
    String RECOMMENDED_LESSON_LIST = "spcolumn/app/spcolumn/recommend/spcolumn/course";

    /**
     * 专栏粉丝
     */
    String FOLLOW_LIST = "spcolumn/app/spcolumn/follow/users";

    /**
     * 查询关注用户列表
     */
    String QUERY_FAN_LIST_FOR_COLUMN = "spcolumn/app/spcolumn/follow/users";

    /**
     * 查询收藏列表
     */
    String QUERY_FAVORITES_LIST = "spcolumn/app/spcolumn/collectlist";

    /**
     * 查询专栏列表
     */
    String QUERY_COLUMN_LIST = "spcolumn/app/spcolumn/list";

    /**
     * 删除互动
     */
    String INTERACTION_REMOVE = "spcolumn/app/spcolumn/interaction/remove";

    /**
     * 查看专栏互动数量
     */
    String SP_COLUMN_INTERACTION = "spcolumn/app/spcolumn/interaction/count";

    /**
     * 查询专栏互动列表
     */
    String COLUMN_INTERACTION = "spcolumn/app/spcolumn/getInteractionArticleList";


    /**
     * 查询专栏课程互动列表以及详情
     */
    String COLUMN_INTERACTION_DETAIL_FOR_COURSE = "spcolumn/app/course/comment/get";

    /**
     * 查询专栏文章互动列表以及详情
     */
    String COLUMN_INTERACTION_DETAIL_FOR_ARTICLE = "spcolumn/app/comment/get";

    /**
     * 获取投诉理由列表
     */
    String GET_METHOD = "spcolumn/app/complain/getReportList";


}
