/*
 * Shows a grouped, paged list of live-course playback lessons in an expandable list and handles
 * viewing and buying them. onCreate reads the arguments, registers the fragment as LiveService's
 * result listener and sends the list request. onResult parses the reply into mLessonBean and
 * builds LiveLessonListAdapter, whose lesson callbacks find the group holding the tapped lesson
 * and store it in mPlaybackBean. That shared group's paid flag and price or VIP price, together
 * with the user's membership, decide whether playback opens, the live room is entered, or the
 * purchase popup appears. A successful LIVE_PAY marks the group paid and redraws it, and swipe
 * refresh and load-more resend the request with a reset or advanced page index.
 */
package com.lorlavio.modularapp.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveCourseBean;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.lib_common.common.live.bean.LivePriceBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MyHomePageChildFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.live.adapter.LiveLessonListAdapter;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.live.widget.LiveCoursePlayPopup;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe:课表页
 */
public class LiveLessonFragment extends JssBaseFragment implements PageChildQ, MyHomePageChildFragment, LiveResultListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One service serves every request here; the list and free-check actions report back through
     * onResult and onError, matched by action name.
     */
    private LiveService mLiveService = new LiveService();
    private ExpandableListView mExpandLiveLesson;
    /**
     * Starts as the liveId argument, is replaced by the column's live id when a ColumnBean is
     * passed, and falls back to LiveRoomLabelFragment.getLiveId() in netRequest while still empty.
     */
    private String mLiveId;
    private LiveLessonListAdapter mAdapter;
    private ColumnBean mColumnBean;
    /**
     * Holds only the latest parsed list reply; when it is null the empty view is shown instead of
     * the list.
     */
    private CommonBean<List<LivePlaybackBean>> mLessonBean;
    private LivePriceBean mLivePrice;
    /**
     * Group of the most recently tapped lesson; the buy, pay and price checks all read it, so a
     * lesson callback must set it before they run.
     */
    private LivePlaybackBean mPlaybackBean;
    /**
     * Built in onBuyLesson(courseBean); the pay callbacks later dismiss this same instance.
     */
    private LiveCoursePlayPopup playPopup;
    /**
     * When non-empty, the list request is keyed by spId and liveId is not sent.
     */
    private String spId;
    protected ViewGroup list_empty_view;

    /**
     * isLive is never set here, so isLivePage() is false and lesson taps routed to onJumpToPage do
     * nothing.
     */
    public static LiveLessonFragment newInstance(String liveId) {
        Bundle bundle = new Bundle();
        LiveLessonFragment fragment = new LiveLessonFragment();
        bundle.putString("liveId", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forces isLive to true, and onCreate then takes the live id from columnBean; isJumpLive
     * chooses between going back and opening the live room once a lesson is paid.
     */
    public static LiveLessonFragment newInstance(String spId, ColumnBean columnBean, boolean isJumpLive) {
        Bundle bundle = new Bundle();
        LiveLessonFragment fragment = new LiveLessonFragment();
        bundle.putString("spId", spId);
        bundle.putSerializable("columnBean", columnBean);
        bundle.putBoolean("isJumpLive", isJumpLive);
        bundle.putBoolean("isLive", true);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_lesson;
    }

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Read once when the fragment is constructed; netRequest takes the user id from this copy,
     * while the pay paths fetch the token again each time.
     */
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * 1-based page number sent with pageSize 20.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before netRequest so the list reply can reach this fragment.
        mLiveService.setLiveResultListener(this);
        if (getArguments() != null) {
            mLiveId = getArguments().getString("liveId");
            mColumnBean = (ColumnBean) getArguments().getSerializable("columnBean");
            if (mColumnBean != null) {
                mLiveId = mColumnBean.getLiveId();
            }
            spId = getArguments().getString("spId");
            isJumpLive = getArguments().getBoolean("isJumpLive");
        }

        // The first page is requested as soon as the fragment is created.
        netRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in onCreate.
        mLiveService.setLiveResultListener(null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mExpandLiveLesson = view.findViewById(R.id.expand_live_lesson);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        int color = getResources().getColor(R.color.brown_DDB888);
        mSwipeRefreshLayout.setColorSchemeColors(color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mExpandLiveLesson.setNestedScrollingEnabled(true);
        list_empty_view = view.findViewById(R.id.empty_frame);
    }

    private void netRequest() {
        // The label fragment's live id is used only when none came from the arguments and the
        // fragment sits inside a parent.
        if (TextUtils.isEmpty(mLiveId) && (getParentFragment() != null)) {
            mLiveId = LiveRoomLabelFragment.getLiveId();
        }
        Map<String, String> map = new HashMap();
        map.put("userId", userToken.getUserId());
        // spId takes precedence: with spId "a" and liveId "b", only spId "a" is sent.
        if (!TextUtils.isEmpty(spId)) {
            map.put("spId",spId);
        }else {
            map.put("liveId", mLiveId);
        }
        map.put("pageSize", "20");
        map.put("pageIndex", String.valueOf(pageIndex));
        mLiveService.LIVE_PLAY_BACK_NEWLIST(map);
    }

    @Override
    public void onResult(String action, int code, String result) {
        if (action.equals("LIVE_PLAY_BACK_NEWLIST")) {
            // TypeBuilder assembles CommonBean<List<LivePlaybackBean>> at runtime, since a class
            // literal alone cannot carry the list's element type.
            mLessonBean = GsonUtils.fromJson(result, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(LivePlaybackBean.class)
                    .endSubType()
                    .build());
            // The refresh spinner stops whether or not parsing produced a bean.
            mSwipeRefreshLayout.setRefreshing(false);
            if (mLessonBean == null) {
                mExpandLiveLesson.setVisibility(View.GONE);
                list_empty_view.setVisibility(View.VISIBLE);
            } else {
                mExpandLiveLesson.setVisibility(View.VISIBLE);
                list_empty_view.setVisibility(View.GONE);
                // Every reply, later pages included, builds a new adapter over that reply's
                // content alone.
                initAdapter();
            }
        } else if (action.equals("LIVE_COURSE_IS_FREE")) {
            // Price reply: a price of 0 or an already-paid flag toasts the free text; otherwise
            // the price is shown, e.g. price 30 and isPayed 0 give "30金石".
            CommonBean<LivePriceBean> livePriceCommonBean = GsonUtils.fromJson(result, new TypeToken<CommonBean<LivePriceBean>>() {
            }.getType());
            if (livePriceCommonBean.getContentObject() != null) {
                LivePriceBean priceBean = livePriceCommonBean.getContentObject();
                if (priceBean.getPrice() == 0 || priceBean.getIsPayed() == 1) {
                    ToastHelper.showToast(_mActivity, "免费");
                } else {
                    ToastHelper.showToast(_mActivity, priceBean.getPrice() + "金石");
                }
            }
        }


    }

    private void initAdapter() {
        mAdapter = new LiveLessonListAdapter(_mActivity, mLessonBean.getContentObject());
        mAdapter.setOnLessonActionListener(new LiveLessonListAdapter.OnLessonActionListener() {
            @Override
            public void onVideoPlayBack(LiveCourseBean courseBean) {
                List<LivePlaybackBean> lessonBeanList = mLessonBean.getContentObject();
                // Each group whose lessons contain the tapped lesson (by equals) becomes
                // mPlaybackBean in turn; isPayed 0 starts the buy flow, any other value opens
                // playback.
                for (int i = 0; i < lessonBeanList.size(); i++) {
                    if (lessonBeanList.get(i).getLessons().contains(courseBean)) {
                        mPlaybackBean = lessonBeanList.get(i);
                        if (mPlaybackBean.getIsPayed() == 0) {
                            onBuyLesson(courseBean);
                        } else {
                            onJumpToVideoPage(courseBean);
                        }
                    }

                }
            }

            @Override
            public void onJumpToPage(LiveCourseBean courseBean) {
                // Only lessons with flag 1 react, and only on pages created by the column overload.
                if (courseBean.getFlag() == 1 && isLivePage()) {
                    List<LivePlaybackBean> lessonBeanList = mLessonBean.getContentObject();
                    // This loop only records the group, so when several groups contain the lesson
                    // the last one is used.
                    for (int i = 0; i < lessonBeanList.size(); i++) {
                        if (lessonBeanList.get(i).getLessons().contains(courseBean)) {
                            mPlaybackBean = lessonBeanList.get(i);
                        }
                    }
                    // Already paid goes straight on. Otherwise members proceed only when the VIP
                    // price is at most 0, non-members only when the price is at most 0; any other
                    // case does nothing.
                    if (mPlaybackBean.getIsPayed() == 1) {
                        isPayLesson(courseBean);
                    } else if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        if (mPlaybackBean.getVipPrice() <= 0) {
                            isPayLesson(courseBean);
                        }
                    } else {
                        if (mPlaybackBean.getPrice() <= 0) {
                            isPayLesson(courseBean);
                        }
                    }
                }
            }
        });
        mExpandLiveLesson.setAdapter(mAdapter);
    }

    private void onJumpToVideoPage(LiveCourseBean courseBean) {
        // Opens playback through EmptyActivity, passing LivePlayBackPageFragment's tag plus the
        // lesson's id, cover and title.
        Bundle bundle = new Bundle();
        bundle.putString("EnterFragment", LivePlayBackPageFragment.TAG);
        bundle.putString("lessonId", courseBean.getLessonId());
        bundle.putString("videoImg", courseBean.getCoverUrl());
        bundle.putString("videoTitle", courseBean.getTitle());
        EmptyActivity.entry(_mActivity, bundle);
    }

    private void onBuyLesson(LiveCourseBean courseBean) {
        // The balance string is truncated to whole units, e.g. "12.7" becomes 12; the value is
        // captured now and read later by the popup's buy callback.
        int jsMoneyValue = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
        // Members pay the VIP price and everyone else the normal price; the popup's buy callback
        // checks this amount.
        int price = JssUserManager.getUserToken().getUser().isOpenMember() ? mPlaybackBean.getVipPrice() : mPlaybackBean.getPrice();
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
            // A zero or negative price skips the popup entirely: a member whose VIP price is 0
            // goes straight to playback.
            if (mPlaybackBean.getVipPrice() <= 0) {
                onJumpToVideoPage(courseBean);
                return;
            }
            playPopup = new LiveCoursePlayPopup(_mActivity, mPlaybackBean.getVipPrice());
        } else {
            if (mPlaybackBean.getPrice() <= 0) {
                onJumpToVideoPage(courseBean);
                return;
            }
            // Non-members get a popup built with both the normal and the VIP price, members one
            // with the VIP price only.
            playPopup = new LiveCoursePlayPopup(_mActivity, mPlaybackBean.getPrice(), mPlaybackBean.getVipPrice());

        }
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(playPopup)
                .show();
        playPopup.setOnActionListener(new LiveCoursePlayPopup.onActionListener() {
            @Override
            public void onVipBuyCourse() {
                Bundle bundle = new Bundle();
                bundle.putString("EnterFragment", MembershipFragment.TAG);
                EmptyActivity.entry(_mActivity, bundle);
                playPopup.dismiss();
            }

            @Override
            public void onBuyCourse() {
                // Only when both the truncated balance and the price reach CommonUtil.impose()
                // does NewPurchasePopup ask for confirmation first; otherwise the pay request is
                // sent at once.
                if (jsMoneyValue >= CommonUtil.impose() && price >= CommonUtil.impose()) {
                    NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity);
                    new XPopup.Builder(_mActivity).asCustom(purchasePopup).show();
                    purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                        @Override
                        public void onPaying() {
                            // The fragment's dismiss runs before the pay request for the group's
                            // csTabId is sent.
                            LiveLessonFragment.this.dismiss();
                            onBuyLesson(mPlaybackBean.getCsTabId(), courseBean);
                        }
                    });
                } else {
                    onBuyLesson(mPlaybackBean.getCsTabId(), courseBean);
                }
            }
        });
    }

    /**
     * Reached from onJumpToPage; an unpaid free lesson ends up in playback, e.g. non-member, price
     * 0, isPayed 0 passes onJumpToPage, comes here, and onBuyLesson's price check opens the video
     * page.
     */
    private void isPayLesson(LiveCourseBean courseBean) {
        if (mPlaybackBean.getIsPayed() == 0) {
            onBuyLesson(courseBean);
        } else {
            // When this page was opened from the live room, going back returns to it.
            if (isJumpLive) {
                _mActivity.onBackPressed();
            } else {
                // Cover and anchor avatar of the group are copied into the shared LiveRoomInfo
                // before LiveJumpUtils is asked about mLiveId.
                LiveRoomInfo liveRoomInfo = LiveRoomInfoManager.getInstance().getProxy();
                liveRoomInfo.setLiveface(mPlaybackBean.getLiveCoverUrl());
                liveRoomInfo.setAnchorHeaderUrl(mPlaybackBean.getHeadUrl());
                LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity, this);
                liveJumpUtils.onRequestIsFree(mLiveId);
            }

        }
    }

    /**
     * Pays for one group, identified by csTabId, with the user's id and nickname; the outcome
     * arrives through this callback object rather than onResult.
     */
    public void onBuyLesson(String csTabId, LiveCourseBean courseBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("nick", JssUserManager.getUserToken().getUser().getNick());
        map.put("csTabId", csTabId);
        mLiveService.LIVE_PAY(mLiveId, map, new LiveService.ServerHttpCallback<String>() {


            @Override
            public void onSuccess(String value) {
                // Finance data is refreshed so the next balance read reflects the payment.
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                playPopup.dismiss();
                notifyChapterItem(courseBean);
            }

            @Override
            public void onFailed(int failedCode, String message) {
                // Code 1011 replaces any open GoldenStoneMoneyDialog with a new one carrying the
                // price this user pays, leaving the purchase popup open; any other code toasts the
                // message and closes the popup.
                if (failedCode == 1011) {
                    if (goldenStoneMoneyDialog != null) {
                        goldenStoneMoneyDialog.dismiss();
                        goldenStoneMoneyDialog = null;
                    }
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(mPlaybackBean.getVipPrice());
                    } else {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(mPlaybackBean.getPrice());

                    }
                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                } else {
                    ToastHelper.showToast(_mActivity, message);
                    playPopup.dismiss();
                }

            }
        });

    }

    /**
     * Kept so that a repeated 1011 failure closes the previous dialog before the next one is
     * shown.
     */
    GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * 点击购买后再次刷新列表
     */
    public void notifyChapterItem(LiveCourseBean courseBean) {
        List<LivePlaybackBean> lessonBeanList = mLessonBean.getContentObject();
        for (int i = 0; i < lessonBeanList.size(); i++) {
            LivePlaybackBean livePlaybackBean = lessonBeanList.get(i);
            // The whole group is marked paid, not just the lesson; collapsing and re-expanding
            // that group makes its rows redraw with the new state.
            for (int j = 0; j < livePlaybackBean.getLessons().size(); j++) {
                if (livePlaybackBean.getLessons().get(j).equals(courseBean)) {
                    mLessonBean.getContentObject().get(i).setIsPayed(1);
                    mExpandLiveLesson.collapseGroup(i);
                    mExpandLiveLesson.expandGroup(i);
                }
            }
        }
    }


    @Override
    public void onError(String action, int error, String errorMsg) {
        // A failed list request shows the empty view; a failed free check only toasts its message.
        if (action.equals("LIVE_PLAY_BACK_NEWLIST")) {
            mExpandLiveLesson.setVisibility(View.GONE);
            list_empty_view.setVisibility(View.VISIBLE);
        } else if (action.equals("LIVE_COURSE_IS_FREE")) {
            ToastHelper.showToast(_mActivity, errorMsg);
        }

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the list's own expand and collapse handling in place.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public String getTableTitle() {
        // Column-based pages get the live title, all others the schedule title.
        return isLivePage() ? "直播" : "课表";
    }

    @Override
    public void headerScrolledHeight(int height) {

    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page.
        pageIndex = 1;
        netRequest();
    }

    @Override
    public void onLoadMoreRequested() {
        // Each load-more requests the next page number; onResult then rebuilds the adapter from
        // that page's content.
        pageIndex += 1;
        netRequest();
    }

    /**
     * Read from the arguments in onCreate; when true, a paid lesson tapped in onJumpToPage simply
     * goes back through the activity.
     */
    private boolean isJumpLive;

    private boolean isLivePage() {
        // True only for pages created by the column overload of newInstance, which stores isLive.
        return getArguments() != null && getArguments().getBoolean("isLive");
    }

    @Override
    public int getTotalSize() {
        return 0;
    }

    @Override
    public void updateSize(int size) {

    }
}
