/*
 * Shows four news child pages in a tabbed pager. The pages are created with the fragment. initView
 * puts them in a SparseArray keyed by position and passes that to a JssPageAdapter on the child
 * fragment manager. The TabLayout is then bound to the pager, so each tab takes its label from
 * that page's getPageTitle.
 */
package com.lorlavio.modularapp.fragment.home.children.optional;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.ChanceflashFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsflashFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.ResearchflashFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.importantFragment;
import com.lorlavio.modularapp.fragment.home.children.page_adpater.JssPageAdapter;

/**
 * 首页资讯
 */

public class OptionalFragment extends SuperHomeChildPage {

    /**
     * Created once for each OptionalFragment instance, when the field initializes. Array order
     * becomes tab order, so position 0 is the NewsflashFragment page.
     */
    private SuperHomeChildPage[] superHomeChildPages = new SuperHomeChildPage[]{
            NewsflashFragment.newInstance(),
            importantFragment.newInstance(),
            ChanceflashFragment.newInstance(),
            ResearchflashFragment.newInstance(),

    };

    public static SuperHomeChildPage newInstance() {
        return new OptionalFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // A null context falls back to the application context, so a title can be built even
        // before the fragment is attached.
        if (context != null) {
            return context.getString(R.string.home_child_title_information);
        }
        return App.getAppContext().getString(R.string.home_child_title_information);
    }

    private TabLayout mTabLayout;

    private ViewPager mViewPager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_optional;
    }

    @Override
    protected void initView(@Nullable View view, @Nullable Bundle savedInstanceState) {

        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);


        // Keys 0 to length-1 are appended in order, which matches the position lookup that
        // JssPageAdapter.getItem does.
        SparseArray<SuperHomeChildPage> objectSparseArray = new SparseArray<>();
        for (int i = 0; i < superHomeChildPages.length; i++) {
            objectSparseArray.append(i, superHomeChildPages[i]);
        }
        JssPageAdapter pageAdapter = new JssPageAdapter(getChildFragmentManager(), objectSparseArray);
        mViewPager.setAdapter(pageAdapter);
        // With four pages, a limit of 4 keeps every page alive whichever one is shown, so swiping
        // back does not recreate them.
        mViewPager.setOffscreenPageLimit(4);

        // This has to follow setAdapter, because the tabs are built from the adapter's count and
        // titles.
        mTabLayout.setupWithViewPager(mViewPager);

    }


}
