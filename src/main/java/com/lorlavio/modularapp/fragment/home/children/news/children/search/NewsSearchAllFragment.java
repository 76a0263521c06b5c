/*
 * Runs the news search screen: a search box, a flow of recent terms from HistoryDataManager, and a
 * tabbed pager of seven result pages. Submitting a term, from the keyboard or by tapping a history
 * chip, saves it and swaps the history panel for the results panel. It then calls startSearch on
 * each result page the child fragment manager holds. The "all" page also gets a
 * ChangerPagerCallback, through which it can switch the pager to the tab that matches a
 * SearchType. The pages array, the tab titles and the callback's indices must stay in the same
 * order.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.search;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchType;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.view.FlowLayout;
import com.lorlavio.modularapp.view.JssSlidingTabLayout;
import com.lorlavio.modularapp.view.SearchEditText;

import java.util.List;

public class NewsSearchAllFragment extends JssLazyLoadingFragment implements View.OnClickListener
        , SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener, OnTabSelectListener {
    private static final String TAG = "NewsSearchAllFragment";

    FlowLayout mFlowLayout;
    SearchEditText mSearchEditText;
    View mSearchLayout;
    View mHistoryLayout;
    ViewPager mViewPager;

    private JssSlidingTabLayout mTabLayout;
    /**
     * Created once with this fragment and returned by the adapter by index; indices 0 to 6 are
     * all, article, course, live, answers, column and small video, matching the titles below and
     * the indices in mChangerPagerCallback.
     */
    private JssBaseFragment[] superHomeChildPages = {SearchAllFragment.newInstance()
            , SearchArticleFragment.newInstance()
            , SearchCourseFragment.newInstance()
            , SearchLiveFragment.newInstance()
            , SearchAnswersFragment.newInstance()
            , SearchColumnFragment.newInstance()
            , SearchSmallVideoFragment.newInstance()
    };

    @Override
    protected Object setLayout() {
        return R.layout.fragment_news_search_all;
    }

    public static NewsSearchAllFragment newInstance() {
        Bundle bundle = new Bundle();
        NewsSearchAllFragment fragment = new NewsSearchAllFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mFlowLayout = view.findViewById(R.id.flow_layout);
        mSearchEditText = view.findViewById(R.id.search_edit_text);
        mSearchLayout = view.findViewById(R.id.search_layout);
        mHistoryLayout = view.findViewById(R.id.history_layout);
        mTabLayout = view.findViewById(R.id.mTabLayout);

        view.findViewById(R.id.cancel_view).setOnClickListener(this);
        view.findViewById(R.id.clear_history).setOnClickListener(this);

        // Must run after the lookups above, because it toggles mHistoryLayout and fills
        // mFlowLayout.
        showHistory();
        mSearchEditText.setOnRightIconListener(this);
        mSearchEditText.setOnSearchEditTextListener(this);

        mViewPager = view.findViewById(R.id.view_pager);

        FragmentStatePagerAdapter mFragmentPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return superHomeChildPages[position];
            }

            @Override
            public int getCount() {
                return superHomeChildPages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any index outside 0 to 6 gets an empty title.
                switch (position) {
                    case 0:
                        return getString(R.string.search_tab_all);
                    case 1:
                        return getString(R.string.search_tab_article);
                    case 2:
                        return getString(R.string.search_tab_course);
                    case 3:
                        return getString(R.string.search_tab_live);
                    case 4:
                        return getString(R.string.search_tab_answers);
                    case 5:
                        return getString(R.string.search_tab_column);
                    case 6:
                        return getString(R.string.search_tab_smallvideo);
                }
                return "";
            }
        };

        // Keeping every page alive keeps all of them attached to the child fragment manager once
        // created, so onSearchKeyword can reach each one; with a smaller limit, pages outside it
        // are removed and would not be told about a search.
        mViewPager.setOffscreenPageLimit(superHomeChildPages.length);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_view:
                pop();
                break;
            case R.id.clear_history:
                // Clears the whole history file; the reload then finds no entries and hides the
                // history panel.
                HistoryDataManager.deleteSearchHistory();
                showHistory();
                break;

        }
    }

    @Override
    public void onRightIconClick() {
        mSearchEditText.setText("");
    }

    @Override
    public void onSearchKeyword(String str, boolean keyboard) {
        if (keyboard) {
            if (CommonUtil.isEmpty(str)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
                return;
            }

            // Writing the term back into the box also shows a tapped history term there.
            mSearchEditText.setText(str);

            KeyboardUtils.hideSoftInput(mSearchEditText);

            mSearchLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);

            // Moves the term to the front of the stored history; the history panel is hidden at
            // this point and is not redrawn.
            HistoryDataManager.saveSearchHistory(str);

            // Only fragments the pager has already created are in this list; each known page type
            // receives the term.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                Log.d(TAG, "onSearchKeyword :" + fragment);
                if (fragment instanceof SearchColumnFragment) {
                    SearchColumnFragment searchColumnFragment = (SearchColumnFragment) fragment;
                    searchColumnFragment.startSearch(str);
                } else if (fragment instanceof SearchAllFragment) {
                    SearchAllFragment searchColumnFragment = (SearchAllFragment) fragment;
                    searchColumnFragment.startSearch(str);
                    // The callback is handed over again on every search, after startSearch; it
                    // reads mViewPager only when invoked.
                    searchColumnFragment.setmChangerPagerCallback(mChangerPagerCallback);
                }

                if (fragment instanceof SearchArticleFragment) {
                    SearchArticleFragment searchArticleFragment = (SearchArticleFragment) fragment;
                    searchArticleFragment.startSearch(str);
                }

                if (fragment instanceof SearchSmallVideoFragment) {
                    SearchSmallVideoFragment searchArticleFragment = (SearchSmallVideoFragment) fragment;
                    searchArticleFragment.startSearch(str);
                }

                if (fragment instanceof SearchCourseFragment) {
                    SearchCourseFragment searchArticleFragment = (SearchCourseFragment) fragment;
                    searchArticleFragment.startSearch(str);
                }

                if (fragment instanceof SearchLiveFragment) {
                    SearchLiveFragment searchArticleFragment = (SearchLiveFragment) fragment;
                    searchArticleFragment.startSearch(str);
                }

                if (fragment instanceof SearchAnswersFragment) {
                    SearchAnswersFragment searchArticleFragment = (SearchAnswersFragment) fragment;
                    searchArticleFragment.startSearch(str);
                }
            }
        }
    }

    private void showHistory() {
        List<String> mData = HistoryDataManager.getSearchHistory();

        // An empty history hides the panel and removes any old chips, for example right after
        // clearing.
        if (mData.size() <= 0) {
            mHistoryLayout.setVisibility(View.GONE);
            mFlowLayout.removeAllViews();
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setAlignByCenter(1);
            mFlowLayout.setAdapter(mData, R.layout.item_words, new FlowLayout.ItemView<String>() {
                @Override
                public void getCover(final String item, FlowLayout.ViewHolder holder, View childView, final int position) {
                    holder.setText(R.id.name, item);
                    holder.getView(R.id.name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a chip runs the same path as a keyboard search, so that term
                            // also moves to the front of the history.
                            onSearchKeyword(item, true);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Passes the selection on to the tab layout's own handler.
        mTabLayout.onTabSelect(position);
    }

    @Override
    public void onTabReselect(int position) {
        mTabLayout.onTabReselect(position);
    }

    public interface ChangerPagerCallback {
        void changer(int type);
    }

    /**
     * Maps a SearchType ordinal to a pager index. Header, Foot or any other unmatched type leaves
     * the index at -1, and the call returns without moving the pager. Example: SearchType.Special
     * maps to 5, the column page.
     */
    ChangerPagerCallback mChangerPagerCallback = new ChangerPagerCallback() {
        @Override
        public void changer(int type) {
            // Returns early if called before initView has set the pager.
            if (mViewPager == null) {
                return;
            }

            int index = -1;

            if (type == SearchType.Article.ordinal()) {
                index = 1;
            } else if (type == SearchType.Course.ordinal()) {
                index = 2;
            } else if (type == SearchType.Live.ordinal()) {
                index = 3;
            } else if (type == SearchType.Answers.ordinal()) {
                index = 4;
            } else if (type == SearchType.Special.ordinal()) {
                index = 5;
            } else if (type == SearchType.SmallVideo.ordinal()) {
                index = 6;
            }

            // The bounds check also keeps an index from reaching the pager if the pages array is
            // shortened without updating this mapping.
            if (index < 0 || index >= superHomeChildPages.length) {
                return;
            }

            mViewPager.setCurrentItem(index);
        }
    };
}
