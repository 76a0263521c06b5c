/*
 * Holds the server endpoint paths for articles, drafts, comments and replies, likes, stock news,
 * dictionaries, banners, the app menu, purchases and rewards as string constants. Each value is a
 * relative path with no host and no leading slash. As interface fields they are implicitly public,
 * static and final compile-time constants. Such constants are inlined into any class that reads
 * them, so those classes must be recompiled after a value changes.
 */
package com.lorlavio.lib_common.api;

/**
 * ARTICLE_SHIELD is also declared, with the same value, in BaseCourseApi. A class that implements
 * both interfaces must qualify it by interface name, because the bare name is ambiguous there and
 * will not compile. DIVISION_INQUIRY ends in a slash, unlike most paths here, so any text joined
 * onto it follows the slash directly.
 */
public interface BaseArticleApi {
    /**
     * 添加或更新文章接口
     */
    String SAVE_UPDATE_ARTICLES = "spcolumn/app/article/add";

    /**
     * 根据ID查询文章接口
     */
    String THIS_PAPER_QUERIES = "spcolumn/app/article/get";
    /**
     * 查询所有文章接口
     */
    String THIS_PAPER_QUERIES_ALL = "spcolumn/app/article/getAll";

    /**
     * 批量删除文章 接口
     */
    String DELETE_ARTICLES = "spcolumn/app/article/delete";

    /**
     * 关注的文章 按照关注时间倒序排列接口
     */
    String FOLLOW_ARTICLES = "spcolumn/app/article/myFollow";

    /**
     * 最搞人气
     */
    String LATEST_VIEWS = "spcolumn/app/article/getAllArticle";

    /**
     * 根据ID查询文章接口
     */
    String ARTICLE_DETAIL = "spcolumn/app/article/get";

    /**
     * 保存草稿
     */
    String SAVE_DRAFTS = "spcolumn/app/article/save";

    /**
     * 查询草稿箱
     */
    String DRAFTS_QUERIES = "spcolumn/app/article/getDraft";
    /**
     * 查询草稿箱
     */
    String DRAFTS_QUERIES_ALL = "spcolumn/app/article/getAllDraft";


    /**
     * 文章评论列表
     */
    String ARTICLE_COMMENT = "spcolumn/app/article/get/comment";
    /**
     * 收藏
     */
    String GIVE_A_LIKE = "spcolumn/app/praise/add";

    /**
     * 取消收藏
     */
    String CANCEL_THE_THUMB_UP = "spcolumn/app/praise/delete";

    /**
     * 收藏查询
     */
    String THUMB_UP_QUERY = "spcolumn/app/praise/get";

    /**
     * 关注查询 新闻或股票回顾查询
     */
    String RELATIVE_NEWS = "spcolumn/app/synthesize/airtcle/getInformationList";

    /**
     * 获取股票信息
     */
    String STOCKINFO_DETAIL = "spcolumn/app/get/news/byId";


    /**
     * 关注回顾 相关股票查询(同时分页)
     */
    String RELATIVE_STOCKNEWS = "spcolumn/app/news/union/list";

    /**
     * 问题留言分页
     */
    String COMMENT_REPLY_QUERY = "spcolumn/app/comment/get";


    /**
     * 发表留言
     */
    String COMMENT_SAVED = "spcolumn/app/comment/add";

    /**
     * 发表回复
     */
    String REPLY_TO_SAVE = "spcolumn/app/reply/add";

    /**
     * 删除留言
     */
    String COMMENTS_TO_DELETE = "spcolumn/app/comment/delete";


    /**
     * 删除回复
     */
    String REPLY_TO_DELETE = "spcolumn/app/reply/delete";

    /**
     * 打开/关闭评论
     */
    String CLOSING_COMMENTS = "spcolumn/app/article/comment/close";

    /**
     * 删除草稿
     */
    String BATCH_DELETE_ARTICLE = "spcolumn/app/article/batch/delete";


    /**
     * Carries no doc comment. Its value equals DRAFTS_QUERIES, just as ARTICLE_DETAIL equals
     * THIS_PAPER_QUERIES. Editing one member of such a pair leaves its twin as it was.
     */
    String GET_ARTICLE_DRAFT = "spcolumn/app/article/getDraft";

    /**
     * 查询互动内容 type1:推荐  type2：最热  type3：最新
     */
    String INTERACT_ARTICLE = "spcolumn/app/article/getInteractionArticle";


    /**
     * 获取区域 联动
     */
    String DIVISION_RELATION = "spcolumn/app/dict/dictRelation/market";

    /**
     *  根据code获取常量值
     */
    String DIVISION_INQUIRY = "spcolumn/app/dict/getConstants/";


    /**
     * 购买文章
     */
    String BUY_ARTICLE = "spcolumn/app/buy/article";

    /**
     * 获取轮播图信息
     */
    String GET_BANNER_FIRST = "jss.support/app/getBannerFirst";


    /**
     * 屏蔽设置
     */
    String ARTICLE_SHIELD = "spcolumn/app/spcolumn/shield/save";


    /**
     * 查询app所有功能集合
     */
    String QUERY_APP_MENU = "jss.support/app/function/menu";


    /**
     * 赞赏文章
     */
    String REWARD_ARTICLE = "spcolumn/app/reward/article";
}
