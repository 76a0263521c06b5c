/*
 * Supplies a list of fragment pages to a ViewPager, returning the held instances as pages and
 * their PageChild titles as tab labels.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_answer.interfaces.PageChild;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<JssBaseFragment> fragmentLs = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public JssBaseFragment getItem(int i) {
        return fragmentLs.get(i);
    }

    /**
     * Clears the adapter's own list and copies the given fragments into it, so later edits to the
     * caller's list do not change the pages until refresh is called again.
     */
    public void refresh(List<JssBaseFragment> fragmentLs) {
        this.fragmentLs.clear();
        this.fragmentLs.addAll(fragmentLs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentLs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Every page must implement PageChild; any other fragment fails this cast when its title
        // is requested.
        return ((PageChild)getItem(position)).getTableTitle();
    }

}
