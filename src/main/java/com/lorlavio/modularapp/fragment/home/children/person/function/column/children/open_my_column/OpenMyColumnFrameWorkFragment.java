/*
 * Hosts the verification flow by loading MyColumnFragmentVerifyRealNameSuper into its container on
 * first creation only, leaving a restored child in place after recreation.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.open_my_column;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;

public class OpenMyColumnFrameWorkFragment extends JssBaseFragment {

    public static OpenMyColumnFrameWorkFragment newInstance() {
        return new OpenMyColumnFrameWorkFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_open_my_column_framework;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.mContainer, MyColumnFragmentVerifyRealNameSuper.newInstance());
        }
    }
}
