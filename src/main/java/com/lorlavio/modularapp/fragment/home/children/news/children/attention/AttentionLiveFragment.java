/*
 * Shows a paged list of live broadcasts and lets the user hide one from a per-row menu. Page
 * requests go out through an ILiveService with the user id, page number and page size. Replies
 * come back to onResult or onError under a type string ("Liveon" plus the direction, or
 * "LIVE_HIDE"). They are parsed with Gson and handed to the base list. When the list has no rows
 * at all, this fragment replaces itself with RecommendLiveFragment. Opening a row's menu records
 * the row's position and item. A later LIVE_HIDE reply removes the row at that recorded position.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.attention;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.ILiveService;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.FindDeniedPermissions;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseNewsFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.AuthorInfo;
import com.lorlavio.modularapp.fragment.home.children.news.children.recommend.RecommendLiveFragment;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.live.util.ScreenUtil;
import com.lorlavio.modularapp.util.CustomPopWindow;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the LiveInfo main list is used; the AuthorInfo header slot has layout 0, and headerConvert
 * and loadHeaderDate do nothing.
 */
public class AttentionLiveFragment extends BaseNewsFragment<LiveInfo, AuthorInfo> implements LiveResultListener {

    /**
     * Rebuilt on every menu opening; the menu's click handlers dismiss whichever window was built
     * last.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Created in onCreate, so it exists before initView can trigger the first fetch.
     */
    private ILiveService mLiveService;
    /**
     * The item whose menu was opened last; the cancel option reads its live id when tapped, not
     * when the menu was built.
     */
    private LiveInfo mSetArticleInfo;
    /**
     * Adapter index removed when a LIVE_HIDE reply succeeds; opening another row's menu before
     * that reply arrives changes which index is removed.
     */
    private int livePosition;

    /**
     * Arguments are an empty Bundle; the fragment reads none of them here.
     */
    public static AttentionLiveFragment newInstance() {
        Bundle bundle = new Bundle();
        AttentionLiveFragment pesonFragment = new AttentionLiveFragment();
        pesonFragment.setArguments(bundle);
        return pesonFragment;
    }

    /**
     * Falls back to the application context, so a title is available before the fragment is
     * attached.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.live);
        } else {
            return App.getAppContext().getBaseContext().getString(R.string.live);
        }
    }

    /**
     * The listener is registered before any request, so every Liveon and LIVE_HIDE reply reaches
     * onResult or onError.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveService = new LiveService();
        mLiveService.setLiveResultListener(this);

        setRecyclerLayoutManager(new LinearLayoutManager(_mActivity,
                LinearLayoutManager.VERTICAL,
                false));

        // Applies 15dp spacing both ways between rows.
        setRecyclerItemDecoration(new SpacingDecoration(ScreenUtil.
                dip2px(15), ScreenUtil.dip2px(15), true));
    }

    @Override
    protected void loadHeaderDate(RefreshDirection direction) {

    }


    /**
     * The app bar is hidden. The first page is fetched here only when
     * FindDeniedPermissions.isDeniedPermissions returns true.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setRecommendTitle(getString(R.string.recommend_live_lesson));

        mAppBarLayout.setVisibility(View.GONE);
        setSwipeRefreshLayoutEnabled(true);

        //根据权限
        if (FindDeniedPermissions.isDeniedPermissions(_mActivity)) {
            fetchData();
        }
    }

    @Override
    protected int getHeaderRecyclerItemLayout() {
        return 0;
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.fragment_item_attertion_live;
    }

    @Override
    protected void headerConvert(JssBaseViewHolder baseViewHolder, AuthorInfo authorInfo) {

    }

    /**
     * Registering the action icon routes its taps to onItemChildClick instead of onItemClick.
     */
    @Override
    protected void mainConvert(JssBaseViewHolder baseViewHolder, LiveInfo liveInfo) {
        baseViewHolder.addOnClickListener(R.id.iv_live_action);
        baseViewHolder.setImageNetUrl(this, R.id.iv_live_cover, liveInfo.getCoverUrl(), R.mipmap.ic_default_article_cover);
        baseViewHolder.setCircleCropImageNetUrl(this, R.id.iv_live_icon, liveInfo.getHeadUrl(), R.mipmap.ic_default_specia_head);
        // INVISIBLE keeps the prompt's space, so rows without a market or course name keep the
        // same height.
        if (TextUtils.isEmpty(liveInfo.getMarketNameAndCourseName())) {
            baseViewHolder.getView(R.id.tv_live_prompt).setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_live_prompt).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_live_prompt, liveInfo.getMarketNameAndCourseName());
        }
        baseViewHolder.setText(R.id.tv_live_special, liveInfo.getSpName());
        baseViewHolder.setText(R.id.tv_live_persons, String.valueOf(liveInfo.getPersons()));
        baseViewHolder.setText(R.id.tv_live_name, liveInfo.getName());
        // The label is GONE unless getStatus is true, so it takes no space on rows without it.
        if (liveInfo.getStatus()) {
            baseViewHolder.getView(R.id.tv_live_label).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_live_label).setVisibility(View.GONE);
        }

    }

    /**
     * Always loads from page 1, whether called at startup or from the error view's reload button.
     */
    @Override
    public void fetchData() {
        super.fetchData();
        refreshDataList(RefreshDirection.New);
    }

    @Override
    protected void refreshDataList(RefreshDirection direction) {
        if (direction == RefreshDirection.New) {
            // New always restarts at page 1; any other direction moves one page on, so after the
            // first load the next request asks for page 2. A failed refresh restores the counter
            // it replaced.
            mPagerBeforeRefresh = mPager;
            mPager = 1;
        } else {
            mPager++;
        }
        // With no logged-in user, the request is still sent, with an empty userId.
        UserInfo userInfo = JssUserManager.getUserToken();
        String jssUserId;
        if (userInfo != null) {
            jssUserId = userInfo.getUserId();
        } else {
            jssUserId = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", jssUserId);
        map.put("pageIndex", String.valueOf(mPager));
        // Page size comes from the base class's mRowIndex.
        map.put("pageSize", String.valueOf(mRowIndex));
        // The reply type is "Liveon" joined with this direction, which is how onResult and onError
        // tell a refresh from a load-more.
        mLiveService.Liveon(direction, map);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshDataList(RefreshDirection.Old);
    }

    /**
     * Dispatches on the reply type; any type other than the two Liveon variants and LIVE_HIDE is
     * ignored.
     */
    @Override
    public void onResult(String type, int method, String result) {

        if (("Liveon" + RefreshDirection.New).equals(type) || ("Liveon" + RefreshDirection.Old).equals(type)) {
            PageCommonBean<List<LiveInfo>> listPageCommonBean = parseInquireallarticle(result);
            if (listPageCommonBean.getContentObject() != null) {
                // The direction is recovered from the type string, so a New reply replaces the
                // rows and an Old reply appends them through the base class.
                replaceMainData(("Liveon" + RefreshDirection.New).equals(type) ? RefreshDirection.New : RefreshDirection.Old, listPageCommonBean.getContentObject());
                // The total is checked after merging. An empty first page therefore switches to
                // the recommend fragment instead of showing an empty list.
                if (getDataSize() == 0) {
                    showNoData();
                } else {
                    // Rows exist but this page brought none, so paging stops. For example, page 4
                    // returns [] after 30 rows, and onLoadEnd is called.
                    if (listPageCommonBean.getContentObject().isEmpty()) {
                        onLoadEnd();
                    } else {
                        onLoadMoreComplete();
                    }
                }
            } else {
                if (getDataSize() == 0) {
                    showNoData();
                } else {
                    // A reply without content rolls the counter back as onError does.
                    undoPageStep(("Liveon" + RefreshDirection.Old).equals(type));
                    onLoadMoreFail();

                }
            }

        } else if ("LIVE_HIDE".equals(type)) {
            mMainAdapter.notifyItemRemoved(livePosition);
            mMainAdapter.getData().remove(livePosition);
            dismiss();
        }

    }

    /**
     * With rows shown, "data is null" ends paging; with no rows, it switches to the recommend
     * fragment. Other errors on an empty list show an error view.
     */
    @Override
    public void onError(String type, int error, String errorMsg) {
        if (("Liveon" + RefreshDirection.New).equals(type) || ("Liveon" + RefreshDirection.Old).equals(type)) {

            int nullErrorPic = 0;
            if (getDataSize() > 0) {
                if ("data is null".equals(errorMsg)) {
                    onLoadEnd();
                } else {
                    // A load-more already advanced mPager, so step it back and the next
                    // load-more asks for the same page again, e.g. page 3 fails and the retry
                    // sends pageIndex 3. A failed refresh restores the counter of the rows
                    // still shown.
                    undoPageStep(("Liveon" + RefreshDirection.Old).equals(type));
                    onLoadMoreFail();
                }
            } else {
                if ("data is null".equals(errorMsg)) {
                    showNoData();
                } else {
                    // Error code -200 selects the no-network picture, the reloading message and a
                    // reload button. Other codes show the server message with no picture and no
                    // button text.
                    if (error == -200) {
                        nullErrorPic = R.mipmap.img_default_no_network;
                    }
                    // Fragment.getString throws IllegalStateException when the fragment is not
                    // attached; the catch only prints such failures, and no error view is shown.
                    try {
                        onLoadError(getErrorView(nullErrorPic, (error == -200 ? getString(R.string.network_reloading) : errorMsg), (error == -200 ? getString(R.string.reload) : ""), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchData();
                            }
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("LIVE_HIDE".equals(type)) {
            ToastHelper.showToast(_mActivity, errorMsg);
            dismiss();
        }
    }

    /**
     * Cover and head URLs are stored on the shared LiveRoomInfo proxy before the request, so the
     * live screen opened afterwards can read them.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemClick(baseQuickAdapter, view, i);
        LiveInfo articleInfo = (LiveInfo) baseQuickAdapter.getItem(i);
        if (articleInfo != null) {
            LiveRoomInfo liveRoomInfo = LiveRoomInfoManager.getInstance().getProxy();
            liveRoomInfo.setLiveface(articleInfo.getCoverUrl());
            liveRoomInfo.setAnchorHeaderUrl(articleInfo.getHeadUrl());
            new LiveJumpUtils(_mActivity, this).onRequestIsFree(articleInfo.getLiveId());
        }
    }

    /**
     * Only the action icon opens the menu; other child views registered by the base class fall
     * through.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemChildClick(baseQuickAdapter, view, i);
        if (view.getId() == R.id.iv_live_action) {
            this.livePosition = i;
            showItemMenu(view, mMainAdapter.getItem(i));
        }
    }

    /**
     * The share option only closes the menu. The cancel option sends LIVE_HIDE for the saved item,
     * and the reply arrives in onResult or onError.
     */
    private void showItemMenu(View view, LiveInfo setArticleInfo) {
        this.mSetArticleInfo = setArticleInfo;
        View contentView = getLayoutInflater().inflate(R.layout.item_standpoint_menu, null, false);
        contentView.findViewById(R.id.ic_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();

            }
        });

        contentView.findViewById(R.id.cancel_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveService.LIVE_HIDE(mSetArticleInfo.getLiveId());
                mCustomPopWindow.dissmiss();
            }
        });

// 创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(_mActivity)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setWindowBackgroundDrawable(new ColorDrawable(0))
                .create();// 创建PopWindow

        // Receives the icon's top-left corner in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int measuredH = contentView.getMeasuredHeight();
        int measuredW = contentView.getMeasuredWidth();

        int screenHeight = _mActivity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = _mActivity.getResources().getDisplayMetrics().widthPixels;
        // Opens upward when the space below the icon is smaller than the menu. For example, screen
        // 1920, icon top 1700, menu 300: 1920-1700-300 = -80 < 300, so y = 1700-300 = 1400.
        boolean isShowUp = screenHeight - location[1] - measuredH < measuredH;

        //显示PopWindow
        int x = location[0];//控件的x坐标
        x = screenWidth - measuredW;//水平居右对齐
        // Only this assignment reaches showAtLocation; it aligns the menu's right edge with the
        // icon's. For example, icon x 900, width 60, menu 400 gives x = 560.
        x = location[0] + view.getMeasuredWidth() - measuredW;//控件x坐标水平居右对齐
        int y = isShowUp ? location[1] - measuredH : location[1] + view.getMeasuredHeight();//高则显示在控上方，低则显示在控件下方
        // TOP | START makes x and y offsets from the window's top-left corner, matching the screen
        // coordinates above.
        mCustomPopWindow.showAtLocation(view, Gravity.TOP | Gravity.START, x, y);
    }

    /**
     * Holds the raw text of the last parsed reply; written only by parseInquireallarticle.
     */
    private String data;

    /**
     * Swaps this fragment for the recommend list through the base class's replaceFragment.
     */
    private void showNoData() {
        replaceFragment(RecommendLiveFragment.newInstance(), false);
    }

    private PageCommonBean<List<LiveInfo>> parseInquireallarticle(String result) {
        data = result;
        // The anonymous TypeToken subclass captures the full generic type, so Gson builds LiveInfo
        // objects inside the list rather than plain maps.
        Type type = new TypeToken<PageCommonBean<List<LiveInfo>>>() {
        }.getType();
        PageCommonBean<List<LiveInfo>> listPageCommonBean = gson.fromJson(result, type);
        return listPageCommonBean;
    }

}
