/*
 * Displays the author management page, which only sets up the shared toolbar with a white header,
 * a centre title and a back arrow; PrivacyFragment opens it, and it has no content logic of its
 * own.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.privacy;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

/**
 * 作者管理
 */
public class AuthorManagementFragment extends JssBaseFragment {

    public static AuthorManagementFragment newInstance() {
        Bundle args = new Bundle();
        AuthorManagementFragment fragment = new AuthorManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_author_management;
    }

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("作者管理");

        // The back arrow goes through onBackPressedSupport, the same path as the system back key,
        // rather than calling pop directly as the sibling privacy pages do.
        mToolBar.setNavigationListener(view1 -> this.onBackPressedSupport());
    }

}
