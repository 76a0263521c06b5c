/*
 * Hosts a two-tab screen with MarketOptionalFragment and MarketInfoFragment, both web-based child
 * pages, shown through a ViewPager whose tabs take each child's own title. The child array is
 * built with the fragment, and initView feeds the same order to both the tab strip and
 * JssPageAdapter, so tab i matches page i. A search button opens NewWebViewActivity on the market
 * site's search route.
 */
package com.lorlavio.modularapp.fragment.home.children.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.lib_common.view.EnhanceTabLayout;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.page_adpater.JssPageAdapter;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;

public class MarketFragment extends SuperHomeChildPage implements View.OnClickListener {
    private EnhanceTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SuperHomeChildPage[] superHomeChildPages = { MarketOptionalFragment.newInstance(),MarketInfoFragment.newInstance()};

    public static SuperHomeChildPage newInstance() {
        return new MarketFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_market;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // Callers may pass a null context; the application context then supplies the same string.
        if (context != null) {
            return context.getString(R.string.home_child_title_market);
        }
        return App.getAppContext().getString(R.string.home_child_title_market);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);
        view.findViewById(R.id.search_btn).setOnClickListener(this);

        // Keys are the array indexes 0 and 1, in the same order in which the tabs are added below.
        SparseArray<SuperHomeChildPage> superHomeChildPageSparseArray = new SparseArray<>();
        for (int i = 0; i < superHomeChildPages.length; i++) {
            superHomeChildPageSparseArray.append(i, superHomeChildPages[i]);
            mTabLayout.addTab(superHomeChildPages[i].getPageTitle(_mActivity).toString());
        }

        JssPageAdapter jssPageAdapter = new JssPageAdapter(getChildFragmentManager(), superHomeChildPageSparseArray);
        mViewPager.setAdapter(jssPageAdapter);
        // A limit equal to the page count (2) keeps every page attached while swiping, so neither
        // web page is torn down when it goes offscreen.
        mViewPager.setOffscreenPageLimit(superHomeChildPages.length);
        // This listener moves the tab selection as the pager changes pages.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn) {
            Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
            intent.putExtra("url", "https://market.example/index.html#/search");
            startActivity(intent);
        }
    }
}
