/*
 * A home child page that shows a banner carousel above a tab strip and a ViewPager of
 * FindCourseListFragment pages, one page per DictionaryBean category. On first visibility,
 * fetchData sends getBannerFirst and QUERY_APP_MENU through ArticleService. The replies arrive in
 * onResult, which fills bannerLs and typeList and rebuilds the banner and the tabs. onError
 * instead hides the banner area or shows the empty layout. When state is saved, both lists and the
 * current page are written as JSON into JssCacheManager, and onViewStateRestored reads them back
 * asynchronously to rebuild the page. Banner autoplay follows page visibility and how far the app
 * bar has collapsed.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.BannerImageLoader;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.BannerBean;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockPlayDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_published.article_new_version.ArticleDetailActivity;
import com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.user_protocol.UserProtocolFragment;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.view.JssSlidingTabLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindCourseHeadFragment extends SuperHomeChildPage implements ArticleResultListener, AppBarLayout.BaseOnOffsetChangedListener {

    /**
     * Its hashCode forms the cache key that is shared by the save and restore paths.
     */
    private static final String TAG = FindCourseHeadFragment.class.getSimpleName();

    /**
     * Registered as listener in onCreate and cleared in onDestroy.
     */
    private ArticleService articleService = new ArticleService();

    private AppBarLayout appbar_layout;
    private Banner banner;
    private View mViewBanner, mLayoutCourseEmpty;
    private JssSlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Each category's index matches the index of its page in mFragments and its title in the
     * adapter.
     */
    private List<DictionaryBean> typeList = new ArrayList<>();
    private ArrayList<FindCourseListFragment> mFragments = new ArrayList<>();
    /**
     * Drives both the banner images and the click dispatch, which is looked up by banner position.
     */
    private List<BannerBean> bannerLs = new ArrayList<>();


    public static FindCourseHeadFragment newInstance() {
        Bundle args = new Bundle();
        FindCourseHeadFragment fragment = new FindCourseHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (null == savedInstanceState) {
            return;
        }
        // Each list is stored as a JSON string inside the map, and an empty list is left out, so
        // restore must read each entry back as a String and parse it again.
        Map<String, Object> dataMap = new ArrayMap<>();
        if (!bannerLs.isEmpty()) {
            dataMap.put("bannerLs", GsonUtils.toJson(bannerLs));
        }
        if (!typeList.isEmpty()) {
            dataMap.put("typeList", GsonUtils.toJson(typeList));
        }
        dataMap.put("currentItem", mViewPager.getCurrentItem());
        // This key must match the one used in onViewStateRestored.
        JssCacheManager.save("dataMap" + TAG.hashCode(), GsonUtils.toJson(dataMap));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null == savedInstanceState) {
            return;
        }
        // The cache hands back its value through a callback; a missing, non-String or empty value
        // leaves the page unchanged.
        JssCacheManager.getCache("dataMap" + TAG.hashCode(), result -> {
            if (!(result instanceof String)) {
                return;
            }
            String json = (String) result;
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // Parsed as a plain Map, so currentItem is accepted as any Number and narrowed with
            // intValue.
            Map<String, Object> dataMap = GsonUtils.fromJson(json, Map.class);
            Object bannerLsO = dataMap.get("bannerLs");
            if (bannerLsO instanceof String) {
                String bannerLsStr = (String) bannerLsO;
                if (!TextUtils.isEmpty(bannerLsStr)) {
                    // TypeBuilder builds the List<BannerBean> type, so the elements come back as
                    // BannerBean objects rather than maps.
                    List<BannerBean> data = GsonUtils.fromJson(bannerLsStr, TypeBuilder
                            .newInstance(List.class)
                            .beginSubType(BannerBean.class)
                            .endSubType()
                            .build());
                    if (null != data) {
                        bannerLs.clear();
                        bannerLs.addAll(data);
                    }
                }
                // The banner area is shown or hidden even when the stored string was empty, based
                // on whatever bannerLs now holds.
                if (!bannerLs.isEmpty()) {
                    mViewBanner.setVisibility(View.VISIBLE);
                    banner.update(bannerLs);
                } else {
                    mViewBanner.setVisibility(View.GONE);
                }
            }
            Object typeListO = dataMap.get("typeList");
            if (typeListO instanceof String) {
                String typeListStr = (String) typeListO;
                if (!TextUtils.isEmpty(typeListStr)) {
                    List<DictionaryBean> data = GsonUtils.fromJson(typeListStr, TypeBuilder
                            .newInstance(List.class)
                            .beginSubType(DictionaryBean.class)
                            .endSubType()
                            .build());
                    if (null != data) {
                        typeList.clear();
                        typeList.addAll(data);
                    }
                }
                // Tabs are rebuilt only for a non-empty list, so an empty list keeps the existing
                // pages.
                if (!typeList.isEmpty()) {
                    initTab();
                }
            }

            // Applied after initTab has set the adapter; for example, a saved value of 2 with
            // three categories selects the third tab.
            Object currentItemO = dataMap.get("currentItem");
            if (currentItemO instanceof Number) {
                int currentItem = ((Number) currentItemO).intValue();
                mViewPager.setCurrentItem(currentItem);
            }
        });
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_find_course_head_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleService.setArticleResultListener(this);
    }

    @Override
    protected void initView(View savedInstanceState, Bundle bundle) {
        super.initView(savedInstanceState, bundle);

        // The View parameter is the inflated root, and every view is looked up from it.
        appbar_layout = savedInstanceState.findViewById(R.id.appbar_layout);
        appbar_layout.addOnOffsetChangedListener(this);

        mLayoutCourseEmpty = savedInstanceState.findViewById(R.id.layout_course_empty);
        mTabLayout = (JssSlidingTabLayout) savedInstanceState.findViewById(R.id.tab_course);
        mViewPager = (ViewPager) savedInstanceState.findViewById(R.id.vp_course);

        mViewBanner = savedInstanceState.findViewById(R.id.view_banner);
        banner = (Banner) savedInstanceState.findViewById(R.id.banner_course);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerImageLoader());
        banner.setViewPagerIsScroll(true);
        // bannerLs is empty on a fresh page, so the banner starts hidden until getBannerFirst
        // answers.
        if (this.bannerLs.size() <= 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        this.banner.setOnBannerListener(position -> {
            // Ignores positions that fall outside the current list.
            if (position < 0 || position >= this.bannerLs.size()) {
                return;
            }
            BannerBean bean = this.bannerLs.get(position);
            // The picture type picks the destination, and each destination receives the bean's
            // skipLink; unknown types do nothing.
            switch (bean.getPictureType()) {
                case 1: //url
                    start(UserProtocolFragment.newInstance(bean.getSkipLink()));
                    break;
                case 2: //fragment
                    start(CourseDetailsFragment.newInstance(bean.getSkipLink()));
                    break;
                case 3: //action(文章)
                    ArticleDetailActivity.entry(_mActivity, bean.getSkipLink());
                    break;
                case 4: //action(名师)
                    start(MySpColumnHomePageFragment.newInstance(bean.getSkipLink()));
                    break;
                case 5: //action(直播)
                    new LiveJumpUtils(_mActivity, this).onRequestIsFree(bean.getSkipLink());
                    break;
                case 6:
                    start(StockPlayDetailsFragment.newInstance(bean.getSkipLink()));
                    break;
                default:
                    break;
            }
        });
    }

    private void initTab() {
        // Builds a new page for each category and a new adapter on every call, replacing the
        // earlier pages.
        mFragments.clear();
        for (int i = 0; i < typeList.size(); i++) {
            FindCourseListFragment fragment = FindCourseListFragment.newInstance(typeList.get(i));
            mFragments.add(fragment);
        }
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // The adapter starts empty; filling it after setViewPager, then refreshing the tab layout,
        // makes the tabs pick up the new titles from getPageTitle.
        myPagerAdapter.setFragments(mFragments, typeList);
        mTabLayout.notifyDataSetChanged();
    }


    @Override
    public void onResult(String URL, int status, String message) {
        // The empty layout is hidden before parsing, so a reply with a null body or null content
        // keeps the current tabs.
        if ("QUERY_APP_MENU".equals(URL)) {
            mLayoutCourseEmpty.setVisibility(View.GONE);
            // Parses the reply as a CommonBean whose content is a List of DictionaryBean.
            CommonBean flexBean = GsonUtils.fromJson(message,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class)
                            .addTypeParam(DictionaryBean.class)
                            .endSubType()
                            .build());
            if (null == flexBean) {
                return;
            }
            // This local name hides the field; the field is refilled from it just below.
            List<DictionaryBean> typeList = (List<DictionaryBean>) flexBean.getContentObject();
            if (null == typeList) {
                return;
            }
            this.typeList.clear();
            this.typeList.addAll(typeList);
            initTab();
        }
        // The reply content is a JSON array of objects, and each object's picUrl is an array of
        // strings that each hold a serialized BannerBean. For example,
        // [{"picUrl":["{...}","{...}"]}] yields two banners.
        if ("getBannerFirst".equals(URL)) {
            banner.setVisibility(View.VISIBLE);
            CommonBean bean = JsonHelper.parseJSON(message, null);
            if (bean == null) {
                return;
            }
            // The old banners are dropped before parsing, so a reply with no banners, or content
            // that is not an array, leaves the area hidden.
            this.bannerLs.clear();
            String bannerObj = bean.getContent();
            JsonParser jp = new JsonParser();
            JsonElement element = jp.parse(bannerObj);
            if (!element.isJsonArray()) {
                mViewBanner.setVisibility(View.GONE);
                return;
            }
            JsonArray array1 = element.getAsJsonArray();
            for (JsonElement element1 : array1) {
                if (!element1.isJsonObject()) {
                    continue;
                }
                JsonObject object = element1.getAsJsonObject();
                JsonElement jsonArr = object.get("picUrl");
                if (jsonArr != null && jsonArr.isJsonArray()) {
                    JsonArray array2 = jsonArr.getAsJsonArray();
                    for (JsonElement e : array2) {
                        LogUtil.d("onResult", "onResult: " + e.toString());
                        BannerBean b = GsonUtils.fromJson(e.getAsString(), BannerBean.class);
                        this.bannerLs.add(b);
                    }
                }
            }
            if (this.bannerLs.size() <= 0) {
                mViewBanner.setVisibility(View.GONE);
            } else {
                mViewBanner.setVisibility(View.VISIBLE);
                banner.update(this.bannerLs);
            }
        }
    }

    @Override
    public void onError(String URL, int status, String message) {
        // Each error affects only its own area, and data already loaded is kept.
        if (URL.equals("getBannerFirst")) {
            mViewBanner.setVisibility(View.GONE);
        } else if (URL.equals("QUERY_APP_MENU")) {
            mLayoutCourseEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the refresh to the visible page, then requests again only the data that is still
     * missing.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        if (null == mViewPager) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        // Guards against an empty or shrunken page list.
        if (currentItem >= 0 && currentItem < mFragments.size()) {
            JssBaseFragment baseFragment = mFragments.get(currentItem);
            if (baseFragment instanceof SuperHomeChildPage) {
                ((SuperHomeChildPage) baseFragment).onRefresh();
            }
        }
        if (typeList.isEmpty()) {
            articleService.QUERY_APP_MENU("1");
        }
        if (bannerLs.isEmpty()) {
            articleService.getBannerFirst("3");
        }
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // Both requests are sent together and their replies are handled independently in onResult.
        articleService.getBannerFirst("3");
        articleService.QUERY_APP_MENU("1");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // isDataInitiated comes from the superclass and keeps the first fetch from repeating on
        // every visibility change.
        if (!isDataInitiated) {
            fetchData();
        }
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        articleService.setArticleResultListener(null);
        // Relies on initView having set appbar_layout.
        appbar_layout.removeOnOffsetChangedListener(this);
        if (!Util.isOnMainThread()) {
            Glide.with(_mActivity).pauseRequests();
        }
    }

    /**
     * The offset i is 0 when the app bar is fully expanded and grows more negative as it
     * collapses. Autoplay stops while the absolute offset is within 20% of the banner height of
     * that height. For example, with a height of 500 the threshold is 100: an offset of -450 gives
     * 50 and stops playback, while -200 gives 300 and restarts it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // 获取Banner的高度
        int bannerHeight = banner.getHeight();
        if (Math.abs(Math.abs(i) - bannerHeight) <= bannerHeight * 0.2f) {
            banner.stopAutoPlay();
        } else {
            banner.startAutoPlay();
        }
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return "好课";
    }

    /**
     * Keeps its own copies of the pages and titles, filled through setFragments.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<FindCourseListFragment> mFragments = new ArrayList<>();
        private List<DictionaryBean> typeList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Null arguments leave the adapter unchanged; otherwise both lists are copied and the
         * ViewPager is notified.
         */
        public void setFragments(List<FindCourseListFragment> mFragments, List<DictionaryBean> _typeList) {
            if (null == mFragments || null == _typeList) {
                return;
            }
            typeList.clear();
            typeList.addAll(_typeList);
            this.mFragments.clear();
            this.mFragments.addAll(mFragments);
            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Depends on typeList being index-aligned with mFragments.
            return typeList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Returning null means the ViewPager saves no page state from this adapter; pages are
         * rebuilt through initTab instead.
         */
        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
