/*
 * Shows the course-list screen: a toolbar titled with the course-list label, and below it an
 * AttentionGoodLessonFragment created with the "Lesson" argument and loaded as the root child of
 * the layout container.
 */
package com.lorlavio.modularapp.fragment.home.children.person.course_menu;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttentionGoodLessonFragment;

/**
 * 课单Fragment
 */
public class CourseMenuFragment extends JssBaseFragment {

    public static CourseMenuFragment newInstance() {
        Bundle args = new Bundle();

        CourseMenuFragment fragment = new CourseMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_menu;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        CommonToolBar toolbar = (CommonToolBar) rootView.findViewById(R.id.mToolBar);
        toolbar.setCenterTitle("课单");
        // The back arrow goes through the same back handling as the system back key instead of
        // popping the fragment directly.
        toolbar.setNavigationListener((v)->onBackPressedSupport());
        loadRootFragment(R.id.layout, AttentionGoodLessonFragment.newInstance("Lesson"));
    }
}
