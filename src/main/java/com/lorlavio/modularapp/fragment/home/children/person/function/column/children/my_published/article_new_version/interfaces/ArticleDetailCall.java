/*
 * Declares the calls an article detail screen offers to its collaborators. It extends
 * ArticleDetailInterBridge, redeclares that interface's three methods, and adds a report-list
 * fetch, a report-list accessor and a login step.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.interfaces;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.bean.MyArticlePublishedDetailBean;
import com.lorlavio.modularapp.fragment.home.children.person.report.bean.ReportBean;

import java.util.List;

public interface ArticleDetailCall extends ArticleDetailInterBridge {
    void getReportBeanListFromServer();

    void toLogIn();

    @Override
    void getServerDate();

    @Override
    MyArticlePublishedDetailBean getBean();

    List<ReportBean> getReportBeanList();

    @Override
    JssBaseFragment getTopFragment();
}
