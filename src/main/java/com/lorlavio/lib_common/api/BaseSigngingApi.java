/*
 * Keeps relative paths for organisation signing records, organisation search, member level, invite
 * codes, VIP customers and jss.support document lookups.
 */
package com.lorlavio.lib_common.api;

/**
 * APP_PARTNERS ends with a slash, so any string concatenated to it becomes the next path segment.
 * MEMBERSHIPSUCCESSFULLY and UNLOCK_EQUITY start with its jss.support/app/doc/get text.
 */
public interface BaseSigngingApi {

    /**
     * 机构签约信息
     */
    String SIGNING_INFO = "spcolumn/app/spcolumnOrg/signInfo";

    /**
     * 机构合署列表
     */
    String SIGNING_RECORD_LIST = "spcolumn/app/spcolumnOrg/signRecordList";

    /**
     * 查询机构-报名
     */
    String SEARCH_SIGNING = "user/orgInducted/app/searchOrg";

    /**
     * 查询会员信息：登陆
     */
    String LEVEL_INFORMATION = "user/app/distribution/myLevel";

    /**
     * 会员邀请码
     */
    String Invite_Code_Set = "user/app/set/code";

    /**
     * 添加客户
     */
    String VIPCUSTOMER = "user/friend/app/add/vipCustomer";

    /**
     * 新增合作方
     */
    String APP_PARTNERS = "jss.support/app/doc/getType/";

    /**
     * 成为新会员
     */
    String MEMBERSHIPSUCCESSFULLY = "jss.support/app/doc/get";

    /**
     * 已开通 其他权益
     */
    String UNLOCK_EQUITY = "jss.support/app/doc/get/both";

    /**
     * 查询客户
     */
    String GETVIPCUSTOMER = "user/friend/app/getVipCustomer";
}
