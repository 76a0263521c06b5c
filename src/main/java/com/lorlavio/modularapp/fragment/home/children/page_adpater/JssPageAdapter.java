/*
 * Serves a fixed SparseArray of home child pages, keyed by position, to a ViewPager through
 * FragmentStatePagerAdapter. The page count is the array size, and each title comes from its page.
 */
package com.lorlavio.modularapp.fragment.home.children.page_adpater;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;

public class JssPageAdapter extends FragmentStatePagerAdapter {

    private SparseArray<SuperHomeChildPage> ls = new SparseArray<>();

    public JssPageAdapter(FragmentManager fm, SparseArray<SuperHomeChildPage> ls) {
        super(fm);
        // A null argument keeps the empty field array, so getCount returns 0.
        if (ls != null) {
            this.ls.clear();
            this.ls = ls;
        }
    }

    @Override
    public SuperHomeChildPage getItem(int i) {
        return ls.get(i);
    }

    @Override
    public int getCount() {
        return ls.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is resolved with the application context, not the pager's fragment context.
        return getItem(position).getPageTitle(App.getAppContext());
    }
}
