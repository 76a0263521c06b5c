/*
 * Shows friends and fans as two pages of a ViewPager linked to a tab bar. The fragment also serves
 * as a home page child, giving its title and a refresh hook. Refresh is passed only to the fans
 * page, and only while that page is attached.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.HomePageChildInterfaces;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.im.main.fragment.newVersion.NewContactListFragment;
import com.lorlavio.modularapp.im.main.fragment.newVersion.NewFansListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends and fans, one tab each.
 */
public class FriendFansTabFragment extends JssBaseFragment implements HomePageChildInterfaces {

    /**
     * Kept in a field, unlike the contacts page, so onRefresh reaches the same instance the pager
     * shows.
     */
    private final NewFansListFragment fansListFragment = NewFansListFragment.newInstance();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_im_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        List<JssBaseFragment> pages = new ArrayList<>();
        pages.add(NewContactListFragment.newInstance());
        pages.add(fansListFragment);
        ViewPager pager = view.findViewById(R.id.im_main_pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), pages));
        TabLayout tabLayout = view.findViewById(R.id.im_main_tab);
        // setupWithViewPager builds one tab for each page and takes the labels from the adapter's
        // page titles.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return context.getString(R.string.home_child_title_optional);
    }

    @Override
    public void onRefresh() {
        // The isAdded check skips pages the pager has not yet attached, such as a refresh that
        // arrives before initView has run.
        if (fansListFragment.isAdded()) {
            fansListFragment.onRefresh();
        }
    }
}
