/*
 * Declares the article operations an ARouter provider must offer: menu and dictionary lookups,
 * draft saving and queries, article save, delete and shielding, likes, comments and replies,
 * switching comments on or off, and paged article lists. Every method returns void, so callers get
 * no result from the call itself. The only result channel declared here is the
 * ArticleResultListener passed to setArticleResultListener, whose onResult and onError carry a
 * type, a request code and a key.
 */
package com.lorlavio.lib_common.common.article;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorlavio.lib_common.bean.RefreshDirection;

import java.util.Map;

public interface IArticleService extends IProvider {
    void QUERY_APP_MENU(String phase);

    void getTypeId(String cid, String phase);

    void savedraft(Map<String, String> parms);

    void inquiredrafts(String articleid, String phase);

    void articledelete(String articleid, String phase);

    void articleinquire(String articleid, String phase);

    void like(String articleid, String phase, String formmodule);

    void cancellike(String articleid, String phase);

    void Batchdeletearticle(String articleid, String phase);

    void dictRelationQuery(String articleid, String phase);

    void dictionaryquery(String queuetrail, String dictionarytypes);

    void articleShield(Map<String, String> parms);

    void commentSaved(Map<String, String> parms);

    void replytosave(Map<String, String> parms);

    void querylike(String articleid, String userId);

    /**
     * Paged list request that takes a RefreshDirection value together with the current page and
     * pageSize; followArtcles below uses the same paging shape.
     */
    void latestviews(RefreshDirection direction, String classType, String sortType, String keyword, int current, int pageSize);

    void commentsdelete(String commentId, String articleid, String userId);    // 评论删除

    void commentreplytoqueries(String commentId, String userId);    // 评论回复查询

    void followArtcles(RefreshDirection direction, String artcles, int current, int pageSize);    // 获取关注文章列表

    void closingcomments(String articleid, String status, String phase);    // 关闭或开启评论

    void essaysaveandupdate(Map<String, String> parms);    // 新增修改文章

    void replytodelete(String replyId, String userId);    // 回复删除

    void inquireinteractdetails(String articleid, String userId);    // 文章互动详情 评论展示

    void inquirealldrafts(String userId, int current, String titlecontent, int pageSize);    // 全部草稿查询

    void inquireallarticle(String userId, int current, String titlecontent, String categories, int pageSize, String keyword);    // 全部文章

    void setArticleResultListener(ArticleResultListener listener);
}
