/*
 * Shows a live room's weekly spectator ranking, loaded page by page through a live service for the
 * live id taken from the fragment arguments. initView registers this fragment as the service's
 * result listener and finds the views. The private initView then builds the list adapter with a
 * header that holds three top-rank slots and sends the first request. Results come back through
 * onResult. On page one the first three entries fill the header and the rest fill the list; later
 * pages are appended as they arrive. The pageIndex field is shared: the request reads it,
 * onLoadMoreRequested advances it, and onResult checks it to choose between filling the header,
 * appending, or showing the error view.
 */
package com.lorlavio.modularapp.live.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.ILiveService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.LiveSpectatorInfo;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

/**
 * 本周排行榜
 */
public class LiveWeekRankingFragment extends JssBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, LiveResultListener, JssPageChild {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvLiveAudienceList;
    protected JssBaseQuickAdapter<LiveSpectatorInfo> mAdapter;
    /**
     * Delay in milliseconds before a load-more request is posted on mRequestHandler.
     */
    protected int delayedTime = 1000;
    /**
     * Page number sent with every request; the value 1 marks the page whose leading entries go to
     * the header instead of the list.
     */
    protected int pageIndex = 1;
    //头部
    private View mHeaderView;
    /**
     * Header widgets for ranks one to three, found by initHeadView and filled by convertHead.
     */
    private CircleImageView mLevelHeadOne, mLevelHeadTwo, mLevelHeadThree;
    private TextView mLevelNameOne, mLevelNameTwo, mLevelNameThree;
    private TextView mLevelSumOne, mLevelSumTwo, mLevelSumThree;
    private ImageView mLevelVipOne, mLevelVipTwo, mLevelVipThree;
    //错误页面
    private View mErrorView;
    //LiveId
    private String mLiveId;
    //直播网络服务
    private ILiveService mLiveService;

    /**
     * Stores the live id under the "liveId" key, the same key initView reads back from the
     * arguments.
     */
    public static LiveWeekRankingFragment newInstance(String liveId) {
        Bundle bundle = new Bundle();
        LiveWeekRankingFragment tableFragment = new LiveWeekRankingFragment();
        bundle.putString("liveId", liveId);
        tableFragment.setArguments(bundle);
        return tableFragment;
    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    @Override
    protected Object setLayout() {
        return R.layout.layout_live_ranking_list_popup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(R.layout.layout_live_ranking_list_popup, container, false);
    }


    /**
     * Sets up the service and listener before the private initView runs, because that method ends
     * with netRequest and the result has to reach onResult.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mLiveId stays null, and that null is passed to the ranking
            // request.
            mLiveId = bundle.getString("liveId");
        }
        //网络请求
        mLiveService = new LiveService();
        mLiveService.setLiveResultListener(this);
        //初始化匹配View
        mSwipeRefreshLayout = view.findViewById(R.id.srl_live_ranking_list);
        mRvLiveAudienceList = view.findViewById(R.id.rv_live_ranking_list);
        mErrorView = view.findViewById(R.id.error_layout);

        // Needs mSwipeRefreshLayout and mRvLiveAudienceList found above, since the overload uses
        // both right away.
        initView(view);
    }

    private void initView(View view) {
        int color = getResources().getColor(R.color.brown_DDB888);
        //设置刷新颜色
        mSwipeRefreshLayout.setColorSchemeColors(color);
        //排行列表
        mRvLiveAudienceList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRvLiveAudienceList.setHasFixedSize(true);
        //适配器
        mAdapter = new JssBaseQuickAdapter<LiveSpectatorInfo>(R.layout.layout_live_audience_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, LiveSpectatorInfo item) {
                super.convert(helper, item);
                LiveWeekRankingFragment.this.convertItem(helper, item);
            }
        };
        mAdapter.bindToRecyclerView(mRvLiveAudienceList);
        //设置上拉加载监听
        mAdapter.setOnLoadMoreListener(this, mRvLiveAudienceList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRvLiveAudienceList.setAdapter(mAdapter);
        //初始化头部View
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_ranking_top_head, (ViewGroup) view, false);
        mAdapter.addHeaderView(mHeaderView);
        // Must run before the first result comes in, so that convertHead has its header widgets to
        // fill.
        initHeadView(mHeaderView);
        //网络请求
        netRequest();
    }

    private void initHeadView(View mHeaderView) {
        mLevelHeadOne = mHeaderView.findViewById(R.id.iv_live_level_one);
        mLevelHeadTwo = mHeaderView.findViewById(R.id.iv_live_level_two);
        mLevelHeadThree = mHeaderView.findViewById(R.id.iv_live_level_three);
        mLevelNameOne = mHeaderView.findViewById(R.id.tv_live_level_one_name);
        mLevelNameTwo = mHeaderView.findViewById(R.id.tv_live_level_two_name);
        mLevelNameThree = mHeaderView.findViewById(R.id.tv_live_level_three_name);
        mLevelSumOne = mHeaderView.findViewById(R.id.tv_live_level_one_sum);
        mLevelSumTwo = mHeaderView.findViewById(R.id.tv_live_level_two_sum);
        mLevelSumThree = mHeaderView.findViewById(R.id.tv_live_level_three_sum);
        mLevelVipOne = mHeaderView.findViewById(R.id.iv_live_one_vip);
        mLevelVipTwo = mHeaderView.findViewById(R.id.iv_live_two_vip);
        mLevelVipThree = mHeaderView.findViewById(R.id.iv_live_three_vip);
    }

    /**
     * Fills as many header slots as there are entries, up to three; for example, 5 entries fill
     * slots one to three from indices 0 to 2. An empty list changes nothing, and unused slots keep
     * their layout defaults. A vipStatus of 1 shows the VIP icon and a brown name; any other value
     * hides the icon and makes the name gray.
     */
    private void convertHead(List<LiveSpectatorInfo> data) {
        if (data.size() == 1) {
            GlideApp.with(this).load(data.get(0).getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mLevelHeadOne);
            // The amount is formatted into the string resource rather than shown raw.
            mLevelSumOne.setText(getResources().getString(R.string.string_live_audience_resource, data.get(0).getMoney()));
            mLevelNameOne.setText(data.get(0).getNick());
            setSexImage(data.get(0).getSex(), mLevelNameOne);
            mLevelVipOne.setVisibility(data.get(0).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelNameOne.setTextColor(data.get(0).getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
        } else if (data.size() == 2) {
            GlideApp.with(this).load(data.get(0).getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mLevelHeadOne);
            GlideApp.with(this).load(data.get(1).getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mLevelHeadTwo);
            mLevelSumOne.setText(getResources().getString(R.string.string_live_audience_resource, data.get(0).getMoney()));
            mLevelSumTwo.setText(getResources().getString(R.string.string_live_audience_resource, data.get(1).getMoney()));
            mLevelNameOne.setText(data.get(0).getNick());
            mLevelNameTwo.setText(data.get(1).getNick());
            setSexImage(data.get(0).getSex(), mLevelNameOne);
            setSexImage(data.get(1).getSex(), mLevelNameTwo);
            mLevelVipOne.setVisibility(data.get(0).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelVipTwo.setVisibility(data.get(1).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelNameOne.setTextColor(data.get(0).getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
            mLevelNameTwo.setTextColor(data.get(1).getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
        } else if (data.size() >= 3) {
            GlideApp.with(this).load(data.get(0).getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mLevelHeadOne);
            GlideApp.with(this).load(data.get(1).getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mLevelHeadTwo);
            GlideApp.with(this).load(data.get(2).getHeadUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_user_img)
                    .into(mLevelHeadThree);
            mLevelSumOne.setText(getResources().getString(R.string.string_live_audience_resource, data.get(0).getMoney()));
            mLevelSumTwo.setText(getResources().getString(R.string.string_live_audience_resource, data.get(1).getMoney()));
            mLevelSumThree.setText(getResources().getString(R.string.string_live_audience_resource, data.get(2).getMoney()));
            mLevelNameOne.setText(data.get(0).getNick());
            mLevelNameTwo.setText(data.get(1).getNick());
            mLevelNameThree.setText(data.get(2).getNick());
            setSexImage(data.get(0).getSex(), mLevelNameOne);
            setSexImage(data.get(1).getSex(), mLevelNameTwo);
            setSexImage(data.get(2).getSex(), mLevelNameThree);
            mLevelVipOne.setVisibility(data.get(0).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelVipTwo.setVisibility(data.get(1).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelVipThree.setVisibility(data.get(2).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelNameOne.setTextColor(data.get(0).getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
            mLevelNameTwo.setTextColor(data.get(1).getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
            mLevelNameThree.setTextColor(data.get(2).getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
        }
    }

    /**
     * A sex of 1 puts the male icon to the right of the text, and 2 the female icon. Other values
     * clear the view's compound drawables.
     */
    private void setSexImage(int sex, TextView view) {
        // setCompoundDrawables does not measure the drawable, so its bounds are set first; without
        // them the icon would not appear.
        if (sex == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        } else if (sex == 2) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        } else {
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The rank text comes from the item's own index, not from the row position, so it stays
     * correct after the top three are moved to the header.
     */
    private void convertItem(JssBaseViewHolder helper, LiveSpectatorInfo item) {
        helper.setCircleCropImageNetUrl(this, R.id.iv_live_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        helper.setText(R.id.tv_live_ranking_count, String.valueOf(item.getIndex()));
        helper.setText(R.id.tv_live_audience_name, item.getNick());
        setSexImage(item.getSex(), (TextView) helper.getView(R.id.tv_live_audience_name));
        helper.setText(R.id.tv_live_audience_wealth, getResources().getString(R.string.string_live_audience_resource, item.getMoney()));
        helper.setVisible(R.id.tv_live_audience_vip, item.getVipStatus() == 1);
        helper.setTextColor(R.id.tv_live_audience_name, item.getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888)
                : getResources().getColor(R.color.gray_7C8397));
    }


    /**
     * Does nothing when no user token is stored, and then no callback follows. Otherwise it asks
     * for page pageIndex with 20 entries per page for this live id.
     */
    public void netRequest() {
        UserInfo user = JssUserManager.getUserToken();
        if (user != null) {
            mLiveService.RANKING_LIST(user.getUserId(), "1", pageIndex, 20, mLiveId);
        }
    }

    @Override
    public String getTableTitle() {
        return "周榜";
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request is posted, so the delayed netRequest asks for the next page.
        pageIndex++;
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    public void onResult(String requestCode, int code, String message) {
        // Results for any other request code are ignored.
        if ("RANKING_LIST".equals(requestCode)) {
            PageCommonBean<List<LiveSpectatorInfo>> pageCommonBean = parseRecommendCourse(message);
            // A null parse result and an empty list both go to the no-data branch.
            if (pageCommonBean != null && pageCommonBean.getContentObject().size() > 0) {
                if (pageIndex == 1) {
                    //将前三名放入头部
                    if (pageCommonBean.getContentObject().size() <= 3) {
                        convertHead(pageCommonBean.getContentObject());
                        mAdapter.loadMoreEnd();
                        return;
                    } else {
                        convertHead(pageCommonBean.getContentObject());
                        if (pageCommonBean.getContentObject().size() > 3) {
                            // Removes the first three entries from the parsed list in place; for
                            // example, 20 entries leave 3 in the header and 17 rows starting at
                            // rank four.
                            pageCommonBean.getContentObject().subList(0, 3).clear();
                        }
                        List<LiveSpectatorInfo> data = pageCommonBean.getContentObject();
                        // Replaces any rows already present with this first page.
                        mAdapter.replaceData(data);
                    }
                } else {
                    // Later pages are appended whole; only page one gives entries to the header.
                    mAdapter.addData(pageCommonBean.getContentObject());
                }
                // Lets the adapter request the next page on the next scroll to the end.
                mAdapter.loadMoreComplete();
            } else {
                if (pageIndex == 1) {
                    // An empty first page removes the header and shows the error view in its
                    // place.
                    mAdapter.removeHeaderView(mHeaderView);
                    //无数据时显示错误页面
                    mErrorView.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page means the end of the ranking, so paging stops.
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onError(String requestCode, int code, String message) {
        // Acts only when rows are already shown; an error while the list is empty changes nothing.
        // Otherwise it stops further paging and clears the refresh spinner.
        if ("RANKING_LIST".equals(requestCode) && mAdapter.getData().size() > 0) {
            if (mAdapter != null) {
                mAdapter.loadMoreEnd();
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * The TypeToken keeps the nested generic type, so Gson builds LiveSpectatorInfo objects for
     * the list.
     */
    private PageCommonBean<List<LiveSpectatorInfo>> parseRecommendCourse(String json) {
        PageCommonBean<List<LiveSpectatorInfo>> liveCourseBeans = GsonUtils.fromJson(json, new TypeToken<PageCommonBean<List<LiveSpectatorInfo>>>() {
        }.getType());
        return liveCourseBeans;
    }
}
