/*
 * Base item for the goods list, in the same pattern as FindDataMultiple: one flat set of fields,
 * with subclasses setting viewType. getItemType gives the adapter that value, and getDataType maps
 * a data type code to a subclass. The price setters take int values and store them in double
 * fields; the getters pass these through CommonUtil.coinrmb. The registry's data type codes differ
 * from the item types the subclasses set.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean;

import android.util.SparseArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

public class GoodsDataMultiple implements MultiItemEntity, Serializable {

    /**
     * Maps data type codes to classes: 1 ArticleGoodMultiple, 2 CourseGoodMultiple, 3
     * LiveGoodMultiple. LiveGoodsMultiple has no entry, so no code returns it.
     */
    private static final SparseArray<Class<? extends GoodsDataMultiple>> DATA_TYPE = new SparseArray<>();


    @Override
    public int getItemType() {
        // For example, a CourseGoodMultiple looked up with data type 2 reports item type 3, and a
        // LiveGoodMultiple from data type 3 reports 4.
        return viewType;
    }

    /**
     * Stays 0 unless a subclass constructor or setViewType sets it.
     */
    private int viewType;

    private int isCollect;
    private String spId;
    private int isVipOnly;//0 普通  1会员专享
    private String contractUrl;
    private int upshelfNum;
    private String id;
    private int isSelected;
    private String goodsId;
    private String coverUrl;
    private String title;
    private String spName;
    private String headUrl;
    private int sort;
    private double price;
    private double vipPrice;
    private int isPayed;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public int getIsVipOnly() {
        return isVipOnly;
    }

    public void setIsVipOnly(int isVipOnly) {
        this.isVipOnly = isVipOnly;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public int getUpshelfNum() {
        return upshelfNum;
    }

    public void setUpshelfNum(int upshelfNum) {
        this.upshelfNum = upshelfNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Converted on every read; the field holds the int passed to setPrice, widened to double.
     */
    public double getPrice() {
        return CommonUtil.coinrmb(price);
    }

    /**
     * Takes an int, so a fractional amount cannot be passed through this setter; an int from
     * getPrice has to be cast back.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Same conversion as getPrice, applied to the stored VIP price.
     */
    public double getVipPrice() {
        return CommonUtil.coinrmb(vipPrice);
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(int isPayed) {
        this.isPayed = isPayed;
    }

    static {
        DATA_TYPE.put(1, ArticleGoodMultiple.class);
        DATA_TYPE.put(2, CourseGoodMultiple.class);
        DATA_TYPE.put(3, LiveGoodMultiple.class);
    }

    /**
     * Returns null for codes other than 1, 2 and 3, as SparseArray.get does for a missing key.
     */
    public static Class<? extends GoodsDataMultiple> getDataType(int type) {
        return DATA_TYPE.get(type);
    }

    /**
     * Subclass constructors call this; the item type decides the adapter layout regardless of the
     * data type code used to pick the class.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
