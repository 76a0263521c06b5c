/*
 * Feeds a list of fragments to a ViewPager through FragmentStatePagerAdapter. refresh swaps the
 * whole list and notifies the pager. getItem, getCount and getPageTitle all read that same list,
 * and titles come from each fragment's JssPageChild implementation.
 */
package com.lorlavio.lib_common.utils.view_pager_adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlavio.lib_common.base.JssBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class JssViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<JssBaseFragment> fragmentLs = new ArrayList<>();

    public JssViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public JssBaseFragment getItem(int i) {
        return fragmentLs.get(i);
    }

    /**
     * Replaces the list rather than appending to it; the given fragments are added to fragmentLs,
     * so later changes to the caller's list do not reach the pager.
     */
    public void refresh(List<? extends JssBaseFragment> list) {
        fragmentLs.clear();
        fragmentLs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentLs.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment must implement JssPageChild, or this cast throws ClassCastException.
        return ((JssPageChild) getItem(position)).getTableTitle();
    }
}
