/*
 * Pager adapter that serves a replaceable list of fragments as pages. refresh swaps the whole list
 * and notifies the pager, and each page title is read from that page's DictionaryBean name.
 */
package com.lorlavio.modularapp.fragment.my_interest_concern;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyInterestConcernAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentLs = new ArrayList<>();

    public MyInterestConcernAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentLs.get(position);
    }

    @Override
    public int getCount() {
        return fragmentLs.size();
    }

    public void refresh(List<? extends Fragment> data) {
        fragmentLs.clear();
        fragmentLs.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Every fragment passed to refresh must implement MyInterestConcernTab, or this cast
        // throws a ClassCastException.
        return ((MyInterestConcernTab) fragmentLs.get(position)).getDictionaryBean().getName();
    }


}
