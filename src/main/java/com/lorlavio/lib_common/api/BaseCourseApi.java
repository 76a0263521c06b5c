/*
 * Lists the relative server paths for courses: details and chapters, video edits, drafts, follows
 * and collections, comments and replies with star counts, help requests, card lists, rankings,
 * purchases and rewards, short videos and recommendations. Each constant is an implicitly public
 * static final string with no host and no leading slash. Most sit under the spcolumn prefix. The
 * registration path sits under user instead, and CURRICULUM_INTEGRATION sits under mall.
 */
package com.lorlavio.lib_common.api;

/**
 * Some names share one value and so reach the same endpoint: EXCHANGECHAPTERS and
 * INQUIREALL_COURSE, and SAVE_COURSE and SAVEDRAFTS. Editing either member of a pair leaves the
 * other as it was. ARTICLE_SHIELD repeats the value declared under the same name in
 * BaseArticleApi. A class implementing both interfaces has to write BaseCourseApi.ARTICLE_SHIELD
 * or BaseArticleApi.ARTICLE_SHIELD, because the bare name is ambiguous and will not compile. These
 * constants are inlined into the classes that read them, so a changed path takes effect only in
 * classes rebuilt afterwards.
 */
public interface BaseCourseApi {
    /**
     * 查询课程评论
     */
    String QUERYCOURSECOMMENTS = "spcolumn/app/course/comment/get";
    /**
     * 查询章节视频列表
     */
    String QUERY_A_SECTION_VIDEO_LIST = "spcolumn/app/course/chapterList";


    /**
     * 查询课程章节
     */
    String QUERYSECTION = "spcolumn/app/course/chapter/get";
    /*****************************根据ID查询*************************/
    String INQUIRE_COURSE = "spcolumn/app/course/get";
  /*****************************保存报名课程*************************/
    String JOIN_LESSON = "spcolumn/app/course/courseFollow";
    /*****************************取消关注课程*************************/
    String REMOVE_LESSON = "spcolumn/app/course/cancelCourseFollow";
    /*****************************获取所有已关注的课程 按关注时间倒序排列*************************/
    String FOLLOW_COURSE = "spcolumn/app/course/myFollow";
    /*****************************查询草稿课程详情*************************/
    String FOR_COURSE_DRAFT_DETAILS = "spcolumn/app/course/getDraft";
    /*****************************查询所有草稿数据*************************/
    String GET_ALL_COURSE_IN_DRAFTS = "spcolumn/app/course/getAllDraft";
  /*****************************根据视频Id删除视频*************************/
    String DELETEVIDEO = "spcolumn/app/course/video/delete";
  /*****************************根据课程id删除课程*************************/
    String COVER_COURSE = "spcolumn/app/course/delete";

    /*****************************修改课程章节信息，含增删改*************************/
    String UPDATECHAPTERS = "spcolumn/app/course/chapter/update";
    /*****************************保存课程报名信息 用户注册模块*************************/
    String EXCHANGECHAPTERS = "user/user/app/register";
    /*****************************关联课程*************************/
    String RELATED_COURSES = "spcolumn/app/course/relevanceCourse";
    /*****************************删除课程评论回复*************************/
    String DELETEREPLY = "spcolumn/app/course/reply/delete";
    /*****************************添加课程评论回复*************************/
    String CHECKTHEREPLY = "spcolumn/app/course/reply/add";
    /*****************************删除课程评论*************************/
    String DELETETHECOMMENT = "spcolumn/app/course/comment/delete";
    /*****************************添加课程评论*************************/
    String SAVETHECOMMENTS = "spcolumn/app/course/comment/add";
  /*****************************修改课程视频*************************/
    String MODIFYTHEVIDEO = "spcolumn/app/course/video/update";
    /*****************************获取所有已关注专栏的课程*************************/
    String FOLLOW_SPCOLUMN_COURSE = "spcolumn/app/course/follow/spcolumn/course";

    /*****************************获取已发布的课程列表*************************/
    String GET_PUBLISHED_COURSE_LIST = "spcolumn/app/course/getAll";


    /*****************************获取问答专栏*************************/
    String INQUIREALL_COURSE = "user/user/app/register";
    /*****************************获取精品推荐数据*************************/
    String RECOMMEND_COURSE = "spcolumn/app/course/getAllCourse";
    /*****************************互动详情*************************/
    String INTERACTION_DETAILS = "spcolumn/app/course/getInteractionCourse";
    /*******************************查询所有求助课程*******************************/
    String INQUIREALL_HELP_TA_COURSE = "spcolumn/app/help/to/apply";
    /*******************************查询所有求助课程详情*******************************/
    String INQUIREALL_HELP_COURSE = "spcolumn/app/get/help/list";
    /*****************************根据求助课程id查询求助课程详情*************************/
    String INQUIREALL_HELPId_COURSE = "spcolumn/app/apply/course/help";

    /*****************************赞赏课程*************************/
    String REWARD_COURSE = "spcolumn/app/reward/course";

    /*****************************查询卡牌列表*************************/
    String GET_CARD_LIST = "spcolumn/app/course/card/list";

    /*****************************查询卡牌列表下的卡牌课程列表*************************/
    String GET_CARD_COURSE_LIST = "spcolumn/app/course/card/courseList";
    /**
     * 最近看到位置
     */
    String LASTWATCH = "spcolumn/app/course/video/lastView";
    /**
     * 获取排行榜课程列表 type=1：我关注的 type=2：所有的
     */

    String GET_RANKING_COURSE_LIST = "spcolumn/app/synthesize/getRankingList";

    /*****************************查询各星级对应的评论数*************************/
    String  NUMBER_STARS_CORRESPONDING= "spcolumn/app/course/comment/getLevelCount";
  /*****************************课程合集*************************/
    String  CURRICULUM_INTEGRATION= "mall/app/share/course";

  /*****************************是否允许下载*************************/
    String  ALLOW_DOWN_LOAD= "spcolumn/app/course/allowDownLoad";

  /*****************************通过订单购买 （新专栏用户支付）*************************/
    String  BUY_COURSE= "spcolumn/app/buy/course";

    /**
     * 查询课程收藏列表
     */
    String QUERYCOUR_COLLECT_THE_LIST = "spcolumn/app/course/collectlist";

    /*****************************小视频 批量删除接口*************************/
    String  BATCH_REMOVE_VIDEO= "spcolumn/app/small/video/batch/delete";
    /*****************************查询草稿箱中的小视频列表*************************/
    String  GET_ALL_VIDEO_IN_DRAFTS= "spcolumn/app/small/video/getDraftsList";
    /*****************************查询我的发布 status 1:已发布*************************/
    String  GET_MY_ISSUE_LIST= "spcolumn/app/small/video/getMyIssueList";
    /*****************************已获得的课程*************************/
    String  OBTAINED_COURSE= "spcolumn/app/course/obtainedCourse";


    /**
     * 课程收藏
     */
    String COURSE_COLLECTION = "spcolumn/app/course/collect";


    /****************************课程观看百分比*************************/
    String THE_SCORE_THAN = "spcolumn/app/course/video/percent";

    /**
     *  购买商品
     */
    String BUY_GOODS = "spcolumn/app/buy/goods";

    /***************************获取相关推荐课程列表*************************/
    String GET_COURSE_RECOMMEND= "spcolumn/app/course/getRelateRecommend";

    /**
     * 添加课程接口
     */
    String SAVE_COURSE = "spcolumn/app/course/add";
  /**
   * 保存小视频
   */
  String SAVE_SMALLVIDEO = "spcolumn/app/small/video/addSmallVideo";


    /**
     *  批量删除课程
     */
    String BATCH_REMOVE_LESSON = "spcolumn/app/course/batch/delete";


    /**
     * 保存草稿
     */
    String SAVEDRAFTS = "spcolumn/app/course/add";

    /**
     * 关闭/开启课程评论
     */
    String SWITCH_COURSE = "spcolumn/app/course/comment/close";

    /**
     * 删除课程章节/节 含增删改
     */
    String COVERCHAPTERS = "spcolumn/app/course/chapter/delete";


    /**
     * 屏蔽设置
     */
    String ARTICLE_SHIELD = "spcolumn/app/spcolumn/shield/save";


}
