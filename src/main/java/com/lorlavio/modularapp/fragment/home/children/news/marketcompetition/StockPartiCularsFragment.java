/*
 * Shows one player's trade records in a game as a pull-to-refresh list. newInstance stores the
 * game id, the watched user's id and a nickname as arguments. onCreate reads them, makes this
 * fragment the MegaGameService listener and registers it with EventBus, and onDestroy undoes both.
 * initView builds the adapter and sends the first request. onRefresh and onLoadMoreRequested
 * change pageIndex and post netRequest after a delay. onResult or onError then fills or extends
 * the list, or shows the empty view, and stops the spinner.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockPartiCularsFragment extends JssBaseFragment implements MegaGameResultListener,
        BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle keys. newInstance writes them and onCreate reads them back, so both sides must use
     * these same constants.
     */
    public static final String TAG_DATA = "gameId";
    public static final String TAG_Nick = "nick";

    public static final String TAG_USERID = "userId";


    /**
     * Sends the trade request. It reports back through the listener set in onCreate, which is
     * cleared again in onDestroy.
     */
    private MegaGameService guessApi = new MegaGameService();

    /**
     * userId is the player whose trades are listed and is sent as beAttentionUserId. The logged-in
     * user is sent separately as userId.
     */
    private String gameId, userId;

    private String nick;
    /**
     * Page number, starting at 1. On page 1 onResult replaces the list; on any higher page it
     * appends. onRefresh resets it, onLoadMoreRequested raises it, and onFailed lowers it after a
     * failed load-more.
     */
    private int pageIndex = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<NewParticularsBean> mAdapter;
    /**
     * Delay in milliseconds between a refresh or load-more gesture and the request it posts.
     */
    private int delayedTime = 500;
    private UserInfo userInfo = JssUserManager.getUserToken();
    private LinearLayout didnotsignup;

    /**
     * All three values travel in the arguments Bundle. A fragment made without this factory leaves
     * gameId, userId and nick null.
     */
    public static StockPartiCularsFragment newInstance(String gameId, String userId, String nick) {
        Bundle args = new Bundle();
        args.putString(TAG_DATA, gameId);
        args.putString(TAG_USERID, userId);
        args.putString(TAG_Nick, nick);
        StockPartiCularsFragment fragment = new StockPartiCularsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_user_particulars;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            gameId = bundle.getString(TAG_DATA);
            userId = bundle.getString(TAG_USERID);
            nick = bundle.getString(TAG_Nick);

        }
        // Pairs with the removal in onDestroy. Without that, the service and the bus would keep
        // calling a destroyed fragment.
        guessApi.setMegaGameResultListener(this);
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockBean(StockBean stockBean) {
        if (stockBean != null)
            stockBean.getStockCode();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        guessApi.setMegaGameResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        view.findViewById(R.id.mPageBackBtm).setOnClickListener(v -> pop());
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_recommend_list);
        TextView title = view.findViewById(R.id.title_tv);
        didnotsignup = view.findViewById(R.id.didnotsignup);
        // The title is the nick followed by a fixed suffix. A null nick appears as the text null.
        title.setText(nick+"  "+"的交易详情");
        int mFirstColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(mFirstColor);
        // The spinner starts on because netRequest is sent at the end of initView. Only onResult
        // or onFailed turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<NewParticularsBean>(R.layout.fragment_particulars_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, NewParticularsBean item) {
                super.convert(helper, item);
                helper.setText(R.id.tv_stock_name, item.getStockName());
                // Appending an empty string turns each value into text before it is set on the
                // view.
                helper.setText(R.id.tv_stock_code, item.getStockCode()+"");
                helper.setText(R.id.market, item.getTradeNumber()+"");
                helper.setText(R.id.transaction,item.getDealPrice()+"");
                helper.setText(R.id.sum,item.getTradingVolume()+"");

                // createTime is turned into text and parsed with the dash pattern, then formatted
                // with the dot pattern. Only the date separators change; the time part stays as it
                // was.
                Date date = DateUtils.parseDate2(
                        String.valueOf(item.getCreateTime()),
                        "yyyy-MM-dd HH:mm:ss");
                String timeString = DateUtils.formatDate(date, "yyyy.MM.dd HH:mm:ss");
                helper.setText(R.id.time,timeString);


                // operaType 1 gets the first label. Every other value, including 0 or an unknown
                // code, gets the second.
                if (item.getOperaType() == 1){
                    helper.setText(R.id.is_buy,"买入");
                }else {
                    helper.setText(R.id.is_buy,"卖出");

                }
            }


        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        NewsLoadMoreView mLoadMoreView = new NewsLoadMoreView();
        mLoadMoreView.setLoadEndStyle(true);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(mLoadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        // The empty view is attached but kept off until a response leaves the list with no rows,
        // so it does not show before the first answer.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);

        mAdapter.setEmptyView(emptyView);
        mAdapter.isUseEmpty(false);
        netRequest();
    }


    /**
     * Sends the logged-in user, the game, the page and the watched player. The answer comes to
     * onResult or onError with action tradingparticulars. pageSize is Integer.MAX_VALUE, so the
     * first page is asked to hold every record.
     */
    public void netRequest() {
        Map<String, String> params = new HashMap<>();
        // Reads the current token on each call rather than the userInfo field, which was captured
        // when the fragment was built.
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("gameId", gameId);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("beAttentionUserId", userId);
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        guessApi.tradingparticulars(params);
    }


    @Override
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Setting pageIndex back to 1 makes onResult replace the list instead of appending to it.
        pageIndex = 1;
        // This hides the empty view while reloading. The request runs after delayedTime (500 ms)
        // on this fragment's handler.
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
     * Handles only tradingparticulars. A non-empty page lets load-more run again. A null or empty
     * page ends load-more and shows the empty view only if no rows are held. Example: a refresh
     * returns 3 rows, so pageIndex 1 calls setNewData. The next load-more returns 0 rows, so
     * pageIndex 2 calls loadMoreEnd and the 3 rows stay.
     */
    @Override
    public void onResult(String action, int code, String json) {
        if (action.equals("tradingparticulars")) {
            PageCommonBean<List<NewParticularsBean>> pageCommonBean = parseRecommendCourse(json);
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

    }

    @Override
    public void onError(String action, int code, String json) {
        if (action.equals("tradingparticulars")) {
            onFailed();
        }
    }

    /**
     * With no rows held, shows the empty view. With rows, undoes the page step so a retry asks for
     * the same page; for example, pageIndex 3 falls back to 2. It then marks load-more as failed.
     * pageIndex 1 is never lowered. The spinner is stopped in every case.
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
     * The anonymous TypeToken keeps the generic List<NewParticularsBean> type for Gson, which a
     * plain class object could not carry.
     */
    private PageCommonBean<List<NewParticularsBean>> parseRecommendCourse(String json) {
        return GsonUtils.fromJson(json, new TypeToken<PageCommonBean<List<NewParticularsBean>>>() {
        }.getType());
    }



    /**
     * position indexes the adapter's data list directly. The tapped row's stock code opens
     * StockMarketKLine.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        start(StockMarketKLine.newInstance(mAdapter.getData().get(position).getStockCode()));
    }



}
