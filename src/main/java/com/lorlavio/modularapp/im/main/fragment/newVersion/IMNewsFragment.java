package com.lorlavio.modularapp.im.main.fragment.newVersion;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlavio.lib_common.base.JssBaseFragment;

/**
 * The chat list on a page of its own.
 */
public class IMNewsFragment extends JssBaseFragment {

    private static final String ARG_CONTAINER_ID = "container_id";

    public static IMNewsFragment newInstance() {
        Bundle args = new Bundle();
        IMNewsFragment fragment = new IMNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        FrameLayout container = new FrameLayout(_mActivity);
        Bundle args = getArguments();
        int containerId = args != null ? args.getInt(ARG_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
            if (args != null) {
                args.putInt(ARG_CONTAINER_ID, containerId);
            }
        }
        container.setId(containerId);
        return container;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(view.getId(), NewSessionListFragment.newInstance());
        }
    }
}
