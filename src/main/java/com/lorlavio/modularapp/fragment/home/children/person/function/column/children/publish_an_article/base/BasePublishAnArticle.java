/*
 * Base for the article-publishing child pages. When created, each page takes its parent fragment
 * as the PublishAnArticleEvent host and pulls the shared PublishAnArticleNode from it, so
 * subclasses can read and edit that article data from initView onward.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.data_class.PublishAnArticleNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.jss_interface.PublishAnArticleEvent;

import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BasePublishAnArticle extends JssBaseFragment {

    protected PublishAnArticleNode node;
    protected PublishAnArticleEvent jssInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must implement PublishAnArticleEvent, so these pages have to be hosted as
        // children of such a fragment; any other parent, or no parent at all, ends in a
        // RuntimeException.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PublishAnArticleEvent) {
            jssInterface = (PublishAnArticleEvent) parentFragment;
            node = jssInterface.onPull();
        } else
            throw new RuntimeException("the parentFragment must implements PublishAnArticleNodePullFromFrameWork");
    }


    @Override
    public void start(ISupportFragment targetFragment) {
        getSupportDelegate().start(targetFragment);
    }


}
