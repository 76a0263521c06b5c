package com.lorlavio.lib_common.common.response;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorlavio.lib_common.bean.RefreshDirection;

import java.util.Map;

/**
 * 问答服务
 */
public interface IResponseService extends IProvider {

    /**
     * 问答广场---查询关注的最新问题
     */
    void attention_questions(RefreshDirection refreshDirection,String userId, int pageNum, int pageSize);

    /**
     * 自定义信息查询
     */
    void queryinformation(String userId, String spcolumnId);

    /**
     * 获取问答列表
     */
    void answerlist(String questionId, int pageNum, int pageSize);

    /**
     * 用户提出问题
     */
    void myquiz(String userId, int pageNum, int pageSize);

    /**
     * 取消收藏问题
     */
    void CANCEL_COLLECT(String userId, String questionId);

    /**
     * 收藏问题
     */
    void SAVE_COLLECT(String userId, String questionId);



    /**
     * 自定义咨询问题
     */
    void queryinformationlist(RefreshDirection refreshDirection,Map<String, String> params);

    /**
     * 专栏收藏用户的回答问题
     */
    void answerscolumn(String spcolumnId, String userId, int pageNum, int pageSize);

    /**
     * 查询所有回答
     */
    void querynswer(String answerId, String userId);

    /**
     * 围观
     */
    void SAVE_ONLOOKERS(String answerId, String userId,String questionId, String price);

    /**
     * 围观用户列表
     */
    void MY_ONLOOKERS(String answerId, int pageNum, int pageSize);

    /**
     * 我的收藏
     */
    void MY_COLLECT(String userId, int pageNum, int pageSize);


    /**
     * 回答评价
     */
    void evaluationofstar(String answerId, String starEva, int type);

    /**
     * 回答详情
     */
    void querwhetheranswer(String questionId, int pageNum, int pageSize,int collect);

    /**
     * 添加打赏费用
     *
     */
    void addReward(Map<String, String> map);

    /**
     * 保存打赏后的打赏状态
     */
    void SAVA_GIVE_REWARD(String questionId, String answerId, String offer);

    /**
     * 直接打赏
     */
    void GIVE_REWARD(String questionId, String offer);

    /**
     * 删除提问
     */
    void deletequiz(String questionId, String userId);

    /**
     * 开通和关闭问答
     */
    void keepquiz(Map<String, String> map);

    /**
     * 针对回答进行提问
     */
    void Saveanswer(String questionId, String answerContent, String userId);

    /**
     * 获取问题回答列表
     */
    void getQuestionAnswerList(Map<String, String> map);

    /**
     * 采纳回答
     */
    void putQuestionAdopt(Map<String, String> map);

    /**
     * 删除回答
     */
    void deletenswer(String answerId, String userId);

    /**
     * 问题数量
     */
    void QUESTION_COUNT();

    /**
     * 请求回调
     */
    void setResponseServiceListener(ResponseResultListener responseResultListener);
}
