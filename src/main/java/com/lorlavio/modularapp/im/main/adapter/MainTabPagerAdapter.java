/*
 * Builds the main screen's ViewPager pages from the MainTab values, filling the inherited
 * fragments array with one MainTabFragment per tab, either reused from the FragmentManager or
 * created by reflection. Page and cache counts both follow that array's length, titles come from
 * each tab's string resource, and pages are never destroyed.
 */
package com.lorlavio.modularapp.im.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.fragment.TabFragment;
import com.lorlavio.modularapp.im.common.ui.viewpager.SlidingTabPagerAdapter;
import com.lorlavio.modularapp.im.main.fragment.MainTabFragment;
import com.lorlavio.modularapp.im.main.model.MainTab;

import java.util.List;

public class MainTabPagerAdapter extends SlidingTabPagerAdapter {

    @Override
    public int getCacheCount() {
        return fragments == null ? 0 : fragments.length;
    }
    /**
     * Each slot is nulled before an empty array replaces it, so getCount and getCacheCount report
     * 0 afterwards.
     */
    public void clears() {
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = null;
        }
        fragments = new TabFragment[0];
    }

    public MainTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm, MainTab.values().length, context, pager);

        for (MainTab tab : MainTab.values()) {
            MainTabFragment fragment = null;
            try {
                // 优先复用FragmentManager中已存在的同类Fragment
                List<Fragment> fragments=fm.getFragments();
                if(fragments!=null){
                    for(Fragment fragment1:fragments){
                        // The class check is exact, so a subclass of tab.clazz does not match, and
                        // the first matching fragment wins.
                        if(fragment1.getClass()==tab.clazz){
                            fragment=(MainTabFragment)fragment1;
                            break;
                        }
                    }
                }
                if (fragment==null){
                    fragment = tab.clazz.newInstance();
                }

                // 传入ViewPagerAdapter，用于标记tab选中状态和刷新tab状态
                fragment.setState(this);
                // 传入tab资源标识信息
                fragment.attachTabData(tab);

                // The slot is chosen by tabIndex rather than enum order, so each tabIndex must
                // fall inside the array.
                this.fragments[tab.tabIndex] = fragment;
            }catch (java.lang.InstantiationException e){
                e.printStackTrace();
                Log.d("setupPager", "MainTabPagerAdapter: ");
            }catch (IllegalAccessException e){
                e.printStackTrace();
                Log.d("setupPager", "MainTabPagerAdapter: ");
            }
        }
    }

    @Override
    public int getCount() {
        if(fragments==null){
            return 0;
        }else{
            return fragments.length;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MainTab tab = MainTab.fromTabIndex(position);

        // An index with no tab, or a tab whose resId is 0, yields an empty title instead of a
        // resource lookup.
        return tab != null && tab.resId != 0 ? context.getText(tab.resId) : "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的Fragment
    }
}
