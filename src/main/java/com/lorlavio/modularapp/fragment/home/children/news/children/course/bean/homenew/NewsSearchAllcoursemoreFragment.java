/*
 * Course search screen: a toolbar titled 精品课程, a SearchEditText and a ViewPager over one
 * CoursemoreFragment page. A market code arrives through the arguments Bundle from newInstance and
 * is read in onCreate. On each submitted keyword it is passed, with the keyword, to every attached
 * CoursemoreFragment child through startSearch. An empty submission shows a toast and stops. A
 * valid one is written back into the box, hides the keyboard and is saved through
 * HistoryDataManager before it is forwarded.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.homenew;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.HistoryDataManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.view.SearchEditText;

import java.util.List;

public class NewsSearchAllcoursemoreFragment extends JssLazyLoadingFragment
        implements View.OnClickListener, SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener {

    /**
     * Bundle key: newInstance stores the market code under it and onCreate reads it back, so both
     * sides must use this same constant.
     */
    public static final String TAG_DATA ="marketCode";
    @Override
    protected Object setLayout() {
        return R.layout.fragment_news_searchmore;
    }
    /**
     * Creates the fragment with an empty arguments Bundle. onCreate then finds no TAG_DATA entry,
     * getString returns null, and marketCode stays null.
     */
    public static NewsSearchAllcoursemoreFragment newInstance() {
        Bundle args = new Bundle();
        NewsSearchAllcoursemoreFragment fragment = new NewsSearchAllcoursemoreFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Puts the market code in the arguments Bundle rather than a field, so it comes back with the
     * arguments when Android recreates the fragment.
     */
    public static NewsSearchAllcoursemoreFragment newInstance(String marketCode) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, marketCode);
        NewsSearchAllcoursemoreFragment fragment = new NewsSearchAllcoursemoreFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Does nothing. The child page gets its work only from the startSearch calls in
     * onSearchKeyword.
     */
    @Override
    public void fetchData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent; the null check leaves marketCode null in that case instead of
        // throwing.
        Bundle bundle = getArguments();
        if (bundle != null) {
        marketCode = bundle.getString(TAG_DATA);
        }
    }
    private String marketCode;
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        commonToolBar.setCenterTitle("精品课程");
        commonToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        mSearchEditText = view.findViewById(R.id.search_edit_text);
        // Cancel taps go to this fragment's onClick, which dispatches by view id.
        view.findViewById(R.id.cancel_view).setOnClickListener(this);

        mSearchEditText.setOnRightIconListener(this);
        mSearchEditText.setOnSearchEditTextListener(this);

        mViewPager = view.findViewById(R.id.view_pager);

        // The adapter hands out the pre-built instances in superHomeChildPages by index, so
        // getItem and getCount must read the same array.
        FragmentStatePagerAdapter mPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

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
                // Only position 1 has a title, and every other index gets an empty string. With
                // the single page at index 0, the title is empty.
                switch (position) {
                    case 1:
                        return getString(R.string.search_tab_article);
                    default:
                        return "";
                }
            }
        };
        // The offscreen limit equals the page count, so every page stays created. onSearchKeyword
        // relies on finding them all in getChildFragmentManager().getFragments().
        mViewPager.setOffscreenPageLimit(superHomeChildPages.length);
        mViewPager.setAdapter(mPagerAdapter);
    }


    SearchEditText mSearchEditText;
    ViewPager mViewPager;

    /**
     * The page instance is built by this field initializer when the fragment object is
     * constructed. The adapter returns this same object and never creates a new one.
     */
    private JssBaseFragment[] superHomeChildPages = {
            CoursemoreFragment.newInstance(marketCode),
    };

    @Override
    public void onClick(View view) {
        // cancel_view leaves through pop(); clear_history wipes the stored search history through
        // HistoryDataManager.
        switch (view.getId()) {
            case R.id.cancel_view:
                pop();
                break;
            case R.id.clear_history:
                HistoryDataManager.deleteSearchHistory();
                break;
        }
    }

    @Override
    public void onRightIconClick() {
        // Tapping the right icon of the search box empties its text.
        mSearchEditText.setText("");
    }

    @Override
    public void onSearchKeyword(String keyword, boolean isSubmit) {
        // Only a submit runs a search; a call with isSubmit false does nothing.
        if (isSubmit) { // 提交，开始搜索
            // An empty keyword, as judged by CommonUtil.isEmpty, stops here with a toast, so
            // nothing is saved or forwarded.
            if (CommonUtil.isEmpty(keyword)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
                return;
            }
            // 更新搜索关键词
            mSearchEditText.setText(keyword);
            // Hides the soft keyboard before the keyword is recorded in history and sent to the
            // children.
            KeyboardUtils.hideSoftInput(mSearchEditText);
            HistoryDataManager.saveSearchHistory(keyword);

            /**把搜索的关键词传入到每个子fragment*/
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Only children that are CoursemoreFragment receive the search, each with the same
            // keyword and the marketCode read in onCreate.
            for (Fragment fragment : fragments) {
                if (fragment instanceof CoursemoreFragment) {
                    ((CoursemoreFragment) fragment).startSearch(keyword,marketCode);
                }
            }

        }
    }
}
