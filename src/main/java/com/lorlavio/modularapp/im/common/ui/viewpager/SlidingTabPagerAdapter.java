package com.lorlavio.modularapp.im.common.ui.viewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.fragment.TabFragment;

/**
 * Pager over a fixed set of tab fragments, which the subclass puts in fragments by tab index.
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {

    protected TabFragment[] fragments;

    protected final Context context;

    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager pager) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new TabFragment[count];
        this.context = context;
        pager.setOffscreenPageLimit(getCacheCount());
    }

    /**
     * How many pages the pager keeps alive beside the current one.
     */
    public abstract int getCacheCount();

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
