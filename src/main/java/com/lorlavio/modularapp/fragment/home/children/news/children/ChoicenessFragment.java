/*
 * Hosts four child pages in a ViewPager with a SpinnerTabLayout as its tab strip. The pages are
 * created when the fragment is constructed, put in a SparseArray keyed by position and handed to
 * JssPageAdapter. The title list is built in the same order, so the tab at index i labels page i.
 * A refresh is forwarded to the page on screen, and toShowAnswersFragment jumps to the last tab.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.page_adpater.JssPageAdapter;
import com.lorlavio.modularapp.view.SpinnerTabLayout;

import java.util.Arrays;
import java.util.List;

public class ChoicenessFragment extends SuperHomeChildPage implements SpinnerTabLayout.OnSpinnerTabSelectListener {
    private SpinnerTabLayout mSpinnerTabLayout;
    private ViewPager mViewPager;
    /**
     * Array index is the pager position, and this order must match titleList so each tab labels
     * the right page.
     */
    private SuperHomeChildPage[] superHomeChildPages = {StandpointFragment.newInstance(),
            GoodLessonFragment.newInstance(),
            LiveFragment.newInstance(),
            AnswersFragment.newInstance()};
    private JssPageAdapter mJssPageAdapter;
    private List<String> titleList;
    protected Gson               gson = new GsonBuilder().create();

    public static SuperHomeChildPage newInstance() {
        return new ChoicenessFragment();
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.handpick);
        }
        return App.getAppContext().getString(R.string.handpick);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_news_selection;
    }

    @Override
    protected void initView( View view,  Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSpinnerTabLayout = (SpinnerTabLayout) view.findViewById(R.id.news_spinner_tab_layout);
        mViewPager = view.findViewById(R.id.mViewPager);
        // Keys run 0 to 3, the same as the array indexes, so the adapter sees positions in order.
        SparseArray<SuperHomeChildPage> superPages = new SparseArray<>();
        for (int i = 0; i < superHomeChildPages.length; i++) {
            superPages.append(i, superHomeChildPages[i]);
        }
        // The child fragment manager nests the pages under this fragment, so they follow its
        // lifecycle.
        mJssPageAdapter = new JssPageAdapter(getChildFragmentManager(), superPages);
        mViewPager.setAdapter(mJssPageAdapter);
        // The limit equals the page count, which keeps every page alive so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(superHomeChildPages.length);
        titleList = Arrays.asList(getString(R.string.standpoint), getString(R.string.good_lesson),getString(R.string.live),getString(R.string.answers));
        mSpinnerTabLayout.setViewPager(mViewPager, titleList.toArray(new String[0]));
        mSpinnerTabLayout.setOnSpinnerTabSelectListener(this);
    }

    @Override
    public void onSpinnerTabReselect(int position, View view) {

    }

    @Override
    public void onSpinnerTabSelect(int position, View view) {
    }

    @Override
    public void onRefresh() {
        // Both are null until initView runs, so a refresh before the view exists does nothing.
        if (mViewPager != null && mJssPageAdapter != null) {
            int currentItem = mViewPager.getCurrentItem();
            SuperHomeChildPage superHomeChildPage = mJssPageAdapter.getItem(currentItem);
            superHomeChildPage.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示答疑的
     */
    public void toShowAnswersFragment() {
        if (mSpinnerTabLayout != null && mViewPager != null) {
            // The last index is 3, the fourth title, which is the answers page because it is last
            // in both lists; titleList is set in the same initView as the two views checked here.
            mSpinnerTabLayout.setCurrentTab(titleList.size() - 1);
        }
    }

}
