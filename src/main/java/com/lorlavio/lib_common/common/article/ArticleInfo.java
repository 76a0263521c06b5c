/*
 * Holds one article as Gson maps it from JSON: its text, title and abstract, counters, prices and
 * charge flag, and the author's column and verification details. Nearly every member is a plain
 * getter or setter. A few derive display values instead: the fallback text in getArticleMsg, the
 * formatted time in getPublishTime, the free check in isFree and the VIP price label. Instances
 * are identified by articleId alone, so equality checks and hash-based collections treat two
 * records with the same id as one article, even when their counts or prices differ.
 */
package com.lorlavio.lib_common.common.article;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.utils.DateUtils;

import java.util.Objects;

/**
 * 文章
 */
public class ArticleInfo {
    private String articleId;           // 文章id
    private String articleTitle;       // 文章标题
    private String userId;
    /**
     * Gson fills this field from either the key abstracts or the key articleAbstracts in incoming
     * JSON. When serializing, it writes the key abstracts.
     */
    @SerializedName(value = "abstracts",alternate = "articleAbstracts")
    private String articleAbstracts;     //摘要
    private int articleReadCount;                 //阅读量
    private int sharedCount;                  //分享次数

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    private String spcolumnName;    // 作者的栏目名称

    public int getIsVipOnly() {
        return isVipOnly;
    }

    public void setIsVipOnly(int isVipOnly) {
        this.isVipOnly = isVipOnly;
    }

    private int isVipOnly;

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    private int isCharge;   // 是否收费，0 为免费

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    private String newsId;


    /**
     * True only when isCharge is exactly 0; any other value, negative ones included, counts as
     * charged. It does not look at price or vipPrice.
     */
    public boolean isFree() {
        return isCharge==0;
    }

    private int price;      //价格
    private int originPrice;    //原价
    private int vipPrice;   //vip价格

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getArticleReadCount() {
        return articleReadCount;
    }

    public void setArticleReadCount(int articleReadCount) {
        this.articleReadCount = articleReadCount;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Replaces a null content with an empty string and stores it, so the field stays non-null
     * until setArticleContent is given null again. After this call, getArticleMsg also sees ""
     * rather than null.
     */
    public String getArticleContent() {
        if (articleContent==null){
            articleContent = "";
        }
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    private String articleContent;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public long getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(long articleCount) {
        this.articleCount = articleCount;
    }

    private long articleCount;               // 文章字数

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    private int commentCount;           // 评论数

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    private int praiseCount;            // 点赞数

    /**
     * Parses the stored text as a long and formats it with DateUtils.getDateToString using the
     * pattern yyyy-MM-dd HH:mm. The stored value must be decimal digits; null, empty or
     * non-numeric text makes Long.parseLong throw NumberFormatException. The getter returns
     * formatted text while the setter stores the raw number, so the result must not be passed back
     * to setPublishTime.
     */
    public String getPublishTime() {
        return DateUtils.getDateToString(Long.parseLong(publishTime), "yyyy-MM-dd HH:mm");
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    private String publishTime;         // 文章发表时间

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    private String createDate;          // 创建时间

    public String getSpcolumnId() {
        return spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId) {
        this.spcolumnId = spcolumnId;
    }

    private String spcolumnId;          // 栏目id

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    private String titleUrl;            // 标题图片地址

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    private String updateDate;          // 更新时间

    public String getArticleMarket() {
        return articleMarket;
    }

    public void setArticleMarket(String articleMarket) {
        this.articleMarket = articleMarket;
    }

    private String articleMarket;       // 文章行情

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    private String articleType;         // 文章类型

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    private String headUrl;             // 头像

    public String getSpcolumnUserName() {
        return spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName) {
        this.spcolumnUserName = spcolumnUserName;
    }

    private String spcolumnUserName;    // 用户昵称

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    private String qualificationName;   // 作者证书

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    private int idCardStatus;           // 身份认证状态

    public int getProfessionalStatus() {
        return professionalStatus;
    }

    public void setProfessionalStatus(int professionalStatus) {
        this.professionalStatus = professionalStatus;
    }

    private int professionalStatus;     // 职业认证状态

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    /**
     * Read from and written to the JSON key professional_name instead of the field name.
     */
    @SerializedName("professional_name")
    private String professionalName;    // 职业认证名称

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    private int qualificationStatus;    // 证书认证状态

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Mapped to the lowercase JSON key followstatus, while the accessors keep the camel-case name.
     */
    @SerializedName("followstatus")
    private int followStatus;           // 是否关注

    public String getArticleAbstracts() {
        return articleAbstracts;
    }

    public void setArticleAbstracts(String articleAbstracts) {
        this.articleAbstracts = articleAbstracts;
    }

    /**
     * Picks display text in this order: articleContent if non-empty, else articleAbstracts if
     * non-empty, else "". It reads the fields directly, so a null content falls through to the
     * abstract without being stored as "". For example, content "" and abstract "Summary" give
     * "Summary".
     */
    public String getArticleMsg() {
        if (!TextUtils.isEmpty(articleContent)){
            return articleContent;
        }
        if (!TextUtils.isEmpty(articleAbstracts)){
            return articleAbstracts;
        }
        return "";
    }

    /**
     * Equality rests only on articleId, compared with Objects.equals, so two instances whose ids
     * are both null are equal. Because of the getClass check, a subclass instance never equals a
     * plain ArticleInfo, even with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ArticleInfo info = (ArticleInfo) obj;
        return Objects.equals(this.articleId, info.articleId);
    }

    /**
     * Hashes the same single field that equals compares. Changing articleId while an instance sits
     * in a HashSet or serves as a HashMap key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(articleId);
    }

    /**
     * Returns the VIP price as plain digits when it is above zero, e.g. 30 gives "30"; zero or a
     * negative value gives the label 免费. This is independent of isCharge and isFree.
     */
    public String getVipPriceStr() {
        if (vipPrice>0){
            return String.valueOf(vipPrice);
        }
        return "免费";
    }
}
