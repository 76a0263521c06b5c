/*
 * Declares shopping, order and address requests as an ARouter provider, which callers get through
 * ARouter rather than by constructing it. No method returns a value, so a caller gets its outcome
 * only through the ShoppingResultListener passed to setShoppingResultListener, which reports each
 * result under a method name. Most requests take a string map of parameters. A few take a single
 * id, a token or a type and state pair.
 */
package com.lorlavio.lib_common.common.shopping;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IShoppingService extends IProvider {
    void setShoppingResultListener(ShoppingResultListener shoppingResultListener);
    void GOOD_TYPE_LIST();//商品分类列表
    void NEWGOOD_LIST(String lectureId);//最新商品列表
    void GOOD_DETAIL(String goodsId);//商品详情
    void GOOD_LIST(Map<String,String> parmure);//商品列表
    void productList(Map<String,String> parmure);//产品列表
    void details(String type,String productId);//定制详情
    void placeanorder(Map<String,String> parmure);//查询订单
    void getfreight(Map<String,String> parmure);//运费模板
    void goodprebuy(Map<String,String> parmure);//商品预购买
    void cancelgoodprebuy(Map<String,String> parmure);//取消商品预购买
    void Whether_shelves(String typeId,String state);//是否上架
    void purchase(Map<String,String> parmure,String token);//下单定制
    void NON_PAYMENT(Map<String,String> parmure);//非付款交易成功
    void CONFIRM_RECEIPT(String token,String orderId);//确认收货
    void adminiStration(Map<String,String> parmure);//类目管理
    void UPDATE_ADDRESS(Map<String,String> parmure);//修改地址
    void ADD_ADDRESS(Map<String,String> parmure);//增加地址
    void DEL_ADDRESS(Map<String,String> parmure);//删除地址
    void default_address(String addressId);//获取默认地址
    void newaddressid(String addressId);//获取默认地址
    void cashcourse(Map<String,String> parmure);//收藏
    void islimit(Map<String,String> parmure);//限购查询

}
