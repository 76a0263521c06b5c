/*
 * Base class for the short-video child screens. In onCreate each screen pulls the shared
 * PublishSmallVideoNode and the save and publish callbacks from its parent fragment, so the parent
 * must implement PublishSmallVideoEvent or a RuntimeException is thrown. Subclasses then read and
 * edit node and call jssInterface to save or publish.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.base.JssBaseFragment;

public abstract class BasePublishSmallVideo extends JssBaseFragment {
    protected PublishSmallVideoNode node;
    protected PublishSmallVideoEvent jssInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PublishSmallVideoEvent) {
            jssInterface = (PublishSmallVideoEvent) parentFragment;
            node = jssInterface.onPull();
        } else {
            throw new RuntimeException("the parentFragment must implements PublishAnArticleNodePullFromFrameWork");
        }
    }
}
