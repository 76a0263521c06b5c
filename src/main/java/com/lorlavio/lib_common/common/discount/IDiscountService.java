/*
 * Declares the coupon and stock-picker requests as an ARouter provider; DiscountService implements
 * each one, reporting every outcome to the listener registered through setDiscountResultListener
 * rather than returning a value.
 */
package com.lorlavio.lib_common.common.discount;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * 优惠券模块接口
 */
public interface IDiscountService extends IProvider {
    public void setDiscountResultListener(DiscountResultListener discountResultListener);//设置回调

    //兑换优惠券
    public void conversion(Map<String, String> paramets);

    //特定商品优惠券
    public void SpecifiedGoodsCoupons(Map<String, String> paramets);

    //获取优惠券
    public void getlistcoupons(Map<String, String> paramets);

    //优选荐股顶部信息
    public void stockpickerlist(Map<String, String> paramets);

    //优选荐股 选中的票
    public void pickerstocklist(Map<String, String> paramets);

    //优惠券列表
    public void getdiscountlist(Map<String, String> paramets);

}
