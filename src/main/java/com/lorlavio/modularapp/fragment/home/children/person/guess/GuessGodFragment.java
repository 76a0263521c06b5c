/*
 * Shows a paged ranking of GuessRankingBean entries: on page 1 the first three entries fill three
 * fixed header slots, and every later entry becomes a list row. Requests go out through
 * GuessingService.GUESS_RANKING_LIST with the current pageIndex. Answers come back asynchronously
 * through onResult or onError, matched by the tag "GUESS_RANKING_LIST". pageIndex is the state
 * that links these steps: pull-to-refresh resets it to 1, load-more increments it, and onResult
 * reads it to choose between refilling the header and rows or appending rows. The service listener
 * is registered in onCreate and cleared in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.NewsLoadMoreView;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.text.MessageFormat;
import java.util.List;

public class GuessGodFragment extends JssBaseFragment implements GuessingResultListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One service per fragment, with this fragment as its listener from onCreate, so every
     * response for this screen arrives in onResult or onError.
     */
    private GuessingService guessApi = new GuessingService();
    private View mHeaderView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<GuessRankingBean> mAdapter;
    /**
     * Page number sent with each request. A value of 1 means the response refills the header and
     * rows; any higher value makes onResult append rows.
     */
    private int pageIndex = 1;
    /**
     * Delay in milliseconds before a refresh or load-more request is posted.
     */
    private int delayedTime = 500;
    private CircleImageView mLevelHeadOne, mLevelHeadTwo, mLevelHeadThree; // 第一名，第二名，第三名的头像
    private TextView mLevelNameOne, mLevelNameTwo, mLevelNameThree;// 第一名，第二名，第三名的名字
    private TextView mLevelSumOne, mLevelSumTwo, mLevelSumThree; // 第一名，第二名，第三名的财富
    private TextView mLevelHeadRateOne, mLevelHeadRateTwo, mLevelHeadRateThree;//第一名，第二名，第三名的胜率
    /**
     * 创建实例
     *
     * @return Fragment
     */
    public static GuessGodFragment newInstance() {
        Bundle args = new Bundle();
        // No arguments are put into the bundle.
        GuessGodFragment fragment = new GuessGodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_guess_god;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here routes GUESS_RANKING_LIST responses to onResult and onError.
        guessApi.setGuessingResultListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the service no longer has this fragment set as
        // its listener.
        guessApi.setGuessingResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_recommend);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_recommend_list);

        //刷新控件的颜色
        int refreshColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(refreshColor);
        // The spinner is turned on by hand for the first load because no swipe started it;
        // onResult or onFailed turns it off.
        mSwipeRefreshLayout.setRefreshing(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //指定视图的尺寸，动态地添加或删除子元素不会影响视图的大小
        recyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<GuessRankingBean>(R.layout.fragment_guess_god_item) {
            @Override
            protected void convert(JssBaseViewHolder holder, GuessRankingBean item) {
                super.convert(holder, item);
                holder.setCircleCropImageNetUrl(GuessGodFragment.this, R.id.iv_guess_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head);// 头像
                // Profit is truncated to a long, formatted by formattingCoursePrice and put into
                // the string_disburse_goods_price resource, the same format the header slots use.
                holder.setText(R.id.tv_guess_wealth, getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(item.getProfit().longValue())));// 财富
                holder.setText(R.id.tv_guess_rate, MessageFormat.format("{0}%胜率", item.getRatio()));//胜率
                holder.setText(R.id.tv_guess_name, item.getNick());// 名字
                // The header sits at adapter position 0, so the first data row has layout position
                // 1 and shows rank 4, after the three header slots.
                holder.setText(R.id.tv_guess_ranking_count, String.valueOf(holder.getLayoutPosition() + 3));// 排名
            }
        };
        mAdapter.bindToRecyclerView(recyclerView);
        // 设置上拉加载更多
        NewsLoadMoreView giftLoadMoreView = new NewsLoadMoreView();
        // 设置显示样式：上拉加载更多 && 没有更多完成样式
        giftLoadMoreView.setLoadEndStyle(true);
        mAdapter.setLoadMoreView(giftLoadMoreView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setAdapter(mAdapter);
        // The root view is passed only for layout params (attachToRoot is false); addHeaderView
        // places the header above the rows.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_guess_ranking_head, (ViewGroup) view, false);
        mAdapter.addHeaderView(mHeaderView);
        initHeadView(mHeaderView);
        // The empty view is registered but kept hidden by isUseEmpty(false); onFailed turns it on
        // only when the adapter holds no rows.
        View mEmptyView = LayoutInflater.from(_mActivity).inflate(R.layout.list_border_empty_view, (ViewGroup) rootView, false);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.isUseEmpty(false);
        // First request, sent while pageIndex is still 1, so its answer fills the header.
        netRequest();
    }

    /**
     * 网络请求
     */
    public void netRequest() {
        // Nothing is returned here; the answer for this page arrives later in onResult or onError.
        guessApi.GUESS_RANKING_LIST(pageIndex);
    }

    /**
     * 头布局的初始化
     *
     * @param mHeaderView 头视图
     */
    private void initHeadView(View mHeaderView) {
        // Caches the twelve header views that convertHead writes into: four per slot (avatar,
        // name, wealth and win rate).
        mLevelHeadOne = mHeaderView.findViewById(R.id.iv_live_level_one);
        mLevelHeadTwo = mHeaderView.findViewById(R.id.iv_live_level_two);
        mLevelHeadThree = mHeaderView.findViewById(R.id.iv_live_level_three);

        mLevelNameOne = mHeaderView.findViewById(R.id.tv_live_level_one_name);
        mLevelNameTwo = mHeaderView.findViewById(R.id.tv_live_level_two_name);
        mLevelNameThree = mHeaderView.findViewById(R.id.tv_live_level_three_name);

        mLevelSumOne = mHeaderView.findViewById(R.id.tv_live_level_one_sum);
        mLevelSumTwo = mHeaderView.findViewById(R.id.tv_live_level_two_sum);
        mLevelSumThree = mHeaderView.findViewById(R.id.tv_live_level_three_sum);

        mLevelHeadRateOne = mHeaderView.findViewById(R.id.tv_live_level_one_rate);
        mLevelHeadRateTwo = mHeaderView.findViewById(R.id.tv_live_level_two_rate);
        mLevelHeadRateThree = mHeaderView.findViewById(R.id.tv_live_level_three_rate);
    }

    //判断头布局展示的问题
    private void convertHead(List<GuessRankingBean> list) {
        // Slots two and three are blanked first, so a slot without an entry shows nothing. Callers
        // pass at least one entry.
        clearHeadSlot(mLevelHeadTwo, mLevelNameTwo, mLevelSumTwo, mLevelHeadRateTwo);
        clearHeadSlot(mLevelHeadThree, mLevelNameThree, mLevelSumThree, mLevelHeadRateThree);
        // Slot one is written in each branch below, so it is never cleared. With five entries, the
        // last branch shows indices 0, 1 and 2 and ignores the rest; onResult removes those three
        // from the list rows.
        if (list.size() == 1) {
            GlideApp.with(this).load(list.get(0).getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_default_specia_head).into(mLevelHeadOne);
            mLevelSumOne.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(list.get(0).getProfit().longValue())));
            mLevelHeadRateOne.setText(MessageFormat.format("{0}%胜率", list.get(0).getRatio()));
            mLevelNameOne.setText(list.get(0).getNick());
        } else if (list.size() == 2) {
            GlideApp.with(this).load(list.get(0).getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_default_specia_head).into(mLevelHeadOne);
            GlideApp.with(this).load(list.get(1).getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_default_specia_head).into(mLevelHeadTwo);
            mLevelSumOne.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(list.get(0).getProfit().longValue())));
            mLevelSumTwo.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(list.get(1).getProfit().longValue())));
            mLevelHeadRateOne.setText(MessageFormat.format("{0}%胜率", list.get(0).getRatio()));
            mLevelHeadRateTwo.setText(MessageFormat.format("{0}%胜率", list.get(1).getRatio()));
            mLevelNameOne.setText(list.get(0).getNick());
            mLevelNameTwo.setText(list.get(1).getNick());
        } else if (list.size() >= 3) {
            GlideApp.with(this).load(list.get(0).getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_default_specia_head).into(mLevelHeadOne);
            GlideApp.with(this).load(list.get(1).getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_default_specia_head).into(mLevelHeadTwo);
            GlideApp.with(this).load(list.get(2).getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_default_specia_head).into(mLevelHeadThree);

            mLevelSumOne.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(list.get(0).getProfit().longValue())));
            mLevelSumTwo.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(list.get(1).getProfit().longValue())));
            mLevelSumThree.setText(getResources().getString(R.string.string_disburse_goods_price, StringUtils.formattingCoursePrice(list.get(2).getProfit().longValue())));

            mLevelHeadRateOne.setText(MessageFormat.format("{0}%胜率", list.get(0).getRatio()));
            mLevelHeadRateTwo.setText(MessageFormat.format("{0}%胜率", list.get(1).getRatio()));
            mLevelHeadRateThree.setText(MessageFormat.format("{0}%胜率", list.get(2).getRatio()));

            mLevelNameOne.setText(list.get(0).getNick());
            mLevelNameTwo.setText(list.get(1).getNick());
            mLevelNameThree.setText(list.get(2).getNick());

        }
    }

    private void clearHeadSlot(CircleImageView head, TextView name, TextView sum, TextView rate) {
        // Clearing the Glide target drops any avatar from an earlier response, still loading or
        // shown, so a slot with no entry after a refresh goes blank.
        GlideApp.with(this).clear(head);
        name.setText("");
        sum.setText("");
        rate.setText("");
    }

    /**
     * sex 1 puts the man drawable to the right of the text and sex 2 the woman drawable; any other
     * value leaves the text view's compound drawables as they were.
     */
    private void setSexImage(int sex, TextView textView) {
        if (sex == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_man);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables draws with the bounds already set on the drawable, which is why
            // they are first taken from its minimum size.
            textView.setCompoundDrawables(null, null, drawable, null);
        } else if (sex == 2) {
            // sex==1，男，sex==2,女
            Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe has already turned the spinner on. The check covers calls made from code, so the
        // spinner still shows then.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // 获取列表
        pageIndex = 1;
        // With pageIndex reset to 1, the coming response refills the header and rows. The empty
        // view is hidden again and the adapter redrawn, so an earlier empty state does not stay
        // visible while the list reloads.
        mAdapter.isUseEmpty(false);
        mAdapter.notifyDataSetChanged();
        // The request runs 500 ms later (delayedTime), posted on mRequestHandler.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }


    @Override
    public void onLoadMoreRequested() {
        // Incrementing before the request makes onResult see a value above 1 and append. For
        // example, after page 1 the first load-more asks for page 2.
        pageIndex++;
        // 获取列表
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    /**
     * 竞猜结果返回
     *
     * @param tag
     * @param code
     * @param data
     */
    @Override
    public void onResult(String tag, int code, String data) {
        if (tag.equals("GUESS_RANKING_LIST")) {
            // A null result takes the else branch, just as an empty page does.
            PageCommonBean<List<GuessRankingBean>> guessRankingBeans = parseRecommendCourse(data);
            if (guessRankingBeans != null && guessRankingBeans.getContentObject().size() > 0) {
                // pageIndex decides here whether the response fills header and list or is
                // appended.
                if (pageIndex == 1) {
                    // With three or fewer entries on page 1, everything fits in the header, so the
                    // list rows are emptied and load-more is ended at once.
                    if (guessRankingBeans.getContentObject().size() <= 3) {
                        // The page holds at most three entries here, so convertHead fills slots
                        // one through the list size and blanks the rest. No entries are left over
                        // for the list rows.
                        convertHead(guessRankingBeans.getContentObject());
                        mAdapter.setNewData(null);
                        // Load-more ends at once because a first page of three or fewer entries is
                        // treated as the whole ranking.
                        mAdapter.loadMoreEnd();
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        return;
                    }
                    // The header must be filled before the next step removes the first three
                    // entries from this same list.
                    convertHead(guessRankingBeans.getContentObject());
                    if (guessRankingBeans.getContentObject().size() > 3) {
                        // Removes the first three entries in place from the parsed list. With five
                        // entries, data1 keeps indices 3 and 4, which show as ranks 4 and 5.
                        guessRankingBeans.getContentObject().subList(0, 3).clear();
                    }
                    List<GuessRankingBean> data1 = guessRankingBeans.getContentObject();
                    // replaceData swaps out rows left from an earlier load instead of appending to
                    // them.
                    mAdapter.replaceData(data1);
                } else {
                    // Later pages only add rows; the header keeps the top three from page 1.
                    mAdapter.addData(guessRankingBeans.getContentObject());
                }
                //数据加载完毕,必须要调用，不然loading一直显示
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // An empty first page empties the rows and shows the empty view in place of the
                // header. An empty later page means there are no more rows.
                if (pageIndex == 1) {
                    // Emptying the rows first means onFailed finds no data and shows the empty
                    // view instead of a load-more failure.
                    mAdapter.setNewData(null);
                    onFailed();
                } else {
                    // An empty or unparsable later page ends load-more, and the rows already shown
                    // stay.
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    /**
     * 竞猜请求失败
     *
     * @param tag
     * @param code
     * @param data
     */
    @Override
    public void onError(String tag, int code, String data) {
        if (tag.equals("GUESS_RANKING_LIST")) {
            // Errors for other tags are ignored.
            onFailed();
        }
    }


    public void onFailed() {
        // With no rows, a failure shows the empty view. With rows, it marks load-more as failed
        // and leaves those rows in place.
        if (mAdapter.getData().size() <= 0) {
            // 显示空布局
            mAdapter.isUseEmpty(true);
        } else {
            mAdapter.loadMoreFail();
        }
        // Redraws so the changed empty-view flag takes effect, then stops the spinner that a
        // refresh or the first load started.
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 解析排行榜数据
     *
     * @param data
     */
    private PageCommonBean<List<GuessRankingBean>> parseRecommendCourse(String data) {
        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to build
        // PageCommonBean with a List of GuessRankingBean instead of raw maps.
        return GsonUtils.fromJson(data, new TypeToken<PageCommonBean<List<GuessRankingBean>>>() {
        }.getType());
    }

}
