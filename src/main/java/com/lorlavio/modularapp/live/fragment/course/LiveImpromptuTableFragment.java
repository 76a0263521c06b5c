/*
 * Shows one tab's live sessions as a list. newInstance stores the tab id in the arguments,
 * onCreate reads it back and registers the fragment as the LiveService listener, and netRequest
 * sends that id together with the current user's id. The reply arrives through onResult or onError
 * under the LIVE_APP_CSTAB flag. It is parsed into a CommonBean wrapping a LiveTabBean list, which
 * then fills, extends or ends the inherited adapter depending on pageIndex. convertItem binds each
 * session's title, time span and state badge, and onDestroy removes the listener set in onCreate.
 */
package com.lorlavio.modularapp.live.fragment.course;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveTabBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.action.TimeUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveImpromptuTableFragment extends JssSimpleListFragment<LiveTabBean> implements LiveResultListener {


    private CommonBean<List<LiveTabBean>> mLessonBean;
    private LiveService mLiveService = new LiveService();
    private String mCsTabId;//栏目Id
    /**
     * The id travels in the Bundle under the key csTabId, the same key onCreate reads, so the two
     * must stay in step.
     */
    public static LiveImpromptuTableFragment newInstance(String csTabId) {
        Bundle args = new Bundle();
        LiveImpromptuTableFragment fragment = new LiveImpromptuTableFragment();
        args.putString("csTabId", csTabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_impromptu_live_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited isAddDividerItemDecoration and isEnableLoadMore switches for this
        // list before any request is made.
        isAddDividerItemDecoration = false;
        isEnableLoadMore = false;
        mLiveService.setLiveResultListener(this);
        if (getArguments() != null) {
            // mCsTabId stays null when no arguments were set, and netRequest then sends that null
            // as the csTabId value, which HashMap accepts.
            mCsTabId = getArguments().getString("csTabId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the service no longer holds this fragment as
        // its listener.
        mLiveService.setLiveResultListener(null);
    }

    @Override
    public Type getListType() {
        // Describes CommonBean<List<LiveTabBean>>. onResult builds the same type inline, so a
        // change to the reply shape must be made in both places.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(LiveTabBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("csTabId", mCsTabId);
        mLiveService.LIVE_APP_CSTAB(params);
    }

    @Override
    public void onResult(String flag, int code, String json) {
        // Results carrying any other flag are ignored.
        if (flag.equals("LIVE_APP_CSTAB")) {
            mLessonBean = GsonUtils.fromJson(json, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(LiveTabBean.class)
                    .endSubType()
                    .build());
            if (mLessonBean != null) {
                // Each empty outcome splits on pageIndex: on the first page it calls onFailed, and
                // on later pages it calls loadMoreEnd(false).
                if (mLessonBean.getContentObject() == null) {
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                } else {
                    List<LiveTabBean> data = mLessonBean.getContentObject();
                    if (data != null && data.size() > 0) {
                        // Example: pageIndex 1 with three sessions replaces the whole list and
                        // then runs disableLoadMoreIfNotFullPage, while pageIndex 2 with three
                        // more appends them instead.
                        if (pageIndex == 1) {
                            mAdapter.replaceData(data);
                            mAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            mAdapter.addData(data);
                        }
                        // After a non-empty page the load-more state is closed and any running
                        // refresh spinner is stopped. Pull-to-refresh stays enabled only if
                        // isAlwaysRefresh is true.
                        mAdapter.loadMoreComplete();
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
                    } else {
                        if (pageIndex == 1) {
                            onFailed();
                        } else {
                            mAdapter.loadMoreEnd(false);
                        }
                    }
                }
            } else {
                // A body that does not parse is handled the same way as a missing list.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
            }
        }

    }



    @Override
    public void onError(String flag, int code, String error) {
        if (flag.equals("LIVE_APP_CSTAB")) {
            // Any error for this flag goes to onFailed whatever the page, unlike an empty reply on
            // a later page, which only ends load-more.
            onFailed();
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, LiveTabBean item) {
        holder.setText(R.id.tv_tab_name, item.getTitle());
        // Shows the start and end times as formatted by TimeUtil, joined by a hyphen.
        holder.setText(R.id.tv_tab_time, TimeUtil.getStartDate(item.getStartTime()) + "-" + TimeUtil.getEndDate(item.getEndTime()));

        SuperButton superButton = holder.getView(R.id.sb_tab_state);
        // Flag 0 gives the waiting badge and 1 the live badge. Any other value, including
        // unexpected ones, gives the ended badge.
        if (item.getFlag() == 0) {
            superButton.setText("等待中");
            superButton.setTextColor(getResources().getColor(R.color.brown_DDB888));
            superButton.setShapeSolidColor(getResources().getColor(R.color.gray_F9F7F5));
        } else if (item.getFlag() == 1) {
            superButton.setText("直播中");
            superButton.setTextColor(getResources().getColor(R.color.white));
            superButton.setShapeSolidColor(getResources().getColor(R.color.red_F75859));
        } else {
            superButton.setText("已结束");
            superButton.setTextColor(getResources().getColor(R.color.gray_B5B9C4));
            superButton.setShapeSolidColor(getResources().getColor(R.color.gray_F5F6FB));
        }
        // Runs after all three branches, so every state gets the shape applied once its colours
        // are set.
        superButton.setUseShape();
    }

    /**
     * These three overrides only delegate to the base class and change no behaviour.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
    }
}
