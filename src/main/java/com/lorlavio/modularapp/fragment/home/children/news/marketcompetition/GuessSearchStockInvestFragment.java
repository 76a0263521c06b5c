/*
 * Lets the user search stocks by keyword, shows the matches in a paged, pull-to-refresh list, and
 * returns the tapped stock to the caller. Each non-empty text change and each pull-down goes
 * through onRefresh, which resets to page 1 and schedules getData; reaching the end of the list
 * goes through onLoadMoreRequested for the next page. getData sends one GUESS_STOCK_LIST request
 * at a time through GuessingService, and the replies arrive in onResult or onError. The fields
 * requestGen, sentGen and requesting are shared by these paths so that only a reply to the latest
 * request is shown, while an outdated one triggers a resend.
 */
package com.lorlavio.modularapp.fragment.home.children.news.marketcompetition;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessStockBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.SearchEditText;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投资：搜索要买的股票
 */
public class GuessSearchStockInvestFragment extends JssBaseFragment implements View.OnClickListener, GuessingResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener {

    public static final String TAG = GuessSearchStockInvestFragment.class.getSimpleName();
    /**
     * Last non-empty search text. It is the word sent to the server and the part highlighted in
     * each row; clearing the box does not reset it.
     */
    private String inputStr;
    private SearchEditText mEtContent;
    private TextView mTvCancel;

    private SwipeRefreshLayout mSwipeLayout;
    private JssBaseQuickAdapter<GuessStockBean> mAdapter;
    private GuessingService guessApi = new GuessingService();
    /**
     * 1-based page being requested. onRefresh resets it to 1, onLoadMoreRequested increments it,
     * and onFailed rolls back a failed load-more.
     */
    private int pageIndex = 1;
    /**
     * Milliseconds between a refresh or load-more trigger and the actual request, so a burst of
     * keystrokes queues delayed calls that the generation check collapses.
     */
    private int delayedTime = 500;
    /**
     * Counts refresh and load-more requests; the reply is used only if no newer one came since it was sent.
     */
    private int requestGen = 0;
    /**
     * Value of requestGen that getData captured when it sent the request now in flight;
     * isStaleReply compares the two.
     */
    private int sentGen = 0;
    /**
     * True from getData until a GUESS_STOCK_LIST reply or error arrives, so at most one search
     * request is in flight.
     */
    private boolean requesting = false;

    public static GuessSearchStockInvestFragment newInstance() {

        Bundle args = new Bundle();
        GuessSearchStockInvestFragment fragment = new GuessSearchStockInvestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_guees_search_stock;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the null listener set in onDestroy, so replies reach onResult and onError
        // only between these two calls.
        guessApi.setGuessingResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mEtContent = (SearchEditText) view.findViewById(R.id.et_search_content);
        mEtContent.setOnRightIconListener(this);
        mEtContent.setOnSearchEditTextListener(this);
        mEtContent.setFocusable(true);
        mEtContent.requestFocus();

        mTvCancel = view.findViewById(R.id.tv_search_cancel);
        mTvCancel.setOnClickListener(this);


        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_search_stock);

        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setRefreshing(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);


        mRecyclerView.setAdapter(mAdapter = new JssBaseQuickAdapter<GuessStockBean>(R.layout.item_guess_stock_layout) {


            @Override
            protected void convert(JssBaseViewHolder helper, GuessStockBean item) {


                // Name and code are highlighted wherever they contain the current search text,
                // through matcherSearchText.
                helper.setText(R.id.tv_stock_name, matcherSearchText(_mActivity, item.getStockName(), inputStr));

                helper.setText(R.id.tv_stock_code, matcherSearchText(_mActivity, item.getStockCode(), inputStr));

                helper.setText(R.id.tv_stock_new_price, String.valueOf(item.getLast_px()));

                // upDown 0 colours both price views red and prefixes the change rate with '+'; any
                // other value colours them green and shows the rate with no added sign.
                if (item.getUpDown() == 0) {//0涨 1跌

                    helper.setTextColor(R.id.tv_stock_new_price, getResources().getColor(R.color.red_E3514B));
                    helper.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.red_E3514B));
                    helper.setText(R.id.tv_stock_price, MessageFormat.format("+{0}%", item.getPx_change_rate()));

                } else {
                    helper.setTextColor(R.id.tv_stock_new_price, getResources().getColor(R.color.green_58BA7F));
                    helper.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.green_58BA7F));
                    helper.setText(R.id.tv_stock_price, MessageFormat.format("{0}%", item.getPx_change_rate()));

                }
            }
        });
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(this);


        NewsLoadMoreView mLoadMoreView = new NewsLoadMoreView();
        mLoadMoreView.setLoadEndStyle(true);
        mAdapter.setLoadMoreView(mLoadMoreView);

        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        TextView tvEmpty = emptyView.findViewById(R.id.textView);
        tvEmpty.setText("暂无搜索结果,换个关键词试试吧~");
        mAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until onFailed turns it on, so a fresh or pending search
        // shows a blank list rather than the no-results message.
        mAdapter.isUseEmpty(false);


        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputValue = s.toString();
                // Empty text, for example after the right icon clears the box, starts no search
                // and leaves the previous results on screen.
                if (!TextUtils.isEmpty(inputValue)) {
                    inputStr = inputValue;
                    onRefresh();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guessApi.setGuessingResultListener(null);
    }

    @Override
    public void onSearchKeyword(String keyword, boolean isMore) {

    }

    @Override
    public void onRightIconClick() {
        // Clearing the text fires afterTextChanged with an empty value, which starts no new
        // search.
        mEtContent.setText("");
    }

    /**
     * Sends a search for inputStr and pageIndex unless one is already in flight. A skipped call is
     * not lost: its requestGen bump makes isStaleReply resend when the current reply lands.
     */
    private void getData() {
        if (requesting) {
            return;
        }
        requesting = true;
        sentGen = requestGen;
        onSearchWord(inputStr);
    }

    /**
     * Called first by both reply handlers. It clears requesting, and if requestGen has moved on
     * since the send, it resends at once with the current text and page and returns true so the
     * caller drops this reply. Example: typing 'a' sends with sentGen 1; typing 'ab' bumps
     * requestGen to 2, and its getData returns early; the 'a' reply then sees 1 != 2, resends for
     * 'ab' and is discarded.
     */
    private boolean isStaleReply() {
        requesting = false;
        if (sentGen != requestGen) {
            getData();
            return true;
        }
        return false;
    }

    /**
     * 搜索
     */
    private void onSearchWord(String content) {
        // The word, the current pageIndex and a fixed page size of 20 are all passed as strings.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("word", content);
        paramsMap.put("pageIndex", String.valueOf(pageIndex));
        paramsMap.put("pageSize", String.valueOf(20));
        guessApi.GUESS_STOCK_LIST(paramsMap);
    }

    @Override
    public void onResult(String tag, int what, String body) {
        // Replies for other tags skip the stale check, so requesting is cleared only by a
        // GUESS_STOCK_LIST reply or error.
        if (tag.equals("GUESS_STOCK_LIST")) {
            if (isStaleReply()) {
                return;
            }
            // TypeBuilder builds CommonBean<List<GuessStockBean>> as a runtime type, because a
            // class literal cannot carry the List type argument that Gson needs to create
            // GuessStockBean items.
            CommonBean<List<GuessStockBean>> guessStockBean = GsonUtils.fromJson(body,
                    TypeBuilder.newInstance(CommonBean.class)
                            .beginSubType(List.class)
                            .addTypeParam(GuessStockBean.class)
                            .endSubType()
                            .build());

            // An unparsable body on page 1 with an empty list shows the empty view; in every other
            // case it only ends load-more and keeps the rows already shown.
            if (guessStockBean == null) {
                if (pageIndex == 1) {
                    if (mAdapter.getData().size() <= 0) {
                        onFailed();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                return;
            }

            List<GuessStockBean> data = guessStockBean.getContentObject();
            // No items on page 1 means no matches, so the empty view is shown. On any page,
            // load-more is ended so the adapter stops requesting further pages.
            if (data == null || data.size() <= 0) {
                if (pageIndex == 1) {
                    onFailed();
                }
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
                mAdapter.loadMoreEnd(false);
                return;
            }

            // Page 1 replaces the list and later pages append to it.
            if (pageIndex == 1) {
                mAdapter.setNewData(guessStockBean.getContentObject());
            } else {
                mAdapter.addData(guessStockBean.getContentObject());
            }

            mAdapter.loadMoreComplete();
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }

    }

    @Override
    public void onError(String tag, int what, String body) {
        if (tag.equals("GUESS_STOCK_LIST")) {
            if (isStaleReply()) {
                return;
            }
            onFailed();
        }
    }

    /**
     * Shows the empty view when the list is empty or the failure was for page 1. A failed later
     * page instead decrements pageIndex, undoing the increment from onLoadMoreRequested, so a
     * retry asks for the same page. Example: pages 1 and 2 are shown and page 3 fails; pageIndex
     * goes from 3 back to 2, and the next load-more requests page 3 again.
     */
    public void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (pageIndex == 1) {
                mAdapter.isUseEmpty(true);
            } else {
                pageIndex--;
                mAdapter.loadMoreFail();
            }
        }

        mAdapter.notifyDataSetChanged();
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Bumping requestGen marks any in-flight reply as stale. The list is cleared at once so old
     * matches disappear while the new search waits its 500 ms.
     */
    @Override
    public void onRefresh() {
        if (!mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(true);
        }
        pageIndex = 1;
        requestGen++;
        mAdapter.getData().clear();
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mSwipeLayout.postDelayed(() -> getData(), delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before sending, and onFailed moves it back if the request fails.
        // The requestGen bump also makes a refresh reply still in flight be resent for this page.
        pageIndex++;
        requestGen++;
        mSwipeLayout.postDelayed(() -> getData(), delayedTime);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        GuessStockBean bean = mAdapter.getData().get(position);
        if (bean == null) {
            return;
        }
        Bundle data = new Bundle();
        if (null != bean) {
            data.putSerializable("stock", bean);
        }

        // The tapped stock is saved through JssUserManager.savestock as name, code, upDown, last
        // price, change rate and change joined by commas. It is also returned in a Bundle under
        // 'stock' with result code -1, and then the activity finishes.
        JssUserManager.savestock(bean.getStockName()+","+bean.getStockCode()+","+bean.getUpDown()+","+bean.getLast_px()+","+bean.getPx_change_rate()+","+bean.getPx_change());
        setFragmentResult(-1, data);
        _mActivity.finish();

    }

    /**
     * Returns text as a JssSpannableString. Colouring is applied only when text contains word
     * exactly (String.contains is case-sensitive), and an empty word leaves the text plain.
     */
    private SpannableString matcherSearchText(Context context, String text, String word) {
        JssSpannableString sb = new JssSpannableString(context, text);
        if (CommonUtil.isEmpty(word)) return sb;
        if (text.contains(word)) {
            sb.all(word).textColor(R.color.black_DDB888);
        }
        return sb;
    }

    @Override
    public void onClick(View view) {
        // Cancelling closes the activity and stores an empty string through savestock, so no
        // chosen stock is kept.
        if (view.getId() == R.id.tv_search_cancel) {
            _mActivity.finish();
            JssUserManager.savestock("");
        }
    }
}
