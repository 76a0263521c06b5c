/*
 * Collects shared endpoint paths for dictionaries, distribution roles, fee goods, chat groups,
 * short-video deletion and user avatars, plus one type code.
 */
package com.lorlavio.lib_common.api;

public interface BaseCommonApi {

    /**
     * 获取字典接口
     */
    String DICTIONARY_INQUIRY = "user/dict/app/getAreas";
    /**
     * 赞赏直播课、文章、课程(1=文章 2=课程 3=直播课)
     */
    String APPRECIATE_FOR_ARTICLE = "1";

    /**
     * 获取身份分类
     */
    String DISTRIBUTION_ROLES = "biapp/app/distribution/roles";


    /**
     * 获取手续费配置表
     */
    String GOODS_LIST = "settlement/app/vip/goods/list";

    /**
     * 创建群组接口
     */
    String CREATE_GROUP_OF = "jss.support/app/im/group/add";


    /**
     * Shares the group prefix of CREATE_GROUP_OF but ends in a slash, so text joined onto it
     * follows the slash directly.
     */
    String THE_DISSOLUTION_OF = "jss.support/app/im/group/del/";


    /**
     * 小视频 逻辑删除
     */
    String SMALL_VIDEO_DELETE = "spcolumn/app/small/video/smallVideoDelete";

    /**
     * 根据userId 和userKey 获取用户头像
     */
    String GET_USER_HEAD_URL = "user/user/app/reward/getUserHeadUrl";
}
