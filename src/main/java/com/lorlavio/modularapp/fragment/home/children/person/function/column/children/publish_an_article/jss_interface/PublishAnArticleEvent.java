/*
 * Defines three operations an implementer supplies: returning the PublishAnArticleNode data,
 * keeping that data in drafts, and publishing it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.jss_interface;

import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.data_class.PublishAnArticleNode;

public interface PublishAnArticleEvent {
    /**
     * 拉取数据
     *
     * @return PublishAnArticleNode
     */
    PublishAnArticleNode onPull();


    /**
     * 保留草稿
     */
    void keepInDrafts();

    /**
     * 发表文章
     */
    void publish();
}
