/*
 * Shows the paged stocks of one stock picker and opens a quote web page for a tapped stock.
 * newInstance stores the picker's remark, id and name as arguments. onCreate copies them into
 * fields, and initView then shows the name as the title and sets up the rules popup. netRequest
 * sends the picker id with each page request. Responses tagged "pickerstocklist" follow the same
 * flow as the picker list: page 1 replaces rows, later pages append, and failures go through
 * onFailed, which rolls back pageIndex.
 */
package com.lorlavio.modularapp.fragment.home.children.news.stock_picker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.PublicSuccessPopup;
import com.lorlavio.modularapp.im.main.activity.NewWebViewActivity;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockpickerListFragment extends SuperHomeChildPage implements BaseQuickAdapter.OnItemClickListener, DiscountResultListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DiscountService guessApi = new DiscountService();
    /**
     * One-based page for the next request, reset by onRefresh, raised by onLoadMoreRequested and
     * lowered again by onFailed.
     */
    private int pageIndex = 1;
    private int delayedTime = 500;

    protected JssBaseQuickAdapter<StockspecificNode> mAdapter;
    private UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * Picker description, shown in the popup opened from the rules text.
     */
    private String remark;
    private TextView title;
    private TextView guize;
    /**
     * Picker id sent with each request. It stays null if the fragment was created without
     * arguments.
     */
    private String prId;

    private String stockName;

    /**
     * publickid is stored under the key "prId" and name under "stockName". onCreate reads both
     * keys back.
     */
    public static StockpickerListFragment newInstance(String remark, String publickid, String name) {
        Bundle args = new Bundle();
        StockpickerListFragment fragment = new StockpickerListFragment();
        args.putString("remark", remark);
        args.putString("prId", publickid);
        args.putString("stockName", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {

        return R.layout.fragment_stocklist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guessApi.setDiscountResultListener(this);
        // Read in onCreate so that the fields are set before initView uses stockName and
        // netRequest uses prId.
        Bundle arguments = getArguments();
        if (arguments != null) {
            remark = arguments.getString("remark");
            prId = arguments.getString("prId");
            stockName = arguments.getString("stockName");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guessApi.setDiscountResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        Toolbar toolbar = view.findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(v -> pop());

        RecyclerView recyclerView = view.findViewById(R.id.rv_recommend_list);
        guize = view.findViewById(R.id.guize);
        title = view.findViewById(R.id.title);
        title.setText(stockName);
        // Tapping the rules text opens a popup showing the picker's remark and name.
        guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicSuccessPopup publicSuccessPopup = new PublicSuccessPopup(_mActivity, remark, stockName);
                new XPopup.Builder(_mActivity).asCustom(publicSuccessPopup).show();
            }
        });
        int colorBrown = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(colorBrown);
        // The spinner is shown because initView ends with the first request. onResult or onFailed
        // clears it.
        mSwipeRefreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        try {
            mAdapter = new JssBaseQuickAdapter<StockspecificNode>(R.layout.fragment_stock_item) {
                @Override
                protected void convert(JssBaseViewHolder helper, StockspecificNode item) {
                    helper.setText(R.id.tv_stock_name, item.getStockName() + "");
                    helper.setText(R.id.tv_stock_code, item.getStockCode() + "");
                    helper.setText(R.id.market, item.getLastPrice() + "");
                    // The text shown with a percent sign is the pxChange value.
                    helper.setText(R.id.limitprice, item.getPxChange() + "%");
                    // The price colour follows the sign of pxChange, and the percent colour
                    // follows pxChangeRate. Zero counts as rising, so 0.0 gets the red colour.
                    if (item.getPxChange() >= 0.00) {
                        helper.setTextColor(R.id.market, getResources().getColor(R.color.red_E3514B));
                    } else {
                        helper.setTextColor(R.id.market, getResources().getColor(R.color.gray_58BA7F));
                    }
                    if (item.getPxChangeRate() >= 0.00) {
                        helper.setTextColor(R.id.limitprice, getResources().getColor(R.color.red_E3514B));
                    } else {
                        helper.setTextColor(R.id.limitprice, getResources().getColor(R.color.gray_58BA7F));
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(loadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        recyclerView.setAdapter(mAdapter);

        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(emptyView);
        // The empty view stays off until onFailed finds no rows.
        mAdapter.isUseEmpty(false);
        netRequest();
    }


    @Override
    public void onResult(String request, int code, String response) {

        // Only responses tagged "pickerstocklist" are handled here.
        if (request.equals("pickerstocklist")) {
            PageCommonBean<List<StockspecificNode>> newsPageCommonBean = parseRecommendCourse(response);
            // Example: with pageIndex 1, a 20-row page replaces the list. With pageIndex 2, it is
            // appended.
            if (newsPageCommonBean != null && newsPageCommonBean.getContentObject().size() > 0) {
                if (pageIndex == 1) {
                    mAdapter.setNewData(newsPageCommonBean.getContentObject());
                } else {
                    mAdapter.addData(newsPageCommonBean.getContentObject());
                }
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // An empty page 1 is treated as a failure. An empty later page ends load-more.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onError(String request, int code, String response) {
        if (request.equals("pickerstocklist")) {
            onFailed();
        }
    }

    /**
     * Requests one page of 20 stocks for the stored user and the picker in prId.
     */
    public void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        params.put("prId", prId);
        guessApi.pickerstocklist(params);
    }

    @Override
    public void onRefresh() {
        // A swipe has already started the spinner. The check covers calls from elsewhere.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        pageIndex = 1;
        // Hides the empty view while page 1 is reloaded.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the delayed request so netRequest fetches the next page.
        pageIndex += 1;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }


    public void onFailed() {
        // With no rows, the empty view is shown. Otherwise the page is rolled back, for example
        // from 3 to 2, and load-more is marked failed so a retry asks for 3 again.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            mAdapter.loadMoreFail();
        }

        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The TypeToken keeps the generic element type so that the list holds StockspecificNode
     * objects.
     */
    private PageCommonBean<List<StockspecificNode>> parseRecommendCourse(String strJson) {
        return GsonUtils.fromJson(strJson, new TypeToken<PageCommonBean<List<StockspecificNode>>>() {
        }.getType());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StockspecificNode item = (StockspecificNode) adapter.getItem(position);

        // The tapped stock's code is appended to a quote page address and passed to the web view
        // activity as the "url" extra.
        Intent intent = new Intent(getActivity(), NewWebViewActivity.class);
        intent.putExtra("url", "https://quotes.example/index.html#/quote?code=" + item.getStockCode());
        startActivity(intent);
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return null;
    }
}
