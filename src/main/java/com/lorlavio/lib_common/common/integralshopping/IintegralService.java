package com.lorlavio.lib_common.common.integralshopping;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Every method returns void and reports back asynchronously. IntegralService reports through
 * IntegralResultListener, using the method name as TAG. Its setter is not on this interface, so
 * callers need the concrete class.
 */
public interface IintegralService extends IProvider {
    /**
     * 积分商城首页列表
     * @param params
     */
    void GET_INTEGRAL_LIST(Map<String, String> params);

    /**
     * 订单列表
     * @param params
     */
    void GET_ORDER_LIST(Map<String,String> params);

    /**
     * 单个商品详情
     * @param params
     */
    void COMMODITY(Map<String,String> params);

    /**
     * 订单详情
     * @param params
     */
    void ORDER_DETAILS(Map<String,String> params);

    /**
     * 物流记录
     * @param params
     */
    void LOGISTICS_RECORD(Map<String,String> params);

    /**
     * 总积分 今日积分
     * @param params
     */
    void INTEGRAL_SUBSIDIARY(Map<String,String> params);

    /**
     * 所有可用积分
     * @param params
     */
    void ALL_SCORE(Map<String,String> params);

    /**
     * 商品列表
     * @param params
     */
    void GET_COMMODITY_LIST(Map<String,String> params);

    /**
     * 商品详情
     * @param params
     */
    void GET_SKU_LIST(Map<String,String> params);

}
