/*
 * Serves the pages of a ViewPager from a SparseArray keyed by position and asks each page for its
 * tab title. getCount is the array size, so keys must run from 0 to size-1 without gaps; a missing
 * key makes getItem return null.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.base.BasePublishCourseDetailChildPage;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<JssBaseFragment> mLs = new SparseArray<>();

    public ViewPagerAdapter(FragmentManager fm, SparseArray<JssBaseFragment> ls) {
        super(fm);
        mLs.clear();
        mLs = ls;
    }

    @Override
    public Fragment getItem(int i) {
        return mLs.get(i);
    }

    @Override
    public int getCount() {
        return mLs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every fragment stored in the array must be a BasePublishCourseDetailChildPage, or this
        // cast throws ClassCastException.
        return ((BasePublishCourseDetailChildPage)mLs.get(position)).getPageTitle();
    }
}
