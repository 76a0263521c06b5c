/*
 * Collects relative paths for goods, categories, addresses, order confirmation and payment,
 * pre-sale orders and freight. These are spread across the exmall/app/, mall/app/, user/app/,
 * settlement/app/ and spcolumn/app/ services. Two address families coexist: administration and
 * default_address use user/app/address/, while the add, update, delete, list and get-by-id paths
 * use mall/app/receiver/addr/.
 */
package com.lorlavio.lib_common.api;

/**
 * The pre-sale flow crosses services. goodprebuy, details, islimit, getfreight and
 * cancelgoodprebuy go to mall/app/, while placeanorder goes to settlement/app/goods/order/prepay.
 */
public interface BaseShoppingApi {
    /**
     * 获取区市级商品
     */
    String GOOD_LIST = "exmall/app/goods/list";
    /**
     * 获取区类目
     */
    String GOOD_TYPE_LIST = "exmall/app/goodtype/list";
    /**
     * 获取县、市列表
     */
    String NEWGOOD_LIST = "/exmall/app/goodtype/list";
    /**
     * 获取商品类型
     */
    String NEWGOOD_TYPE_LIST = "mall/app/goods/cat/list";
    /**
     * 获取商品详情
     */
    String GOOD_DETAIL = "exmall/app/good/detail";
    /**
     * 用户地址管理查询--供应商
     */
    String administration = "user/app/address/list";
    /**
     * 用户地址管理查询
     */
    String newadministration = "mall/app/receiver/addr/list";
    /**
     * 改变默认地址
     */
    String default_address = "user/app/address/default";
    /**
     * 添加地址
     */
    String ADD_ADDRESS = "mall/app/receiver/addr/add";
    /**
     * 更新地址
     */
    String UPDATE_ADDRESS = "mall/app/receiver/addr/update";
    /**
     * 删除地址
     */
    String DEL_ADDRESS = "mall/app/receiver/addr/del";
    /**
     * 确认收货
     */
    String CONFIRM_RECEIPT = "exmall/app/order/confirm";
    /**
     * 商品提货未支付
     */
    String NON_PAYMENT = "exmall/app/order/pay";
    /**
     * 根据ID获取地址
     */
    String newgetid = "mall/app/receiver/get/id";
    /**
     * 我的商品显示
     */
    String product_list = "exmall/app/mygoods/list";
    /**
     * 是否上架
     */
    String Whether_shelves = "exmall/app/goods/status/check";
    /**
     * 加入分享会
     */
    String goodprebuy = "mall/app/goods/purchase";

    /**
     * 预售商品详情
     */
    String details = "mall/app/goods/order/dtl";

    /**
     * 查看是否限购
     */
    String islimit = "mall/app/order/islimit";

    /**
     * 预售商品下单
     */
    String placeanorder = "settlement/app/goods/order/prepay";

    /**
     * 查询运费
     */
    String getfreight = "mall/app/get/order/freight";

    /**
     * 预售货未支付取消订单
     */
    String cancelgoodprebuy = "mall/app/goods/order/cancel";

    /**
     * 领取现金课程不用订单号
     */
    String cashcourse = "spcolumn/app/cash/buy/course";

}
