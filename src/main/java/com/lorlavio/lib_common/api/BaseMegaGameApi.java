/*
 * Holds relative paths for the simulated stock contest: listing games and signing up or
 * pre-registering for them, game details, rankings and a player's own rank, buying and selling,
 * holdings, trade details and account funds. One further path sits under the stock service.
 */
package com.lorlavio.lib_common.api;

/**
 * usertransaction and particulars share one path, so editing one leaves the other unchanged.
 * getisposition here has a different value from the constant of that name in BaseDiscountApi, so a
 * class implementing both must qualify it by interface name.
 */
public interface BaseMegaGameApi {
    /*****************************招时真金赛接口*************************/
    /*****************************获取比赛列表*************************/
    String getSmallVideoList = "simstock/game/list";

    /**
     * Differs from getSmallVideoList only by the app segment after simstock, and has no doc
     * comment of its own.
     */
    String getNewSmallVideoList = "simstock/app/game/list";
    /*****************************获取比赛详情*************************/
    String getplayDetails = "simstock/game/get/gameInfo";
    /*****************************获取种子金额*************************/
    String getstock = "stock/app/stock/getReal";
    /*****************************根据id查询成绩总榜*************************/
    String ranking = "simstock/game/player/list";
    /*****************************查询比赛成绩*************************/
    String userranking = "simstock/game/get/user/rank";
    /*****************************获取玩家对应比赛中的交易详情*************************/
    String usertransaction = "simstock/player/view/user/transdetails";
    /*****************************玩家购买股票*************************/
    String buystock = "simstock/player/buy/stock";
    /*****************************玩家卖出股票*************************/
    String sellstock = "simstock/player/sell/stock";
    /*****************************玩家对应比赛中的持仓*************************/
    String positionmetal = "simstock/player/view/user/holds/pay";
    /*****************************玩家对应比赛中的交易明细*************************/
    String particulars = "simstock/player/view/user/transdetails";
    /*****************************玩家对应比赛中的卖出交易详情*************************/
    String usertranscation = "simstock/player/attention/usertranscation";
    /*****************************获取玩家对应比赛中的账户资金*************************/
    String assetimfo = "simstock/player/view/user/funds";
    /*****************************获取当前自身的交易是否有持仓 收益率*************************/
    String getisposition = "simstock/player/isCan/view/userHolds";
    /*****************************获取玩家对应比赛中的持仓*************************/
    String Positiontable = "simstock/player/view/user/holds";
    /*****************************获取玩家对应比赛中的交易详情*************************/
    String isusertranscation = "simstock/player/view/user/verfity";
    /*****************************报名比赛*************************/
    String apply = "simstock/game/signup/game";
    /*****************************预报名比赛*************************/
    String applygame = "simstock/game/signup/pre/game";

}
