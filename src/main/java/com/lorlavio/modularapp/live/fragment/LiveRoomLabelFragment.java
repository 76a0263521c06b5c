/*
 * Holds two pages, chat messages and the lesson list for the live id set through setLiveId, in a
 * ViewPager linked to a TabLayout, and slides a separate indicator view beneath the tabs. The
 * indicator's x offset is tab width times page index plus an offset that centres it.
 * onSupportVisible measures both values from the first tab. The tab-selected, page-scrolled and
 * page-selected callbacks then reuse them to move the indicator.
 */
package com.lorlavio.modularapp.live.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomLabelFragment extends JssBaseFragment implements TabLayout.BaseOnTabSelectedListener, ViewPager.OnPageChangeListener {

    private View indicator;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private float offset = 0F;
    private int tabItemSize;
    /**
     * Static, so every instance shares it; setLiveId must be called before initView, which passes
     * the value to LiveLessonFragment.
     */
    private static String mLiveId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
    }

    public static LiveRoomLabelFragment newInstance() {

        Bundle args = new Bundle();

        LiveRoomLabelFragment fragment = new LiveRoomLabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_label;
    }

    @Override
    protected void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mTabLayout = rootView.findViewById(R.id.mTabLayout);
        mViewPager = rootView.findViewById(R.id.mViewPager);
        indicator = rootView.findViewById(R.id.indicator);
        List<JssBaseFragment> mFragments = new ArrayList<>();
        mFragments.add(ChatRoomMessageFragment.newInstance());
        mFragments.add(LiveLessonFragment.newInstance(getLiveId()));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        adapter.refresh(mFragments);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Measuring with spec 0 (UNSPECIFIED) gives the indicator a measured width before layout,
        // which the offset calculation uses.
        indicator.measure(0, 0);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (mViewPager != null && mTabLayout != null) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(0);
            if (tabAt != null) {
                LinearLayout tabView = tabAt.view;
                int right = tabView.getLeft();
                int right1 = tabView.getRight();
                // The width is taken from the first tab's bounds and is used for every tab. If
                // that tab has not been laid out yet, both bounds are 0 and the width is 0.
                tabItemSize = Math.abs(right - right1);
                // center the indicator within the tab
                offset = Math.abs(tabItemSize - indicator.getMeasuredWidth()) / 2;
            }
            int currentItem = mViewPager.getCurrentItem();
            indicator.setTranslationX(tabItemSize * currentItem + offset);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners that initView added to the tabs and the pager.
        mTabLayout.clearOnTabSelectedListeners();
        mViewPager.clearOnPageChangeListeners();
    }

    public static String getLiveId() {
        return mLiveId;
    }

    public static void setLiveId(String liveId) {
        LiveRoomLabelFragment.mLiveId = liveId;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int currentItem = mViewPager.getCurrentItem();
        indicator.setTranslationX(tabItemSize * currentItem + offset);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero offset is skipped, because the page is then at rest and onPageSelected places the
        // indicator. Example: position 0, offset 0.5, tab width 200 and offset 80 give 0.5 * 200 +
        // 80 = 180.
        if (positionOffset != 0) {
            Log.d("BaseFragment", "positionOffset: " + positionOffset);
            float translationX = (position + positionOffset) * tabItemSize + offset;
            indicator.setTranslationX(translationX);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setTranslationX(tabItemSize * position + offset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
