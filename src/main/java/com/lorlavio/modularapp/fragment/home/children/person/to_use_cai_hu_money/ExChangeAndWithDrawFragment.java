/*
 * Hosts two pages in a ViewPager tied to a tab layout: ToUseCaiHuMoneyFragment first, and the
 * withdraw page (kind 0, with the current FinanceInfo) second. The back button pops this fragment,
 * and the detail button asks the visible page to open its detail screen. Fragment results are
 * handed to the visible page, which lets the withdraw page receive results from screens it started
 * through this parent.
 */
package com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssViewPagerAdapter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.view.JssFixTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ExChangeAndWithDrawFragment extends JssBaseFragment {

    public static ExChangeAndWithDrawFragment newInstance() {

        Bundle args = new Bundle();

        ExChangeAndWithDrawFragment fragment = new ExChangeAndWithDrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager mViewPager;
    private JssViewPagerAdapter mAdapter;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_exchange_and_withdraw;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        rootView.findViewById(R.id.back_btn).setOnClickListener(v -> pop());
        JssFixTabLayout mTabLayout = rootView.findViewById(R.id.mTabLayout);
        rootView.findViewById(R.id.detail_tv).setOnClickListener(v -> eventDetail());
        mViewPager = rootView.findViewById(R.id.mViewPager);

        mAdapter = new JssViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        List<JssBaseFragment> fragmentList = new ArrayList<>();

        fragmentList.add(ToUseCaiHuMoneyFragment.newInstance());
        // Kind 0 hides the withdraw page's non-withdrawable notice.
        fragmentList.add(ApplyWithDrawDetailOnCaiHuMoneyFragment.newInstance(0,JssUserManager.getMyFinanceInfo()));
        mAdapter.refresh(fragmentList);

        mTabLayout.setViewPager(mViewPager);
    }



    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only the current page gets the result, so a page must still be visible when a screen it
        // started returns.
        mAdapter.getItem(mViewPager.getCurrentItem()).onFragmentResult(requestCode, resultCode, data);
    }

    private void eventDetail() {
        // Every page in the adapter must implement SubPageIntent, or this cast fails.
        SubPageIntent subPageIntent = (SubPageIntent) mAdapter.getItem(mViewPager.getCurrentItem());
        if (subPageIntent != null) {
            subPageIntent.onEnterDetail(this);
        }
    }



}
