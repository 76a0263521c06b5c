/*
 * Fills a JssSimpleListFragment with ProfitInfo rows showing time, score type name and score,
 * under a toolbar header and a column header. netRequest and getListType override the base class's
 * hooks. Replies come back through IPayService into onResult, which parses them as
 * CommonBean<List<ProfitInfo>> itself with the inherited gson. Empty or failed replies are handled
 * by onFailed, which picks between the empty view and a load-more failure.
 */
package com.lorlavio.modularapp.fragment.home.children.person.cai_hu_money;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.IPayService;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.bean.ProfitInfo;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the current user's contest score entries. The request sends only userId. pageIndex
 * decides whether results replace or append, and pages after the first are not requested.
 */
public class StockScoreFragment extends JssSimpleListFragment<ProfitInfo> implements PayResultListener {

    /**
     * Read once in onCreate; its userId is sent with the request.
     */
    private UserInfo userInfo;
    /**
     * Created in onCreate with this fragment as its result listener, so replies land in onResult
     * and onError.
     */
    private IPayService iPayService;

    public static StockScoreFragment newInstance() {
        Bundle args = new Bundle();
        StockScoreFragment fragment = new StockScoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iPayService = new PayService();
        iPayService.setPayResultListener(this);
        userInfo = JssUserManager.getUserToken();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Headers are added in order: the toolbar first, then the score column header below it.
        addHeader(R.layout.jss_common_header);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("比赛积分明细");
        mToolBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });

        addHeader(R.layout.stock_score_list_header);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, ProfitInfo item) {
        TextView mTvTime = holder.getView(R.id.score_time);
        TextView mTvType = holder.getView(R.id.score_type);
        TextView mTvNumber = holder.getView(R.id.score_num);
        mTvTime.setText(item.getCreateTime());
        mTvType.setText(item.getStockScoreTypeName());
        // %.0f prints the score with no decimals, rounding half up; for example, 12.6 shows as 13.
        mTvNumber.setText(String.format("%.0f", item.getScore()));
    }

    @Override
    public int getItemLayout() {
        return R.layout.stock_score_list_item;
    }

    @Override
    public Type getListType() {
        // Describes the same CommonBean<List<ProfitInfo>> type that onResult builds with a
        // TypeToken.
        Type type = TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(ProfitInfo.class)
                .endSubType().build();
        return type;
    }

    @Override
    protected void netRequest() {
        // The request returns the whole list at once, so there is no further page to load.
        if (pageIndex > 1) {
            // Ends load-more so the footer shows that there is nothing more, instead of waiting.
            mAdapter.loadMoreEnd(false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        iPayService.QUERY_STOCK_SCORE_LIST(params);
    }

    @Override
    public void onResult(String action, int code, String result) {
        if (action.equals("QUERY_STOCK_SCORE_LIST")) {
            Type type = new TypeToken<CommonBean<List<ProfitInfo>>>() {
            }.getType();
            // A null bean, null content or empty list all count as no data.
            CommonBean<List<ProfitInfo>> profitInfoCommonBean = gson.fromJson(result, type);
            if (profitInfoCommonBean == null || profitInfoCommonBean.getContentObject() == null
                    || profitInfoCommonBean.getContentObject().size() <= 0) {
                // An empty first page shows the empty state; an empty later page ends paging.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                return;
            }
            if (pageIndex == 1) {
                mAdapter.replaceData(profitInfoCommonBean.getContentObject());
                // Turns load-more off when the rows do not fill the screen.
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.addData(profitInfoCommonBean.getContentObject());
            }
            mAdapter.loadMoreComplete();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Pull-to-refresh stays enabled only if the inherited isAlwaysRefresh is true.
            mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
        }
    }

    @Override
    public void onError(String action, int code, String result) {
        // Every error for this action goes to onFailed, whatever the page.
        if (action.equals("QUERY_STOCK_SCORE_LIST")) {
            onFailed();
        }
    }

    @Override
    public void onFailed() {
        // With no rows, the adapter's empty view is shown. With rows present, only load-more is
        // marked as failed.
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
            setEmptyData();
        } else {
            mAdapter.loadMoreFail();
        }

        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setEmptyData() {
    }
}
