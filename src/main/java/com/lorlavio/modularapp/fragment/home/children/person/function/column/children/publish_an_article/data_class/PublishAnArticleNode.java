/*
 * Serializable form state for writing an article: title, content, abstract, category and type
 * choices, cover, comment and charge flags, video id and prices. Several accessors have names that
 * differ from their fields. getSelect_market_code reads articleMarketId, getArticle_type_code
 * reads articleTypeId, and getArticle_img_face reads titleUrl, so match them by field when tracing
 * data. isCanPreView reports whether any visible text field is filled. toMap flattens the state
 * into string request parameters and normalizes the charge flag and prices on the way. Gson reads
 * and writes digest under the key "abstract".
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.data_class;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;
import java.util.Map;

public class PublishAnArticleNode implements Serializable {
    /**
     * Note the reversed sense: for comments "1" means not allowed, while for charging "1" means
     * paid.
     */
    public static final String ARTICLE_COMMENT_STATE_FALSE = "1";//不允许评论
    public static final String ARTICLE_COMMENT_STATE_TRUE = "0";//允许评论
    public static final String ARTICLE_IS_CHARGE_TRUE = "1";//收费
    public static final String ARTICLE_IS_CHARGE_FALSE = "0";//免费

    private String videoId;//视频id
    private String articleId= "";
    private String articleTitle = "";
    private String articleContent = "";
    /**
     * "abstract" is a Java keyword, so the JSON key is mapped onto the field digest.
     */
    @SerializedName("abstract")
    private String digest = "";
    private String select_market_name = "";//"品类名称" 默认""
    private String articleMarketId = "";//"品类id" 默认""
    private String spcolumnId = "";//"专栏ID" 默认""
    private String updateDate = "";
    private String createDate = "";
    private boolean isDraft;//是否是草稿
    private String article_type_name = "";
    private String articleTypeId = "";
    private String titleUrl = "";
    private String article_img_native_face = "";
    private boolean isDataChange;//判断是否修改数据
    /**
     * New articles allow comments by default.
     */
    private String articleCommentState = ARTICLE_COMMENT_STATE_TRUE;
    private String userId = "";
    /**
     * Unlike the other strings this starts as null; toMap leaves the isCharge key out while it is
     * null or empty.
     */
    private String isCharge;//是否收费
    private boolean isNopass = false;//是否驳回
    /**
     * Prices are plain ints; toMap sends them only when isCharge is "1" and price is above zero,
     * and sends "0" otherwise.
     */
    private int price;//价格
    private int originPrice;//原价
    private int vipPrice;//vip价格
    private boolean isVipOnly;//是否VIP专享

    public boolean isVipOnly() {
        return isVipOnly;
    }

    public void setVipOnly(boolean vipOnly) {
        isVipOnly = vipOnly;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public boolean isNopass() {
        return isNopass;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setNopass(boolean nopass) {
        isNopass = nopass;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArticleId() {
        // Concatenating with "" yields the text "null" if the field was set to null.
        return articleId+"";
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public boolean isDataChange() {
        return isDataChange;
    }

    public void setDataChange(boolean dataChange) {
        isDataChange = dataChange;
    }

    public String getArticleCommentState() {
        return articleCommentState;
    }

    public void setArticleCommentState(String articleCommentState) {
        this.articleCommentState = articleCommentState;
    }

    /**
     * Returns titleUrl, the same value toMap sends as "titleUrl" and isCanPreView checks.
     */
    public String getArticle_img_face() {
        return titleUrl;
    }

    public void setArticle_img_face(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getArticle_type_name() {
        return article_type_name;
    }

    public void setArticle_type_name(String article_type_name) {
        this.article_type_name = article_type_name;
    }

    /**
     * Returns articleTypeId, which toMap sends under "articleTypeId".
     */
    public String getArticle_type_code() {
        return articleTypeId;
    }

    public void setArticle_type_code(String articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public String getSelect_market_name() {
        return select_market_name;
    }

    public void setSelect_market_name(String select_market_name) {
        this.select_market_name = select_market_name;
    }

    /**
     * Returns articleMarketId, which toMap sends under "articleMarketId".
     */
    public String getSelect_market_code() {
        return articleMarketId;
    }

    public void setSelect_market_code(String articleMarketId) {
        this.articleMarketId = articleMarketId;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getTitle() {
        return articleTitle+"";
    }

    public void setTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticle() {
        return articleContent;
    }

    public void setArticle(String articleContent) {
        this.articleContent = articleContent;
    }

    /**
     * 本地文章封面的uri地址
     */
    public String getArticle_img_native_face() {
        return article_img_native_face;
    }



    public void setArticle_img_native_face(String article_img_native_face) {
        this.article_img_native_face = article_img_native_face;
    }


    @Override
    public String toString() {
        return "PublishAnArticleNode{" +
                "articleTitle='" + articleTitle + '\'' +
                ", article='" + articleContent + '\'' +
                ", digest='" + digest + '\'' +
                ", select_market_name='" + select_market_name + '\'' +
                ", select_market_code='" + articleMarketId + '\'' +
                ", article_type_name='" + article_type_name + '\'' +
                ", article_type_code='" + articleTypeId + '\'' +
                '}';
    }

    public boolean isCanPreView() {
        // True if any one of six fields is non-empty; for example, a cover URL alone makes the
        // article previewable. Prices, flags and ids are not counted.
        return !TextUtils.isEmpty(articleContent) || !TextUtils.isEmpty(articleTitle)
                || !TextUtils.isEmpty(digest)
                || !TextUtils.isEmpty(select_market_name) || !TextUtils.isEmpty(article_type_name)
                || !TextUtils.isEmpty(titleUrl);
    }

    public Map<String,String> toMap(){
        // Every value is a String, so booleans and ints are turned into text below.
        Map<String,String> map = new ArrayMap<>();
        map.put("articleTitle",articleTitle);
        // Sent as the text "true" or "false".
        map.put("isVipOnly",isVipOnly+"");
        map.put("articleContent",articleContent);
        // Sent as stored, so it is "" unless a setter changed it.
        map.put("articleId",articleId);
        map.put("articleMarketId",articleMarketId);
        map.put("articleTypeId",articleTypeId);
        map.put("articleCommentState",articleCommentState);
        map.put("titleUrl",titleUrl);
        map.put("userId",userId+"");
        map.put("abstract",digest+"");
        // A local copy, so turning a paid article without a price into free changes only the
        // request, not this object.
        String isCharge = this.isCharge;
        String price ="0";
        String originPrice ="0";
        String vipPrice = "0";
        // Example: with isCharge "1", price 990, originPrice 1290 and vipPrice 0, the map gets
        // "990", "1290" and "0". With isCharge "1" and price 0, isCharge becomes "0" and all three
        // prices are "0". Any other isCharge also sends three "0" prices.
        if (!CommonUtil.isEmpty(isCharge) && isCharge.equals(ARTICLE_IS_CHARGE_TRUE)){//收费情况下
            if (this.price > 0){
                price = String.valueOf(this.price);
                originPrice = String.valueOf(this.originPrice);
                vipPrice = String.valueOf(this.vipPrice);
            }else{
                isCharge = ARTICLE_IS_CHARGE_FALSE;
            }
        }
        map.put("price",price);
        map.put("originPrice",originPrice);
        map.put("vipPrice",vipPrice);
        // If isCharge is null or empty, the key is absent from the map rather than sent empty.
        if (!CommonUtil.isEmpty(isCharge)) {
            map.put("isCharge",isCharge);
        }
        // videoId is added only when the content contains a closing video tag and videoId is
        // non-empty; otherwise the key is absent.
        if (!CommonUtil.isEmpty(articleContent)){//文章是否包含视频 有视频
            if (articleContent.contains("</video>")){
                if (!CommonUtil.isEmpty(videoId)){
                    map.put("videoId", String.valueOf(videoId));
                }
            }
        }
        return map;
    }

}
