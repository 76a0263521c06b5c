/*
 * Feeds a ViewPager a replaceable list of fragments and their tab titles. refresh swaps the list,
 * and because getItemPosition returns POSITION_NONE, the pager drops and rebuilds every page after
 * notifyDataSetChanged. Titles come from MyHomePageChildFragment.getTableTitle, so each fragment
 * passed in must implement that interface, or getPageTitle throws ClassCastException.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlavio.lib_common.base.JssBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<JssBaseFragment> fragmentLs = new ArrayList<>();
    private LayoutInflater inflater;

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public JssBaseFragment getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position < fragmentLs.size()) {
            return fragmentLs.get(position);
        }

        return null;
    }

    /**
     * 刷新
     */
    public void refresh(List<? extends JssBaseFragment> fragmentList) {
        fragmentLs.clear();
        fragmentLs.addAll(fragmentList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentLs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The cast requires the fragment to implement MyHomePageChildFragment; a null item from an
        // out-of-range position makes the next line throw.
        MyHomePageChildFragment item = (MyHomePageChildFragment) getItem(position);
        String tableTitle = item.getTableTitle();
        return tableTitle;
    }

}
