/*
 * Lists relative paths under qfa/app/ for the question-and-answer features: asking, answering,
 * adopting answers, collecting, onlooking, rewards and star ratings. Several names share one
 * string, so callers that use different names still hit the same endpoint.
 */
package com.lorlavio.lib_common.api;

public interface BaseResponseApi {
    /**
     * 当前制作问答列表
     */
    String QUESTIONS_LIST = "qfa/app/getQfaList";

    /**
     * Identical to QUESTIONS_LIST above and to QUERY_QUESTION_LIST further down. All three must be
     * edited together to keep them pointing at one endpoint.
     */
    String GET_QFA_LIST = "qfa/app/getQfaList";

    /**
     * 通过ID查询问单个问题与问题列表
     */
    String GET_QUESTION_ANSWER_LIST = "qfa/app/question/answerList";
    /**
     * 查询我的提问与回答总数量
     */
    String GET_QUESTION_COUNT = "qfa/app/question/count";
    /**
     * 采纳被回答者为正式回答
     */
    String PUT_QUESTION_ADOPT = "qfa/app/question/adopt";
    /**
     * Per-user counterpart of the getQfaList path: the request goes to getUserQfaList.
     */
    String MYQUIZ = "qfa/app/getUserQfaList"; // 我的提问

    /**
     * 点击分享时调用，获奖后分享更新使用
     */
    String UPDATE_SHARE_NUM = "qfa/app/updateShareNum";


    /**
     * MY_ONLOOKERS reads through getAroundQfaList, and SAVE_ONLOOKERS writes through addAround.
     */
    String MY_ONLOOKERS = "qfa/app/getAroundQfaList";//我的围观

    String SAVE_ONLOOKERS = "qfa/app/addAround";//保存围观信息

    String MY_COLLECT = "qfa/app/getCollectQfaList";//我的收藏

    /**
     * CANCEL_COLLECT follows as its own path, so adding and cancelling a collection use different
     * endpoints.
     */
    String SAVE_COLLECT = "qfa/app/addCollect";//收藏/取消收藏

    String CANCEL_COLLECT = "qfa/app/cancelCollect";//取消收藏

    /**
     * QUERY_TO_ASK_QUESTIONS later repeats this exact string.
     */
    String GET_QUESTION = "qfa/app/getQuestion";//查询提问

    String ATTENTION_QUESTIONS = "qfa/app/getFollowSpeByUserId";//查询关注问题

    /**
     * 修改评星
     */
    String EVALUATION_OF_STAR = "qfa/app/updateStar";
    /**
     * 批量发生回答状态、直接回答状态修改
     */
    String UPDATE_CRUEL_REF = "qfa/app/updateCruelRef";
    /**
     * 提完记录
     */
    String QUERY_TO_ASK_QUESTIONS = "qfa/app/getQuestion";//查询提问
    /**
     * 特聘提问
     */
    String SPECIAL_QUESTIONS = "qfa/app/getSpeList";
    /**
     * 查询问题列表
     */
    String QUERY_QUESTION_LIST = "qfa/app/getQfaList";
    /**
     * 设悬赏
     */
    String ADD_REWARD = "qfa/app/addReward";
    /**
     * 保存悬赏
     */
    String SAVA_GIVE_REWARD = "qfa/app/addRewardSet";
    /**
     * 悬赏查询
     */
    String GIVE_REWARD = "qfa/app/getRewardSet";
    /**
     * 保存问题信息
     */
    String SAVE_THE_QUESTION_INFORMATION = "qfa/app/addQuestion";
    /**
     * 删除问题
     */
    String DELETE_THE_QUESTIONS = "qfa/app/deleteQuestion";
    /**
     * 保存答案
     */
    String SAVE_THE_ANSWER = "qfa/app/addAnswer";
    /**
     * 查询答案
     */
    String THE_QUERY_ANSWER = "qfa/app/getAnswer";
    /**
     * 查询我回答的问题
     */
    String QUERY_WHETHER_TO_ANSWER = "qfa/app/getQuestionByWhetherAnswer";
    /**
     * 删除答案
     */
    String DELETE_THE_ANSWER = "qfa/app/deleteAnswer";
    /**
     * 查询首页我的问题列表
     */
    String GET_HOME_MY_QUE_LIST = "qfa/app/getHomeMyQueList";

    /**
     * 查询我回答的未解决的问题
     */
    String GET_NOANSWER_NUM = "qfa/app/getNoAnswerNum";

}
