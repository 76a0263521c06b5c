/*
 * Shows a paged list of stock pickers loaded through DiscountService and, after a confirmation or
 * VIP popup, opens the chosen picker's stock list. initView builds the adapter and requests page
 * 1. The service answers through onResult or onError under the tag "stockpickerlist", which either
 * puts rows into the adapter or falls back to onFailed. pageIndex is shared state: onRefresh
 * resets it to 1, onLoadMoreRequested raises it before its delayed request, and onFailed steps it
 * back. The service listener is set in onCreate and cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.news.stock_picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.discount.DiscountResultListener;
import com.lorlavio.lib_common.common.discount.DiscountService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.ToloadPopup;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockpickerFragment extends SuperHomeChildPage implements BaseQuickAdapter.OnItemClickListener, DiscountResultListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Results come back through onResult and onError because onCreate registers this fragment as
     * the service's listener.
     */
    private DiscountService guessApi = new DiscountService();
    /**
     * One-based page sent with the next request. onResult reads it again to choose between
     * replacing and appending rows, so it must still match the page that was requested.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds that onRefresh and onLoadMoreRequested wait on mRequestHandler before
     * calling netRequest.
     */
    private int delayedTime = 500;
    private ToloadPopup payPopup;
    private PublicbouncedPopup vippublicbouncedPopup;

    protected JssBaseQuickAdapter<StockNode> mAdapter;
    /**
     * Read once when the fragment is constructed and used for the userId in netRequest.
     * onItemClick reads the token again at tap time to check membership.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();

    public static StockpickerFragment newInstance() {
        Bundle args = new Bundle();
        StockpickerFragment fragment = new StockpickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {

        return R.layout.fragment_stock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the fragment's view exists, so the listener is in place before
        // initView sends its first request.
        guessApi.setDiscountResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from the service so it is no longer held as the result listener.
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
        int colorBrown = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(colorBrown);
        // The spinner is turned on here because initView ends with the first request. onResult or
        // onFailed turns it off again.
        mSwipeRefreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        try {
            mAdapter = new JssBaseQuickAdapter<StockNode>(R.layout.fragment_ic_stock_picker_item_layout) {
                @Override
                protected void convert(JssBaseViewHolder helper, StockNode item) {
                    helper.setText(R.id.title, item.getName() + "");
                    helper.setText(R.id.content, item.getRemark() + "");
                    // An isVipWatch of 0 hides the annual-card badge and any other value shows it.
                    // onItemClick treats only the value 1 as VIP-only.
                    if (item.getIsVipWatch()==0){
                        helper.setVisible(R.id.annualcard,false);
                    }else {
                        helper.setVisible(R.id.annualcard,true);
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(recyclerView);
        // Scrolling to the end of the list triggers onLoadMoreRequested for the next page.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(loadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        recyclerView.setAdapter(mAdapter);

        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(emptyView);
        // The empty view is attached but kept off, so a blank list during loading does not look
        // empty. onFailed switches it on only when the adapter has no rows.
        mAdapter.isUseEmpty(false);
        netRequest();
    }


    /**
     * The name text is used only when the popup is first built. Later calls reuse that instance
     * and its original text. The listener is set again on each call, and its button dismisses the
     * popup and opens the membership page.
     */
    public void showvipPwdDialog(String name) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(), name, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();
        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                vippublicbouncedPopup.dismiss();
                start(MembershipFragment.newInstance());
            }
        });
    }

    @Override
    public void onResult(String request, int code, String response) {
        // Responses for any other request tag are ignored.
        if (request.equals("stockpickerlist")) {
            PageCommonBean<List<StockNode>> newsPageCommonBean = parseRecommendCourse(response);
            // A non-empty page either replaces or extends the rows. Example: after a refresh with
            // pageIndex 1, 20 rows go in through setNewData. A scroll to the end sets pageIndex to
            // 2, and its 20 rows are appended, giving 40.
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
                // An empty or unparseable page 1 goes through onFailed. On later pages the same
                // result means there are no more rows, so load-more is marked finished.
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
        // Any error for this request is handled the same way as a failed first page or a failed
        // load-more.
        if (request.equals("stockpickerlist")) {
            onFailed();
        }
    }

    /**
     * Asks for the page in pageIndex, at a fixed size of 20 rows, for the stored user.
     */
    public void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        guessApi.stockpickerlist(params);
    }

    @Override
    public void onRefresh() {
        // A swipe already shows the spinner. The check covers calls that come from elsewhere.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        pageIndex = 1;
        // Hides the empty view while page 1 is loading again.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        // The request starts 500 ms after the spinner appears. The adapter rows are replaced when
        // page 1 arrives.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request so that netRequest asks for the next page.
        // onFailed undoes this if the request fails.
        pageIndex += 1;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }


    public void onFailed() {
        // With no rows at all, the empty view is shown. Otherwise the page is rolled back and
        // load-more is marked failed so the same page can be requested again. Example: a failed
        // load of page 4 sets pageIndex back to 3, and the next scroll asks for 4 again. The check
        // for pages above 1 keeps a failed refresh with existing rows at page 1.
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
     * The TypeToken keeps the nested generic type, so Gson builds StockNode elements instead of
     * plain maps.
     */
    private PageCommonBean<List<StockNode>> parseRecommendCourse(String strJson) {
        return GsonUtils.fromJson(strJson, new TypeToken<PageCommonBean<List<StockNode>>>() {
        }.getType());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StockNode item = (StockNode) adapter.getItem(position);
        UserInfo user = JssUserManager.getUserToken();
        UserInfoBean userInfoBean = user.getUser();
        // Members, or users whose vipStatus is 2, get the confirmation popup for every picker.
        // Other users are blocked with the VIP dialog only when isVipWatch is 1.
        if (userInfoBean.isOpenMember() || userInfoBean.getVipStatus() == 2) {
            // A new popup is built on each tap. Confirming it opens the picker's stock list with
            // its remark, pickerId and name.
            ToloadPopup payPopup = new ToloadPopup(_mActivity);
            new XPopup.Builder(_mActivity).asCustom(payPopup)
                    .show();
            payPopup.setListener(new ToloadPopup.QuestionPayingListener() {
                @Override
                public void onPaying() {
                    start(StockpickerListFragment.newInstance(item.getRemark(), item.getPickerId(), item.getName()));
                }
            });
        } else {
            if (item.getIsVipWatch() == 1) {
                showvipPwdDialog("该选股器为VIP专属，请购买VIP后查看");
            } else {
                ToloadPopup payPopup = new ToloadPopup(_mActivity);
                new XPopup.Builder(_mActivity).asCustom(payPopup)
                        .show();
                payPopup.setListener(new ToloadPopup.QuestionPayingListener() {
                    @Override
                    public void onPaying() {
                        start(StockpickerListFragment.newInstance(item.getRemark(), item.getPickerId(), item.getName()));
                    }
                });
            }
        }
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        // This page supplies no title.
        return null;
    }
}
