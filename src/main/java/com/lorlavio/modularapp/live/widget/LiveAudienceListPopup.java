/*
 * A bottom popup that lists chat room members from a list handed in at construction and pages
 * through it locally, ten rows at a time. onCreate finds the views and builds the adapter, so it
 * must run before netRequest, which uses the adapter. netRequest shows the page for the current
 * pageIndex. onLoadMoreRequested moves pageIndex forward and posts netRequest after a delay. The
 * list, pageIndex, total and the adapter's data are the state these steps share.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveAudienceListPopup extends BottomPopupView implements BaseQuickAdapter.RequestLoadMoreListener {
    private Context mContext;
    private TextView mTvLiveAudienceSum;
    private RecyclerView mRvLiveAudienceList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected JssBaseQuickAdapter<ChatRoomMember> mAdapter;
    private View mErrorView;
    /**
     * Full member list to page through; it is null with the one-argument constructor, which makes
     * netRequest show the error view.
     */
    private List<ChatRoomMember> mLineNumbers;
    /**
     * Delay in milliseconds before a load-more page is appended.
     */
    protected int delayedTime = 1000;
    /**
     * One-based page number; page 1 replaces the adapter data and later pages append to it.
     */
    protected int pageIndex = 1;
    //总数量
    private int total;
    private int rows = 10;

    public LiveAudienceListPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    public LiveAudienceListPopup(Context context, List<ChatRoomMember> liveLineNumModel) {
        super(context);
        this.mContext = context;
        this.mLineNumbers = liveLineNumModel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvLiveAudienceSum = (TextView) findViewById(R.id.tv_live_audience_sum);
        mRvLiveAudienceList = (RecyclerView) findViewById(R.id.rv_live_audience_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_live_list);
        mErrorView = findViewById(R.id.error_layout);
        initView();
    }

    private void initView() {
        // The header shows the size of the whole member list, not the rows loaded so far, and 0
        // when the list is null.
        mTvLiveAudienceSum.setText(mContext.getResources().getString(R.string.string_live_audience_count, mLineNumbers == null ? 0 : mLineNumbers.size()));
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.brown_DDB888));
        mRvLiveAudienceList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRvLiveAudienceList.setHasFixedSize(true);

        //适配器
        mAdapter = new JssBaseQuickAdapter<ChatRoomMember>(R.layout.layout_live_audience_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, ChatRoomMember item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        mAdapter.bindToRecyclerView(mRvLiveAudienceList);
        mAdapter.setOnLoadMoreListener(this, mRvLiveAudienceList);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mRvLiveAudienceList.setAdapter(mAdapter);
    }

    /**
     * Hides the ranking and wealth fields, loads the avatar from the member's account and shows
     * the nickname with a fixed drawable on its right.
     */
    private void convertItem(JssBaseViewHolder helper, ChatRoomMember item) {
        // 隐藏排名数
        helper.getView(R.id.tv_live_ranking_count).setVisibility(View.GONE);
        // 用户财富值隐藏
        helper.getView(R.id.tv_live_audience_wealth).setVisibility(View.GONE);

        ((HeadImageView)helper.getView(R.id.iv_live_avatar)).loadBuddyAvatar(item.getAccount());
        helper.setText(R.id.tv_live_audience_name, item.getNick());
        helper.setTextRightDrawable(mContext, R.id.tv_live_audience_name, R.drawable.ic_watch_live_data_man);
    }

    public void netRequest() {
        if (mLineNumbers != null && mLineNumbers.size() > 0) {
            // Pages are added only while the adapter holds fewer items than the list; with 25
            // members, pages of 10, 10 and 5 load, and on page 4 the adapter already holds 25, so
            // loadMoreEnd stops further requests.
            if (mLineNumbers.size() > mAdapter.getData().size()) {
                if (pageIndex == 1) {
                    mAdapter.setNewData(audienceSubList(mLineNumbers));
                } else {
                    mAdapter.addData(audienceSubList(mLineNumbers));
                }
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            // Null or empty list: page 1 shows the error view, and later pages end load-more.
            if (pageIndex == 1) {
                // 初始化时候处理errorView
                mErrorView.setVisibility(VISIBLE);
            } else {
                // 没有数据处理
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * 列表分页的操作，返回当前页的数据
     */
    private List<ChatRoomMember> audienceSubList(List<ChatRoomMember> list) {
        List<ChatRoomMember> temp = new ArrayList<>();
        if (list != null) {
            total = list.size();
            temp.addAll(list.subList((pageIndex - 1) * rows, rows * pageIndex > total ? total : rows * pageIndex));
        }
        return temp;
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex is raised before the delayed call, so netRequest reads the next page.
        pageIndex++;
        // The delayed call runs netRequest on the UI thread through the refresh layout's handler.
        mSwipeRefreshLayout.postDelayed(this::netRequest, delayedTime);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_live_audience_list_popup;
    }
}
