/*
 * Shows the signed-in user's exchange records as a paged list, loaded through IntegralService.
 * initView builds the list and sends the first request, and pull-to-refresh and load-more change
 * pageIndex before posting netRequest after a delay. Replies come back to onResult or onError
 * under the method name GET_ORDER_LIST. The first page replaces the rows and later pages are
 * appended, while empty or failed loads go to onFailed. Tapping a record opens an order screen
 * built from that record, an order details screen, or the discount screen, depending on its status
 * and isThrdGoods.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.shoppong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.integralshopping.IntegralResultListener;
import com.lorlavio.lib_common.common.integralshopping.IntegralService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.discount.DiscountFragment;
import com.lorlavio.modularapp.fragment.home.children.news.stock_picker.StockSynthesizeNode;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.time_utils.TimeUtilsCicrle;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralForrecordFragment extends SuperHomeChildPage implements BaseQuickAdapter.OnItemClickListener, IntegralResultListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Built in initView and used by every result handler, so those handlers rely on initView
     * having run first.
     */
    protected JssBaseQuickAdapter<StockSynthesizeNode> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * One service per fragment; onCreate makes this fragment its result listener.
     */
    private IntegralService integralService = new IntegralService();

    public static IntegralForrecordFragment newInstance() {
        Bundle args = new Bundle();
        IntegralForrecordFragment fragment = new IntegralForrecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.integral_forrecord;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this listener, replies to netRequest never reach onResult or onError.
        integralService.setIntegralResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the service when it is destroyed.
        integralService.setIntegralResultListener(null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        Toolbar toolbar = rootView.findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(v -> pop());
        RecyclerView recommendList = rootView.findViewById(R.id.rv_recommend_list);
        int bgColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(bgColor);
        // The spinner shows from the first request until onResult succeeds or onFailed stops it.
        mSwipeRefreshLayout.setRefreshing(true);
        recommendList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recommendList.setHasFixedSize(true);
        try {
            mAdapter = new JssBaseQuickAdapter<StockSynthesizeNode>(R.layout.fragment_forrecord_item_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, StockSynthesizeNode item) {
                    // Third-party goods show a cash or 金石 amount; other goods show only the score.
                    // When payType is not 0, the amount is payRmb times 10 in BigDecimal, so a
                    // payRmb of 2.5 prints "25.0金石" and 1.1 prints "11.0金石".
                    if (item.getIsThrdGoods() == 1) {
                        // A score of zero or less means the record is shown as a cash or 金石 amount
                        // only, with no points part.
                        if (item.getScore() <= 0) {
                            if (item.getPayType() == 0) {
                                helper.setText(R.id.integral_rmb, "¥" + item.getPayRmb() + "元");
                            } else {
                                helper.setText(R.id.integral_rmb, BigDecimal.valueOf(item.getPayRmb()).multiply(BigDecimal.TEN).doubleValue() + "金石");
                            }
                        } else {
                            if (item.getPayType() == 0) {
                                helper.setText(R.id.integral_rmb, item.getScore() + "积分" + "+" + item.getPayRmb() + "元");
                            } else {
                                helper.setText(R.id.integral_rmb, item.getScore() + "积分" + "+" + BigDecimal.valueOf(item.getPayRmb()).multiply(BigDecimal.TEN).doubleValue() + "金石");
                            }

                        }
                    } else {
                        helper.setText(R.id.integral_rmb, item.getScore() + "积分");
                    }
                    helper.setText(R.id.title, "" + item.getName());
                    // These status checks overwrite the amount text set above, so they must stay
                    // after the amount branch: status -1 or -2 shows a cancelled label and status
                    // 0 shows an unpaid label in the same view.
                    if (item.getStatus() == -1 || item.getStatus() == -2) {
                        helper.setText(R.id.integral_rmb, "已取消");
                    } else if (item.getStatus() == 0) {
                        helper.setText(R.id.integral_rmb, "未支付");
                    }
                    // createTime is shown as a span relative to the current time, not as an
                    // absolute date.
                    helper.setText(R.id.time_jieshao, TimeUtilsCicrle.getFriendlyTimeSpanByNow(item.getCreateTime()));
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(recommendList);
        mAdapter.setOnLoadMoreListener(this, recommendList);
        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        // Shows an end-of-list footer once loadMoreEnd is called.
        loadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(loadMoreView);
        mAdapter.openLoadAnimation(1);
        recommendList.setAdapter(mAdapter);
        // The empty view is attached but kept hidden by isUseEmpty(false) until onFailed finds no
        // rows, so the empty message does not flash during the first load.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) this.rootView, false);
        TextView emptyViewTV = emptyView.findViewById(R.id.textView);
        emptyViewTV.setText("暂无兑换记录");
        Drawable errorImg = ContextCompat.getDrawable(_mActivity, R.drawable.img_exchange_record);
        if (errorImg != null) {
            errorImg.setBounds(0, 0, errorImg.getIntrinsicWidth(), errorImg.getIntrinsicHeight());
            emptyViewTV.setCompoundDrawables(null, errorImg, null, null);
        }
        mAdapter.setEmptyView(emptyView);
        mAdapter.isUseEmpty(false);

        netRequest();
    }

    /**
     * Page numbers start at 1 and are shared by the request and result paths: onResult checks this
     * value to decide between replacing and appending rows.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds before a refresh or load-more request is sent.
     */
    private int delayedTime = 500;
    //当前用户信息
    private UserInfo userInfo = JssUserManager.getUserToken();
    /**
     * The same SKU and goods objects are overwritten on every qualifying click and then passed to
     * the next screen.
     */
    private ExSKUbeans.SkuListBean selectedSku = new ExSKUbeans.SkuListBean();

    private ExGoodbeans exGoodsBean = new ExGoodbeans();

    /**
     * Requests one page of 20 records for the current user, using pageIndex as it stands; the
     * reply arrives asynchronously in onResult or onError.
     */
    public void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "20");
        integralService.GET_ORDER_LIST(map);
    }

    @Override
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Resets to the first page so the reply replaces the list instead of appending to it.
        pageIndex = 1;
        // Hides the empty view while the reload is in progress.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        // The request runs later on this fragment's handler, not on this call.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number goes up before the request is sent, and onError undoes it. For example,
        // if page 3 fails, pageIndex drops back to 2, and the next load-more asks for page 3
        // again.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }
    @Override
    public CharSequence getPageTitle(Context context) {
        // This page has no title.
        return null;
    }

    @Override
    public void onResult(String method, int code, String msg) {
        // The service reports every call through this one callback, so only GET_ORDER_LIST replies
        // are handled here.
        if (method.equals("GET_ORDER_LIST")) {
            PageCommonBean<List<StockSynthesizeNode>> commonBean = parseRecommendCourse(msg);
            if (commonBean != null && commonBean.getContentObject().size() > 0) {
                // On page 1 the rows are replaced; on any later page they are appended.
                if (pageIndex == 1) {
                    mAdapter.setNewData(commonBean.getContentObject());
                } else {
                    mAdapter.addData(commonBean.getContentObject());
                }
                // Ends the current load-more so the adapter can ask for the next page.
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            } else {
                // An empty first page goes to onFailed. An empty later page marks the end of the
                // list.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        if (method.equals("GET_ORDER_LIST")) {
            // Rolls back the increment from onLoadMoreRequested so the same page is asked for
            // again; page 1 is never reduced.
            if (pageIndex > 1) {
                pageIndex--;
            }
            onFailed();
        }
    }


    /**
     * When the adapter holds no rows it shows the empty view; otherwise it shows the load-more
     * failure footer. In both cases the refresh spinner is stopped.
     */
    public void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    private PageCommonBean<List<StockSynthesizeNode>> parseRecommendCourse(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so the JSON is read as a
        // PageCommonBean holding a list of nodes.
        Type type = new TypeToken<PageCommonBean<List<StockSynthesizeNode>>>() {
        }.getType();
        return (PageCommonBean<List<StockSynthesizeNode>>) GsonUtils.fromJson(json, type);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StockSynthesizeNode bean = (StockSynthesizeNode) adapter.getItem(position);

        // Unpaid (0) or cancelled (-1, -2) records reopen the order screen, rebuilt from the
        // record's own fields.
        if (bean.getStatus() == 0 || bean.getStatus() == -1 || bean.getStatus() == -2) {
            selectedSku.setSkuId(bean.getSkuId());
            BigDecimal s = new BigDecimal(bean.getPayRmb());
            BigDecimal v = new BigDecimal(bean.getFreight());
            // The SKU price is the amount paid minus freight. For example, payRmb 25.0 and freight
            // 5.0 give the string "20.0".
            selectedSku.setSellPrice(s.subtract(v).doubleValue() + "");//应付款-邮费=实价

            exGoodsBean.setName(bean.getName());
            exGoodsBean.setGoodsId(bean.getGoodsId());
            exGoodsBean.setOrderId(bean.getOrderId());
            exGoodsBean.setPayRmb(bean.getPayRmb());
            exGoodsBean.setCoverUrl(bean.getCoverUrl());
            exGoodsBean.setScore(bean.getScore());
            // The goods sell price is set to the full paid amount, while the SKU above gets the
            // price without freight.
            exGoodsBean.setSellPrice(bean.getPayRmb());
            exGoodsBean.setStatus(bean.getStatus());
            exGoodsBean.setTimeToPay(bean.getTimeToPay());
            exGoodsBean.setFreight(bean.getFreight());
            // The record's quantity is stored as the lowest number and also passed as the third
            // argument of newInstance.
            exGoodsBean.setLowestNum(bean.getNum());
            exGoodsBean.setWelfare(bean.getWelfare());

            start(NewOrderForGoodsFragment.newInstance(exGoodsBean, selectedSku, exGoodsBean.getLowestNum()));
        } else {
            // For other statuses, third-party goods open the details screen with orderId, isWrap
            // and payType, and isThrdGoods 0 opens the discount screen; any other value does
            // nothing.
            if (bean.getIsThrdGoods() == 1) {
                start(NewOrderDetailsFragment.newInstance(bean.getOrderId(), bean.getIsWrap(), bean.getPayType()));
            } else {
                if (bean.getIsThrdGoods() == 0) {
                    start(DiscountFragment.newInstance());
                    return;
                }
            }

        }
    }
}
