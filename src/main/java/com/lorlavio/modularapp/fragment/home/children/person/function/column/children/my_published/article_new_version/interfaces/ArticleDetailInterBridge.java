/*
 * Declares three calls: a no-argument getServerDate, an accessor for the current
 * MyArticlePublishedDetailBean, and an accessor for a JssBaseFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;

public interface ArticleDetailInterBridge {
    void getServerDate();

    MyArticlePublishedDetailBean getBean();

    JssBaseFragment getTopFragment();
}
