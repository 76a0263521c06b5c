/*
 * Lets the user search stocks by typing a number, shows the matches in a paged list with
 * pull-to-refresh and load-more, and returns the tapped stock to the fragment that opened this
 * screen. Typing three or more digits, or submitting through the search field, stores the query in
 * inputStr and calls onRefresh. onRefresh resets to page 1, clears the list and posts getData
 * after delayedTime. getData sends the query through GuessingService, which answers in onResult or
 * onError under the tag "GUESS_STOCK_LIST". pageIndex is state shared across these methods:
 * onResult reads it to replace or append rows, and onFailed steps it back after a failed
 * load-more.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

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
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.GuessStockBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.SearchEditText;

import ikidou.reflect.TypeBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessSearchStockFragment extends JssBaseFragment implements GuessingResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener {

    private SwipeRefreshLayout mSwipeLayout;
    private JssBaseQuickAdapter<GuessStockBean> mAdapter;
    private SearchEditText mEtContent;

    /**
     * One service per fragment; its replies reach this fragment only while the listener set in
     * onCreate is in place, and onDestroy removes it.
     */
    private GuessingService guessApi = new GuessingService();
    /**
     * Page number sent with each request, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Milliseconds between a refresh or load-more trigger and the request, posted on the swipe
     * layout.
     */
    private int delayedTime = 500;
    /**
     * Query of the current search, read both by getData and by convert, which highlights it in
     * each row's name and code.
     */
    private String inputStr;

    public static GuessSearchStockFragment newInstance() {
        Bundle bundle = new Bundle();
        GuessSearchStockFragment fragment = new GuessSearchStockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_guees_search_stock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guessApi.setGuessingResultListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mEtContent = view.findViewById(R.id.et_search_content);
        mEtContent.setOnRightIconListener(this);
        mEtContent.setOnSearchEditTextListener(this);
        view.findViewById(R.id.tv_search_cancel).setOnClickListener(v -> onBackPressedSupport());

        mSwipeLayout = view.findViewById(R.id.swipe_layout);
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_search_stock);
        int color = getResources().getColor(R.color.brown_DDB888);
        mSwipeLayout.setColorSchemeColors(color);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setRefreshing(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);

        mAdapter = new JssBaseQuickAdapter<GuessStockBean>(R.layout.item_guess_stock_layout) {
            @Override
            protected void convert(JssBaseViewHolder holder, GuessStockBean item) {
                // Name and code get the query highlighted; the price is shown as it comes.
                holder.setText(R.id.tv_stock_name, matcherSearchText(_mActivity, item.getStockName(), inputStr));
                holder.setText(R.id.tv_stock_code, matcherSearchText(_mActivity, item.getStockCode(), inputStr));
                holder.setText(R.id.tv_stock_new_price, String.valueOf(item.getLast_px()));

                // getUpDown of 0 colours both prices red and adds a plus sign before the change
                // rate; any other value colours them green and shows the rate unchanged.
                if (item.getUpDown() == 0) {
                    holder.setTextColor(R.id.tv_stock_new_price, getResources().getColor(R.color.red_E3514B));
                    holder.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.red_E3514B));
                    holder.setText(R.id.tv_stock_price, MessageFormat.format("+{0}%", item.getPx_change_rate()));
                } else {
                    holder.setTextColor(R.id.tv_stock_new_price, getResources().getColor(R.color.green_58BA7F));
                    holder.setTextColor(R.id.tv_stock_price, getResources().getColor(R.color.green_58BA7F));
                    holder.setText(R.id.tv_stock_price, MessageFormat.format("{0}%", item.getPx_change_rate()));
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(this);
        // Footer shown while more pages load, at their end, or on failure; setLoadEndStyle(true)
        // picks its end-of-list style.
        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mAdapter.setLoadMoreView(loadMoreView);

        // The empty view is attached but turned off, so an empty list before any search, or during
        // a refresh, shows nothing; onFailed turns it on.
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) rootView, false);
        TextView mEmptyText = emptyView.findViewById(R.id.textView);
        mEmptyText.setText("暂无搜索结果,换个关键词试试吧~");
        mAdapter.setEmptyView(emptyView);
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
                // Only numeric text of at least three characters starts a search, so "60" does
                // nothing and "600" calls onRefresh; letters or an emptied field leave the current
                // results in place.
                String number = s.toString();
                if (!TextUtils.isEmpty(number) && Utils.isNumeric(number)) {
                    if (number.length() >= 3) {
                        inputStr = number;
                        onRefresh();
                    }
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
    public void onRightIconClick() {
        // Clearing the field runs afterTextChanged with empty text, which starts no search, so the
        // old results stay until the next query.
        mEtContent.setText("");
    }

    @Override
    public void onSearchKeyword(String content, boolean isSearch) {
        // Calls with isSearch false are ignored; an empty submit only shows a toast.
        if (isSearch) {
            if (CommonUtil.isEmpty(content)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
                return;
            }
            mEtContent.setText(content);
            KeyboardUtils.hideSoftInput(mEtContent);
            // Reads the text back from the field after setText so the query and the highlight
            // match what is shown. It starts again from the first page.
            inputStr = CommonUtil.getText(mEtContent);
            onRefresh();
        }
    }

    /**
     * Reads inputStr when the posted task runs, not when it was posted, so a query typed during
     * the delay is the one sent.
     */
    private void getData() {
        onSearchWord(inputStr);
    }

    /**
     * Builds the request with the word, the current pageIndex and a fixed page size of 20, all as
     * strings.
     */
    private void onSearchWord(String word) {
        Map<String, String> params = new HashMap<>();
        params.put("word", word);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(20));
        guessApi.GUESS_STOCK_LIST(params);
    }

    @Override
    public void onResult(String tag, int code, String data) {
        // Replies for other tags are ignored.
        if (tag.equals("GUESS_STOCK_LIST")) {
            // TypeBuilder assembles CommonBean<List<GuessStockBean>> so Gson fills a typed list,
            // which a plain class literal cannot express.
            CommonBean<List<GuessStockBean>> bean = GsonUtils.fromJson(data, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(GuessStockBean.class).endSubType().build());
            if (bean != null) {
                // A non-empty page replaces the rows when it is page 1 and appends them otherwise,
                // then clears the load-more footer and the refresh spinner.
                if (bean.getContentObject() != null && bean.getContentObject().size() > 0){
                    if (pageIndex == 1) {
                        mAdapter.setNewData(bean.getContentObject());
                    } else {
                        mAdapter.addData(bean.getContentObject());
                    }
                    mAdapter.loadMoreComplete();
                    if (mSwipeLayout.isRefreshing()) {
                        mSwipeLayout.setRefreshing(false);
                    }
                }else {
                    // An empty first page goes through onFailed, and since onRefresh already
                    // cleared the rows, that turns on the empty view; any empty page ends
                    // load-more.
                    if (pageIndex == 1){
                        onFailed();

                    }
                    if (mSwipeLayout.isRefreshing()){
                        mSwipeLayout.setRefreshing(false);
                    }
                    // Passing false keeps the end-of-list footer visible rather than hiding it.
                    mAdapter.loadMoreEnd(false);

                }

            } else {
                // When parsing yields no bean, page 1 with rows already shown just ends load-more,
                // page 1 with no rows shows the empty view, and later pages end load-more.
                if (pageIndex == 1){
                    if (mAdapter.getData().size()>0){
                        mAdapter.loadMoreEnd(false);
                    }else {
                        onFailed();
                    }
                }else {
                    mAdapter.loadMoreEnd(false);
                }

            }

        }
    }

    @Override
    public void onError(String tag, int code, String msg) {
        if (tag.equals("GUESS_STOCK_LIST")) {
            onFailed();
        }
    }

    public void onFailed() {
        // With rows shown and a later page failing, the footer shows the failure and pageIndex
        // drops by one, so after page 3 fails it is 2 and the next load-more asks for page 3
        // again.
        if (mAdapter.getData().size() > 0) {
            //判断在已经加载了数据之后，底部显示加载失败
            if (pageIndex == 1) {
                mAdapter.isUseEmpty(true);
            } else {
                mAdapter.loadMoreFail();
                pageIndex--;
            }
        } else {
            mAdapter.isUseEmpty(true);
        }
        // Redraws the list so a newly enabled empty view appears, then stops the spinner.
        mAdapter.notifyDataSetChanged();
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Also called from the search code, so it shows the spinner itself when no swipe started
        // it.
        if (!mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(true);
        }
        pageIndex = 1;
        // Clears the adapter's list in place and hides the empty view, so nothing stale or empty
        // flashes while page 1 loads.
        mAdapter.getData().clear();
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        mSwipeLayout.postDelayed(this::getData, delayedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number goes up before the request, and onResult reads it to decide between
        // replacing and appending; onRefresh sets it back to 1 and a failed load-more steps it back one.
        pageIndex++;
        mSwipeLayout.postDelayed(this::getData, delayedTime);
    }

    /**
     * Hands the tapped stock back under the key "stock" with result code -1, then pop closes this
     * screen.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GuessStockBean item = mAdapter.getData().get(position);
        if (item == null) return;

        Bundle bundle = new Bundle();
        if (item != null) {
            bundle.putSerializable("stock", item);
        }
        setFragmentResult(-1, bundle);
        pop();
    }

    /**
     * Returns the text as a JssSpannableString and, when the non-empty keyword occurs in it
     * (case-sensitive contains), applies the black_DDB888 colour through all(keyWord); for text
     * "600519" and keyword "600" the span is applied, for keyword "700" the text stays plain.
     */
    private SpannableString matcherSearchText(Context context, String text, String keyWord) {
        JssSpannableString ss = new JssSpannableString(context, text);
        if (CommonUtil.isEmpty(keyWord)) return ss;
        if (text.contains(keyWord)) {
            ss.all(keyWord).textColor(R.color.black_DDB888);
        }
        return ss;

    }
}
