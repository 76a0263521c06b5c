/*
 * Holds relative paths for the stock guessing feature: its config, creating and joining guesses,
 * the squares, rankings, the user's records and counts, stock lists, opinions, returns, and a live
 * expiry time.
 */
package com.lorlavio.lib_common.api;

/**
 * PARTICIPATE_CONTEST and SUBMITGUESS hold the same path, so both requests reach one endpoint, and
 * editing one leaves the other unchanged.
 */
public interface BaseGuessingApi {

    /**
     * 点击立即竞猜的配置 （红包灰包 仓位个数）
     */
    String GUESS_CONFIG = "jss.support/app/guess/config/get";
    /**
     * 创建用户的竞猜广场
     */
    String ADD_GUESS = "stock/app/guess/add";


    /**
     * 收益率排行榜
     */
    String GUESS_RANKING_LIST = "stock/app/guess/rank";


    /**
     * 查看我的竞猜记录
     */
    String MY_GUESS_LIST = "stock/app/guess/myList";
    /**
     * 我的红包数量
     *
     */
    String MY_GUESS_INFO = "stock/app/guess/myInfo";
    /**
     * 竞猜广场列表
     * param 用户ID+10
     */
    String LISTGUESSSQUARES = "stock/app/guess/squarelist";
    /**
     * 竞猜的股票列表（根据股票代码及股票简称）
     * search股票搜索接口，可以通过代码、简称、拼音搜索
     * 万= 1、二级市场股票；
     * 财 = 0、一级市场股票；若设置为100，则同时给《万》、《财》
     */
    String GUESS_STOCK_LIST = "stock/app/guess/stockList";
    /**
     * 发表意见
     */
    String EXPRESS_OPINION = "stock/app/guess/comment/add";
    /**
     * 查看竞猜详情
     */
    String GUESSDETAIL = "stock/app/guess/detail";

    /**
     * 参与竞猜
     */
    String PARTICIPATE_CONTEST = "stock/app/guess/involve";
    /**
     * 获取下拉股票列表 招时
     */
    String POSITION_STOCK_LIST = "simstock/player/search/user/holds";
    /**
     * 获取十活排行榜 all返回红包一级排行榜 一级:0 二级:10
     */
    String TEN_ALIVE = "mall/app/view/ten/alive";

    /**
     * 参与十活
     */
    String SUBMITGUESS = "stock/app/guess/involve";

    /**
     * 查看返回
     */
    String THIS_RETURNS="stock/app/guess/profit";


    /**
     * 十活下观点
     */
    String VIEW_QUIZZES="stock/app/guess/comment/get";


    /**
     * The only path in this interface under the live service, and it has no doc comment.
     */
    String GETEXPIRETIME="live/app/live/expire/time";

}
