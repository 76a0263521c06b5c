/*
 * Holds relative paths for coupon lists, coupon exchange, the user's coupons and two stock picker
 * lists.
 */
package com.lorlavio.lib_common.api;

/**
 * getisposition here has a different value from the constant of the same name in BaseMegaGameApi,
 * so a class implementing both must qualify the name.
 */
public interface BaseDiscountApi {


    /***
     *  获取优惠券列表
     */
    String COUPONLIST = "task/coupon/app/user/good/available/couponList";

    /***
     * 获取优惠券列表
     */
    String GETLISTCOUPONS = "task/coupon/app/get/coupon/goodsByType";

    /**
     * 跟万财 查询股票 获取所有的股票列表
     */
    String PICKERLIST = "stock/app/query/picker/stockList";

    /**
     * 跟因子 查询股票 获取所有的股票列表
     */
    String STOCKPICKERLIST = "stock/app/query/picker/list";


    /**
     * 优惠卷兑换
     */
    String GETCONVERSION = "task/coupon/app/receive/coupon";
    /**
     * 获取用户优惠卷情况
     */

    String getisposition = "task/coupon/app/user/coupon/list";
}
