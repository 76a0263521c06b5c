/*
 * Shows a paged ranking of live spectators for one live id: the first three entries go into a
 * header of three slots and the rest into a scrolling list. initView reads the live id from the
 * arguments, creates a LiveService that reports back to this fragment, builds the adapter and
 * header, then sends the first request. netRequest asks for page pageIndex of 20 entries, and
 * results return through onResult under the "RANKING_LIST" key. Page 1 fills the header and
 * replaces the list rows; each later page, fetched after a delayed load-more, is appended.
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

public class LiveAlwaysRankingFragment extends JssBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, LiveResultListener, JssPageChild {

    /**
     * Holds the list rows: page 1 minus its first three entries, plus every later page; the
     * top-three header view is attached to it.
     */
    protected JssBaseQuickAdapter<LiveSpectatorInfo> mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvLiveAudienceList;
    private View mErrorView;
    /**
     * Delay in milliseconds between a load-more trigger and the request it posts.
     */
    protected int delayedTime = 1000;
    /**
     * Page number sent to the server; onResult treats the value 1 as the first page, filling the
     * header and replacing the rows.
     */
    protected int pageIndex = 1;
    private ILiveService mLiveService;
    /**
     * Comes from the "liveId" argument and is sent with every ranking request; it stays null when
     * no arguments were set.
     */
    private String mLiveId;

    /**
     * Header with three top slots; it is removed when the first page comes back empty.
     */
    private View mHeaderView;
    /**
     * Slots One, Two and Three show list entries 0, 1 and 2 of the first page.
     */
    private CircleImageView mLevelHeadOne;
    private CircleImageView mLevelHeadTwo;
    private CircleImageView mLevelHeadThree;
    private TextView mLevelNameOne;
    private TextView mLevelNameTwo;
    private TextView mLevelNameThree;
    private TextView mLevelSumOne;
    private TextView mLevelSumTwo;
    private TextView mLevelSumThree;
    private ImageView mLevelVipOne;
    private ImageView mLevelVipTwo;
    private ImageView mLevelVipThree;


    /**
     * Stores the live id under the "liveId" key, which initView reads back.
     */
    public static LiveAlwaysRankingFragment newInstance(String liveId) {
        Bundle bundle = new Bundle();
        LiveAlwaysRankingFragment fragment = new LiveAlwaysRankingFragment();
        bundle.putString("liveId", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.layout_live_ranking_list_popup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that setLayout returns, without attaching it to the container.
        return inflater.inflate(R.layout.layout_live_ranking_list_popup, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveId = bundle.getString("liveId");
        }
        mLiveService = new LiveService();
        // The listener is set before any request is sent, so onResult and onError receive the
        // replies.
        mLiveService.setLiveResultListener(this);
        mSwipeRefreshLayout = view.findViewById(R.id.srl_live_ranking_list);
        mRvLiveAudienceList = view.findViewById(R.id.rv_live_ranking_list);
        mErrorView = view.findViewById(R.id.error_layout);
        // Runs after the three views are found, because the private overload configures
        // mSwipeRefreshLayout and mRvLiveAudienceList.
        initView(view);
    }


    private void initView(View view) {
        int normalColor = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(normalColor);
        mRvLiveAudienceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvLiveAudienceList.setHasFixedSize(true);
        // Each row is first bound by the base convert, then by convertItem.
        mAdapter = new JssBaseQuickAdapter<LiveSpectatorInfo>(R.layout.layout_live_audience_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, LiveSpectatorInfo item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        mAdapter.bindToRecyclerView(mRvLiveAudienceList);
        // When the list scrolls to its end, the adapter calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRvLiveAudienceList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRvLiveAudienceList.setAdapter(mAdapter);
        // The root view is passed only so the header gets layout params; it is not attached,
        // because the adapter adds it.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_ranking_top_head, (ViewGroup) view, false);
        mAdapter.addHeaderView(mHeaderView);
        initHeadView(mHeaderView);
        // The first request goes out only after the header views are bound, because a page-1
        // result writes into them.
        netRequest();
    }

    private void initHeadView(View view) {
        mLevelHeadOne = view.findViewById(R.id.iv_live_level_one);
        mLevelHeadTwo = view.findViewById(R.id.iv_live_level_two);
        mLevelHeadThree = view.findViewById(R.id.iv_live_level_three);
        mLevelNameOne = view.findViewById(R.id.tv_live_level_one_name);
        mLevelNameTwo = view.findViewById(R.id.tv_live_level_two_name);
        mLevelNameThree = view.findViewById(R.id.tv_live_level_three_name);
        mLevelSumOne = view.findViewById(R.id.tv_live_level_one_sum);
        mLevelSumTwo = view.findViewById(R.id.tv_live_level_two_sum);
        mLevelSumThree = view.findViewById(R.id.tv_live_level_three_sum);
        mLevelVipOne = view.findViewById(R.id.iv_live_one_vip);
        mLevelVipTwo = view.findViewById(R.id.iv_live_two_vip);
        mLevelVipThree = view.findViewById(R.id.iv_live_three_vip);
    }

    /**
     * Fills as many header slots as there are entries, up to three. For example, with two entries
     * slots One and Two are set and slot Three keeps its layout defaults. An empty list changes
     * nothing.
     */
    private void convertHead(List<LiveSpectatorInfo> contentObject) {
        if (contentObject.size() == 1) {
            GlideApp.with(LiveAlwaysRankingFragment.this).load(contentObject.get(0).getHeadUrl()).circleCrop().placeholder(R.drawable.default_user_img).into(mLevelHeadOne);
            // The money value is formatted through a string resource.
            mLevelSumOne.setText(getResources().getString(R.string.string_live_audience_resource, contentObject.get(0).getMoney()));
            mLevelNameOne.setText(contentObject.get(0).getNick());
            setSexImage(contentObject.get(0).getSex(), mLevelNameOne);
            // A vip status of 1 shows the badge and colours the name brown; any other value hides
            // the badge and colours the name gray.
            mLevelVipOne.setVisibility(contentObject.get(0).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelNameOne.setTextColor(contentObject.get(0).getVipStatus() == 1 ?getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
        } else if (contentObject.size() == 2) {
            GlideApp.with(LiveAlwaysRankingFragment.this).load(contentObject.get(0).getHeadUrl()).circleCrop().placeholder(R.drawable.default_user_img).into(mLevelHeadOne);
            GlideApp.with(LiveAlwaysRankingFragment.this).load(contentObject.get(1).getHeadUrl()).circleCrop().placeholder(R.drawable.default_user_img).into(mLevelHeadTwo);
            mLevelSumOne.setText(getResources().getString(R.string.string_live_audience_resource, contentObject.get(0).getMoney()));
            mLevelSumTwo.setText(getResources().getString(R.string.string_live_audience_resource, contentObject.get(1).getMoney()));
            mLevelNameOne.setText(contentObject.get(0).getNick());
            mLevelNameTwo.setText(contentObject.get(1).getNick());
            setSexImage(contentObject.get(0).getSex(), mLevelNameOne);
            setSexImage(contentObject.get(1).getSex(), mLevelNameTwo);
            mLevelVipOne.setVisibility(contentObject.get(0).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelVipTwo.setVisibility(contentObject.get(1).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelNameOne.setTextColor(contentObject.get(0).getVipStatus() == 1 ?getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
            mLevelNameTwo.setTextColor(contentObject.get(1).getVipStatus() == 1 ?getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
        } else if (contentObject.size() >= 3) {
            GlideApp.with(LiveAlwaysRankingFragment.this).load(contentObject.get(0).getHeadUrl()).circleCrop().placeholder(R.drawable.default_user_img).into(mLevelHeadOne);
            GlideApp.with(LiveAlwaysRankingFragment.this).load(contentObject.get(1).getHeadUrl()).circleCrop().placeholder(R.drawable.default_user_img).into(mLevelHeadTwo);
            GlideApp.with(LiveAlwaysRankingFragment.this).load(contentObject.get(2).getHeadUrl()).circleCrop().placeholder(R.drawable.default_user_img).into(mLevelHeadThree);
            mLevelSumOne.setText(getResources().getString(R.string.string_live_audience_resource, contentObject.get(0).getMoney()));
            mLevelSumTwo.setText(getResources().getString(R.string.string_live_audience_resource, contentObject.get(1).getMoney()));
            mLevelSumThree.setText(getResources().getString(R.string.string_live_audience_resource, contentObject.get(2).getMoney()));
            mLevelNameOne.setText(contentObject.get(0).getNick());
            mLevelNameTwo.setText(contentObject.get(1).getNick());
            mLevelNameThree.setText(contentObject.get(2).getNick());
            setSexImage(contentObject.get(0).getSex(), mLevelNameOne);
            setSexImage(contentObject.get(1).getSex(), mLevelNameTwo);
            setSexImage(contentObject.get(2).getSex(), mLevelNameThree);
            mLevelVipOne.setVisibility(contentObject.get(0).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelVipTwo.setVisibility(contentObject.get(1).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelVipThree.setVisibility(contentObject.get(2).getVipStatus() == 1 ? View.VISIBLE : View.GONE);
            mLevelNameOne.setTextColor(contentObject.get(0).getVipStatus() == 1 ?getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
            mLevelNameTwo.setTextColor(contentObject.get(1).getVipStatus() == 1 ?getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
            mLevelNameThree.setTextColor(contentObject.get(2).getVipStatus() == 1 ?getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
        }
    }

    /**
     * Only sex values 1 and 2 set an icon. Any other value clears the view's compound drawables.
     */
    private void setSexImage(int sex, TextView mLevelNameOne) {
        if (sex == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_man);
            // Bounds must be set by hand, because setCompoundDrawables does not size the drawable
            // itself.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLevelNameOne.setCompoundDrawables(null, null, drawable, null);
        } else if (sex == 2) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_watch_live_data_woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mLevelNameOne.setCompoundDrawables(null, null, drawable, null);
        } else {
            mLevelNameOne.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The rank text comes from the item's own index, not from its position in the adapter.
     */
    private void convertItem(JssBaseViewHolder helper, LiveSpectatorInfo item) {
        helper.setCircleCropImageNetUrl(this, R.id.iv_live_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        helper.setText(R.id.tv_live_ranking_count, String.valueOf(item.getIndex()));
        helper.setText(R.id.tv_live_audience_name, item.getNick());
        // The sex icon is set on every bind, so a recycled row never keeps the previous item's
        // icon.
        setSexImage(item.getSex(), helper.getView(R.id.tv_live_audience_name));
        helper.setText(R.id.tv_live_audience_wealth, getResources().getString(R.string.string_live_audience_resource, item.getMoney()));
        helper.setVisible(R.id.tv_live_audience_vip, item.getVipStatus() == 1);
        int color;
        if (item.getVipStatus() == 1){
            color = getResources().getColor(R.color.brown_DDB888);
        }else {
            color =  getResources().getColor(R.color.gray_7C8397);
        }
        // The vip-based colour is applied on each bind, matching the rule used in the header.
        helper.setTextColor(R.id.tv_live_audience_name, color);
    }

    /**
     * With no user token no request is sent, so neither onResult nor onError fires and the list
     * stays as it is.
     */
    public void netRequest() {
        UserInfo userInfo = JssUserManager.getUserToken();
        if (userInfo != null) {
            // Arguments are the user id, the fixed value "2", the page number, a page size of 20
            // and the live id.
            mLiveService.RANKING_LIST(userInfo.getUserId(),"2", pageIndex, 20, mLiveId);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so the delayed netRequest fetches the next
        // page.
        pageIndex++;
        // mRequestHandler comes from the base fragment; with delayedTime at 1000 the request goes
        // out one second later.
        mRequestHandler.postDelayed(this::netRequest, delayedTime);
    }

    /**
     * Replies for any other handler method are ignored.
     */
    @Override
    public void onResult(String handlerMethod, int result, String msg) {
        if ("RANKING_LIST".equals(handlerMethod)) {
            PageCommonBean<List<LiveSpectatorInfo>> commonBean = parseRecommendCourse(msg);
            // A null result or an empty content list falls through to the empty-page branch.
            if (commonBean != null && commonBean.getContentObject().size() > 0) {
                if (pageIndex == 1) {
                    // With three or fewer entries on page 1, everything fits in the header.
                    // Load-more is ended and the method returns early, so the list has no rows and
                    // loadMoreComplete is skipped.
                    if (commonBean.getContentObject().size() <= 3) {
                        convertHead(commonBean.getContentObject());
                        mAdapter.loadMoreEnd();
                        return;
                    } else {
                        // convertHead has to read entries 0 to 2 before they are removed from the
                        // list below.
                        convertHead(commonBean.getContentObject());
                        // The first three entries are shown in the header, the rest in the list
                        if (commonBean.getContentObject().size() > 3) {
                            // Clearing the subList view removes the first three entries from the
                            // backing list itself. For example, 20 returned entries leave 17 list
                            // rows.
                            commonBean.getContentObject().subList(0, 3).clear();
                            List<LiveSpectatorInfo> liveSpectatorInfoList = commonBean.getContentObject();
                            mAdapter.replaceData(liveSpectatorInfoList);
                        } else {
                            List<LiveSpectatorInfo> liveSpectatorInfoList = commonBean.getContentObject();
                            mAdapter.replaceData(liveSpectatorInfoList);
                        }
                    }
                } else {
                    // Entries from later pages are appended whole, since the top three were taken
                    // from page 1 only.
                    mAdapter.addData(commonBean.getContentObject());
                }
                // Marks this page as done, so the adapter can trigger the next load-more.
                mAdapter.loadMoreComplete();
            } else {
                if (pageIndex == 1) {
                    // An empty first page removes the header and shows the error layout instead.
                    mAdapter.removeHeaderView(mHeaderView);
                    mErrorView.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page means the ranking has ended, so load-more stops.
                    mAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void onError(String handlerMethod, int result, String msg) {
        // Acts only while the list already has rows. A failed first page, or one whose entries all
        // went to the header, changes nothing here.
        if ("RANKING_LIST".equals(handlerMethod) && mAdapter.getData().size() > 0) {
            if (mAdapter != null) {
                mAdapter.loadMoreEnd();
            }
            // Stops the refresh indicator if it is still spinning.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private PageCommonBean<List<LiveSpectatorInfo>> parseRecommendCourse(String msg) {
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson can build the
        // typed PageCommonBean.
        return GsonUtils.fromJson(msg, new TypeToken<PageCommonBean<List<LiveSpectatorInfo>>>() {
        }.getType());
    }

    @Override
    public String getTableTitle() {
        // Fixed tab title used by the pager that hosts this fragment.
        return "总榜";
    }
}
