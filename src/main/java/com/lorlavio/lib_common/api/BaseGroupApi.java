/*
 * Holds relative paths for paid chat groups: buying a group, the user's level in it, group info
 * and settings, deleting purchase records, and hiding the count of simulation participants.
 */
package com.lorlavio.lib_common.api;

public interface BaseGroupApi {

    /**
     *  购买群组
     */
    String GROUPCHARGINGORDER = "jss.support/app/group/BuyGroup";

    /**
     *  获取当前用户在群组中的等级  userLevel             group_id=77
     */
    String USERLEVEL = "jss.support/app/group/userLevel";


    /**
     *  获取群信息
     */
    String GROUP_INFO = "jss.support/app/im/group/info";

    /**
     *  更新群配置
     */
    String GROUP_UPDATE_CONFIG = "jss.support/app/group/updateConfig";


    /**
     *  删除购买记录信息
     */
    String DELETEBUYRECORD = "jss.support/app/group/deleteBuyRecord";

    /**
     *  隐藏 参加模拟人数
     */
    String GROUP_UPDATE_Hide_TeamNums = "jss.support/app/protected/priv";


}
