/*
 * Base for the course-publishing child fragments: onCreate requires the parent fragment to
 * implement PublishCoursesEvent, keeps it as jssInterface and pulls the shared PublishCoursesNode
 * from it into node, which subclasses read once they build their views. Placed under any other
 * parent, or with no parent, onCreate throws a RuntimeException.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.data_class.PublishCoursesNode;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.jss_interface.PublishCoursesEvent;

public abstract class BasePublishCourses extends JssBaseFragment {
    protected PublishCoursesNode node;
    protected PublishCoursesEvent jssInterface;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = getParentFragment();
        if (fragment instanceof PublishCoursesEvent) {
            jssInterface = (PublishCoursesEvent) fragment;
            // node is whatever the parent returns at this moment, taken again on every onCreate,
            // so a recreated child reads the parent's current node.
            node = jssInterface.onPull();
        } else {
            throw new RuntimeException("the parentFragment must implements PublishAnArticleNodePullFromFrameWork");
        }
    }
}
