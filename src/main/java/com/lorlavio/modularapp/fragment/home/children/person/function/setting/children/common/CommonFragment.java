/*
 * Builds the general-settings page: it turns the header white, titles the toolbar and makes its
 * navigation pop this fragment off the stack, and routes taps on the clear-cache row to onClick.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.common;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class CommonFragment extends JssBaseFragment implements View.OnClickListener {

    /**
     * Creates the page with an empty argument bundle; nothing in this fragment reads arguments.
     */
    public static CommonFragment newInstance() {
        Bundle args = new Bundle();
        CommonFragment fragment = new CommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);

        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("通用");
        mToolBar.setNavigationListener(v -> pop());

        clear_cache = view.findViewById(R.id.clear_cache);
        clear_cache.setOnClickListener(this);

    }


    /**
     * Assigned in initView, so it is only set once the view has been created.
     */
    private SuperTextView clear_cache;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
