/*
 * Holds relative paths for the discovery screens: newest, recommended and followed interaction
 * feeds, the market, second-level and final content lists, and goods looked up by id.
 */
package com.lorlavio.lib_common.api;

/**
 * GETS_LIST sits under the coupon service, while every other path here uses the spcolumn prefix.
 */
public interface BaseFindApi {

    /**
     * 获取互动最新数据
     */
    String GET_NEWEST_LIST = "spcolumn/app/synthesize/getNewestList";

/**
     * 获取互动推荐数据
     */
    String GET_RECOMMEND_LIST = "spcolumn/app/synthesize/getRecommendList";


    /**
     * 获取关注数据
     */
    String GET_FOLLOW_LIST = "spcolumn/app/synthesize/getFollowList";

    /**
     * 获取所有市场（一级市场）
     */
    String GET_PAGE_CONTENT_LIST = "spcolumn/app/home/getPageContent";

    /**
     * 获取最终目录列表
     */
    String GET_FINALLY_CONTENT_LIST = "spcolumn/app/home/getPageContentList";

    /**
     * 获取二级目录列表
     */
    String GETPAGESECONDCONTENT = "spcolumn/app/home/getPageSecondContent";

    /**
     * 获取推荐商品列表-根据商品ids 获取商品列表
     */
    String GETS_LIST = "task/coupon/app/get/coupon/goodsById";
}
