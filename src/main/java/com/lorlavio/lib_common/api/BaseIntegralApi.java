/*
 * Holds relative paths for the points mall: its first page and point totals, goods, SKUs and their
 * details, orders and order details, point history, and shipment tracking by order.
 */
package com.lorlavio.lib_common.api;

/**
 * Every path in this interface sits under the mall/app prefix.
 */
public interface BaseIntegralApi {

    /***
     *  查询商城积分
     */
    String GET_INTEGRAL_LIST = "mall/app/get/first/page";

    /***
     *  查询商品列表
     */
    String GET_COMMODITY_LIST = "mall/app/goods/list";

    /***
     *  获取sku列表
     */
    String GET_SKU_LIST= "mall/app/sku/list";

    /***
     *  购物车结算 获取所有订单
     */
    String GET_ORDER_LIST= "mall/app/order/list";

    /***
     * 查询商品详情
     */
    String COMMODITY= "mall/app/goods/dtl";


    /***
     * 积分总数
     */
    String ALL_SCORE= "mall/app/get/all/score";


    /***
     *积分明细列表
     */

    String INTEGRAL_SUBSIDIARY= "mall/app/score/list";
    
    /***
     * 查看订单详情
     */
    String ORDER_DETAILS="mall/app/goods/order/dtl";

    /**
     *  根据订单ID查询物流信息
     */
    String LOGISTICS = "mall/app/express/info/byOrder";


}
