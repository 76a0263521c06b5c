/*
 * Shows the current user's coupons in a paged, pull-to-refresh list and redeems a code typed into
 * a text field. One DiscountService sends both the list request and the redemption. This fragment
 * is that service's listener from onCreate until onDestroy, and results come back in onResult or
 * onError under the action name. The shared pageIndex field drives paging: refresh and the
 * redemption popup reset it to 1, load-more raises it, and a failed later page steps it back. Page
 * 1 replaces the adapter's rows and later pages append to them. Tapping a row opens a membership
 * page or one of two goods pages, chosen by the coupon's type and scope.
 */
package com.lorlavio.modularapp.fragment.home.children.news.discount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.DiscountSuccessPopup;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.DiscountNode;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 优惠券列表及兑换
 */
public class DiscountFragment extends SuperHomeChildPage implements BaseQuickAdapter.OnItemClickListener, DiscountResultListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public static DiscountFragment newInstance() {
        Bundle args = new Bundle();
        DiscountFragment fragment = new DiscountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_discount;
    }

    /**
     * One service instance sends both "getdiscountlist" and "conversion" requests, so onResult and
     * onError must branch on the action string.
     */
    private DiscountService guessApi = new DiscountService();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SuperButton buttonSendMessage;
    private EditText editTextMessage;
    /**
     * Holds the platform label of the row most recently bound; it is only read inside convert,
     * right after it is set.
     */
    private String decodingData;
    /**
     * 1-based page number sent with each list request; onResult reads it to decide whether the
     * returned rows replace the list or are appended.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds before onRefresh and onLoadMoreRequested send their request.
     */
    private int delayedTime = 500;
    protected JssBaseQuickAdapter<DiscountNode> mAdapter;


    private RecyclerView mRvLiveAudienceList;
    /**
     * The user is read once, when the fragment is constructed, and its userId goes into both the
     * list request and the redemption request.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    @Override
    public CharSequence getPageTitle(Context context) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        guessApi.setDiscountResultListener(this);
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
        buttonSendMessage = view.findViewById(R.id.buttonSendMessage);
        editTextMessage = view.findViewById(R.id.editTextMessage);

        //标题
        Toolbar toolbar = view.findViewById(R.id.mToolbar);
        toolbar.setNavigationOnClickListener(v -> {
            pop();
        });

        mRvLiveAudienceList = view.findViewById(R.id.rv_recommend_list);
        int redColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(redColor);
        // Shows the spinner for the first load, which starts at the end of this method; onResult
        // or onFailed turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mRvLiveAudienceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvLiveAudienceList.setHasFixedSize(true);
        try {
            mAdapter = new JssBaseQuickAdapter<DiscountNode>(R.layout.fragment_discount_item) {

                @Override
                protected void convert(JssBaseViewHolder helper, DiscountNode item) {
                    super.convert(helper, item);
                    // Dashes in the expiry time are shown as dots, so a value written as a-b-c
                    // appears as a.b.c.
                    helper.setText(R.id.detailsss, "有效期限：" + item.getInvalidTime().replaceAll("-", "."));
                    if (item != null && !CommonUtil.isEmpty(item.getPlatform())) {
                        // A "0" anywhere in the platform list hides the restriction label
                        // entirely; otherwise the codes are mapped to names below.
                        boolean contains = item.getPlatform().contains("0");
                        // Worked example: "1,2" first becomes "1,ios", then "Android,ios", then
                        // "Android、ios", which is shown as "限Android、ios使用".
                        decodingData = item.getPlatform()
                                .replace("2", "ios")
                                .replace("1", "Android")
                                .replace("3", "PC")
                                .replace("4", "web")
                                .replace(",", "、");
                        if (contains == true) {
                            helper.setVisible(R.id.totaneys, false);
                        } else {
                            helper.setVisible(R.id.totaneys, true);
                            helper.setText(R.id.totaneys, "限" + decodingData + "使用");
                        }
                    }

                    // Types 0 and 2 show the amount with the 元 unit and type 1 shows the rebate
                    // with 折; any other type sets none of these three views.
                    if (item.getType() == 0) {
                        helper.setText(R.id.ruless, item.getTitle());
                        helper.setText(R.id.zhe, "元");
                        helper.setText(R.id.totalmoney, item.getAmount() + "");
                    } else if (item.getType() == 1) {
                        helper.setText(R.id.ruless, item.getTitle());
                        helper.setText(R.id.zhe, "折");
                        helper.setText(R.id.totalmoney, item.getRebate() + "");
                    } else if (item.getType() == 2) {
                        helper.setText(R.id.ruless, item.getTitle());
                        helper.setText(R.id.zhe, "元");
                        helper.setText(R.id.totalmoney, item.getAmount() + "");
                    }
                    // Scope 0 hides this view; scope 0 also sends a tap to UsableTabgoodsFragment
                    // instead of UsableGoodsFragment.
                    if (item.getApplicableScope() == 0) {
                        helper.setVisible(R.id.totalmoneys, false);
                    } else {
                        helper.setVisible(R.id.totalmoneys, true);
                    }
                    //满额可用时显示使用门槛
                    if (item.getMinPoint() > 0) {
                        helper.setVisible(R.id.detailss, true);
                        helper.setText(R.id.detailss, "  满" + item.getMinPoint() + "元可用");
                    } else {
                        helper.setVisible(R.id.detailss, false);
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(mRvLiveAudienceList);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRvLiveAudienceList);
        NewsLoadMoreView newsLoadMoreView = new NewsLoadMoreView();
        newsLoadMoreView.setLoadEndStyle(true);

        //兑换
        buttonSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and sends no request.
                if (CommonUtil.isEmpty(editTextMessage.getText().toString())){
                    ToastHelper.showToast(getContext(),"请输入兑换码");
                    return;
                }
                // The redemption result arrives in onResult or onError under the action
                // "conversion".
                Map<String, String> params = new HashMap<>();
                params.put("userId", userInfo.getUserId());
                params.put("redeemCode", editTextMessage.getText().toString());
                guessApi.conversion(params);
            }
        });

        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(newsLoadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN); // 列表项动画
        mRvLiveAudienceList.setAdapter(mAdapter);

        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(emptyView);
        ((TextView) emptyView.findViewById(R.id.textView)).setText("暂无优惠券");
        // onFailed turns the empty view on when a first page returns no rows.
        mAdapter.isUseEmpty(false); // 加载完成前不显示空视图

        netRequest();
    }

    /**
     * 请求获取优惠券列表
     */
    public void netRequest() {
        // Asks for page pageIndex with 20 rows; the reply comes back through onResult or onError
        // as "getdiscountlist".
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        guessApi.getdiscountlist(params);
    }

    @Override
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex is raised before the request so onResult appends the new rows; onFailed lowers
        // it again if that page fails while rows are shown.
        pageIndex++;
        mSwipeRefreshLayout.postDelayed(() -> netRequest(), delayedTime);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DiscountNode t = (DiscountNode) adapter.getItem(position);
        // Type 2 opens the membership page whatever its scope; otherwise scope 0 opens
        // UsableTabgoodsFragment and any other scope opens UsableGoodsFragment, each given the
        // coupon id.
        if (t.getType() == 2) {
//            vip购买
            start(MembershipFragment.newInstance());
        } else if (t.getApplicableScope() == 0) {
            start(UsableTabgoodsFragment.newInstance(t.getCouponId()));
        } else {
            start(UsableGoodsFragment.newInstance(t.getCouponId()));
        }

    }

    @Override
    public void onResult(String action, int code, String data) {
        if (action.equals("getdiscountlist")) {
            PageCommonBean<List<DiscountNode>> pageCommonBean = parseRecommendCourse(data);
            // Rows are appended to the existing list (page 1 replaces it), and only a non-empty
            // page stops the spinner here.
            if (null != pageCommonBean && pageCommonBean.getContentObject().size() > 0) {
                if (pageIndex == 1) {
                    mAdapter.setNewData(pageCommonBean.getContentObject());
                } else {
                    mAdapter.addData(pageCommonBean.getContentObject());
                }
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // A null or empty page 1 is handled as a failure, which shows the empty view when
                // there are no rows; an empty later page marks the list as ended.
                if (pageIndex == 1)
                    onFailed();
                else {
                    mAdapter.loadMoreEnd();
                }
            }
        }

        if (action.equals("conversion")) {
//                    兑换
            DiscountSuccessPopup successPopup = new DiscountSuccessPopup(_mActivity, "您的优惠券已兑换成功，请尽快使用。", "提示");
            successPopup.setListener(() -> onPaying());
            new XPopup.Builder(_mActivity).asCustom(successPopup).show();
        }

    }

    @Override
    public void onError(String action, int code, String data) {
        if (action.equals("getdiscountlist")) {
            onFailed();
        }
        if (action.equals("conversion")) {
//                    兑换
            DiscountSuccessPopup successPopup = new DiscountSuccessPopup(_mActivity, "兑换码无效，请确认后重新输入。", "提示");
            successPopup.setListener(() -> onPaying());
            new XPopup.Builder(_mActivity).asCustom(successPopup).show();
        }

    }

    /**
     * With no rows it turns on the empty view; with rows it undoes the load-more increment (never
     * going below 1) and marks load-more as failed. In both cases the refresh spinner stops.
     */
    public void onFailed() {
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

    // 使用Gson解析
    private PageCommonBean<List<DiscountNode>> parseRecommendCourse(String res) {
        // The anonymous TypeToken keeps the generic type so Gson can build the page wrapper whose
        // contentObject holds the rows.
        return GsonUtils.fromJson(res, new TypeToken<PageCommonBean<List<DiscountNode>>>() {
        }.getType());
    }

    /**
     * Clears the rows and reloads page 1 at once, without the delay that onRefresh uses.
     */
    private void onPaying() {
        //刷新
        mAdapter.clears();
        mAdapter.notifyDataSetChanged();
        pageIndex = 1;
        netRequest();

    }

}
