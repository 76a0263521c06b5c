/*
 * Shows the signed-in user's followed columns in a paged list with pull-to-refresh, plus a market
 * filter panel that the toolbar title opens. fetchData, onRefresh and a market pick reset paging
 * and call refreshDataList, which builds a query from the user id, mMarketCode and pageIndex for
 * the special service. Replies come back through onResult: the "queryspecialcolumn" tag goes to
 * parseDate, which replaces or appends rows, and the "market" tag fills the three-column market
 * grid. pageIndex is shared state: load-more raises it, a failed load-more lowers it again, and
 * page 1 always replaces the list. Follow and unfollow events from EventBus reload the list or
 * drop the column locally.
 */
package com.lorlavio.modularapp.fragment.home.children.person.focus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssLazyLoadingFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.article.ArticleResultListener;
import com.lorlavio.lib_common.common.article.ArticleService;
import com.lorlavio.lib_common.common.article.IArticleService;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.DividerGridItemDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FocusColumnListFragmentV2 extends JssLazyLoadingFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, SpecialResultListener, ArticleResultListener {
    // Whether pull-to-refresh stays enabled after data has loaded
    protected boolean isAlwaysRefresh = true;
    // Whether paging via load-more is enabled
    protected boolean isEnableLoadMore = true;
    /**
     * Parses both the column list replies and the market dictionary replies in onResult.
     */
    protected Gson gson = new GsonBuilder().create();
    /**
     * Created in initView, so any method that touches it (including onDestroy) relies on the view
     * having been built.
     */
    protected JssBaseQuickAdapter<SpecialBean> mAdapter;
    protected JssBaseQuickAdapter<DictionaryBean> mMarketAdapter;
    protected RecyclerView mMRecyclerView;
    /**
     * One-based page number sent with each query; parseDate replaces the list when it is 1 and
     * appends otherwise.
     */
    protected int pageIndex = 1;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read once when the fragment is constructed and used only by getMarket; refreshDataList reads
     * the token again on each call.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private Toolbar toolbar;
    private View mMarketLayout;
    private TextView mTitleTextView;
    private IArticleService mIArticleService;

    /**
     * "000" means no market filter: refreshDataList then omits the market parameter, and the first
     * grid entry built in onResult carries this code.
     */
    private String mMarketCode = "000";
    /**
     * Stays null until a non-empty market reply arrives; while it is null or empty, fetchData and
     * onRefresh request it again.
     */
    private List<DictionaryBean> mMarketListDictionary;
    private ISpecialService mSpecialService;

    public static FocusColumnListFragmentV2 newInstance() {
        Bundle args = new Bundle();
        FocusColumnListFragmentV2 fragment = new FocusColumnListFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both listeners and the EventBus registration are undone in onDestroy, so results and events
     * reach this fragment only while it exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        mIArticleService = new ArticleService();
        mIArticleService.setArticleResultListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.clears();
        mSpecialService.setSpecialResultListener(null);
        mIArticleService.setArticleResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected final Object setLayout() {
        return R.layout.fragment_focus_column_layout;
    }

    @Override
    public void fetchData() {
        // Load-more is switched off while page 1 loads, so a scroll cannot fire a page-2 request
        // at the same time.
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setEnableLoadMore(false);
        refreshDataList(RefreshDirection.New);
        if (mMarketListDictionary == null || mMarketListDictionary.isEmpty()) {
            getMarket();
        }
    }

    /**
     * Falls back to an empty user id when no user was signed in at construction; onResult's
     * "market" branch fills the grid from the reply.
     */
    private void getMarket() {
        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        mIArticleService.dictionaryquery("market",  userId);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The market panel starts hidden, and a tap on its background area closes it the same way
        // the title toggle does.
        mMarketLayout = view.findViewById(R.id.market_layout);
        mMarketLayout.setVisibility(View.GONE);
        mMarketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMarketLayout();
            }
        });


        mMRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mMRecyclerView.setLayoutManager(layoutManager);
        mMRecyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<SpecialBean>(R.layout.fragment_focus_column_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, SpecialBean item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        mMRecyclerView.setAdapter(mAdapter);
        // Binds the adapter to the list after setAdapter; the load-more listener below is attached
        // to the same RecyclerView.
        mAdapter.bindToRecyclerView(mMRecyclerView);
        mAdapter.setOnItemClickListener(this);
        // The load-more listener is wired only when paging is enabled;
        // disableLoadMoreIfNotFullPage stops it from firing when the first page does not fill the
        // screen.
        if (isEnableLoadMore) {
            mAdapter.setOnLoadMoreListener(this, mMRecyclerView);
        }
        mAdapter.setEnableLoadMore(isEnableLoadMore);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(JssBaseQuickAdapter.ALPHAIN);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        int colorPrimary = getResources().getColor(R.color.yellow_3);
        mSwipeRefreshLayout.setColorSchemeColors(colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner stays on until parseDate, onFailed or onLoadError turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        // Keeps the empty view hidden while loading; onFailed turns it back on once a first page
        // comes back empty.
        mAdapter.isUseEmpty(false);


        RecyclerView market_recycler_view = view.findViewById(R.id.market_recycler_view);
        // Markets are laid out three per row.
        market_recycler_view.setLayoutManager(new GridLayoutManager(_mActivity, 3, GridLayoutManager.VERTICAL, false));
        int color = getResources().getColor(R.color.white);
        market_recycler_view.addItemDecoration(new DividerGridItemDecoration(30, color));
        mMarketAdapter = new JssBaseQuickAdapter<DictionaryBean>(R.layout.focus_market_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, DictionaryBean item) {
                super.convert(helper, item);
                helper.setText(R.id.marker_name,item.getName());
                // A cell is marked selected only when its code equals the current filter, so
                // onItemClick redraws the grid after changing mMarketCode.
                helper.setViewSelect(R.id.marker_name,mMarketCode.equals(item.getCode()));
            }
        };
        market_recycler_view.setAdapter(mMarketAdapter);
        // Shares this fragment's click handler with the column list; onItemClick tells the two
        // apart by the item's type.
        mMarketAdapter.setOnItemClickListener(this);

        toolbar = view.findViewById(R.id.tool_bar);
        setToolbar();
    }

    /**
     * Inflates a title view and a right-hand add button and appends both to the toolbar; it is
     * called at the end of initView, after mMarketLayout exists.
     */
    protected void setToolbar() {
        mTitleTextView = (TextView) LayoutInflater.from(_mActivity).inflate(R.layout.focus_column_toolbar_title, toolbar, false);
        mTitleTextView.setText(getString(R.string.all_the_attention));
        TextView tetRight = (TextView) LayoutInflater.from(_mActivity).inflate(R.layout.focus_column_toolbar_right_title, toolbar, false);

        Drawable drawable = getResources().getDrawable(R.mipmap.ic_focus_column_add);
        // Bounds must be set for setCompoundDrawables to draw the icon
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tetRight.setCompoundDrawables(drawable, null, null, null);

        tetRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAllTheColumnsListFragment();
            }
        });

        // Down arrow because the market panel starts hidden; the arrow points up only while the
        // panel is open.
        setTitleRightDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);

        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMarketLayout.getVisibility() == View.VISIBLE) {
                    hideMarketLayout();
                } else {
                    mMarketLayout.setVisibility(View.VISIBLE);
                    setTitleRightDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp);
                }
                // The market list is requested on every title tap, whether the panel opens or
                // closes.
                getMarket();
            }
        });

        toolbar.addView(mTitleTextView);
        toolbar.addView(tetRight);

        // The navigation icon goes through onBackPressedSupport, so an open market panel closes
        // first instead of leaving the screen.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressedSupport();
        });
    }

    /**
     * Puts the given icon at the right end of the title text.
     */
    private void setTitleRightDrawable(int id) {
        Drawable drawable = _mActivity.getResources().getDrawable(
                id);
        // Bounds must be set for setCompoundDrawables to draw the icon
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTitleTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Returns true only when the panel was open and has just been hidden; onBackPressedSupport
     * uses this to consume the back press.
     */
    private boolean hideMarketLayout() {
        if (mMarketLayout.getVisibility() == View.VISIBLE) {
            mMarketLayout.setVisibility(View.GONE);
            setTitleRightDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
            return true;
        }
        return false;
    }

    private void intentAllTheColumnsListFragment() {
        start(AllTheColumnsListFragment.newInstance());
    }

    /**
     * Vertical linear list for the followed columns.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false);
    }

    protected DividerItemDecoration addItemDecoration() {
        return new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL);
    }

    /**
     * Binds one column row: the avatar is cropped to a circle with a default image, and the name
     * falls back to the column owner's user name when the column name is empty.
     */
    public void convertItem(JssBaseViewHolder helper, SpecialBean item) {
        helper.setCircleCropImageNetUrl(this, R.id.album_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        if (CommonUtil.isEmpty(item.getSpcolumnName())) {
            helper.setText(R.id.album_name, item.getSpcolumnUserName());
        } else {
            helper.setText(R.id.album_name, item.getSpcolumnName());
        }

        // Each badge is shown only when its status equals 1; any other value hides it.
        helper.setViewVisible(R.id.id_authentication, item.getProfessionalStatus() == 1);
        helper.setViewVisible(R.id.id_card, item.getQualificationStatus() == 1);

        // The follow count is formatted by StringUtils.numberOfConversion and wrapped in
        // parentheses with the localized "attention" label.
        helper.setText(R.id.attention_count, "(" + StringUtils.numberOfConversion(item.getFollowCount()) + getString(R.string.attention) + ")");

        helper.setText(R.id.academic_title, item.showIdentify());

        // The follow button is hidden, yet its child click is still registered.
        helper.setVisible(R.id.attention_bt, false);
        helper.addOnClickListener(R.id.attention_bt);
    }

    /**
     * parseDate deserializes each reply through this type, a CommonBean whose content is a list of
     * columns.
     */
    public Type getListType() {
        return new TypeToken<CommonBean<List<SpecialBean>>>() {
        }.getType();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Column items open the column home page; market items switch the market filter
        Object item = adapter.getItem(position);
        if (item instanceof SpecialBean) {
            start(MySpColumnHomePageFragment.newInstance(((SpecialBean) item).getSpcolumnId()));
        }else if(item instanceof DictionaryBean){
            DictionaryBean dictionaryBean = (DictionaryBean) item;
            // The new code drives both the grid's selected state and the market parameter in
            // refreshDataList.
            mMarketCode = dictionaryBean.getCode();
            // Rebinds all cells so their selected state follows the new mMarketCode.
            mMarketAdapter.notifyDataSetChanged();
            // Back to page 1, so the filtered reply replaces the list instead of being appended to
            // the old market's rows.
            pageIndex = 1;
            refreshDataList(RefreshDirection.New);
            hideMarketLayout();
            mTitleTextView.setText(dictionaryBean.getName());
        }
    }


    /**
     * Empty state for a user who follows nothing; its button, like the toolbar add button, opens
     * the list of all columns.
     */
    private void showNoDate() {
        onLoadError(R.mipmap.img_default_no_follow, getString(R.string.no_attention), getString(R.string.discover_more_columns), R.drawable.btn_recommend_add, v -> {
            intentAllTheColumnsListFragment();
        });
    }

    /**
     * Example: a page-1 reply with 20 columns replaces the list, and a page-3 reply is appended.
     * An empty page 1 goes to onFailed to show the empty state, while an empty page 3 marks the
     * end of paging.
     */
    protected void parseDate(String result) {
        Type type = getListType();
        CommonBean bean = gson.fromJson(result, type);
        List<SpecialBean> list = (List<SpecialBean>) bean.getContentObject();
        if (list != null && list.size() > 0) {
            if (pageIndex == 1) {
                mAdapter.replaceData(list);
                // Checks again after the fresh first page whether it fills the screen, so a short
                // list does not trigger load-more.
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.addData(list);
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Pull-to-refresh stays available only if isAlwaysRefresh is true; otherwise it is
            // turned off after the first successful load.
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        } else {
            if (pageIndex == 1) {
                // No data on the first page
                onFailed();
            } else {
                // No further pages
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Hides any empty or error view right away; the request itself waits one second.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDataList(RefreshDirection.New);
                // Retries the market list only if no earlier reply supplied it.
                if (mMarketListDictionary == null || mMarketListDictionary.isEmpty()) {
                    getMarket();
                }
            }
        }, 1000);
    }

    /**
     * Turns the empty view back on, and shows the no-follow state only when the list is actually
     * empty.
     */
    public void onFailed() {
        mAdapter.isUseEmpty(true);
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAdapter.getData().isEmpty()) {
            showNoDate();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; onError lowers it again on failure so a retry
        // asks for the same page.
        pageIndex++;
        refreshDataList(RefreshDirection.Old);
    }

    /**
     * Shows an error view as the list's empty view.
     *
     * @param imgRes       image of the error view, 0 hides it
     * @param message      error text
     * @param reloadButton button text, empty hides the button
     * @param listener     click listener of the error view
     */
    protected void onLoadError(@DrawableRes int imgRes, String message, String reloadButton, View.OnClickListener listener) {
        // A button background of 0 keeps the layout's default background.
        onLoadError(imgRes, message, reloadButton, 0, listener);
    }

    protected void onLoadError(@DrawableRes int imgRes, String message, String reloadButton, int bgButton, View.OnClickListener listener) {
        onLoadError(getErrorView(imgRes, message, reloadButton, bgButton, listener));
    }

    /**
     * Shows the given view as the list's empty view.
     *
     * @param errorView error view
     */
    protected void onLoadError(View errorView) {
        // Does nothing before initView has created the adapter; otherwise it stops the spinner and
        // makes errorView the adapter's empty view.
        if (mAdapter != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mAdapter.setEmptyView(errorView);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the error view.
     *
     * @param imgRes       image of the error view, 0 hides it
     * @param message      error text
     * @param reloadButton button text, empty hides the button
     * @param buttonRes    button background, 0 keeps the default
     * @param listener     click listener of the error view
     */
    private View getErrorView(@DrawableRes int imgRes, String message, String reloadButton, int buttonRes, View.OnClickListener listener) {
        // Inflated with the fragment's root view as parent for layout params, but not attached to
        // it; the adapter shows it as its empty view.
        View rootView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_error_view, (ViewGroup) getView(), false);
        if (rootView != null) {
            TextView text_view = rootView.findViewById(R.id.message_text_view);
            TextView reload_btn = rootView.findViewById(R.id.reload_btn);
            ImageView icon = rootView.findViewById(R.id.icon_image_view);
            // An image resource of 0 hides the icon.
            if (imgRes != 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setBackgroundResource(imgRes);
            } else {
                icon.setVisibility(View.GONE);
            }
            // An empty or null button text hides the button.
            if (TextUtils.isEmpty(reloadButton)) {
                reload_btn.setVisibility(View.GONE);
            } else {
                reload_btn.setVisibility(View.VISIBLE);
                reload_btn.setText(reloadButton);
                if (buttonRes != 0) {
                    reload_btn.setBackgroundResource(buttonRes);
                }
            }
            text_view.setText(message);
            // The listener goes on the whole error view, so a tap anywhere on it triggers it.
            if (listener != null) {
                rootView.setOnClickListener(listener);
            }
        }
        return rootView;
    }

    private View getErrorView(@DrawableRes int imgRes, String message, String reloadButton, View.OnClickListener listener) {
        return getErrorView(imgRes, message, reloadButton, 0, listener);
    }


    /**
     * Example: with mMarketCode "000" and pageIndex 1, the map holds userId, pageIndex "1",
     * pageSize "20" and searchType "1", with no market key. The user token is read fresh here
     * rather than taken from the cached userInfo.
     */
    private void refreshDataList(RefreshDirection refreshDirection) {
        UserInfo userToken = JssUserManager.getUserToken();
        String userId =  "";
        if (userToken != null) {
            userId = userToken.getUserId();
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        if(!"000".equals(mMarketCode)){
            map.put("market", mMarketCode);
        }
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "20");
        map.put("searchType", "1");
        // On page 1 the old rows are cleared, and a blank error view (no icon, no button, empty
        // text) replaces any earlier error or no-follow view before the spinner starts.
        if (pageIndex == 1) {
            mAdapter.clears();
            onLoadError(0, "", "", null);
            mSwipeRefreshLayout.setRefreshing(true);
        }
        mSpecialService.queryspecialcolumn(map);
    }

    @Override
    public void onResult(String tag, int resultCode, String resultString) {
        if ("queryspecialcolumn".equals(tag)) {
            parseDate(resultString);
        }else if ("market".equals(tag)) {

            Type type = new TypeToken<CommonBean<List<DictionaryBean>>>() {
            }.getType();
            CommonBean bean = gson.fromJson(resultString, type);
            List<DictionaryBean> list = (List<DictionaryBean>) bean.getContentObject();
            if (list != null && !list.isEmpty()) {
                // Puts an "all" entry with code "000" at the front of the list; picking it removes
                // the market filter. An empty reply keeps the previous list.
                list.add(0,new DictionaryBean("000",getString(R.string.all_the_attention)));
                mMarketListDictionary = list;
            }
            // The grid is refilled from the cached list even when the new reply was empty, as long
            // as an earlier reply supplied one.
            if (mMarketListDictionary != null) {
                mMarketAdapter.replaceData(mMarketListDictionary);
            }
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorString) {
        // Only column-list errors are handled; a failed market request leaves the grid as it was.
        if ("queryspecialcolumn".equals(tag)) {
            // A failed load-more undoes the page increment and lets the adapter offer a retry,
            // keeping the rows already shown.
            if (pageIndex > 1) {
                pageIndex--;
                mAdapter.loadMoreFail();
                return;
            }
            // Network error
            onLoadError(R.mipmap.img_default_no_network, getString(R.string.network_reloading), getString(R.string.refresh), v -> {
                fetchData();
            });
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // An open market panel takes the back press; otherwise normal back handling applies.
        if (hideMarketLayout()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * A follow event reloads the list through onRefresh, including its one-second delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(SpcolumnFocusEvent event) {
        // Follow reloads the list; unfollow removes the column locally
        if (event != null) {
            if (event.isFocus()) {
                onRefresh();
            } else {
                List<SpecialBean> arrayList = mAdapter.getData();
                // Iterates backwards so that removing a row does not shift the rows still to be
                // checked; every row with a matching column id is removed.
                for (int i = arrayList.size()-1; i >=0; i--){
                    SpecialBean specialBean = arrayList.get(i);
                    if (event.getSpcolumnId().equals(specialBean.getSpcolumnId())) {
                        mAdapter.remove(i);
                    }
                }
            }
        }
    }
}
