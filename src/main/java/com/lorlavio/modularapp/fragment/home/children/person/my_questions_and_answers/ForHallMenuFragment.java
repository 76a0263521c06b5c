/*
 * Shows a page with a titled toolbar whose back arrow pops this fragment, and embeds the reward
 * hall list (MyForHallFragment) as its body. The screen holds no data of its own, so loading,
 * searching and row taps are all handled by the child list.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class ForHallMenuFragment extends JssBaseFragment {

    public static ForHallMenuFragment newInstance(){

        Bundle args = new Bundle();
        ForHallMenuFragment fragment=new ForHallMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_menu;
    }

    @Override
    protected void initView(View mRoot, Bundle savedInstanceState) {
        super.initView(mRoot, savedInstanceState);


        CommonToolBar commonToolBar = mRoot.findViewById(R.id.mToolBar);

        commonToolBar.setCenterTitle("悬赏大厅");

        commonToolBar.setNavigationListener(v -> {
            onBackPressedSupport();
        });

        // The list fills the container with id layout below the toolbar, and it is created without
        // any arguments.
        loadRootFragment(R.id.layout,MyForHallFragment.newInstance());
    }
}
