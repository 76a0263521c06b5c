/*
 * Shows a column's live tab: a header for the column's live room above a list of live streams.
 * onCreate reads the optional "headUrl" and "isJumpLive" arguments, takes the parent fragment as
 * its ListSizeInterface and registers on its LiveService. netRequest asks the service for the
 * column's live info, using the parent's ColumnBean. The "spColumnLiving" answer builds the
 * live-on or live-off header and picks the empty-view layout. Tapping a list row, or the live-on
 * header's button, fills the shared LiveRoomInfo proxy and hands the live id to LiveJumpUtils.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.LiveIngStreamingBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean.LiveStreamingBean;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.List;

/**
 * 专栏直播列表
 */
public class LiveStreamingListFragment extends JssSimpleListFragment<LiveStreamingBean> implements MyHomePageChildFragment, LiveResultListener {

    private ListSizeInterface listSizeInterface;

    public static LiveStreamingListFragment newInstance() {

        Bundle args = new Bundle();
        LiveStreamingListFragment fragment = new LiveStreamingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            headUrl = getArguments().getString("headUrl");
            isJumpLive = getArguments().getBoolean("isJumpLive");
        }
        // The parent fragment must implement ListSizeInterface or this cast throws; with no parent
        // the field is null, which updateSize checks but netRequest does not.
        listSizeInterface = (ListSizeInterface) getParentFragment();
        mILiveService.setLiveResultListener(this);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRecyclerView.setBackgroundResource(R.color.gray_3);
    }

    private void addLiveHeader(LiveIngStreamingBean liveIngStreamingBean) {
        if (liveIngStreamingBean == null)
            return;
        // Old header views are cleared first, so repeated results replace the header instead of
        // stacking a second one.
        if (mHeader.getChildCount() > 0)
            mHeader.removeAllViews();
        // Status 2 picks the live-on header, which has an enter button; any other status, the
        // live-off header.
        if (liveIngStreamingBean.getStatus() != 2) {
            addLiveHeaderLiveOff(liveIngStreamingBean);
        } else {
            addLiveHeaderLiveOn(liveIngStreamingBean);
        }
    }

    private void addLiveHeaderLiveOn(LiveIngStreamingBean liveIngStreamingBean) {
        addHeader(R.layout.live_streaming_list_fragment_header_live_on);
        ImageView live_face = mHeader.findViewById(R.id.live_face);
        GlideApp.with(_mActivity)
                .load(liveIngStreamingBean.getCoverUrl())
                .placeholder(R.drawable.video_thumb)
                .into(live_face);
        TextView live_title = mHeader.findViewById(R.id.live_title);
        live_title.setText(liveIngStreamingBean.getName());
        TextView live_medium = mHeader.findViewById(R.id.live_medium);
        // Example: market "A" and column "B" give "A·B".
        live_medium.setText(MessageFormat.format("{0}·{1}", liveIngStreamingBean.getMarketName(), liveIngStreamingBean.getColumnName()));
        // Opens the course schedule for this live id on top of the current fragment.
        mHeader.findViewById(R.id.live_list).setOnClickListener(v -> start(LiveStreamingCourseListFragment.newInstance(liveIngStreamingBean.getLiveId())));
        mHeader.findViewById(R.id.live_underway).setOnClickListener(v -> {
            // When isJumpLive is set, the button goes back from the previous fragment instead of
            // starting a new room jump.
            if (isJumpLive) {
                getPreFragment().onBackPressedSupport();
            } else {
                // A second tap within 2000 ms is ignored, so one room request is made per double
                // tap.
                if (Utils.isFastDoubleClick(2000)) return;
                // The shared LiveRoomInfo proxy is filled with background and cover URLs before
                // the jump request is made.
                LiveRoomInfo mLiveRoomInfo = LiveRoomInfoManager.getInstance().getProxy();
                mLiveRoomInfo.setLiveface(liveIngStreamingBean.getBgUrl());
                mLiveRoomInfo.setAnchorHeaderUrl(liveIngStreamingBean.getCoverUrl());
                new LiveJumpUtils(_mActivity, this).onRequestIsFree(liveIngStreamingBean.getLiveId());
            }
        });
    }

    /**
     * Same header content as the live-on case, but with only the schedule link and no enter
     * button.
     */
    private void addLiveHeaderLiveOff(LiveIngStreamingBean liveIngStreamingBean) {
        addHeader(R.layout.live_streaming_list_fragment_header_live_off);
        ImageView live_face = mHeader.findViewById(R.id.live_face);
        GlideApp.with(_mActivity)
                .load(liveIngStreamingBean.getCoverUrl())
                .placeholder(R.drawable.video_thumb)
                .into(live_face);
        TextView live_title = mHeader.findViewById(R.id.live_title);
        live_title.setText(liveIngStreamingBean.getName());
        TextView live_medium = mHeader.findViewById(R.id.live_medium);
        live_medium.setText(MessageFormat.format("{0}·{1}", liveIngStreamingBean.getMarketName(), liveIngStreamingBean.getColumnName()));
        mHeader.findViewById(R.id.live_list).setOnClickListener(v -> start(LiveStreamingCourseListFragment.newInstance(liveIngStreamingBean.getLiveId())));
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        // The cast relies on the base returning a DividerItemDecoration; if the drawable cannot be
        // loaded, the default divider is kept.
        DividerItemDecoration dividerItemDecoration = (DividerItemDecoration) super.addItemDecoration();
        Drawable drawable = ContextCompat.getDrawable(_mActivity, R.drawable.fragment_live_streaming_list_divider);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        return dividerItemDecoration;
    }

    @Override
    public int getItemLayout() {
        return R.layout.live_streaming_list_fragment_item;
    }

    @Override
    public void convertItem(final JssBaseViewHolder helper, final LiveStreamingBean itemStrings) {
        // Example second line: time "12:00" and count 35 give "12:00 | 35人观看".
        helper.setImageNetUrl(this, R.id.live_face, itemStrings.getLive_face())
                .setText(R.id.live_title, itemStrings.getLive_title())
                .setText(R.id.live_time_watch_count, itemStrings.getLive_time() + " | " + itemStrings.getLive_watch_count() + "人观看")
                .setText(R.id.live_time_market_direct, itemStrings.getLive_in_market() + "·" + itemStrings.getLive_in_direct());
    }

    @Override
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(LiveStreamingBean.class)
                .endSubType()
                .build();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        LiveStreamingBean liveStreamingBean = (LiveStreamingBean) adapter.getItem(position);
        if (liveStreamingBean != null) {
            // COMPLAIN_CONTENT is a static field, so the title of the last tapped row is what any
            // report popup will read.
            ReportPopup.COMPLAIN_CONTENT = liveStreamingBean.getLive_title();
            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveStreamingBean.getLive_face());
            LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveStreamingBean.getHeadUrl());
            new LiveJumpUtils(_mActivity, this).onRequestIsFree(liveStreamingBean.getLiveId());
        }
    }

//LiveStreamingListFragment---------------------------------------------------------------
    private UserInfo userToken = JssUserManager.getUserToken();
    private String headUrl;
    private boolean isJumpLive;
    private LiveService mILiveService = new LiveService();

    @Override
    protected void netRequest() {
        // The parent's column bean must be non-null here, since its column id is read right away.
        ColumnBean mColumnBean = listSizeInterface.getColumnBean();
        mILiveService.spColumnLiving(userToken.getUserId(), mColumnBean.getSpcolumnId());
        parseDate("");
    }

    private int totalSize;
    @Override
    public void updateSize(int size) {
        // Keeps the larger of the given size and the adapter's loaded count. Example: size 3 with
        // 5 rows loaded gives 5 and footer text "共5个视频", after which the footer is hidden.
        this.totalSize = (mAdapter != null && mAdapter.getData().size() > size) ? mAdapter.getData().size() : size;
        //更新底部文字
        if (null != listSizeInterface) {
            listSizeInterface.onCallBack("共" + totalSize + "个视频");
            listSizeInterface.hidListSize();
        }
    }
    @Override
    public int getTotalSize() {
        return totalSize;
    }

    @Override
    public void headerScrolledHeight(int height) {

    }

    @Override
    public String getTableTitle() {
        // Label of this fragment's tab.
        return "直播";
    }
    private boolean isLiveOn;

    @Override
    public void onResult(@NonNull String serviceMode, int callbackType, @NonNull String json) {
        // Only "spColumnLiving" answers are handled here; other service modes are ignored.
        if ( "spColumnLiving".equals(serviceMode)) {
            Type builderType = TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(LiveIngStreamingBean.class)
                    .endSubType()
                    .build();

            CommonBean<LiveIngStreamingBean> commonBean = GsonUtils.fromJson(json, builderType);
            LiveIngStreamingBean liveIngStreamingBean = commonBean.getContentObject();
            // With live info, the header is rebuilt and empty_view2 is used; without it, the
            // header is left as it was and list_empty_view is used. In both cases the empty
            // container is cleared first, so it holds one view only.
            if (liveIngStreamingBean != null) {
                addLiveHeader(liveIngStreamingBean);
                if (list_empty_view.getChildCount() > 0)
                    list_empty_view.removeAllViews();
                addEmptyView(R.layout.empty_view2);
            } else {
                if (list_empty_view.getChildCount() > 0)
                    list_empty_view.removeAllViews();
                addEmptyView(R.layout.list_empty_view);
            }
        }
    }

    @Override
    public void onError(@NonNull String serviceMode, int errorCode, @Nullable String msg) {

    }
}
