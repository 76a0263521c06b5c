/*
 * Shows the signed-in user's holdings in one game as a list and hosts two child pages, built from
 * CreateSpeculateGameFragment and SaleSpeculateGameFragment, in a tabbed ViewPager. onCreate reads
 * the newInstance arguments. initView builds the tabs and the list and sends the first
 * Positiontable request through MegaGameService, whose answers come back to onResult or onError on
 * this fragment. Pull-to-refresh, load-more, refresh and a BUYTOSELL EventBus message all send the
 * same query and differ only in how they treat pageIndex. Tapping a holding passes it to both
 * child pages through filling.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.adapter.ViewPagerAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.JssTabLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStockGameRankedFragment extends JssBaseFragment implements
        GuessingResultListener, SpeculateActivityInterface, MegaGameResultListener,
        BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG_DATA = "gameId";
    public static final String TAG_TRAN = "transactionFees";
    /**
     * Key for the optional starting page; only the three-argument newInstance stores it.
     */
    public static final String TAG_ISBUG = "isbuy";
    private String gameId;
    /**
     * The default 1 holds only when no arguments Bundle is set; onCreate overwrites it with
     * getInt, which gives 0 when the key is absent. Only the value 2 switches to the second tab.
     */
    private int isbuy = 1;//2：打开卖出页
    public double transactionFees;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvLiveAudienceList;
    /**
     * Page number sent with each query: load-more raises it, onRefresh resets it to 1 and onFailed
     * lowers it again.
     */
    private int pageIndex = 1;//首页1
    protected JssBaseQuickAdapter<NewStockBean> mAdapter;
    /**
     * Read once when the fragment is constructed; its user id fills both userId and
     * beAttentionUserId in every query.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private MegaGameService guessApi = new MegaGameService();
    /**
     * Milliseconds that onRefresh and onLoadMoreRequested wait before posting netRequest on
     * mRequestHandler.
     */
    private int delayedTime = 500;
    private JssTabLayoutView mTabLayout;
    private ViewPager mViewPager;

    /**
     * Kept as fields so onItemClick can pass the tapped holding to both pages.
     */
    private CreateSpeculateGameFragment createSpeculateGameFragment;
    private SaleSpeculateGameFragment saleSpeculateGameFragment;

    public static MyStockGameRankedFragment newInstance(String gameId, double transactionFees) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, gameId);
        args.putDouble(TAG_TRAN, transactionFees);
        MyStockGameRankedFragment fragment = new MyStockGameRankedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An isbug of 2 opens on the second tab; the two-argument form leaves the key out, so onCreate
     * reads 0.
     */
    public static MyStockGameRankedFragment newInstance(String gameId, double transactionFees, int isbug) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, gameId);
        args.putDouble(TAG_TRAN, transactionFees);
        args.putInt(TAG_ISBUG, isbug);
        MyStockGameRankedFragment fragment = new MyStockGameRankedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameId = bundle.getString(TAG_DATA);
            transactionFees = bundle.getDouble(TAG_TRAN);
            isbuy = bundle.getInt(TAG_ISBUG);
            // The fee is passed as text, so 0.5 is stored as "0.5" under the key transactionFees.
            JssUserManager.savevideourl("transactionFees", transactionFees + "");
        }
        // Set here and cleared in onDestroy, so results that arrive between those two calls reach
        // onResult and onError.
        guessApi.setMegaGameResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener set in onCreate and the EventBus registration made in initView.
        guessApi.setMegaGameResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        CommonToolBar commonToolBar = view.findViewById(R.id.mToolBar);
        commonToolBar.setNavigationListener(v -> pop());
        commonToolBar.setCenterTitle("我的比赛");

        mTabLayout = view.findViewById(R.id.mTabLayout);
        mViewPager = view.findViewById(R.id.mViewPager);
        List<JssBaseFragment> baseFragments = new ArrayList<>();
        createSpeculateGameFragment = CreateSpeculateGameFragment.newInstance(gameId);
        saleSpeculateGameFragment = SaleSpeculateGameFragment.newInstance(gameId);

        baseFragments.add(createSpeculateGameFragment);
        baseFragments.add(saleSpeculateGameFragment);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        viewPagerAdapter.refresh(baseFragments);
        EventBus.getDefault().register(this);

        // Asks the parent not to intercept only on a page that is neither first nor last. With the
        // two pages added here the count is 2, and no index is both above 0 and below 1, so the
        // parent stays free to intercept.
        mViewPager.setOnTouchListener((v, event) -> {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem > 0 && currentItem < viewPagerAdapter.getCount() - 1) {
                rootView.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                rootView.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false leaves the event to the ViewPager's own swiping.
            return false;
        });
        mTabLayout.setTxtTitleMax(21f);
        mTabLayout.setTxtTitleMin(16f);
        //建立自定义tab布局与TabLayout的关联，自定义布局里必须有一个id为android.R.id.text1 的TextView
        mTabLayout.setCustomView(R.layout.cus_tab_layout_item, android.R.id.text1, viewPagerAdapter);
        mRvLiveAudienceList = view.findViewById(R.id.rv_recommend_list);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));
        // The spinner shows before the first request and stops in onResult, or in
        // onFailed.
        mSwipeRefreshLayout.setRefreshing(true);
        mRvLiveAudienceList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRvLiveAudienceList.setHasFixedSize(true);
        // Each row shows cost price, hold count, name, floating profit, its rate with a % sign,
        // current price, quantity held and market value; the view named tv_stock_code receives
        // marketValue.
        mAdapter = new JssBaseQuickAdapter<NewStockBean>(R.layout.fragment_userranked_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, NewStockBean item) {
                super.convert(helper, item);
                helper.setText(R.id.tv_stock_new_price, item.getCostPrice() + "");
                helper.setText(R.id.market, item.getHoldNum() + "");
                helper.setText(R.id.tv_stock_name, item.getStockName());
                helper.setText(R.id.grand, item.getFloatPl() + "");
                helper.setText(R.id.tv_stock_price, item.getFloatPlRate() + "%");
                helper.setText(R.id.xianjia, item.getCurPrice() + "");
                helper.setText(R.id.amount_position, item.getQuantityHolds() + "");
                helper.setText(R.id.tv_stock_code, item.getMarketValue() + "");
                // Only a positive floatPl is red; zero and losses are green, so a floatPl of 0.0
                // shows green.
                if (item.getFloatPl() > 0) {
                    /*红*/
                    helper.setTextColor(R.id.grand, getResources().getColor(R.color.red_E3514B));
                    helper.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.red_E3514B));
                } else {
                    /*绿*/
                    helper.setTextColor(R.id.grand, getResources().getColor(R.color.green_58BA7F));
                    helper.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.green_58BA7F));
                }
            }
        };
        mAdapter.bindToRecyclerView(mRvLiveAudienceList);
        mAdapter.setOnLoadMoreListener(this, mRvLiveAudienceList);
        NewsLoadMoreView mRegisterLoadMoreView = new NewsLoadMoreView();
        mRegisterLoadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(mRegisterLoadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRvLiveAudienceList.setAdapter(mAdapter);
        // This view is inflated now but stays hidden until a failed or empty load finds the list empty.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(emptyView);
        mAdapter.isUseEmpty(false);

        // The tab is switched after the first request is sent; an isbuy of 2 selects index 1, the
        // sale page.
        netRequest();
        if (isbuy == 2) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Delivered on the main thread, so the handler can clear and reload the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) {
            return;
        }
        if (message.message == CallbackType.BUYTOSELL) {
            // onResult appends when pageIndex is past 1, so the old rows are cleared first to
            // replace them. The query always asks for page 1 and leaves the pageIndex field
            // unchanged.
            mAdapter.clears();
            mAdapter.notifyDataSetChanged();
            Map<String, String> map = new HashMap<>();
            map.put("userId", userInfo.getUserId());
            map.put("gameId", gameId);//游戏id
            map.put("pageIndex", "1");
            map.put("pageSize", Integer.MAX_VALUE + "");
            map.put("beAttentionUserId", userInfo.getUserId());
            guessApi.Positiontable(map);
        }
    }

    /**
     * Sends the current pageIndex and returns at once; the rows arrive later in onResult or
     * onError, so callers set pageIndex before calling it.
     */
    public void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("gameId", gameId);//游戏id
        map.put("pageIndex", String.valueOf(this.pageIndex));
        // Integer.MAX_VALUE, sent as the text "2147483647", asks for all rows in a single page.
        map.put("pageSize", Integer.MAX_VALUE + "");
        map.put("beAttentionUserId", userInfo.getUserId());
        guessApi.Positiontable(map);
    }


    @Override
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        this.pageIndex = 1;
        // The empty view is hidden while the reload runs; onResult or onFailed shows it again if
        // the list is still empty.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        // The request waits delayedTime, 500 ms, on the handler from the base class before it goes
        // out.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request, for example from 1 to 2, so onResult appends the page instead
        // of replacing the rows; onFailed lowers it back.
        this.pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onResult(String optionString, int mResultWhat, String result) {
        // Other operations are ignored. A non-empty page is appended (page 1 replaces the rows);
        // an empty or unparsed page ends load-more.
        if (optionString.equals("Positiontable")) {
            PageCommonBean<List<NewStockBean>> answerOnlineBeanPageBean = this.parseRecommendCourse(result);
            // A null parse result and an empty contentObject both take the else branch.
            if (answerOnlineBeanPageBean != null && answerOnlineBeanPageBean.getContentObject().size() > 0) {
                if (this.pageIndex == 1) {
                    mAdapter.setNewData(answerOnlineBeanPageBean.getContentObject());
                } else {
                    mAdapter.addData(answerOnlineBeanPageBean.getContentObject());
                }
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mAdapter.loadMoreEnd();
                // The empty view appears only if nothing was loaded before, so an empty later page
                // keeps the existing rows.
                if (mAdapter.getData().size() <= 0) {
                    mAdapter.isUseEmpty(true);
                    mAdapter.notifyDataSetChanged();
                }
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String optionString, int mErrorWhat, String errorMessage) {
        if (optionString.equals("Positiontable")) {
            onFailed();
        }
    }

    /**
     * With no rows, the empty view replaces the list. With rows, load-more is marked as failed and
     * pageIndex goes back one, so a retry asks for the same page: pageIndex 3 fails and becomes 2,
     * and the next load-more asks for 3 again. It never goes below 1.
     */
    public void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (this.pageIndex > 1) {
                this.pageIndex--;
            }
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Turns the JSON text into a page bean through GsonUtils. The TypeToken keeps the generic list
     * type of NewStockBean, and the cast is unchecked.
     */
    private PageCommonBean<List<NewStockBean>> parseRecommendCourse(String result) {
        return (PageCommonBean<List<NewStockBean>>) GsonUtils.fromJson(result, new TypeToken<PageCommonBean<List<NewStockBean>>>() {
        }.getType());

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The same bean goes to both child pages, so the create and sale forms are both filled
        // from the tapped holding.
        NewStockBean bean = mAdapter.getItem(position);
        createSpeculateGameFragment.filling(bean);
        saleSpeculateGameFragment.filling(bean);
    }

    /**
     * Returns the fee read from the arguments, boxed as a Double.
     */
    public Double speculate() {
        return transactionFees;
    }

    /**
     * Requests the current pageIndex again, and onResult appends the returned rows (page 1
     * replaces them).
     */
    @Override
    public void refresh() {
        netRequest();
    }
}
