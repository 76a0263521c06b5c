/*
 * Hosts the advance-income detail screen. onCreate reads an spId string from the arguments, and
 * initView sets the toolbar title and back navigation, then loads the list fragment for that spId
 * as the root child. onCreate runs before initView, so mSpId is already set when the child is
 * created.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import android.os.Bundle;
import android.view.View;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;

public class AdvanceIncomeFragment extends JssBaseFragment {

    private String mSpId;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_advance_layout;
    }

    public static AdvanceIncomeFragment newInstance(String spId){
        Bundle b = new Bundle();
        AdvanceIncomeFragment mF = new AdvanceIncomeFragment();
        b.putString("spId", spId);
        mF.setArguments(b);
        return mF;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mSpId = getArguments().getString("spId");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        CommonToolBar mToolbar = view.findViewById(R.id.mToolBar);
        mToolbar.setCenterTitle("预收款明细");
        mToolbar.setNavigationListener(view1 -> {
            AdvanceIncomeFragment.this.pop();
        });

        // If no arguments were given, mSpId stays null and the child gets null as its spId.
        loadRootFragment(R.id.fragment_advance_content, AdvanceIncomeListFragment.newInstance(mSpId));
    }
}
