/*
 * Marks a shared article record as a multi-type list row whose type is the Article ordinal, 2.
 */
package com.lorlavio.modularapp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.common.article.ArticleInfo;

public class SearchArticleInfo extends ArticleInfo implements MultiItemEntity {
    @Override
    public int getItemType() {
        return SearchType.Article.ordinal();
    }
}
