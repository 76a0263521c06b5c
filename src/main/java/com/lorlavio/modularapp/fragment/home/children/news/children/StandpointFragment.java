/*
 * Shows a news tab of opinion articles. Each market is a horizontal tab, and a header row shows up
 * to four recommended columns. On fetchData it asks the article service for the market list and
 * the filter relations, then for a page of latest views. Results come back through onResult and
 * onError, which branch on the request tag and fill the two adapters. Tab changes, the saved
 * filter data and EventBus events all feed the same reload path through setArticleCode and
 * refreshDataList. Follow and unfollow requests keep the tapped article in mSetAttention until the
 * reply arrives, then broadcast the change so every row of that column is redrawn.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.LoginEvent;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.RefreshNewsEvent;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.NewDictionaryBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.SiftingDataBean;
import com.lorlavio.modularapp.fragment.home.children.person.focus.AllTheColumnsListFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.bean.TitleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StandpointFragment extends BaseNewsFragment<ArticleInfo, SpecialBean> implements ArticleResultListener, SpecialResultListener {

    /**
     * "000" is the code of the leading recommend tab and means no market filter; refreshDataList
     * and loadHeaderDate send no market for it.
     */
    private String mMarketCode = "000";
    /**
     * Comma-joined codes of the selected technical filters for the current market, or "000" or ""
     * when no filter applies.
     */
    private String mArticleCode = "000";
    /**
     * Article whose follow button was tapped; onResult and onError read it when the follow reply
     * arrives, then reset it to null.
     */
    private ArticleInfo mSetAttention;
    private IArticleService mIArticleService;
    private ISpecialService mSpecialService;
    private ImageView album_img;
    /**
     * Set by onRefresh only when rows existed, and emptied once a latest-views reply arrives;
     * onError uses a non-null value to tell a failed pull-to-refresh apart from a first load.
     */
    private List<ArticleInfo> formerList;//刷新前的列表数据
    /**
     * Captured once in onCreate; mainConvert compares its column id with each article to hide the
     * follow button on the user's own articles.
     */
    private UserInfo userInfo;
    /**
     * Saved filter choices per market, read from preferences in onCreate and replaced by
     * onUpdataSiftingDB; setArticleCode derives mArticleCode from it.
     */
    private SiftingDataBean beanDB;

    public static StandpointFragment newInstance() {
        Bundle args = new Bundle();
        StandpointFragment fragment = new StandpointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.standpoint);
        }
        // Without a context the title string comes from the application context, so the tab can be
        // labelled before the fragment is attached.
        return App.getAppContext().getBaseContext().getString(R.string.standpoint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIArticleService = new ArticleService();
        mSpecialService = new SpecialService();
        Log.d("wxy", "StandpointFragment - mIArticleService : " + mIArticleService.hashCode());

        if (mIArticleService != null) {
            // Both services report back to this fragment through onResult and onError, so every
            // request made here is answered there.
            mIArticleService.setArticleResultListener(this);
        }
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(this);
        }

        // Registered for the fragment's whole life and unregistered in onDestroy, so login,
        // filter, refresh, follow and delete events reach it even while its view is hidden.
        EventBus.getDefault().register(this);

        setRecyclerLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));

        //登录
        userInfo = JssUserManager.getUserToken();

        //加载筛选数据
        String strDB = Preference.getAppString(userInfo.getUserId().concat("1"));
        // The filter data is stored under the user id with "1" appended, e.g. user "42" reads key
        // "421"; the same "1" is the type onUpdataSiftingDB accepts.
        if (strDB != null && !TextUtils.isEmpty(strDB)) {
            beanDB = gson.fromJson(strDB, SiftingDataBean.class);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void mainConvert(JssBaseViewHolder helper, ArticleInfo item) {
        // Binds one article row: author avatar and name, badges, price label, follow button,
        // cover, time line, text and counters.
        helper.setCircleCropImageNetUrl(this, R.id.album_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setText(R.id.academic_title, item.getQualificationName());

        // Falls back to the author's user name when the column has no name of its own.
        if (CommonUtil.isEmpty(item.getSpcolumnName())) {
            helper.setText(R.id.album_name, item.getSpcolumnUserName());
        } else {
            helper.setText(R.id.album_name, item.getSpcolumnName());
        }

        //身份认证
        helper.setVisible(R.id.id_card, false);
        helper.setVisible(R.id.id_authentication, item.getProfessionalStatus() == 1);
        helper.setViewVisible(R.id.tv_column_profession, item.getQualificationStatus() == 1);

        // 免费
        if (item.getVipPrice() == 0) {
            if (item.getPrice() > 0) {
                helper.setText(R.id.vipPriceTv, R.string.free).setVisible(R.id.vipPriceTv, true);
            } else {
                helper.setVisible(R.id.vipPriceTv, false);
            }
        } else {
            helper.setVisible(R.id.vipPriceTv, false);
        }

        // 是否是自己的文章
        if (userInfo.getColumnBean().getSpcolumnId().equals(item.getSpcolumnId())) {
            helper.setVisible(R.id.attention_bt, false);
        } else {
            helper.setVisible(R.id.attention_bt, true);
            SuperTextView superTextView = helper.getView(R.id.attention_bt);
            setFollowState(item.getFollowStatus() == 1, superTextView);
        }
        // Child clicks on these three views are routed to onItemChildClick by their view id.
        helper.addOnClickListener(R.id.attention_bt);
        helper.addOnClickListener(R.id.article_content);
        helper.addOnClickListener(R.id.album_img);


        // The cover card is hidden when the article has no title image, so rows without covers
        // stay compact.
        if (TextUtils.isEmpty(item.getTitleUrl())) {
            helper.setVisible(R.id.cv_face_layout, false);
        } else {
            helper.setVisible(R.id.cv_face_layout, true);
            helper.setImageNetUrl(this, R.id.video_img, item.getTitleUrl(), R.mipmap.ic_default_article_cover);
        }

        //创建时间或更新时间    更新时间为空就显示创建时间
        Date date;
        // The update time wins over the creation time unless it is empty; both are parsed as
        // "yyyy-MM-dd HH:mm:ss".
        if (item.getUpdateDate().isEmpty()) {
            date = DateUtils.parseDate(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
        } else {
            date = DateUtils.parseDate(item.getUpdateDate(), "yyyy-MM-dd HH:mm:ss");
        }
        String time = DateUtils.formatDate(date, "HH:mm");
        String monthDay = DateUtils.todayOrYesterday(date);

        StringBuilder builder = new StringBuilder();
        // The market prefix is added only when present, giving e.g. "M . <day> 14:05", or just
        // "<day> 14:05" without a market.
        if (!TextUtils.isEmpty(item.getArticleMarket())) {
            builder.append(item.getArticleMarket()).append(" . ");
        }
        builder.append(monthDay).append(" ").append(time);
        helper.setText(R.id.more_msg, builder);

        helper.setText(R.id.article_content, item.getArticleAbstracts());

        helper.setText(R.id.article_title, item.getArticleTitle());

        helper.setText(R.id.tv_article_read, String.valueOf(item.getArticleCount()));
        helper.setText(R.id.tv_article_comment, String.valueOf(item.getCommentCount()));

    }

    @Override
    protected int getHeaderRecyclerItemLayout() {
        return R.layout.news_pull_down_item;
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recycler_item_handpick;
    }

    @Override
    protected void headerConvert(JssBaseViewHolder helper, SpecialBean item) {
        helper.setCircleCropImageNetUrl(this, R.id.author_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        if (CommonUtil.isEmpty(item.getSpcolumnName())) {
            helper.setText(R.id.author_title, item.getSpcolumnUserName());
        } else {
            helper.setText(R.id.author_title, item.getSpcolumnName());
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        album_img = view.findViewById(R.id.album_img);
        setRecommendTitle(getString(R.string.recommend_opinion_columns));
        setRecommendMenuClick(v -> {
            start(AllTheColumnsListFragment.newInstance());
        });

        // The first load starts here only when FindDeniedPermissions.isDeniedPermissions returns
        // true; otherwise it waits for fetchData to be called from elsewhere, such as the login or
        // refresh events.
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity))
            fetchData();
    }

    @Override
    public void fetchData() {
        super.fetchData();

        // Until the market tabs exist, fetchData requests the market list and the filter
        // relations; the "market" branch of onResult then builds the tabs and starts the article
        // load. Once tabs exist, it only reloads the first page.
        if (isHorizontalTabTitleListEmpty()) {
            //获取登录信息
            UserInfo userInfo = JssUserManager.getUserToken();
            String userId = userInfo != null ? userInfo.getUserId() : "";

            mIArticleService.dictionaryquery("market", userId);

            mIArticleService.dictRelationQuery("1", userId);

        } else {
            refreshDataList(RefreshDirection.New);
        }
    }

    @Override
    protected void loadHeaderDate(RefreshDirection refreshDirection) {
        // Recommended columns are fetched only on a fresh load; load-more never touches the
        // header.
        if (RefreshDirection.New == refreshDirection) {
            //获取登录信息
            UserInfo userInfo = JssUserManager.getUserToken();
            String userId = userInfo != null ? userInfo.getUserId() : "";

            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("userId", userId);
            if (!"000".equals(mMarketCode)) {
                dataMap.put("market", mMarketCode);    //市场编码
            }
            if (!"000".equals(mArticleCode)) {

                dataMap.put("technical", mArticleCode);  //技术指标code
            }

            dataMap.put("pageIndex", "1");
            dataMap.put("pageSize", "4");
            dataMap.put("searchType", "2");

            // The reply is handled by the "recommendedusers" branch of onResult, which keeps at
            // most four columns.
            mSpecialService.recommendedusers(userId);
        }
    }

    @Override
    protected void refreshDataList(RefreshDirection refreshDirection) {
        // A fresh load restarts at page 1; load-more moves to the next page, and onError steps
        // back if that page fails.
        if (RefreshDirection.New == refreshDirection) {
            mPager = 1;
        } else {
            mPager = mPager + 1;
        }

        //获取登录信息
        UserInfo userInfo = JssUserManager.getUserToken();
        String userId = userInfo != null ? userInfo.getUserId() : "";
        // The "000" sentinel becomes an empty string, so the service gets no market or strategy
        // filter for the recommend tab or for no selection.
        String marketCode = "000".equals(mMarketCode) ? "" : mMarketCode;
        String strategy = "000".equals(mArticleCode) ? "" : mArticleCode;

        Log.d("commonBean", "userId: " + userId);
        if (mIArticleService != null) {
            mIArticleService.latestviews(refreshDirection, marketCode, strategy, userId, mPager, mRowIndex);
        }

        // The header is reloaded with a list request only when the app bar is expanded and the
        // header is empty, which avoids refetching visible recommendations on every page.
        if (isAppBarUnfold()) {
            if (mHeaderAdapter.getData().isEmpty()) {
                loadHeaderDate(refreshDirection);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        refreshDataList(RefreshDirection.Old);
    }

    @Override
    public void onResult(String mRequestTag, int mCode, String msg) {
        Log.d("wxy", "mRequestTag : " + mRequestTag);
        Log.d("wxy", "onResult msg :" + msg);
        //选择股市响应
        if ("market".equals(mRequestTag)) {
            // The tab list always starts with a recommend tab carrying code "000", followed by one
            // tab per market in the order received.
            List<DictionaryBean> dictionaryBeans = parseDictionaryDate(msg);
            List<TitleInfo<?>> mTabTitleInfos = new ArrayList<>();
            //第一个默认为推荐
            TitleInfo titleInfo = new TitleInfo
                    (
                            "推荐",
                            new DictionaryBean("000", "推荐")
                    );
            mTabTitleInfos.add(titleInfo);
            for (DictionaryBean bean : dictionaryBeans) {
                mTabTitleInfos.add(
                        new TitleInfo
                                (
                                        bean.getName(),
                                        bean
                                )
                );
            }
            setHorizontalTab(mTabTitleInfos);
            // The first article load is started only after the tabs are set, so mMarketCode still
            // holds its default "000" here.
            refreshDataList(RefreshDirection.New);
            // The first market from the server is saved as the default market code and name in
            // preferences.
            Preference.setAppString("marketCode", dictionaryBeans.get(0).getCode());
            Preference.setAppString("marketName", dictionaryBeans.get(0).getName());

        }
        //筛选专题
        else if ("DIVISION_RELATION".equals(mRequestTag)) {
            Type type = new TypeToken<CommonBean<List<NewDictionaryBean>>>() {
            }.getType();
            CommonBean<List<NewDictionaryBean>> commonBean = gson.fromJson(msg, type);

            if (commonBean.getContentObject() != null) {
                // Saves the second relation entry of the first group as the default type; entry 0
                // of a relation list is also skipped when setArticleCode builds filters.
                Preference.setAppString("typeCode", commonBean.getContentObject().get(0).getRelationDictList().get(1).getCode());
                Preference.setAppString("typeName", commonBean.getContentObject().get(0).getRelationDictList().get(1).getName());
            }

        }
        //加载文章
        else if (("latestviews" + RefreshDirection.New).equals(mRequestTag) || ("latestviews" + RefreshDirection.Old).equals(mRequestTag)) {

            if (formerList != null) {
                formerList.clear();
            }

            // A first-page reply clears the list before new rows are added, so a refresh never
            // appends to stale rows.
            if (("latestviews" + RefreshDirection.New).equals(mRequestTag) && mMainAdapter != null) {
                mMainAdapter.clears();
            }

            PageCommonBean<List<ArticleInfo>> articleList = parseInquireallarticle(msg);
            replaceMainData(("latestviews" + RefreshDirection.New).equals(mRequestTag) ? RefreshDirection.New : RefreshDirection.Old, articleList.getContentObject());

            // The list state is judged on the total row count. If there are no rows at all, the
            // empty view is shown. If the page came back empty, or the total is below mRowIndex,
            // loading ends. Otherwise more can be loaded; e.g. with mRowIndex 10, a total of 7
            // ends paging.
            int dataSize = getDataSize();
            if (dataSize == 0) {
                onLoadError(getErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh), getString(R.string.refresh), v -> {
                    fetchData();
                }));
            } else {
                if (articleList.getContentObject() == null || articleList.getContentObject().isEmpty()) {
                    onLoadEnd();
                } else if (dataSize < mRowIndex) {
                    onLoadEnd();
                } else {
                    onLoadMoreComplete();
                }
            }
        }
        //推荐专栏数据，最多显示4个
        else if ("recommendedusers".equals(mRequestTag)) {
            PageCommonBean<List<SpecialBean>> beanList = parseInquireallSpecialBean(msg);
            List<SpecialBean> specialBeans = beanList.getContentObject();
            // Keeps at most four columns, e.g. 7 returned gives the first 4 and 2 returned gives
            // both.
            replaceHeaderData(specialBeans.subList(0, Math.min(4, specialBeans.size())));
        }
        //关注专栏 成功
        else if ("attentioncolumn".equals(mRequestTag)) {
            // The success is broadcast instead of changing one row, so onSpcolumnFocusEvent here
            // and other subscribers update every article of that column.
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mSetAttention.getSpcolumnId()));
            dismiss();
            mSetAttention = null;
        }
        //取消关注专栏 成功
        else if ("cancelattentioncolumn".equals(mRequestTag)) {
            EventBus.getDefault().post(new SpcolumnFocusEvent(false, mSetAttention.getSpcolumnId()));
            dismiss();
            mSetAttention = null;
        }

    }

    @Override
    public void onError(String mRequestTag, int mCode, String msg) {
        Log.d("wxy", "mRequestTag : " + mRequestTag + " -- state : " + mCode + " -- onError msg :" + msg);
        //选择股市
        if ("market".equals(mRequestTag)) {
            // Code -200 selects the no-network image with a reload button; any other code shows
            // the server message with no image and no button text.
            onLoadError(getErrorView(mCode == -200 ? R.mipmap.img_default_no_network : 0, mCode == -200 ? getString(R.string.network_reloading) : msg, mCode == -200 ? getString(R.string.reload) : "", v -> {
                fetchData();
            }));
        }
        //筛选专题
        else if ("DIVISION_RELATION".equals(mRequestTag)) {
            onLoadError(getErrorView(mCode == -200 ? R.mipmap.img_default_no_network : 0, mCode == -200 ? getString(R.string.network_reloading) : msg, mCode == -200 ? getString(R.string.reload) : "", v -> {
                fetchData();
            }));
        }
        //加载文章
        else if (("latestviews" + RefreshDirection.New).equals(mRequestTag) || ("latestviews" + RefreshDirection.Old).equals(mRequestTag)) {
            // When rows are already shown they are kept. "data is null" means the end of the list.
            // A failed load-more steps mPager back one, so a retry asks for the same page; e.g.
            // page 3 fails, mPager returns to 2 and the next load-more asks for 3 again.
            if (getDataSize() > 0) {
                if ("data is null".equals(msg)) {
                    onLoadEnd();
                } else if (("latestviews" + RefreshDirection.Old).equals(mRequestTag)) {
                    mPager = mPager - 1;
                    onLoadMoreFail();
                }
            } else {
                // With no rows, a failed pull-to-refresh while online (formerList set) just
                // empties the adapter. Otherwise an empty-data or network error view is shown with
                // a retry that calls fetchData.
                if (formerList != null && NetworkUtil.isNetAvailable(_mActivity)) {
                    mMainAdapter.setNewData(null);
                } else {
                    if ("data is null".equals(msg)) {
                        onLoadError(getErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh), getString(R.string.refresh), v -> {
                            fetchData();
                        }));
                    } else {
                        onLoadError(getErrorView(mCode == -200 ? R.mipmap.img_default_no_network : 0, mCode == -200 ? getString(R.string.network_reloading) : msg, mCode == -200 ? getString(R.string.reload) : "", v -> {
                            fetchData();
                        }));
                    }
                }
            }
        }
        //推荐专栏数据
        else if ("recommendedusers".equals(mRequestTag)) {
            // A failed recommendation request clears the header instead of leaving old columns.
            replaceHeaderData(null);
        }
        //关注专栏 失败
        else if ("attentioncolumn".equals(mRequestTag)) {
            // On follow failure the server message is shown and the pending article is dropped,
            // leaving the row's follow state unchanged.
            ToastUtil.initToast(msg);
            dismiss();
            mSetAttention = null;
        }
        //取消关注专栏 失败
        else if ("cancelattentioncolumn".equals(mRequestTag)) {
            ToastUtil.initToast(msg);
            dismiss();
            mSetAttention = null;
        }
    }

    @Override
    public void changeLine(int position, boolean isChange, TitleInfo selectedTitleInfo) {
        // Only a real tab change reloads. The tab's DictionaryBean code becomes the market, and
        // setArticleCode then picks that market's filters and reloads; the recommend tab gives
        // "000", which clears the filters.
        if (isChange) {
            Object obj = selectedTitleInfo.getObj();
            if (obj instanceof DictionaryBean) {
                mMarketCode = ((DictionaryBean) obj).getCode();
            }
            setArticleCode();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.attention_bt: {
                Object obj = adapter.getItem(position);
                if (obj instanceof ArticleInfo) {
                    ArticleInfo articleInfo = (ArticleInfo) obj;
                    // Stored before the request so the reply can name the column; followStatus 1
                    // sends an unfollow, anything else sends a follow.
                    mSetAttention = articleInfo;
                    if (articleInfo.getFollowStatus() == 1) {
                        UserInfo userInfo = JssUserManager.getUserToken();
                        String userId = userInfo != null ? userInfo.getUserId() : "";
                        mSpecialService.cancelattentioncolumn(articleInfo.getSpcolumnId(), userId);
                    } else {
                        UserInfo userInfo = JssUserManager.getUserToken();
                        String userId = userInfo != null ? userInfo.getUserId() : "";
                        mSpecialService.attentioncolumn(userId, articleInfo.getSpcolumnId());
                    }
                    // The progress dialog stays up until the follow reply, where both onResult and
                    // onError call dismiss.
                    showProgress();
                }
            }
            break;
            case R.id.article_content: {
                // Tapping the abstract opens the article detail, like tapping the row itself.
                intentArticleDetailFragment(adapter.getItem(position));
            }
            break;
            case R.id.album_img: {
                Object obj = adapter.getItem(position);
                if (obj instanceof ArticleInfo) {
                    ArticleInfo articleInfo = (ArticleInfo) obj;
                    // Tapping the avatar opens the author's column home page.
                    start(MySpColumnHomePageFragment.newInstance(articleInfo.getSpcolumnId()));
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The same handler serves both adapters, so the item type decides the target: an article
        // opens its detail, a column opens its home page.
        Object obj = adapter.getItem(position);
        if (obj instanceof ArticleInfo) {
            intentArticleDetailFragment(adapter.getItem(position));
        } else if (obj instanceof SpecialBean) {
            SpecialBean speciaBean = (SpecialBean) obj;
            start(MySpColumnHomePageFragment.newInstance(speciaBean.getSpcolumnId()));
        }

    }

    /**
     * Unwraps the content list from the common response wrapper.
     */
    private List<DictionaryBean> parseDictionaryDate(String msg) {
        Type listType = new TypeToken<CommonBean<List<DictionaryBean>>>() {
        }.getType();
        CommonBean<List<DictionaryBean>> bean = gson.fromJson(msg, listType);
        return bean.getContentObject();
    }

    /**
     * 最新发表文章
     */
    private PageCommonBean<List<ArticleInfo>> parseInquireallarticle(String msg) {
        Type listType = new TypeToken<PageCommonBean<List<ArticleInfo>>>() {
        }.getType();
        PageCommonBean<List<ArticleInfo>> bean = gson.fromJson(msg, listType);

        return bean;
    }

    /**
     * 推荐专栏 用户查询
     */
    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String msg) {
        Type listType = new TypeToken<PageCommonBean<List<SpecialBean>>>() {
        }.getType();
        PageCommonBean<List<SpecialBean>> bean = gson.fromJson(msg, listType);

        return bean;
    }


    /**
     * 重新加载该页面
     *
     * @param code 传入code
     */
    public void reloadData(String code) {
        // Switches the market directly and reloads the first page without recomputing
        // mArticleCode, so the previous filter codes are still sent.
        mMarketCode = code;
        refreshDataList(RefreshDirection.New);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // A login can change the user id and follow states, so everything is fetched again.
        fetchData();
    }

    //更新筛选数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataSiftingDB(SiftingDataBean bean) {
        // Only filter updates of type "1" apply to this tab; the new data is kept and the article
        // code is recomputed, which also reloads.
        if (bean.getType().equals("1")) {
            this.beanDB = bean;
            setArticleCode();
        }
    }

    /**
     * As a sticky subscriber it also receives the last posted RefreshNewsEvent when it registers
     * in onCreate, and the event is not removed here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshNewsEvent(RefreshNewsEvent mRefreshEvent) {
        if (mRefreshEvent != null) {
            mMainAdapter.clears();
            fetchData();
            if (isAppBarUnfold()) {
                loadHeaderDate(RefreshDirection.New);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Copies the current rows into formerList before clearing, so a failed refresh can be told
        // apart in onError; an empty list leaves formerList null.
        if (mMainAdapter != null) {
            List<ArticleInfo> dataList = mMainAdapter.getData();
            if (dataList.size() > 0) {
                formerList = new ArrayList<>();
                formerList.addAll(mMainAdapter.getData());
            } else {
                formerList = null;
            }
            mMainAdapter.clears();
            fetchData();
            if (isAppBarUnfold()) {
                loadHeaderDate(RefreshDirection.New);
            }
        }

    }

    /**
     * 更改关注状态事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent mSpcolumnFocusEvent) {
        if (mSpcolumnFocusEvent != null) {
            List<String> changeFocusColumns = mSpcolumnFocusEvent.getSpcolumnId();
            // The event can carry several column ids; each article of each column gets the new
            // follow state and only those rows are redrawn.
            for (int i = 0; i < changeFocusColumns.size(); i++) {
                List<Integer> list = selectAllColumnArticle(changeFocusColumns.get(i));
                for (Integer location : list) {
                    ArticleInfo info = mMainAdapter.getItem(location);
                    if (null != info) {
                        info.setFollowStatus(mSpcolumnFocusEvent.isFocus() ? 1 : 0);
                        mMainAdapter.notifyItemChanged(location);
                    }
                }
            }

        }

    }

    /**
     * 删除文章回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteArticle(MessageWrap<String> messageWrap) {
        // Only DELETE_ARTICLE messages with an article id are handled; other MessageWrap events
        // posted on the bus are ignored.
        if (null == messageWrap || messageWrap.message != CallbackType.DELETE_ARTICLE || null == messageWrap.t) {
            return;
        }
        String articleId = messageWrap.t;
        List<ArticleInfo> beans = mMainAdapter.getData();
        int beansSize = beans.size();
        for (int index = 0; index < beansSize; index++) {
            // Removes the first row with a matching id and stops, so one delete removes one row.
            if (beans.get(index).getArticleId().equals(articleId)) {
                mMainAdapter.remove(index);
                return;
            }
        }

    }

    /**
     * 查询专栏下所有文章
     */
    private List<Integer> selectAllColumnArticle(String changeFocusColumns) {
        List<Integer> locations = new ArrayList<>();
        int dataSize = mMainAdapter.getItemCount();
        // Scans from the end, so the positions come back in descending order.
        for (int index = dataSize - 1; index >= 0; index--) {
            ArticleInfo info = mMainAdapter.getItem(index);
            if (null != info && changeFocusColumns.equals(info.getSpcolumnId())) {
                locations.add(index);
            }
        }
        return locations;

    }

    /*设置关注*/
    private void setFollowState(boolean isFocus, SuperTextView centerTextView) {
        // A followed column gets grey text and stroke, no icon, the "已关注" label and a disabled
        // button; otherwise it gets blue styling, the add icon, "关注" and an enabled button.
        if (isFocus) {
            centerTextView.setCenterTvDrawableLeft(null);
            centerTextView.setCenterTextColor(getResources().getColor(R.color.color_DDDDDD));
            centerTextView.getShapeBuilder().setShapeStrokeColor(getResources().getColor(R.color.color_DDDDDD));
            centerTextView.getShapeBuilder().setShapeStrokeColor(getResources().getColor(R.color.color_DDDDDD))
                    .into(centerTextView);
            centerTextView.setCenterString("已关注");
            centerTextView.setEnabled(false);
        } else {
            centerTextView.setCenterTvDrawableLeft(ContextCompat.getDrawable(_mActivity, R.mipmap.btn_add_concern));
            centerTextView.setCenterTextColor(getResources().getColor(R.color.blue_0));
            centerTextView.getShapeBuilder().setShapeStrokeColor(getResources().getColor(R.color.blue_0))
                    .into(centerTextView);
            centerTextView.setCenterString("关注");
            centerTextView.setEnabled(true);
        }
    }

    private void setArticleCode() {
        // Without saved filter data or on the recommend tab, the article filter is cleared and the
        // list reloads.
        if (beanDB == null || "000".equals(mMarketCode)) {
            mArticleCode = "";
            refreshDataList(RefreshDirection.New);
        } else {
            // Finds the saved group whose code equals the current market; if none matches,
            // mArticleCode is left as it was and nothing reloads.
            for (int i = 0; i < beanDB.getDictionaryBean().size(); i++) {
                List<DictionaryBean> relationDictList = beanDB.getDictionaryBean().get(i).getRelationDictList();
                if (beanDB.getDictionaryBean().get(i).getCode().equals(mMarketCode)) {
                    StringBuilder builder = new StringBuilder();
                    // Entry 0 of the relation list is skipped. Selected codes are comma-joined and
                    // the trailing comma is cut; e.g. entries A, B, C, D with B and D selected
                    // give "B,D," and then "B,D".
                    for (int j = 1; j < relationDictList.size(); j++) {
                        if (relationDictList.get(j).isSelected()) {
                            builder.append(relationDictList.get(j).getCode()).append(",");
                        }
                    }
                    if (builder.toString().isEmpty() || builder.length() <= 0) {
                        mArticleCode = "";
                    } else {
                        mArticleCode = builder.toString().substring(0, builder.length() - 1);
                    }
                    refreshDataList(RefreshDirection.New);
                    break;
                }
            }
        }
    }
}
