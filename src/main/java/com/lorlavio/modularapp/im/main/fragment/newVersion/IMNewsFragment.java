package com.lorlavio.modularapp.im.main.fragment.newVersion;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlavio.lib_common.base.JssBaseFragment;

/**
 * The chat list on a page of its own.
 */
public class IMNewsFragment extends JssBaseFragment {

    public static IMNewsFragment newInstance() {
        Bundle args = new Bundle();
        IMNewsFragment fragment = new IMNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        FrameLayout container = new FrameLayout(_mActivity);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        loadRootFragment(view.getId(), NewSessionListFragment.newInstance());
    }
}
