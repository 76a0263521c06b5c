/*
 * Hosts a tabbed page of three list fragments under a toolbar with back navigation and the
 * logged-in user's nickname. initView looks up the views and then calls initTab. initTab fills
 * mFragments in the same order as mTitles and binds the pager and tabs. MyPagerAdapter only
 * indexes into those two arrays, so they must keep the same length and order.
 */
package com.lorlavio.modularapp.im.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.view.JssFixTabLayout;

import java.util.ArrayList;

public class MyFriendsragment extends JssBaseFragment {
    public static MyFriendsragment newInstance() {
        Bundle args = new Bundle();
        MyFriendsragment fragment = new MyFriendsragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final int TYPE_ARTICLE_CODE = 0;
    public static final int TYPE_VIDEO_CODE = 1;
    public static final int TYPE_COURSE_CODE = 2;
    private JssFixTabLayout mTabLayout;
    private TextView username;

    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    /**
     * Pre-built pages: entry i is pager page i and uses title mTitles[i].
     */
    private ArrayList<JssBaseFragment> mFragments = new ArrayList<>();
    private String[] mTitles;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_dynamic_mytab;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mTabLayout = (JssFixTabLayout) view.findViewById(R.id.tab_course);
        username = (TextView) view.findViewById(R.id.username);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_course);
        Toolbar _toolbar = view.findViewById(R.id.mToolbar);
        // The back arrow hands back navigation to onBackPressedSupport.
        _toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        initTab();
        // Reads the nickname from the stored user token, so a user must be logged in when this
        // view is built.
        username.setText(JssUserManager.getUserToken().getUser().getNick());
    }

    private void initTab() {
        // Built on the child fragment manager, so the three pages are nested inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        mTitles = new String[]{"我的发布", "我的关注 ", "我的粉丝"};
        MyCircleCollectionFragments fragment = MyCircleCollectionFragments.newInstance();
        MyCircleAttentionFragment attentionFragment = MyCircleAttentionFragment.newInstance();
        MyCirclefansFragment fansfragment = MyCirclefansFragment.newInstance();
        mFragments.add(fragment);
        mFragments.add(attentionFragment);
        mFragments.add(fansfragment);
        // The adapter is attached only after all three fragments are added, so getCount returns 3
        // when the pager first reads it.
        mViewPager.setAdapter(adapter);
        // Must follow setAdapter, because the tab layout builds its tabs from the pager's pages
        // and the given titles.
        mTabLayout.setViewPager(mViewPager, mTitles);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Returns the existing instances from mFragments instead of creating new fragments, and takes
     * titles from mTitles at the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    private int selectIndex;
    boolean isClick;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
