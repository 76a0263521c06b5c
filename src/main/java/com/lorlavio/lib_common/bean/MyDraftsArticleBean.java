package com.lorlavio.lib_common.bean;

/**
 * An article in the author's drafts.
 */
public class MyDraftsArticleBean extends com.lorlavio.lib_common.common.article.ArticleInfo {
}
