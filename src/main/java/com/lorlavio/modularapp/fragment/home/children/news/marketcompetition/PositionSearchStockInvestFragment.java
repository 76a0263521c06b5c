/*
 * Searches the user's held stock positions in one game and returns the chosen stock to the caller.
 * A search starts in one of two ways: typing a numeric key of at least three characters, or
 * pressing the search key. Either way a request goes through GuessingService with the word, game
 * id, user id and a limit of 10. The reply comes back through onResult or onError, matched by the
 * method name "POSITION_STOCK_LIST", and the adapter's rows are filled from it. inputStr is shared
 * by the request and the highlighting in the rows. Tapping a row saves a summary of that stock,
 * returns it as the fragment result and closes the activity.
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
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.fragment.home.children.person.guess.bean.SaleBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.KeyboardUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.view.SearchEditText;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionSearchStockInvestFragment extends JssBaseFragment implements View.OnClickListener, GuessingResultListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SearchEditText.OnSearchEditTextListener, SearchEditText.OnRightIconListener {

    public static final String TAG = PositionSearchStockInvestFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the game id and onCreate reads it back.
     */
    public static final String TAG_DATA="gameId";


    private String gameId;
    private TextView mTvCancel;
    private SearchEditText mEtContent;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Request service; its replies arrive in onResult and onError only while this fragment is set
     * as its listener.
     */
    private GuessingService guessApi = new GuessingService();
    private JssBaseQuickAdapter<SaleBean> mAdapter;

    /**
     * Picks the branches in onResult and onFailed: 1 replaces the rows, any other value appends.
     * Only the value 1 is ever assigned here.
     */
    private int pageIndex = 1;
    /**
     * Last keyword searched; it is sent as the "word" parameter and also highlighted in each row.
     */
    private String inputStr;/*输入关键字*/

    /**
     * The game id travels in the arguments Bundle rather than a field, so it is available again in
     * onCreate.
     */
    public static PositionSearchStockInvestFragment newInstance(String gameId) {
        final Bundle args = new Bundle();
        args.putString(TAG_DATA,gameId);
        PositionSearchStockInvestFragment fragment = new PositionSearchStockInvestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_gueessale_search_stock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the callback target before any search can start; onDestroy
        // removes it.
        guessApi.setGuessingResultListener(this);
        if (getArguments() != null) {
            gameId = getArguments().getString(TAG_DATA);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mEtContent = rootView.findViewById(R.id.et_search_content);
        mEtContent.setOnRightIconListener(this);
        mEtContent.setOnSearchEditTextListener(this);
        mEtContent.setFocusable(true);
        mEtContent.requestFocus();
        mTvCancel = rootView.findViewById(R.id.tv_search_cancel);
        mTvCancel.setOnClickListener(this);

        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_search_stock);

        int primaryColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeLayout.setColorSchemeColors(primaryColor);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setRefreshing(false);

        /**
         * 设置布局管理器: 垂直
         */
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));

        /**
         * recyclerView has the fixed size
         */
        recyclerView.setHasFixedSize(true);//影响大小的是Item中的内容, 而非RecyclerView布局的宽高
        /**
         * 嵌套滑动
         */
        recyclerView.setNestedScrollingEnabled(true);
        // Name and code are highlighted wherever they contain inputStr; current price, cost and
        // quantity are shown as plain text.
        mAdapter = new JssBaseQuickAdapter<SaleBean>(R.layout.item_sale_stock_layout) {
            @Override
            protected void convert(JssBaseViewHolder helper, SaleBean item) {
                helper.setText(R.id.tv_stock_name, matcherSearchText(_mActivity, item.getStockName(), inputStr));
                helper.setText(R.id.tv_stock_code, matcherSearchText(_mActivity, item.getStockCode(), inputStr));
                helper.setText(R.id.tv_stock_new_price,String.valueOf( item.getCurPrice()));
                helper.setText(R.id.chenben,String.valueOf( item.getCostPrice()));
                helper.setText(R.id.tv_stock_price,item.getQuantityHolds()+"");
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Ties the adapter to this RecyclerView, which load-more and the empty view rely on.
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setOnItemClickListener(this);

        NewsLoadMoreView loadMoreView = new NewsLoadMoreView();
        loadMoreView.setLoadEndStyle(true);
        mAdapter.setLoadMoreView(loadMoreView);

        /*空布局*/
        View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_empty_view, (ViewGroup) this.rootView, false);
        ((TextView) emptyView.findViewById(R.id.textView)).setText("暂无搜索结果,换个关键词试试吧~");
        mAdapter.setEmptyView(emptyView);
        // The empty view stays hidden until a failed or empty search turns it on in onFailed, so
        // nothing is shown as empty before the first search.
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
                // Empty text is ignored, so clearing the field keeps the old rows. A value like
                // "600" passes Utils.isNumeric with length 3 and runs a fresh search; "60" or
                // letters wait for the search key.
                String key = s.toString();
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                if (Utils.isNumeric(key) && key.length() >= 3) {/*输入数字, 大于 3 位才进行搜索*/
                    inputStr = key;
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment from the service so it no longer receives request callbacks.
        guessApi.setGuessingResultListener(null);
    }

    /**
     * Clearing the field fires afterTextChanged with empty text, which returns early, so the
     * current results stay on screen.
     */
    @Override
    public void onRightIconClick() {
        /*Clear*/
        mEtContent.setText("");
    }

    @Override
    public void onSearchKeyword(String key, boolean isClickKey) {
        // Only an explicit press of the search key searches here; an empty key shows a toast and
        // sends nothing.
        if (isClickKey) {/*点击了搜索按钮*/
            if (CommonUtil.isEmpty(key)) {
                ToastHelper.showToast(getContext(), "搜索内容不能为空");
                return;
            }
            // Writes the key back into the field and reads it again with CommonUtil.getText, so
            // inputStr matches exactly what is displayed.
            mEtContent.setText(key);
            KeyboardUtils.hideSoftInput(mEtContent);
            inputStr = CommonUtil.getText(mEtContent);
            onSearchWord(inputStr);
        }
    }

    /**
     * 关键词搜索股票数据
     */
    private void onSearchWord(String key) {
        // Sends at most 10 results per request for this game and the logged-in user's id; the user
        // id comes from the saved token.
        Map<String,String> params=new HashMap<>();
        params.put("word",key);
        params.put("gameId",gameId);
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("limit","10");
        guessApi.POSITION_STOCK_LIST(params);
    }

    @Override
    public void onResult(String method, int code, String data) {
        // Callbacks for other request names on the same listener are ignored.
        if (method.equals("POSITION_STOCK_LIST")) {
            // TypeBuilder builds the full generic type CommonBean<List<SaleBean>> so Gson can turn
            // the list elements into SaleBean objects.
            CommonBean<List<SaleBean>> answer = (CommonBean<List<SaleBean>>) GsonUtils.fromJson(data,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(SaleBean.class)
                    .endSubType().build());
            // A null answer means nothing could be parsed. If rows already exist, the load-more
            // footer shows the end; otherwise onFailed shows the empty view.
            if (answer==null){
                //  失败
                if (pageIndex == 1){
                    if (mAdapter.getData().size() > 0) {
                        //显示加载没有更多布局
                        mAdapter.loadMoreEnd(false);
                    }else{
                        onFailed();
                    }
                }else{
                    //显示加载没有更多布局
                    mAdapter.loadMoreEnd(false);
                }
                return;
            }

            List<SaleBean> mList = answer.getContentObject();

            // A missing or empty list shows the empty view on the first page, stops the spinner
            // and marks the list as finished.
            if (mList == null || mList.size() <=0) {
                //  失败
                if (pageIndex == 1) {
                    onFailed();
                }
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
                //显示加载没有更多布局
                mAdapter.loadMoreEnd(false);
                return;
            }

            // The first page replaces any old rows; later pages would be appended after them.
            if (pageIndex == 1) {
                mAdapter.setNewData(answer.getContentObject());
            } else {
                mAdapter.addData(answer.getContentObject());
            }
            // Clears the load-more loading state so another page can be requested.
            mAdapter.loadMoreComplete();
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String method, int errorNo, String strMsg) {
        // Network or server errors for this request are handled the same way as an empty first
        // page.
        if (method.equals("POSITION_STOCK_LIST")) {
            onFailed();
        }
    }

    /**
     * With no rows, the empty view is shown. With rows on the first page, the empty flag is also
     * set. On later pages, the footer switches to its load-failed state. notifyDataSetChanged
     * applies the flag, and the spinner is stopped in every case.
     */
    public void onFailed() {
        if (mAdapter.getData().size() <= 0) {
            mAdapter.isUseEmpty(true);
        } else {
            if (pageIndex == 1) {
                mAdapter.isUseEmpty(true);
            } else {
                mAdapter.loadMoreFail();
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Also called from the text watcher, not only by a pull gesture, so the spinner is turned
        // on by hand when it isn't already running.
        if (!mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(true);
        }
        pageIndex=1;
        // Clears old rows and hides the empty view before the request, so stale results never show
        // next to a new search.
        mAdapter.getData().clear();
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        onSearchWord(inputStr);
    }

    @Override
    public void onLoadMoreRequested() {
        // Ends loading as soon as more rows are asked for and sends no request, so the list holds
        // only what one response returned.
        mAdapter.loadMoreEnd(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes straight into the adapter's data list.
        SaleBean bean = mAdapter.getData().get(position);
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putSerializable("stock", bean);
        }

        // Saves a comma-joined line: name, code, an empty third field, current price, change rate
        // and change.
        JssUserManager.savestock(bean.getStockName()+","+bean.getStockCode()+",,"+bean.getCurPrice()+","+bean.getPxChangeRate()+","+bean.getPxChange());

        // The caller receives the chosen SaleBean under "stock", and then the hosting activity
        // closes.
        setFragmentResult(RESULT_OK, bundle);
        _mActivity.finish();
    }


    /**
     * 匹配搜索字符串
     */
    private SpannableString matcherSearchText(Context context, String originalText, String inputKey) {
        // Colours every occurrence of inputKey in the text. For example, code "600519" with key
        // "600" gets its first three characters coloured. The match is case-sensitive, and an
        // empty key leaves the text plain.
        JssSpannableString builder = new JssSpannableString(context, originalText);
        if (CommonUtil.isEmpty(inputKey)) {
            return builder;
        }
        if (originalText.contains(inputKey)) {
            builder.all(inputKey).textColor(R.color.black_DDB888);
        }
        return builder;
    }

    @Override
    public void onClick(View v) {
        // The cancel text closes the whole activity without setting a result.
        if (v.getId() == R.id.tv_search_cancel) {
            _mActivity.finish();
        }
    }
}
