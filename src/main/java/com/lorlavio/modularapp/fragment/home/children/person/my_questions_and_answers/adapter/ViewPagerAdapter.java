/*
 * Supplies a list of JssBaseFragment pages to a ViewPager through FragmentStatePagerAdapter;
 * refresh swaps the whole list and notifies the pager, and each tab title is taken from its page
 * through PageChildQ.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<JssBaseFragment> fragmentLs = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerAdapter(FragmentManager fm, List<JssBaseFragment> fragmentLs) {
        super(fm);
        // The caller's list is kept as is, so a later refresh clears and refills that same list.
        this.fragmentLs = fragmentLs;
    }

    @Override
    public JssBaseFragment getItem(int position) {
        return fragmentLs.get(position);
    }

    public void refresh(List<JssBaseFragment> ls){
        fragmentLs.clear();
        fragmentLs.addAll(ls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentLs.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Every page must implement PageChildQ, or this cast throws ClassCastException when the
        // tabs ask for titles.
        PageChildQ baseFragment = (PageChildQ) getItem(position);
        return baseFragment.getTableTitle();
    }
}
