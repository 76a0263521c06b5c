/*
 * Works like ViewPagerAdapter but accepts any Fragment as a page, so pages need not extend
 * JssBaseFragment; titles still come from PageChildQ, and refresh replaces the list and tells the
 * pager to update.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;

import java.util.ArrayList;
import java.util.List;

public class ViewPageractvityAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentLs = new ArrayList<>();

    public ViewPageractvityAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPageractvityAdapter(FragmentManager fm, List<Fragment> fragmentLs) {
        super(fm);
        // From here on the adapter uses the caller's list itself, so refresh clears and refills it
        // in place and the caller's list changes too.
        this.fragmentLs = fragmentLs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentLs.get(position);
    }

    public void refresh(List<Fragment> ls){
        fragmentLs.clear();
        fragmentLs.addAll(ls);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Super is called, so the state adapter's own removal and state saving for this page
        // happen.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragmentLs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getItem returns the stored instance, so any page that does not implement PageChildQ
        // makes this cast throw ClassCastException.
        PageChildQ baseFragment = (PageChildQ) getItem(position);
        return baseFragment.getTableTitle();
    }
}
