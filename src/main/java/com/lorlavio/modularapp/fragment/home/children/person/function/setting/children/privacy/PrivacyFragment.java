/*
 * Acts as the privacy settings menu, where each of four SuperTextView rows opens a sub-page.
 * initView finds the rows and registers this fragment as their single click listener, and onClick
 * dispatches on the view id. Three rows push a fragment with start, so the back arrow on those
 * pages returns here. The blacklist row instead launches BlackListActivity with the fragment's
 * context.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.privacy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.contact.activity.BlackListActivity;

/**
 * 隐私
 */
public class PrivacyFragment extends JssBaseFragment implements View.OnClickListener {

    private com.allen.library.SuperTextView add_me_way;
    private com.allen.library.SuperTextView black_list;
    private com.allen.library.SuperTextView column_present_setting;
    private com.allen.library.SuperTextView author_management;

    public static PrivacyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyFragment fragment = new PrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_privacy;
    }

    @Override
    protected void initView(View view, final Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("隐私");
        // The back arrow pops this page, returning to the page below it on the fragment stack.
        mToolBar.setNavigationListener(v -> pop());

        add_me_way = (SuperTextView) view.findViewById(R.id.add_me_way);
        add_me_way.setOnClickListener(this);
        black_list = (SuperTextView) view.findViewById(R.id.black_list);
        black_list.setOnClickListener(this);
        column_present_setting = (SuperTextView) view.findViewById(R.id.column_present_setting);
        column_present_setting.setOnClickListener(this);
        author_management = (SuperTextView) view.findViewById(R.id.author_management);
        author_management.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through with no action; only the four rows registered in
        // initView reach this switch.
        switch (v.getId()) {
            case R.id.add_me_way:
                start(PrivacyAddMeWayFragment.newInstance());
                break;
            case R.id.black_list:
                // This opens a separate activity, not a fragment, so it is not part of this
                // fragment's stack and its back handling is separate.
                BlackListActivity.start(getContext());
                break;
            case R.id.column_present_setting:
                start(ColumnPresentSettingFragment.newInstance());
                break;
            case R.id.author_management:
                start(AuthorManagementFragment.newInstance());
                break;
        }
    }
}
