/*
 * Declares the requests of the guessing feature as a provider that ARouter can look up, since it
 * extends IProvider. Every method returns void, so no outcome comes back as a return value. The
 * only channel for outcomes declared here is the GuessingResultListener passed to
 * setGuessingResultListener.
 */
package com.lorlavio.lib_common.common.guessing;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IGuessingService extends IProvider {

    void GUESS_CONFIG(String userId);//配置列表

    void GUESS_RANKING_LIST(int pageIndex);//排名

    void MY_GUESS_INFO(String userId);//我的竞猜

    void GUESS_STOCK_LIST(Map<String, String> params);//竞猜大厅

    void GUESS_CENTRE_LIST(Map<String, String> params);//竞猜大厅

    void MY_GUESS_LIST(Map<String, String> params);//我的竞猜

    void POSITION_STOCK_LIST(Map<String, String> params);//持仓和自选

    void QuizzesView(String UserId, String quizzesId, int quizzesType, String ClickOrLike);//我要跟拍

    void ListGuesSquares(String ListGuesSquares, int quizzesId, int quizzesType, int sonType, String userId);//列表

    void SubmitGuess(Map<String, String> params);//提交竞猜

    void CommentGes(String commentId, int quizzesType, int type, int position);//点赞和取消点赞

    void GuessDetailslive(String userId, String content);//直播详情

    void GuessDetail(String userId, String circleId);//圈子详情

    void GuessDetails(String userId, String quizzesId);//我要跟拍

    void ADD_GUESS(Map<String, String> params);//跟拍

    void ThisReturns(String userId, String quizzesId);//费用返回

    /**
     * The only member that is not a request; it takes the listener through which the void request
     * methods can report.
     */
    void setGuessingResultListener(GuessingResultListener guessingResultListener);
}
