/*
 * Shows the add-me-way privacy page, which only configures the shared toolbar: a white header
 * background, a centre title and a back arrow that pops this fragment off the stack. It takes no
 * arguments and holds no state.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.privacy;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

/**
 * 添加我的方式
 */
public class PrivacyAddMeWayFragment extends JssBaseFragment {

    /**
     * The argument bundle is empty because the page needs no input.
     */
    public static PrivacyAddMeWayFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyAddMeWayFragment fragment = new PrivacyAddMeWayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_privacy_add_me_way;
    }

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("添加我的方式");
        mToolBar.setNavigationListener(v -> pop());
    }

}
