/*
 * Shows the good-lesson home tab: a header row of up to four recommended columns above a paged,
 * vertical list of recommended courses, filtered by a strip of market tabs. onCreate builds the
 * article, course and special services, registers this fragment as the listener on all three and
 * on EventBus, and loads any cached filter bean. fetchData first asks for the market and relation
 * dictionaries; their results build the tabs and start the first course page. Every reply comes
 * back through onResult or onError and is told apart by the url string. mMarketCode, mCourseCode,
 * mPager and mJoinCurriculum are the state these callbacks share.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.ShareAnswersActivity;
import com.lorlavio.modularapp.activity.ShareArticleActivity;
import com.lorlavio.modularapp.activity.ShareCourseActivity;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.event.JoinLessonEvent;
import com.lorlavio.modularapp.event.JoinLessonInfo;
import com.lorlavio.modularapp.event.RefreshNewsEvent;
import com.lorlavio.modularapp.event.TheShelvesEvent;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsBannerFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.NewDictionaryBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.SiftingDataBean;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.HorizontalScrollTabStrip;
import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the result listener for all three services it creates, so one onResult and one onError
 * handle every request this page makes.
 */
public class GoodLessonFragment extends BaseNewsBannerFragment<RecommendCurriculumInfo, SpecialBean> implements ArticleResultListener, CourseResultListener, SpecialResultListener {
    IArticleService mIArticleService;
    ICourseService mICourseService;
    /**
     * Course filter code sent with each course request; "000" is sent as empty, and setArticleCode
     * replaces it with a comma-joined list or "".
     */
    private String mCourseCode = "000";
    /**
     * Market code of the selected tab. It starts as "000", the code given to the first tab that
     * onResult builds, so setArticleCode clears the course filter until another tab is chosen.
     */
    private String mMarketCode = "000";
    private ImageView album_img;
    /**
     * Holds the course being joined or removed, from the child click until the joinLesson or
     * removeLesson reply. Both replies and both errors reset it to null.
     */
    private RecommendCurriculumInfo mJoinCurriculum;
    /**
     * Cached or pushed filter selections; while null, setArticleCode always clears the course
     * filter.
     */
    private SiftingDataBean beanDB;
    private int tabSelectedColor;
    private int tabUnSelectedColor;
    /**
     * The selected tab title is drawn two units larger than the others (18 against 16).
     */
    private float tabSelectedTextSize = 18.0F;
    private float tabUnSelectedTextSize = 16.0F;
    private ISpecialService mSpecialService;

    /**
     * Takes no arguments; every instance starts from the defaults of the fields above.
     */
    public static SuperHomeChildPage newInstance() {
        GoodLessonFragment fragment = new GoodLessonFragment();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(Context context) {

        if (context != null) {
            return context.getString(R.string.good_lesson);
        } else {
            return App.getAppContext().getString(R.string.good_lesson);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services are created before their listeners are set, and both steps come before any
        // request, so no reply can arrive without a listener.
        mIArticleService = new ArticleService();
        mICourseService = new CourseService();
        mSpecialService = new SpecialService();
        // Tab colors are resolved once here, because the tab adapter reads them each time a tab
        // changes state.
        tabSelectedColor = ContextCompat.getColor(_mActivity, R.color.brown_D1AC78);
        tabUnSelectedColor = ContextCompat.getColor(_mActivity, R.color.gray_7C8397);
        Log.d("dev", "GoodLessonFragment - mIArticleService : " + mIArticleService.hashCode());
        if (mIArticleService != null) {
            mIArticleService.setArticleResultListener(this);
        }
        if (mICourseService != null) {
            mICourseService.setCourseResultListener(this);
        }
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(this);
        }
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below run for
        // the whole life of the fragment, even when its view is gone.
        EventBus.getDefault().register(this);
        setRecyclerLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        // The cache key is the user id with "2" appended; for user id "u1" the key is "u12". The
        // same "2" type is checked in onUpdataSiftingDB.
        String userId = JssUserManager.getUserToken().getUserId().concat("2");//缓存的筛选数据
        String SiftingCacheData = Preference.getAppString(userId);
        // A null or empty cache leaves beanDB null.
        if (SiftingCacheData != null && !TextUtils.isEmpty(SiftingCacheData)) {
            beanDB = gson.fromJson(SiftingCacheData, SiftingDataBean.class);
        }
        // A pending skip target is handled once here, and startIntent then clears it.
        if (!CommonUtil.isEmpty(JssUserManager.getSkipEnter())) {
            startIntent(JssUserManager.getSkipEnter());
        }
    }

    /**
     * Checks the skip marker against a fixed set of substrings in order and takes the first that
     * matches. Three branches open a share screen. The live branch only writes two image URLs into
     * the shared live-room proxy and starts nothing.
     */
    private void startIntent(String skipEnter) {
        Intent intent = new Intent();
        if (skipEnter.contains("WZ")) {
            intent.setClass(_mActivity, ShareArticleActivity.class);
            startActivity(intent);
        } else if (skipEnter.contains("LV")) {
            LiveRoomInfo info = LiveRoomInfoManager.getInstance().getProxy();
            info.setLiveface("http://vod.example/image/default/32946477CC8948A5AFE33933586228F7-6-2.jpg");
            info.setAnchorHeaderUrl("http://vod.example/image/default/32946477CC8948A5AFE33933586228F7-6-2.jpg");
        } else if (skipEnter.contains("QT")) {
            intent.setClass(_mActivity, ShareCourseActivity.class);
            startActivity(intent);
        } else if (skipEnter.contains("CS")) {
            intent.setClass(_mActivity, ShareAnswersActivity.class);
            startActivity(intent);
        }
        // Clearing runs whatever branch was taken, including none, so an unknown marker is dropped
        // rather than tried again on the next create.
        JssUserManager.clearSkipEnter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Removes any header views that the base layout added, so this page shows only its own
        // recommended header list.
        if (header_layout.getChildCount() > 0) {
            header_layout.removeAllViews();
        }
        mHorizontalScrollTabStrip.setShowBg(false);
        // Sets the number of tabs the strip shows by default to six.
        mHorizontalScrollTabStrip.mDefaultShowTagCount = 6;
        // The adapter styles each tab: the selected tab gets the brown color, the larger size and
        // a visible indicator, while the others get gray, the smaller size and a hidden indicator.
        mHorizontalScrollTabStrip.setAdapter(new HorizontalScrollTabStrip.Adapter() {
            @Override
            public int itemLayout() {
                return R.layout.set_horizontal_tab_view;
            }

            @Override
            public void itemSelectStatus(View tabView, boolean isSelected) {
                TextView title = tabView.findViewById(R.id.title);
                title.setSelected(isSelected);
                int color = isSelected ? tabSelectedColor : tabUnSelectedColor;
                float textSize = isSelected ? tabSelectedTextSize : tabUnSelectedTextSize;
                title.setTextColor(color);
                title.setTextSize(textSize);
                tabView.findViewById(R.id.indicatorView).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }

            @Override
            public void converter(String title, View itemView) {
                TextView textView = itemView.findViewById(R.id.title);
                textView.setText(title);
            }
        });
        mLayoutTab.setVisibility(View.VISIBLE);
        setRecommendTitle(getString(R.string.recommend_good_lesson));
        album_img = view.findViewById(R.id.album_img);
        // The recommend menu opens the full list of columns.
        setRecommendMenuClick(v -> {
            start(AllTheColumnsListFragment.newInstance());
        });
        // The first load only starts when this permission check returns true. Otherwise the page
        // waits for a later fetchData call.
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity)) {
            fetchData();
        }
    }

    /**
     * Takes one of two paths: with no tab titles yet, it requests the dictionaries and lets
     * onResult build the tabs and load page one. Once tabs exist, it just reloads page one for the
     * current filters.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        // The tab list is empty on first load and after a dictionary failure, so the dictionaries
        // are requested again in those cases.
        if (isHorizontalTabTitleListEmpty()) {
            UserInfo info = JssUserManager.getUserToken();
            String user = "";
            if (info != null) {
                user = info.getUserId();
            }

            // An empty user id is sent when no user token is present.
            mIArticleService.dictionaryquery("market", user);
            // Replies arrive under the url "DIVISION_RELATION" and are handed to setDictionaryList
            // with the same "2" type.
            mIArticleService.dictRelationQuery("2", user);

        } else {
            // This branch does not touch the dictionaries, so tabs already built keep their order
            // and selection.
            refreshDataList(RefreshDirection.New);
        }
    }

    /**
     * Only a New refresh reloads the header; an Old (load-more) direction leaves it unchanged.
     */
    @Override
    protected void loadHeaderDate(RefreshDirection direction) {
        if (direction == RefreshDirection.New) {
            UserInfo info = JssUserManager.getUserToken();
            String userId = "";
            if (info != null) {
                userId = info.getUserId();
            }
            final Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("pageIndex", "1");
            params.put("pageSize", "4");
            params.put("searchType", "2");
            // Only the user id is sent. The reply comes back to onResult as "recommendedusers" and
            // is cut down to four items.
            mSpecialService.recommendedusers(userId);
        }
    }

    /**
     * Binds one course row: author, cover, counts, market label and price block. Each branch sets
     * visibility in both directions, because recycled holders keep whatever a previous item left.
     */
    @Override
    protected void mainConvert(JssBaseViewHolder helper, RecommendCurriculumInfo item) {
        helper.setText(R.id.album_name, item.getSpcolumnUserNameQualificationName());
        helper.setCircleCropImageNetUrl(this, R.id.album_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        // The badges show only when the status value is exactly 1.
        helper.setVisible(R.id.id_authentication, item.getQualificationStatus() == 1);
        helper.setVisible(R.id.id_card, item.getIdCardStatus() == 1);
        // Clicks on the author image go to onItemChildClick rather than onItemClick.
        helper.addOnClickListener(R.id.album_img);
        helper.setText(R.id.title, item.getCourseName());
        helper.setImageNetUrl(this, R.id.video_img, item.getCourseUrl(), R.mipmap.ic_default_article_cover);
        helper.setText(R.id.more_msg, item.getLevelSelectCountVideoCount(_mActivity.getApplicationContext()));
        if (!TextUtils.isEmpty(item.getCourseMarketName())) {
            helper.setText(R.id.prompt, item.getCourseMarketName());
            helper.setViewVisible(R.id.prompt, true);
        } else {
            helper.setViewVisible(R.id.prompt, false);
        }
        // A bought course (isBuy == 1) hides both price layouts and shows the purchased label
        // instead.
        if (item.getIsBuy() == 1) {
            helper.setVisible(R.id.layout_course_price, false);
            helper.setVisible(R.id.layout_course_vip, false);
            helper.setVisible(R.id.tv_course_purchased, true);
        } else {
            helper.setVisible(R.id.layout_course_price, true);
            helper.setVisible(R.id.layout_course_vip, true);
            helper.setVisible(R.id.tv_course_purchased, false);
            // A price of zero or less hides all three price texts, even inside the shown price
            // layouts.
            if (item.getPrice() > 0) {
                helper.setText(R.id.is_course_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getPrice())));
                helper.setVisible(R.id.is_course_price, true);
                // The original and member prices are shown only when an original price above zero
                // exists; otherwise only the current price shows.
                if (item.getOriginPrice() > 0) {
                    TextView textView = (TextView) helper.getView(R.id.is_course_to_price);
                    // The OR keeps the view's other paint flags and adds the strike-through, so
                    // the original price shows crossed out.
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    helper.setText(R.id.is_course_to_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getOriginPrice())));
                    helper.setVisible(R.id.is_course_to_price, true);
                    // A member price of zero or less shows the free label instead of a formatted
                    // amount.
                    if(item.getVipPrice() > 0){
                        helper.setText(R.id.is_course_vip_price, getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getVipPrice())));
                    }else{
                        helper.setText(R.id.is_course_vip_price, "免费");
                    }
                    helper.setVisible(R.id.is_course_vip_price, true);
                } else {
                    helper.setVisible(R.id.is_course_to_price, false);
                }
            } else {
                helper.setVisible(R.id.is_course_price, false);
                helper.setVisible(R.id.is_course_to_price, false);
                helper.setVisible(R.id.is_course_vip_price, false);
            }
        }
    }

    /**
     * Uses the column name as the header title and falls back to the column user's name when the
     * name is empty.
     */
    @Override
    protected void headerConvert(JssBaseViewHolder helper, SpecialBean item) {
        helper.setCircleCropImageNetUrl(this, R.id.author_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        if (CommonUtil.isEmpty(item.getSpcolumnName())) {
            helper.setText(R.id.author_title, item.getSpcolumnUserName());
        } else {
            helper.setText(R.id.author_title, item.getSpcolumnName());
        }
    }


    /**
     * Asks for the next page; refreshDataList increments mPager for the Old direction.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshDataList(RefreshDirection.Old);
    }

    /**
     * Sends each successful reply to its handler by the url it came back under. The course url is
     * the prefix "recommendCourse" joined with the direction, so New and Old replies are told
     * apart by the url alone.
     */
    @Override
    public void onResult(String url, int code, String msg) {
        // The first tab is always added with code "000" in front of the server entries, so the tab
        // count is the entry count plus one.
        if ("market".equals(url)) {
            Type jsonType = new TypeToken<CommonBean<List<DictionaryBean>>>() {
            }.getType();
            CommonBean<List<DictionaryBean>> bean = gson.fromJson(msg, jsonType);
            List<DictionaryBean> list = bean.getContentObject();
            final List<TitleInfo<?>> arrays = new ArrayList<>();
            arrays.add(new TitleInfo("推荐", new DictionaryBean("000", "推荐")));
            for (DictionaryBean entry : list) {
                TitleInfo info = new TitleInfo(entry.getName(), entry);
                arrays.add(info);
            }
            // Tabs have to exist before the first page is requested, because changeLine and
            // isHorizontalTabTitleListEmpty depend on them.
            setHorizontalsetHomeCus(arrays);
            refreshDataList(RefreshDirection.New);

        } else if ("DIVISION_RELATION".equals(url)) {
            Type jsonType = new TypeToken<CommonBean<List<NewDictionaryBean>>>() {
            }.getType();
            CommonBean<List<NewDictionaryBean>> newDictionaryBeans = gson.fromJson(msg, jsonType);
            // An empty or missing relation list returns without changing the stored relation data.
            if (newDictionaryBeans.getContentObject() == null || newDictionaryBeans.getContentObject().isEmpty()) {
                return;
            }
            List<NewDictionaryBean> contentObject = newDictionaryBeans.getContentObject();
            setDictionaryList("2", contentObject);

        } else if (("recommendCourse" + RefreshDirection.New).equals(url) ||
                ("recommendCourse" + RefreshDirection.Old).equals(url)) {
            // The parse result is used without a null check, so msg must be JSON in the paged
            // shape.
            PageCommonBean<List<RecommendCurriculumInfo>> pageBean = parseRecommendCourse(msg);
            List<RecommendCurriculumInfo> beans = pageBean.getContentObject();
            // The url decides whether the data replaces the list (New) or is added to it (Old).
            replaceMainData(("recommendCourse" + RefreshDirection.New).equals(url) ? RefreshDirection.New : RefreshDirection.Old, beans);
            // An empty list after merging shows the no-data view, whose button runs fetchData
            // again.
            if (getDataSize() == 0) {
                final View errorView = getErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh), getString(R.string.refresh), (v) -> {
                    fetchData();
                });
                onLoadError(errorView);
            } else {
                // The marker "course is  null" (with two spaces) inside the reply text means there
                // are no further pages, so paging is ended rather than completed.
                if (msg.contains("course is  null")) {
                    onLoadEnd();
                } else {
                    onLoadMoreComplete();
                }
            }
        } else if ("recommendedusers".equals(url)) {
            // The parsed list is used without a null check, so the reply must carry a list.
            PageCommonBean<List<SpecialBean>> bean = parseInquireallSpecialBean(msg);
            List<SpecialBean> beans = bean.getContentObject();
            // Keeps at most four entries: seven returned give the first four, two returned give
            // both.
            beans = beans.subList(0, Math.min(4, beans.size()));
            replaceHeaderData(beans);
        } else if ("joinLesson".equals(url)) {
            // The event carries join=true. onJoinLessonEvent then sets the follow status to 1 on
            // every row showing this course.
            if (mJoinCurriculum != null) {
                EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(mJoinCurriculum.getCourseId(), mJoinCurriculum.getSpcolumnId(), true)));
            }
            // The dialog is dismissed and the pending course cleared even if mJoinCurriculum was
            // already null.
            dismiss();
            mJoinCurriculum = null;
        } else if ("removeLesson".equals(url)) {
            if (mJoinCurriculum != null) {
                EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(mJoinCurriculum.getCourseId(), mJoinCurriculum.getSpcolumnId(), false)));
            }
            dismiss();
            mJoinCurriculum = null;
        }
    }

    /**
     * Gson needs the TypeToken to keep the generic list element type, which would otherwise be
     * erased to a raw list.
     */
    private PageCommonBean<List<RecommendCurriculumInfo>> parseRecommendCourse(String msg) {
        Type jsonType = new TypeToken<PageCommonBean<List<RecommendCurriculumInfo>>>() {
        }.getType();
        return gson.fromJson(msg, jsonType);
    }

    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String msg) {
        Type jsonType = new TypeToken<PageCommonBean<List<SpecialBean>>>() {
        }.getType();
        return gson.fromJson(msg, jsonType);
    }

    /**
     * Acts only on selection. A tab whose object is not a DictionaryBean keeps the previous market
     * code, but the list is still refreshed.
     */
    @Override
    public void changeLine(int position, boolean isSelected, TitleInfo list) {
        if (isSelected) {
            Object obj = list.getObj();
            if (obj instanceof DictionaryBean) {
                mMarketCode = ((DictionaryBean) obj).getCode();
            }
            // Always refreshes, either through the match in setArticleCode or through its else
            // branch.
            setArticleCode();
        }
    }

    /**
     * 选中条件后刷新筛选结果
     */
    private void setArticleCode() {
        // Without filter data, or on the "000" tab, the course filter is cleared and the list
        // reloads with market only.
        if (beanDB != null && !"000".equals(mMarketCode)) {
            // Finds the filter group whose code equals the selected market. If none matches, the
            // loop ends without changing mCourseCode and without a refresh.
            for (int i = 0; i < beanDB.getDictionaryBean().size(); i++) {
                List<DictionaryBean> relationDictList = beanDB.getDictionaryBean().get(i).getRelationDictList();
                if (beanDB.getDictionaryBean().get(i).getCode().equals(mMarketCode)) {
                    StringBuilder codes = new StringBuilder();
                    // Starts at index 1, so the entry at index 0 is never added. With B and C
                    // selected at indexes 1 and 2 the builder holds "B,C,".
                    for (int x = 1; x < relationDictList.size(); x++) {
                        if (relationDictList.get(x).isSelected()) {
                            codes.append(relationDictList.get(x).getCode()).append(",");
                        }
                    }
                    if (!codes.toString().isEmpty() && codes.length() > 0) {
                        // Drops the trailing comma, so "B,C," becomes the course code "B,C".
                        codes = new StringBuilder(codes.toString().substring(0, codes.length() - 1));
                        mCourseCode = codes.toString();
                    } else {
                        mCourseCode = "";
                    }
                    refreshDataList(RefreshDirection.New);
                    break;
                }
            }
        } else {
            mCourseCode = "";
            refreshDataList(RefreshDirection.New);
        }
    }

    /**
     * Handles failed requests by url. A dictionary failure leaves the tab list empty, so the retry
     * button goes back through the dictionary path of fetchData.
     */
    @Override
    public void onError(String url, int code, String msg) {
        if ("DIVISION_RELATION".equals(url) || "market".equals(url)) {
            int resResId = 0;
            String tipsText = "";
            String btnText = "";
            // Code -200 gets the no-network image and reload texts. Any other code shows the
            // server message with no image (id 0) and an empty button text.
            if (code == -200) {
                resResId = R.mipmap.img_default_no_network;
                tipsText = getString(R.string.network_reloading);
                btnText = getString(R.string.reload);
            } else {
                tipsText = msg;
            }
            final View errorView = getErrorView(resResId, tipsText, btnText, (v) -> {
                fetchData();
            });
            onLoadError(errorView);
        } else if (("recommendCourse" + RefreshDirection.New).equals(url) ||
                ("recommendCourse" + RefreshDirection.Old).equals(url)) {
            // A failed Old request with items on screen means a later page failed. "course is  null"
            // ends paging, and any other failure undoes the page increment. For example, if page 3
            // fails, mPager goes back to 2 and the next load-more asks for page 3 again.
            if (getDataSize() > 0 && ("recommendCourse" + RefreshDirection.Old).equals(url)) {
                if ("course is  null".equals(msg)) {
                    onLoadEnd();
                } else {
                    mPager--;
                    onLoadMoreFail();
                }
            } else {
                // A New failure, or an Old failure with nothing on screen, clears the list before
                // the error view is shown.
                if (mMainAdapter != null) {
                    mMainAdapter.clears();
                }
                // Here the exact match on "course is  null" means the first page came back empty,
                // so the no-data view is shown instead of a network error.
                if ("course is  null".equals(msg)) {
                    final View errorView = getErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh), getString(R.string.refresh), (v) -> {
                        fetchData();
                    });
                    onLoadError(errorView);
                } else {
                    int resResId = 0;
                    String tipsText = "";
                    String btnText = "";
                    if (code == -200) {
                        resResId = R.mipmap.img_default_no_network;
                        tipsText = getString(R.string.network_reloading);
                        btnText = getString(R.string.reload);
                    } else {
                        tipsText = msg;
                    }
                    final View errorView = getErrorView(resResId, tipsText, btnText, (v) -> {
                        fetchData();
                    });
                    onLoadError(errorView);
                }
            }
        } else if ("recommendedusers".equals(url)) {
            // The header is replaced with null, so a failed header request does not leave old
            // header data showing.
            replaceHeaderData(null);
        } else if ("joinLesson".equals(url)) {
            // The pending course is cleared without posting an event, so no row's follow status
            // changes.
            dismiss();
            mJoinCurriculum = null;
            ToastUtil.initToast(msg);
        } else if ("removeLesson".equals(url)) {
            dismiss();
            mJoinCurriculum = null;
            ToastUtil.initToast(msg);
        }
    }

    /**
     * Sets the market code without updating mCourseCode, so the last course filter stays with the
     * new market.
     */
    public void reloadData(String mMarketCode) {
        this.mMarketCode = mMarketCode;
        refreshDataList(RefreshDirection.New);
    }

    /**
     * Course rows open the course detail screen and header rows open that column's home page. Both
     * lists pass through this handler, so the item's type decides the branch.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Object obj = adapter.getItem(position);
        if (obj instanceof RecommendCurriculumInfo) {
            RecommendCurriculumInfo info = (RecommendCurriculumInfo) obj;
            intentCourseDetailFragment(info);
        } else if (obj instanceof SpecialBean) {
            SpecialBean bean = (SpecialBean) obj;
            start(MySpColumnHomePageFragment.newInstance(bean.getSpcolumnId()));
        }
    }

    /**
     * Handles taps on the author image and the add-lesson button inside a course row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        int id = view.getId();
        if (id == R.id.album_img) {
            if (adapter.getItem(position) instanceof RecommendCurriculumInfo) {
                RecommendCurriculumInfo info = mMainAdapter.getItem(position);
                if (info != null) {
                    start(MySpColumnHomePageFragment.newInstance(info.getSpcolumnId()));
                }
            }
        } else if (id == R.id.add_lesson_to_list) {
            UserInfo userInfo = JssUserManager.getUserToken();
            RecommendCurriculumInfo info = mMainAdapter.getItem(position);
            // Without a user or an item, nothing is requested and no progress is shown.
            if (userInfo == null || info == null) return;
            // Stored before the request so that onResult can post an event for this course when
            // the reply comes back.
            mJoinCurriculum = info;
            // Toggles on the current status: 1 sends removeLesson and any other value sends
            // joinLesson. The row changes only after the reply triggers onJoinLessonEvent.
            if (info.getFollowCourseStatus() == 1) {
                mICourseService.removeLesson(userInfo.getUserId(), info.getCourseId());
            } else {
                mICourseService.joinLesson(userInfo.getUserId(), info.getCourseId());
            }
            // The progress shown here is dismissed by whichever join or remove reply or error
            // comes back.
            showProgress();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Clears the list, reloads it, and reloads the header only while the app bar is expanded.
     * Nothing happens while mMainAdapter is null.
     */
    @Override
    public void onRefresh() {
        if (mMainAdapter != null) {
            mMainAdapter.clears();
            fetchData();
            if (isAppBarUnfold()) {
                loadHeaderDate(RefreshDirection.New);
            }
        }
    }

    /**
     * Does the paging for course requests: New resets mPager to 1 and Old increments it. On page
     * 2, a load-more asks for page 3, and a failure there steps it back in onError.
     */
    @Override
    protected void refreshDataList(RefreshDirection direction) {
        if (direction == RefreshDirection.New) {
            mPager = 1;
        } else {
            mPager++;
        }
        UserInfo info = JssUserManager.getUserToken();
        String userId = "";
        if (info != null) {
            userId = info.getUserId();
        }
        // "000" stands for the recommended tab and is sent as empty
        String courseCode = "000".equals(mCourseCode) ? "" : mCourseCode;
        String marketCode = "000".equals(mMarketCode) ? "" : mMarketCode;

        if (mICourseService != null) {
            // mRowIndex is passed as the page size. The reply returns under "recommendCourse" plus
            // the direction.
            mICourseService.recommendCourse(direction, marketCode, courseCode, userId, mPager, mRowIndex);
        }
    }

    @Override
    protected int getHeaderRecyclerItemLayout() {
        return R.layout.news_pull_down_item;
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recycler_item_good_lesson;
    }

    /**
     * A course shelf change reloads through fetchData, which also rebuilds the tabs if they are
     * still empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTheShelvesEvent(TheShelvesEvent event) {
        if (event != null) {
            fetchData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDraftsEvent(CoursePublishedEvent event) {
        if (event != null) {
            fetchData();
        }
    }

    /**
     * Filter updates arrive as the bean itself. Only type "2" is taken, and it replaces beanDB and
     * reapplies the filter at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataSiftingDB(SiftingDataBean bean) {
        // getType() is dereferenced, so a bean with a null type would throw here.
        if (bean.getType().equals("2")) {
            beanDB = bean;
            setArticleCode();
        }
    }

    /**
     * Does the same as onRefresh, but runs when the event is posted rather than on a pull gesture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNewsEvent(RefreshNewsEvent event) {
        if (event != null) {
            mMainAdapter.clears();
            fetchData();
            if (isAppBarUnfold()) {
                loadHeaderDate(RefreshDirection.New);
            }
        }
    }

    /**
     * Updates the follow status on every visible row whose course id matches, including events
     * this fragment posted itself in onResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(JoinLessonEvent event) {
        if (event != null && event.getJoinLessonInfos() != null) {
            for (JoinLessonInfo info : event.getJoinLessonInfos()) {
                // A course can appear in more than one row, so all matching positions are
                // collected.
                List<Integer> selectCourse = selectCourse(info.getCourseId());
                for (Integer integer : selectCourse) {
                    RecommendCurriculumInfo source = mMainAdapter.getItem(integer);
                    if (source != null) {
                        // Sets the status to 1 for a join and 0 for a remove, then redraws only
                        // that row.
                        source.setFollowCourseStatus(event.isJoin() ? 1 : 0);
                        mMainAdapter.notifyItemChanged(integer);
                    }
                }
            }
        }

    }

    /**
     * Scans from the last adapter position down to 0 and collects every position whose course id
     * equals courseId. The positions come back in descending order.
     */
    private List<Integer> selectCourse(String courseId) {
        List<Integer> mDataSource = new ArrayList<>();
        for (int i = mMainAdapter.getItemCount() - 1; i >= 0; i--) {
            RecommendCurriculumInfo item = mMainAdapter.getItem(i);
            if (item != null && courseId.equals(item.getCourseId())) {
                mDataSource.add(i);
            }
        }
        return mDataSource;
    }
}
