/*
 * Holds relative paths for in-app messages: listing, counting, marking read and deleting them, and
 * fetching an IM token. It also holds paths for sub-order and goods lists and a user's audit
 * status.
 */
package com.lorlavio.lib_common.api;

/**
 * These paths span four services: jss.support for messages, live for the token, mall for orders
 * and goods, and user for audit status.
 */
public interface BaseMessageApi {

    /**
     * 根据UserCode 查询消息列表(成员可能会随着人云众包服务的发展而有所变化)
     */
    String GET_IM_MESSAGE_LIST = "jss.support/app/queryMsg/list";
    /**
     * 根据UserCode tallk_id等查询具体的消息信息(成员可能会随着人云众包服务的发展而有所变化)
     */
    String GET_NEW_IM_MESSAGE_LIST = "jss.support/app/queryIncomeMsg/list";
    /**
     * 查询消息条数
     */
    String GET_IM_MESSAGE_COUNT = "jss.support/app/queryMsg/count";


    /**
     * 更新用户已读状态
     */
    String PUT_IM_MESSAGE_READ = "jss.support/app/appMsg/alreadyRead";

    /**
     * 删除消息记录
     */
    String DELETE_IM_MESSAGE = "jss.support/app/appMsg/delete";


    /**
     * 公用方法 获取618  gjttoken
     */
    String GET_IM_GJTTOKEN = "live/app/im/user/get/token";


    /**
     * 获得子订单列表
     */
    String CHILD_ORDERS = "mall/app/wrap/order/sublist";
    /**
     *  查询商品列表 (产品 商品 课程)
     */
    String PRODUCT_LIST = "mall/app/live/goods/list";

    /**
     *  查询用户审核状态 audit_status审核状态（0=待审核 1=已审核 2=已驳回')
     */
    String GET_AUDIT = "user/app/square/dynamic/auditor/status";
}
