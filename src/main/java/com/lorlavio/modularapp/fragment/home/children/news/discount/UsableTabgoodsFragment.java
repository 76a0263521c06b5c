/*
 * Shows the goods one coupon can be used on, split into four tabs: live, course, article and small
 * video. Each tab is a list fragment built with the same coupon id. initView reads the id from the
 * arguments, sets the toolbar title and its back action, which pops this fragment, and then calls
 * initTab. initTab fills the index-aligned title and fragment lists and binds the ViewPager to the
 * sliding tab layout. The inner adapter serves pages straight from those two lists.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.view.JssSlidingTabLayout;

import java.util.ArrayList;

public class UsableTabgoodsFragment extends JssBaseFragment {

    private JssSlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private String[] mTitles;
    /**
     * Tab pages in display order; the adapter returns these exact instances.
     */
    private ArrayList<JssBaseFragment> mFragments = new ArrayList<>();
    private MyPagerAdapter adapter;
    private String CouponId;
    private CommonToolBar mToolBar;


    /**
     * The coupon id saved under "CouponId" is read back in initView and passed to every tab.
     */
    public static UsableTabgoodsFragment newInstance(String CouponId) {
        Bundle args = new Bundle();
        UsableTabgoodsFragment fragment = new UsableTabgoodsFragment();
        args.putString("CouponId", CouponId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {

        return R.layout.fragment_usablegoods_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tab_course);
        mViewPager = view.findViewById(R.id.vp_course);
        mToolBar = view.findViewById(R.id.mToolBar);
        // The arguments must be read before initTab runs, because each child fragment is built
        // with CouponId.
        Bundle arguments = getArguments();
        if (arguments != null) {
            CouponId = arguments.getString("CouponId");
        }
        mToolBar.setCenterTitle("可使用商品");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        initTab();
    }

    private void initTab() {
        adapter = new MyPagerAdapter(getChildFragmentManager());
        String liveTitle = " 直播 ";
        String courseTitle = " 课程 ";
        String articleTitle = " 文章 ";
        String shortVideoTitle = " 小视频 ";
        // Titles and fragments are matched by index, so a new tab needs a title and a fragment
        // added at the same position.
        mTitles = new String[] {liveTitle, courseTitle, articleTitle, shortVideoTitle};
        mFragments.add(UsableLiveFragment.newInstance(CouponId));
        mFragments.add(UsableCourseFragment.newInstance(CouponId));
        mFragments.add(UsableArticleFragment.newInstance(CouponId));
        mFragments.add(UsableSmallVideoFragment.newInstance(CouponId));
        mViewPager.setAdapter(adapter);
        // setViewPager runs after setAdapter, so the tab layout can take its page count from the
        // adapter already in place.
        mTabLayout.setViewPager(mViewPager, mTitles);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Reads the outer mTitles and mFragments directly, so it is valid only after initTab has
     * filled them.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager manager) {
            super(manager);

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles by the same position as getItem, so mTitles must have at least as
            // many entries as mFragments.
            return mTitles[position];
        }




        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
