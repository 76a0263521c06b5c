/*
 * Shows a paged, pull-to-refresh list of courses for one market code, optionally headed by up to
 * four column cards, with a block of recommended columns spliced into the first page. A load
 * starts in getCourseData. The first time, it requests recommended columns, and their result or
 * error handler then requests the course list and, on page 1, the card list; afterwards the list
 * is requested directly. Replies come back through onResult and onError, keyed by request tag,
 * which fill the adapter, move the paging state and call fillRecommendColumn. pageIndex,
 * recommendColumns, mCardBeans and the adapter data are shared across these callbacks, and the
 * adapter data, dictionary and columns are written to JssCacheManager on save and read back on
 * view restore.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.cache.JssCacheManager;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseDetailsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.CourseSpecialFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnListBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.ColumnMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseCardBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CourseMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.FindDataMultiple;
import com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter.FindCourseListAdapter;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.SimpleListDividerDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for both services, for load-more, refresh, item clicks and card clicks,
 * so every callback below runs on this instance and sees the same paging fields.
 */
public class FindCourseListFragment extends SuperHomeChildPage implements CourseResultListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, SpecialResultListener, View.OnClickListener {
    /**
     * Its hashCode is part of the cache key built in both onSaveInstanceState and
     * onViewStateRestored, so the two must build the key the same way to find each other's entry.
     */
    private final static String TAG = FindCourseListFragment.class.getSimpleName();
    /**
     * Milliseconds that refresh and load-more wait, through postDelayed on the swipe layout,
     * before calling getCourseData.
     */
    private int delayedTime = 500;
    /**
     * 1-based page sent as pageIndex. Page 1 replaces the list and also triggers the card request
     * and column insertion, while higher pages append; onFailed steps it back after a failed later
     * page.
     */
    private int pageIndex = 1;
    /**
     * 课程列表
     */
    private SwipeRefreshLayout mSwipeCourse;
    /**
     * 课程的适配类
     */
    private FindCourseListAdapter<FindDataMultiple> mCourseAdapter;
    /**
     * 课程列表 API
     */
    private CourseService mCourseApi = new CourseService();

    private SpecialService mSpecialApi = new SpecialService();
    /**
     * Replaced in onCreate from the arguments; its code is sent as marketId and decides both the
     * card header and where the column row is inserted.
     */
    private DictionaryBean dictionary = new DictionaryBean();
    /**
     * Single list row holding up to five recommended columns; fillRecommendColumn inserts this
     * same instance into the adapter data or puts it in place of an earlier column row.
     */
    private ColumnMultiple recommendColumns = new ColumnMultiple();
    /**
     * Set before the column request and not cleared anywhere here, so columns are requested at
     * most once per instance; an empty reply leaves later loads going straight to the list.
     */
    private boolean requiredColumn;  //是否在请求专栏,避免重复请求


//  ---------------card------------------

    private List<CourseCardBean> mCardBeans;
    /**
     * Card header, inflated in initView only when the code is "998"; setCardView adds it to the
     * adapter and GET_CARD_LIST removes it again when no cards arrive.
     */
    private View head_view;
    /**
     * Together with view_line, shown only when more than two cards are bound.
     */
    private View layout_cardB;
    private View view_line;

    /**
     * Passes the dictionary through the arguments Bundle, so it must be Serializable; onCreate
     * reads it back under the same "dictionary" key.
     */
    public static FindCourseListFragment newInstance(DictionaryBean dictionaryBean) {

        Bundle args = new Bundle();
        args.putSerializable("dictionary", dictionaryBean);
        FindCourseListFragment fragment = new FindCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_find_course_layout;
    }

    /**
     * Only the code goes into the Bundle. The bulkier data is stored as one JSON map in
     * JssCacheManager under a key built from TAG's hash and that code, so pages for different
     * codes keep separate entries.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) return;
        Map<String, String> cacheData = new ArrayMap<>();
        // A null dictionary yields an empty code, which is still used in the key.
        String code = dictionary == null ? "" : dictionary.getCode();
        outState.putString("dictionaryCode", code);
        cacheData.put("dictionary", GsonUtils.toJson(dictionary));
        if (mCourseAdapter != null) {
            cacheData.put("dataList", GsonUtils.toJson(mCourseAdapter.getData()));
        }
        cacheData.put("recommendColumns", GsonUtils.toJson(recommendColumns));

        JssCacheManager.save("dataMap" + TAG.hashCode() + code, GsonUtils.toJson(cacheData));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Without a Bundle there is no code to build the cache key, so nothing is restored.
        if (savedInstanceState == null) return;

        String code = savedInstanceState.getString("dictionaryCode");

        // Falls back to a dictionary holding only the saved code when none came from the
        // arguments; the cached copy read below may replace it.
        if (dictionary == null) {
            dictionary = new DictionaryBean();
            dictionary.setCode(code);
        }
        //  获取缓存的数据并解析
        JssCacheManager.getCache("dataMap" + TAG.hashCode() + code, cache -> {
            // Each entry is applied only when the cache is a string and the entry itself is a
            // non-empty string; a missing entry leaves the current field as it is.
            if (!(cache instanceof String)) return;
            if (TextUtils.isEmpty(String.valueOf(cache))) return;

            // Each value in the map is itself a JSON string written by onSaveInstanceState, so
            // each one is parsed a second time below.
            Map<String, String> map = GsonUtils.fromJson(String.valueOf(cache), Map.class);

            Object dictionaryCache = map.get("dictionary");

            if (dictionaryCache instanceof String) {
                if (!TextUtils.isEmpty((String) dictionaryCache))
                    dictionary = GsonUtils.fromJson((String) dictionaryCache, DictionaryBean.class);
            }
            Object dataListCache = map.get("dataList");
            if (dictionaryCache instanceof String) {
                // The adapter data is cleared and filled with items rebuilt by restoredListData,
                // so saved rows come back with their concrete types.
                if (!TextUtils.isEmpty((String) dataListCache) && mCourseAdapter != null) {
                    mCourseAdapter.getData().clear();
                    mCourseAdapter.replaceData(restoredListData((String) dataListCache));
                }
            }

            Object recommendColumnsCache = map.get("recommendColumns");
            if (recommendColumnsCache instanceof String) {
                String json = (String) recommendColumnsCache;
                if (!TextUtils.isEmpty(json))
                    recommendColumns = GsonUtils.fromJson(json, ColumnMultiple.class);
            }
        });
    }


    /**
     * Each element's viewType picks the concrete FindDataMultiple class through
     * FindDataMultiple.getDataType. Elements that are not objects, that lack a primitive viewType,
     * or whose type maps to no class are skipped, so the result can be shorter than the saved
     * array.
     */
    private List<FindDataMultiple> restoredListData(String jsonArrayString) {
        List<FindDataMultiple> list = new ArrayList<>();
        JsonElement jsonElement = new JsonParser().parse(jsonArrayString);
        if (jsonElement != null && jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (JsonElement element : jsonArray) {
                FindDataMultiple findDataMultiple = null;
                if (element != null && element.isJsonObject()) {
                    JsonElement viewTypeElement = element.getAsJsonObject().get("viewType");
                    if (viewTypeElement != null && viewTypeElement.isJsonPrimitive()) {
                        int viewType = viewTypeElement.getAsInt();
                        Class dataType = FindDataMultiple.getDataType(viewType);
                        if (dataType != null) {
                            findDataMultiple = (FindDataMultiple) GsonUtils.fromJson(element.toString(), dataType);
                            // The viewType read from the JSON is applied again to the parsed
                            // object.
                            findDataMultiple.setViewType(viewType);
                        }
                        if (findDataMultiple != null)
                            list.add(findDataMultiple);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments replace the default dictionary; without them the empty DictionaryBean created
        // with the field stays in use.
        Bundle bundle = getArguments();
        if (null != bundle) {
            dictionary = (DictionaryBean) bundle.getSerializable("dictionary");
        }
        // Paired with the clearing in onDestroy, so the services hold this fragment as listener
        // only between the two calls.
        mCourseApi.setCourseResultListener(this);
        mSpecialApi.setSpecialResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCourseApi.setCourseResultListener(null);
        mSpecialApi.setSpecialResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

//      init recycler view - 初始化适配器
        mSwipeCourse = view.findViewById(R.id.swipe_recommend); //  <SwipeRefreshLayout>
        RecyclerView rvCourseListFragment = view.findViewById(R.id.rv_recommend_list);
        int accentColor = getResources().getColor(R.color.brown_DDB888);

        mSwipeCourse.setColorSchemeColors(accentColor);
        mSwipeCourse.setOnRefreshListener(this);
        // The spinner starts on because the first load comes from fetchData; onResult or onFailed
        // turn it off.
        mSwipeCourse.setRefreshing(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false);
        rvCourseListFragment.setLayoutManager(linearLayoutManager);

        rvCourseListFragment.setHasFixedSize(true);
        rvCourseListFragment.setNestedScrollingEnabled(true);

        //  课程的adapter
        mCourseAdapter = new FindCourseListAdapter<>(this, new ArrayList<FindDataMultiple>());

        Drawable divider = ContextCompat.getDrawable(_mActivity, R.drawable.divide_line);
        rvCourseListFragment.addItemDecoration(new SimpleListDividerDecorator(divider, true, true));
        rvCourseListFragment.setAdapter(mCourseAdapter);
        mCourseAdapter.bindToRecyclerView(rvCourseListFragment);

        // Reaching the end of the list calls onLoadMoreRequested, which advances pageIndex.
        mCourseAdapter.setOnLoadMoreListener(this, rvCourseListFragment);
        mCourseAdapter.setOnItemClickListener(this);

        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mCourseAdapter.setLoadMoreView(loadMoreView);

        // Only this code gets the card header and the titled section header. The title header is
        // added with index 1, and setCardView later adds the card header with index 0.
        if (dictionary.getCode().equals("998")) {
            // head_view is only inflated here; it is not added to the adapter until cards arrive.
            head_view = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_find_course_card_layout, (ViewGroup) rootView, false);

            View headMore = LayoutInflater.from(_mActivity).inflate(R.layout.new_item_interval_title_layout, (ViewGroup) rootView, false);
            final TextView tv_title_name = headMore.findViewById(R.id.tv_title_name);
            tv_title_name.setText("免费精品课");
            final TextView tv_title_more = headMore.findViewById(R.id.tv_title_more);
            tv_title_more.setVisibility(View.GONE);
            mCourseAdapter.addHeaderView(headMore, 1);
        }

        // 暂无数据的视图
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        mCourseAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until onFailed finds no data, so an empty list during the
        // first load shows nothing.
        mCourseAdapter.isUseEmpty(false);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Binds the four card slots inside the header and hides them all until setCardView fills them;
     * each slot sends its clicks to this fragment's onClick.
     */
    private void initHeadView(View rootView) {
        layout_cardB = rootView.findViewById(R.id.layout_card_b);
        view_line = rootView.findViewById(R.id.view_line);
        cards = new ImageView[4];
        cards[0] = rootView.findViewById(R.id.iv_course_card_a);
        cards[1] = rootView.findViewById(R.id.iv_course_card_b);
        cards[2] = rootView.findViewById(R.id.iv_course_card_c);
        cards[3] = rootView.findViewById(R.id.iv_course_card_d);

        for (int i = 0; i < cards.length; i++) {
            cards[i].setOnClickListener(this);
            cards[i].setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: cardBeans has at most 4 entries, because cards has four slots. The first call
     * (mCardBeans still null) binds the header views and adds the header at position 0. Later
     * calls reuse the views and add the header again only if it was removed.
     */
    private void setCardView(List<CourseCardBean> cardBeans) {
        boolean has_card_header = true;
        if (mCardBeans == null) {
            has_card_header = false;
            initHeadView(head_view);
        }
        mCardBeans = cardBeans;
        // Two or fewer cards hide the second row and its divider. For example, three cards show
        // the row, fill slots 0 to 2 and hide slot 3.
        if (mCardBeans.size() <= 2) {
            layout_cardB.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            layout_cardB.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        // Only the slots up to the list size are made visible. Slots above it are hidden.
        for (int i = 0; i < cards.length; i++) {
            if (i >= mCardBeans.size()) {
                cards[i].setVisibility(View.GONE);
                continue;
            }
            cards[i].setVisibility(View.VISIBLE);
            GlideApp.with(_mActivity).load(mCardBeans.get(i).getPhotoUrl()).error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .centerCrop()
                    .into(cards[i]);
        }
        // head_view.getParent() is null after GET_CARD_LIST removed the header, so a later
        // non-empty reply adds it back at position 0.
        if (!has_card_header || head_view.getParent() == null)
            mCourseAdapter.addHeaderView(head_view, 0);
    }

    /**
     * Four card image slots, created by initHeadView on the first setCardView call; slot i shows
     * element i of mCardBeans.
     */
    private ImageView[] cards;

    @Override
    public void onClick(View v) {
        // Each card id maps to the same index in mCardBeans. Slots beyond the list size are GONE,
        // so a click only reaches bound entries.
        switch (v.getId()) {
            case R.id.iv_course_card_a: {
                //打开专栏页面
                start(CourseSpecialFragment.newInstance(mCardBeans.get(0)));
            }
            break;
            case R.id.iv_course_card_b: {
                //打开专栏页面
                start(CourseSpecialFragment.newInstance(mCardBeans.get(1)));
            }
            break;
            case R.id.iv_course_card_c: {
                //打开专栏页面
                start(CourseSpecialFragment.newInstance(mCardBeans.get(2)));
            }
            break;
            case R.id.iv_course_card_d: {
                //打开专栏页面
                start(CourseSpecialFragment.newInstance(mCardBeans.get(3)));
            }
            break;
        }
    }

    /**
     * 课程列表
     */
    public void getCourseData() {
        // The first load fetches recommended columns before the list. The list request then comes
        // from the recommendedusers branch of onResult or onError, so both paths end in the same
        // calls as the else branch.
        if (recommendColumns.getColumnListBeans().isEmpty() && !requiredColumn) {
            requiredColumn = true;
            // Passes the user id from JssUserManager and the fixed argument "1".
            mSpecialApi.recommendedusers(JssUserManager.getUserToken().getUserId(), "1");

        } else {
            quireList();
            // Cards are fetched with the first page only, so load-more never repeats the card
            // request.
            if (pageIndex == 1) {
                getCourseCard();
            }
        }
    }

    // 获取课程列表
    private void quireList() {
        // Builds the query for the current page: 20 rows per page, the dictionary code as
        // marketId, and the user id only when signed in.
        Map<String, String> momo = new HashMap<>();
        momo.put("pageIndex", String.valueOf(pageIndex));
        momo.put("pageSize", "20");
        momo.put("marketId", dictionary.getCode());
        if (JssUserManager.isSignIn()) {
            momo.put("userId", JssUserManager.getUserToken().getUserId());
        }
        mCourseApi.getCourseList(momo);
    }

    private void getCourseCard() {
        // Cards are requested only for code "998", the same code that inflates head_view in
        // initView, so head_view is set whenever a card reply arrives.
        if (CommonUtil.isEmpty(dictionary.getCode())) {
            return;
        }
        if (!dictionary.getCode().equals("998")) {
            return;
        }
        mCourseApi.GET_CARD_LIST("1");
    }

    // 列表加载数据
    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request. If that request fails, onFailed steps it back so
        // the next load-more asks for the same page; for example, a failed page 3 leaves pageIndex
        // at 2, and the next scroll to the end requests 3 again.
        pageIndex++;
        mSwipeCourse.postDelayed(this::getCourseData, delayedTime);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Resets to page 1 and hides the empty view. The delayed getCourseData then replaces the
        // list and fetches the cards again.
        super.onRefresh();
        if (null != mCourseAdapter && null != mSwipeCourse) {
            if (!mSwipeCourse.isRefreshing()) {
                mSwipeCourse.setRefreshing(true);
            }
            pageIndex = 1;
            mCourseAdapter.isUseEmpty(false);
            mCourseAdapter.notifyDataSetChanged();
            mSwipeCourse.postDelayed(this::getCourseData, delayedTime);
        }
    }

    @Override
    public void fetchData() {
        super.fetchData();
        // Triggers the first load; when columns are already held, as after a restore, it goes
        // straight to the list.
        getCourseData();
    }

    /**
     * 解析推荐列表
     */
    private PageCommonBean<List<RecommendCurriculumInfo>> parseRecommendCourse(String resultData) {
        // The anonymous TypeToken keeps the generic type, so the content parses as a list of
        // RecommendCurriculumInfo rather than as untyped maps.
        return GsonUtils.fromJson(resultData, new TypeToken<PageCommonBean<List<RecommendCurriculumInfo>>>() {
        }.getType());
    }

    /**
     * 课程点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only course rows open details; the column row and other row types ignore the click.
        // position is used directly as an index into the adapter data.
        if (mCourseAdapter.getData().get(position) instanceof CourseMultiple) {
            start(CourseDetailsFragment.newInstance(((CourseMultiple) mCourseAdapter.getData().get(position)).getScenesId()));
        }
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return "好课";
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String tag, int code, String response) {
        // Replies are routed by tag: getCourseList for the list, recommendedusers for columns,
        // GET_CARD_LIST for cards.
        if (tag.equals("getCourseList")) {
            PageCommonBean<List<RecommendCurriculumInfo>> findCourseBean = parseRecommendCourse(response);
            /*筛选数据*/
            if (findCourseBean == null) {
                // An unparseable reply on page 1 goes through onFailed; on later pages it ends
                // load-more, treating the list as finished.
                if (pageIndex == 1) {
                    onFailed();

                } else {
                    mCourseAdapter.loadMoreEnd(false);
                }
                return;
            }
            List<RecommendCurriculumInfo> resultListData = findCourseBean.getContentObject();
            // An empty page is handled the same way, so a first page without rows shows the empty
            // view once the adapter holds nothing.
            if (resultListData == null || resultListData.size() <= 0) {
                if (pageIndex == 1) {
                    onFailed();

                } else {
                    mCourseAdapter.loadMoreEnd(false);
                }

                return;
            }
            List<FindDataMultiple> lists = setData(findCourseBean.getContentObject());
            // Page 1 replaces the adapter data, which also drops any column row, so
            // fillRecommendColumn below inserts it again.
            if (pageIndex == 1) {
                mCourseAdapter.setNewData(lists);
            } else {
                mCourseAdapter.addData(lists);
            }
            mCourseAdapter.loadMoreComplete();
            if (mSwipeCourse.isRefreshing()) {
                mSwipeCourse.setRefreshing(false);
            }
            fillRecommendColumn();

        } else if ("recommendedusers".equals(tag)) {
            // At most the first five columns are kept; for example, eight specials give five rows
            // through subList(0, 5), and three give three. A null parse leaves the list empty, so
            // fillRecommendColumn inserts nothing.
            PageCommonBean<List<SpecialBean>> sb = parseInquireallSpecialBean(response);
            List<ColumnListBean> columnListBeans = recommendColumns.getColumnListBeans();
            columnListBeans.clear();
            List<SpecialBean> specialList = sb == null ? null : sb.getContentObject();
            // 最多取前5个专栏
            if (specialList != null)
                columnListBeans.addAll(initSpecialData(specialList.subList(0, Math.min(5, specialList.size()))));

            // The list is requested whether or not columns arrived, continuing the chain started
            // in getCourseData.
            quireList();
            if (pageIndex == 1) {
                getCourseCard();
            }
        } else if ("GET_CARD_LIST".equals(tag)) {
            PageCommonBean<List<CourseCardBean>> cardBeans = parseCourseCardBean(response);
            List<CourseCardBean> cardList = cardBeans == null ? null : cardBeans.getContentObject();
            if (cardList != null && cardList.size() > 0) {
                // More than four cards are cut to the first four, the number of slots setCardView
                // can show.
                if (cardList.size() <= 4) {
                    setCardView(cardList);
                } else {
                    List<CourseCardBean> cardBeanList = cardList.subList(0, 4);
                    setCardView(cardBeanList);
                }
            } else {
                // No cards removes the header; setCardView adds it back if a later reply brings
                // cards.
                mCourseAdapter.removeHeaderView(head_view);
            }
        }
    }

    @Override
    public void onError(String tag, int errorCode, String response) {
        // A failed list request goes through onFailed like an empty one. A failed column request
        // still goes on to the list and cards, with recommendColumns left as it was.
        if (tag.equals("getCourseList")) {
            onFailed();
        } else if ("recommendedusers".equals(tag)) {
            quireList();
            if (pageIndex == 1) {
                getCourseCard();
            }
        } else if ("GET_CARD_LIST".equals(tag)) {
            mCourseAdapter.removeHeaderView(head_view);
        }
    }

    /**
     * Copies the id, name, head image and description of each column into a ColumnListBean tagged
     * with viewType 5, keeping the input order.
     */
    private List<ColumnListBean> initSpecialData(List<SpecialBean> data) {
        List<ColumnListBean> list = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            ColumnListBean specialBean = new ColumnListBean();
            specialBean.setScenesId(data.get(i).getSpcolumnId());
            specialBean.setSpcolumnName(data.get(i).getSpcolumnName());
            specialBean.setSpHeadUrl(data.get(i).getHeadUrl());
            specialBean.setNote(data.get(i).getDescription());
            specialBean.setViewType(5);

            list.add(specialBean);
        }
        return list;
    }

    private PageCommonBean<List<SpecialBean>> parseInquireallSpecialBean(String response) {
        return GsonUtils.fromJson(response, new TypeToken<PageCommonBean<List<SpecialBean>>>() {
        }.getType());
    }

    private PageCommonBean<List<CourseCardBean>> parseCourseCardBean(String response) {
        return GsonUtils.fromJson(response, new TypeToken<PageCommonBean<List<CourseCardBean>>>() {
        }.getType());
    }

    /**
     * 转换数据类型
     *
     * @param data 转换类型的数据
     * @return 返回可以使用的数据对象
     */
    private List<FindDataMultiple> setData(List<RecommendCurriculumInfo> data) {
        List<FindDataMultiple> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            RecommendCurriculumInfo bean = data.get(i);
            CourseMultiple multiple = new CourseMultiple();
            multiple.setScenesId(bean.getCourseId());
            multiple.setTitle(bean.getCourseName());
            multiple.setTitleUrl(bean.getCourseUrl());
            multiple.setSpHeadUrl(bean.getHeadUrl());
            multiple.setSpcolumnName(bean.getSpcolumnName());
            multiple.setLevel(bean.getLevel());
            multiple.setQualificationName(bean.getQualificationName());
            multiple.setChapterCount(bean.getChapterCount());
            multiple.setVideoCount(bean.getVideoCounts());
            multiple.setViewNum(bean.getViewNum());
            multiple.setCommentNum(bean.getCommentCount());
            multiple.setIsPlay(bean.getIsBuy());
            multiple.setPrice(bean.getPrice());
            multiple.setVipPrice(bean.getVipPrice());
            multiple.setViewType(3);

            multiple.setCourseCommentNum(bean.getCourseCommentNum());

            list.add(multiple);
        }
        return list;
    }

    /**
     * Still inserts the column row, so columns appear even when the first page fails. With no rows
     * at all it shows the empty view; otherwise it marks load-more as failed and steps any page
     * above 1 back, so a retry asks for that page again.
     */
    public void onFailed() {

        fillRecommendColumn();
        if (mCourseAdapter.getData().size() <= 0) {
            mCourseAdapter.isUseEmpty(true);
        } else {
            mCourseAdapter.loadMoreFail();
            if (pageIndex > 1) pageIndex--;
        }
        mCourseAdapter.notifyDataSetChanged();
        if (mSwipeCourse.isRefreshing()) {
            mSwipeCourse.setRefreshing(false);
        }
    }

    /**
     * Acts on page 1 only. An existing column row is replaced in place; otherwise the row is
     * inserted at a position that depends on the code and the current row count.
     */
    private void fillRecommendColumn() {
        //针对专栏数据处理
        List<FindDataMultiple> list = mCourseAdapter.getData();
        if (pageIndex == 1) {
            //没有专栏不插入
            if (recommendColumns.getColumnListBeans().isEmpty())
                return;
            int columnIndex = -100; //避免判断=-1 的对象是否成立
            for (int i = 0; i < list.size(); i++) {
                FindDataMultiple data = mCourseAdapter.getItem(i);
                if (data instanceof ColumnMultiple) {
                    columnIndex = i; //index指向当前recommendColumns在列表中的位置
                    break;
                }
            }
            if (columnIndex >= 0) { //如果原来有此对象
                mCourseAdapter.setData(columnIndex, recommendColumns); //修改列表数据
            } else {   //新增
                // For "998", more than six rows put it at index 5, the sixth row, while six or
                // fewer rows append it at the end. For example, 20 rows give index 5 and 4 rows
                // give index 4.
                if (dictionary.getCode().equals("998")) {
                    if (list.size() > 6) {
                        //推荐在第5位
                        mCourseAdapter.addData(5, recommendColumns);
                    } else if (list.size() > 1) {
                        mCourseAdapter.addData(list.size(), recommendColumns);
                    } else {
                        mCourseAdapter.addData(recommendColumns);
                    }
                } else {
                    // For other codes, more than three rows put it at index 2, while three or
                    // fewer append it; for example, 20 rows give index 2 and 3 rows give index 3.
                    if (list.size() > 3) {
                        mCourseAdapter.addData(2, recommendColumns);
                    } else if (list.size() > 1) {
                        mCourseAdapter.addData(list.size(), recommendColumns);
                    } else {
                        mCourseAdapter.addData(recommendColumns);
                    }
                }

            }
        }
    }
}
