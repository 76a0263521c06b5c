/*
 * Shows a game's leaderboard as a paged pull-to-refresh list and lets the user open another
 * player's holdings, paying first when required. newInstance passes the game id, a poster URL, a
 * transaction fee and a view fee; onCreate reads them and makes this fragment the MegaGameService
 * listener. Tapping a row saves that player in fields and sends getisposition. The reply either
 * opens StockUserRankedFragment at once, or shows a payment popup whose confirm sends
 * positionmetal, or shows a top-up popup when the balance is below the fee. A positionmetal
 * success opens the holdings page.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicpaymentPopup;
import com.lorlavio.modularapp.fragment.home.children.person.to_use_cai_hu_money.ExChangeAndWithDrawFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockRankedFragment extends SuperHomeChildPage implements
        BaseQuickAdapter.OnItemClickListener,
        MegaGameResultListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle keys shared by newInstance and onCreate, together with TAG_URL and TAG_TRAN below.
     */
    public static final String TAG_DATA = "gameId";
    public static final String TAG_FEES = "viewHoldFees";
    private ImageView posterUrl;
    private MegaGameService guessApi = new MegaGameService();

    /**
     * USERID, Nick and HeadUrl hold the row tapped last. The getisposition and positionmetal
     * replies read them to open that player's page, so onItemClick sets them before the request
     * goes out.
     */
    private String gameId, posterUrls, USERID, Nick, HeadUrl;
    /**
     * Not used for display here. It is only passed on to StockUserRankedFragment.
     */
    public double transactionFees;
    /**
     * Starts from the argument, but every getisposition reply overwrites it with payAmount / 10
     * before it is shown or compared.
     */
    private int viewHoldFees;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<LeaderboardNode> mAdapter;
    private int delayedTime = 500;
    private View mHeaderView;
    public static final String TAG_URL = "posterUrls";
    public static final String TAG_TRAN = "transactionFees";
    private boolean payStatus;

    /**
     * Page number, starting at 1. On page 1 onResult replaces the list; on any higher page it
     * appends. onFailed lowers it after a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Captured when the fragment is constructed. netRequest, onItemClick and the payment confirm
     * all send its user id.
     */
    private UserInfo userInfo = JssUserManager.getUserToken();
    private PublicpaymentPopup publicbouncedPopup;

    /**
     * Created on the first showDialog call and reused by every later call.
     */
    private PublicbouncedpayPopup publicbouncedPopups;

    /**
     * The two fees use typed Bundle entries, getInt and getDouble, so a missing key reads back as
     * zero.
     */
    public static StockRankedFragment newInstance(int viewHoldFees, String gameId, String posterUrls, double transactionFees) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, gameId);
        args.putString(TAG_URL, posterUrls);
        args.putDouble(TAG_TRAN, transactionFees);
        args.putInt(TAG_FEES, viewHoldFees);
        StockRankedFragment fragment = new StockRankedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_ranked;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared in onDestroy so the service stops reporting to this fragment once it is gone.
        guessApi.setMegaGameResultListener(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            gameId = bundle.getString(TAG_DATA);
            posterUrls = bundle.getString(TAG_URL);
            transactionFees = bundle.getDouble(TAG_TRAN);
            viewHoldFees = bundle.getInt(TAG_FEES);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guessApi.setMegaGameResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        CommonToolBar mToolBar = (CommonToolBar) view.findViewById(R.id.mToolBar);
        mToolBar.setNavigationListener(v -> pop());
       mToolBar.setCenterTitle("比赛排名");
        posterUrl = view.findViewById(R.id.posterUrls);

        RecyclerView mRecyclerView = view.findViewById(R.id.rv_recommend_list);
        int mFirstColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(mFirstColor);
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        // The poster image comes from the URL given in the arguments and is loaded once per view
        // creation.
        GlideApp.with(_mActivity).load(posterUrls).into(posterUrl);
        try {
            mAdapter = new JssBaseQuickAdapter<LeaderboardNode>(R.layout.fragment_ranked_item) {
                @Override
                protected void convert(JssBaseViewHolder helper, LeaderboardNode item) {
                    super.convert(helper, item);
                    GlideApp
                            .with(_mActivity)
                            .load(item.getHeadUrl())
                            .error(R.mipmap.ic_default_specia_head)
                            .placeholder(R.mipmap.ic_default_specia_head)
                            .fallback(R.mipmap.nim_avatar_default)
                            .into((ImageView) helper.getView(R.id.iv_guess_avatar));
                    helper.setText(R.id.tv_guess_wealth, Utils.getDouble(item.getTotalAssets(), 0) + "");
                    helper.setText(R.id.tv_guess_name, item.getNick());
                    helper.setText(R.id.tv_guess_ranking_count, item.getCurRank() + "");
                    // A bonus of zero or less shows empty text instead of an amount.
                    if (item.getJj() > 0) {
                        helper.setText(R.id.reward_tv, "￥" + Utils.getDouble(item.getJj(), 0));
                    } else {
                        helper.setText(R.id.reward_tv, "");
                    }
                    // Ranks 1 to 3 each get their own colour. Every other rank uses the default
                    // colour. The colour is set in every branch because rows are recycled and
                    // would otherwise keep a previous row's colour.
                    if (item.getCurRank() == 1) {
                        helper.setTextColor(R.id.tv_guess_ranking_count, ContextCompat.getColor(_mActivity, R.color.juse));
                    } else if (item.getCurRank() == 2) {
                        helper.setTextColor(R.id.tv_guess_ranking_count, ContextCompat.getColor(_mActivity, R.color.black_a3));
                    } else if (item.getCurRank() == 3) {
                        helper.setTextColor(R.id.tv_guess_ranking_count, ContextCompat.getColor(_mActivity, R.color.recommend_lesson_free_color));
                    } else {
                        helper.setTextColor(R.id.tv_guess_ranking_count, ContextCompat.getColor(_mActivity, R.color.black_282E3E));
                    }
                }


            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        NewsLoadMoreView mLoadMoreView = new NewsLoadMoreView();
        mLoadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        // The empty view is attached but kept off until a response leaves the list with no rows.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);

        mAdapter.setEmptyView(emptyView);
        mAdapter.isUseEmpty(false);
        netRequest();
    }


    /**
     * Requests the ranking for the game with the logged-in user's id. pageSize is
     * Integer.MAX_VALUE, so the first page is asked to hold every entry. The reply comes back as
     * action ranking.
     */
    public void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("gameId", gameId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        guessApi.ranking(params);
    }


    /**
     * Hides the empty view, resets to page 1 so the reply replaces the list, and runs netRequest
     * after delayedTime on mRequestHandler.
     */
    @Override
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        pageIndex = 1;
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request is posted. If that page fails, onFailed steps it back.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    /**
     * Each action is checked on its own, so one reply triggers at most the branch with its name.
     * The ranking branch pages the list like a refresh or load-more. An empty or null page ends
     * load-more and shows the empty view only when no rows are held.
     */
    @Override
    public void onResult(String action, int code, String json) {
        if (action.equals("ranking")) {
            PageCommonBean<List<LeaderboardNode>> pageCommonBean = parseRecommendCourse(json);
            if (pageCommonBean != null && pageCommonBean.getContentObject().size() > 0) {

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
                mAdapter.loadMoreEnd();
                if (mAdapter.getData().size() <= 0) {
                    mAdapter.isUseEmpty(true);
                    mAdapter.notifyDataSetChanged();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
        // A positionmetal reply means the payment went through. It opens the holdings of the
        // player saved by onItemClick and starts the finance info action of
        // JssAppBasicDataManageService.
        if (action.equals("positionmetal")) {
            start(StockUserRankedFragment.newInstance(transactionFees, gameId, USERID, Nick, HeadUrl));
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

        }
        if (action.equals("getisposition")) {
            JsonParser parser = new JsonParser();
            // Expects a content object holding can and payAmount. The balance comes from the
            // cached finance info.
            JsonObject asJsonObject = parser.parse(json).getAsJsonObject().get("content").getAsJsonObject();
            boolean can = asJsonObject.get("can").getAsBoolean();
            // Integer division by 10, so a payAmount of 55 becomes 5.
            viewHoldFees = asJsonObject.get("payAmount").getAsInt() / 10;
            // The balance string is parsed as a double and then truncated, so 12.9 becomes 12
            // before it is compared with the fee.
            int consumerMoneyValueStr = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
            // When can is false the player must pay. A balance below the fee opens the top-up
            // popup; otherwise the confirm popup shows the fee. When can is true the holdings open
            // without payment.
            if (can == false) {
                if (consumerMoneyValueStr < viewHoldFees) {
                    showDialog("余额不足请充值后尝试!", viewHoldFees);
                } else {
                    showPayPwdDialog("查看他的持仓需要支付" + viewHoldFees + "元");
                }
            } else {
                start(StockUserRankedFragment.newInstance(transactionFees, gameId, USERID, Nick, HeadUrl));
            }
        }
    }


    /**
     * Ranking failures go to onFailed. For the two holdings actions, the json text itself is shown
     * as a toast.
     */
    @Override
    public void onError(String action, int code, String json) {
        if (action.equals("ranking")) {
            onFailed();
        }
        if (action.equals("positionmetal")) {
            ToastHelper.showToast(getContext(), json);
        }
        if (action.equals("getisposition")) {
            ToastHelper.showToast(getContext(), json);
        }
    }

    /**
     * With no rows held, shows the empty view. With rows, steps pageIndex back, for example from 3
     * to 2, so a retry asks for the same page, and marks load-more as failed. The spinner is
     * stopped in every case.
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


    /**
     * The anonymous TypeToken keeps the generic List<LeaderboardNode> type for Gson.
     */
    private PageCommonBean<List<LeaderboardNode>> parseRecommendCourse(String json) {
        return GsonUtils.fromJson(json, new TypeToken<PageCommonBean<List<LeaderboardNode>>>() {
        }.getType());
    }

    @Override
    public CharSequence getPageTitle(Context context) {
        return null;
    }

    public void showPayPwdDialog(String courseName) {
        // The popup is built on every call, so it shows the current courseName. The listener is
        // set again on every call.
        publicbouncedPopup = new PublicpaymentPopup(getContext(), courseName);
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup)
                .show();
        publicbouncedPopup.setMemberListener(new PublicpaymentPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                // Confirm sends positionmetal for the player saved in USERID. A success is handled
                // in onResult, a failure in onError.
                Map<String, String> params = new HashMap<>();
                params.put("userId", userInfo.getUserId());
                params.put("gameId", gameId);
                params.put("beAttentionUserId", USERID);
                guessApi.positionmetal(params);
            }

            @Override
            public void onClickLivePAY() {
                // The second button only closes this popup.
                publicbouncedPopup.dismiss();
            }
        });
    }

    //支付提醒dialog
    public void showDialog(String title, int coursePrice) {
        if (publicbouncedPopups == null) {
            publicbouncedPopups = new PublicbouncedpayPopup(getContext(), title, "立即充值");
        }

        new XPopup.Builder(getContext()).hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopups)
                .show();
        // The listener is replaced on each call, so coursePrice is always the fee from the latest
        // call, even though the popup itself is reused.
        publicbouncedPopups.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                // getContext can be null once the fragment is detached. In that case the dialog is
                // created but not shown.
                FragmentActivity mPageContext = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(coursePrice);
                if (mPageContext != null) {
                    dialog.show(mPageContext.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }

            @Override
            public void onClickLivePAY() {
                // The second button opens the exchange and withdraw page.
                start(ExChangeAndWithDrawFragment.newInstance());
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The player is saved in fields before getisposition is sent, because onResult reads them
        // when the reply arrives.
        LeaderboardNode item = mAdapter.getItem(position);
        USERID = item.getUserId();
        Nick = item.getNick();
        HeadUrl = item.getHeadUrl();
        payStatus = item.isPayStatus();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("gameId", gameId);
        params.put("watchUserId", USERID);
        guessApi.getisposition(params);
    }
}
