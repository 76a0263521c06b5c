/*
 * Shows a static no-network page: a white header, a toolbar titled for the unavailable connection
 * whose back arrow pops this fragment, and an ok button wired to this class's click handler.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class NonetworkFragment extends JssBaseFragment implements View.OnClickListener {
    private String orderId;

    /**
     * The arguments bundle is empty, and nothing is read back from it.
     */
    public static NonetworkFragment newInstance() {

        Bundle args = new Bundle();

        NonetworkFragment fragment = new NonetworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_nonetwork;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The header container is repainted white before the toolbar inside it is set up.
        view.findViewById(R.id.jss_common_header_layout).setBackgroundResource(R.color.white);
        CommonToolBar toolBar = view.findViewById(R.id.mToolBar);
        toolBar.setCenterTitle("网络连接不可用");
        toolBar.setNavigationListener(view1 -> pop());
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }
}
