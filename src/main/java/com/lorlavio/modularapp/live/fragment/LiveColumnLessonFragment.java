/*
 * Lists the live lessons of one special column page by page, and sends each tap to the live room,
 * a course detail page or a purchase flow. netRequest asks LiveService for a page. LiveService
 * answers through onResult or onError, keyed by the request name, and parseDate fills the adapter;
 * when the first item of page one has status 2, it becomes a header view instead of a row. Tapping
 * the header runs, in order: a free-check request, an optional password check, then
 * showPayOrJumpLive, which either enters the room or opens a buy popup. The fields selectLiveBean
 * and contentObject carry state across these async replies. A list tap sets selectLiveBean and the
 * header's free-check reply clears it, which tells a later CHECK_PASSWORD reply which flow started
 * it. Purchases go through LIVE_PAY callbacks that enter the room, mark a lesson as paid, or open
 * a recharge dialog when the server returns 1011.
 */
package com.lorlavio.modularapp.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.bean.LivePayBean;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomGivePayPopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.popup.LiveRoomPayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.ListSizeInterface;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MyHomePageChildFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.CodedLockPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicdbtPopup;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.ReportPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.config.preference.Preferences;
import com.lorlavio.modularapp.im.redpacket.session.action.TimeUtil;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivity;
import com.lorlavio.modularapp.live.fragment.course.LiveCourseDetailsFragment;
import com.lorlavio.modularapp.live.fragment.course.dialog.LiveBuyLessonPopup;
import com.lorlavio.modularapp.live.popup.LiveCourseTabPopup;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged list fragment that is also its own LiveService result listener, refresh listener,
 * load-more listener and item-child click listener, so every network reply and click for this page
 * lands in one of its methods.
 */
public class LiveColumnLessonFragment extends JssSimpleListFragment<LivePlaybackBean>
        implements PageChildQ, MyHomePageChildFragment, LiveResultListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Column id read from the arguments; it is sent as spId in every page request and copied into
     * LiveInfo as spcolumnId.
     */
    private String mSpId;
    /**
     * Taken from the column bean in onCreate and stays null if no column bean was passed. It is
     * used for the free check, the password check, the saved-password key and the course detail
     * page.
     */
    private String mLiveId;
    /**
     * When true, tapping the header pops back to the previous fragment instead of starting the
     * free check.
     */
    private boolean mIsJumpLive;
    /**
     * Parent fragment cast in onCreate; the cast throws ClassCastException if the parent does not
     * implement ListSizeInterface, and the field is null when there is no parent.
     */
    private ListSizeInterface listSizeInterface;
    //头视图
    private View mHeadView;
    /**
     * Clickable area of the header; its listener is attached in initHeadView, not in initView.
     */
    private LinearLayout mLayoutHead;
    private ImageView iv_live_iconlivepasswords;
    private TextView mTvLiveTitle, mTvLiveState;
    private ImageView mIvLiveCover;
    /**
     * Button in the header that opens the course tab popup for mHeadLesson.
     */
    private SuperButton mSbLiveEnter;
    private ColumnBean mColumnBean;
    /**
     * First item of page one, kept only when its status is 2; both header click handlers read it.
     */
    private LivePlaybackBean mHeadLesson;
    private OnActionListener onActionListener;
    /**
     * Replies are delivered to this fragment because onCreate registers it as the listener, and
     * onDestroy removes it.
     */
    private LiveService mLiveService = new LiveService();
    /**
     * Last per-lesson buy popup opened from a row; onBuyLesson dismisses it on success and
     * onDestroy dismisses it if still showing.
     */
    private LiveBuyLessonPopup lessonPopup;
    private LiveRoomGivePayPopup givepayPopup;
    /**
     * Recharge dialog shown after a 1011 payment failure; any earlier one is dismissed and dropped
     * before a new one is built.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;

    /**
     * Built on first use and reused afterwards, so its text and buttons are fixed by the first
     * build.
     */
    private PublicdbtPopup uspublicbouncedPopup;
    /**
     * Built once in showvipPwdDialog and reused for later calls.
     */
    private PublicbouncedPopup vippublicbouncedPopup;
    /**
     * Replaced with a new popup every time showPayPwdDialog runs.
     */
    private CodedLockPopup codedLockPopup;
    private CommonDialog mDialog;

    //当前选中的直播间
    private LivePlaybackBean selectLiveBean;
    private String passwordtext;

    /**
     * Last successful free-check reply. The CHECK_PASSWORD reply and the password popup callback
     * reuse it when no list item is selected.
     */
    private LivePayBean contentObject;

    /**
     * Values go into the arguments bundle so they survive fragment re-creation; a null column bean
     * is left out, which leaves mLiveId null.
     */
    public static LiveColumnLessonFragment newInstance(String spId, ColumnBean columnBean, boolean isJumpLive) {
        Bundle bundle = new Bundle() ;
        LiveColumnLessonFragment fragment = new LiveColumnLessonFragment();
        bundle.putString("spId", spId);
        if (columnBean != null) {
            bundle.putSerializable("columnBean", columnBean);
        }
        bundle.putBoolean("isJumpLive", isJumpLive);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParentFragment returns null when the fragment is not nested, so listSizeInterface can
        // be null.
        listSizeInterface = (ListSizeInterface) getParentFragment();
        // Registered before any request is sent, so the first page reply has a receiver.
        mLiveService.setLiveResultListener(this);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mSpId = bundle.getString("spId");
            mIsJumpLive = bundle.getBoolean("isJumpLive");
            // The bundle may lack columnBean when newInstance got null; in that case mLiveId keeps
            // its default null.
            mColumnBean = (ColumnBean) getArguments().getSerializable("columnBean");
            if (mColumnBean != null) {
                mLiveId = mColumnBean.getLiveId();
            }
            // Set only when arguments exist, so a fragment created without newInstance keeps the
            // base class default for this flag.
            isAddDividerItemDecoration = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the service that was set up in onCreate.
        mLiveService.setLiveResultListener(null);
        // Only a popup that is still showing is dismissed; one already closed is left as is.
        if (lessonPopup != null && lessonPopup.isShow()) {
            lessonPopup.dismiss();
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_series_live_layout;
    }

    @Override
    public String getTableTitle() {
        // Title this page reports to its container.
        return "直播";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Clears whatever empty view the base class installed, so that only list_empty_new_view is
        // shown when the list is empty.
        if (list_empty_view.getChildCount() > 0) {
            list_empty_view.removeAllViews();
        }
        addEmptyView(R.layout.list_empty_new_view);
        // Child-view clicks go to onItemChildClick, which handles only the purchase view of a row.
        mAdapter.setOnItemChildClickListener(this);
        // Inflated with rootView as parent only for layout params and with attach set to false;
        // the view joins the list later, when initHeadView calls addHeaderView.
        mHeadView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_live_playvacknew_item, (ViewGroup) rootView, false);
        mLayoutHead = mHeadView.findViewById(R.id.layout_lesson_head);
        mTvLiveTitle = mHeadView.findViewById(R.id.tv_live_title);
        iv_live_iconlivepasswords = mHeadView.findViewById(R.id.iv_live_iconlivepasswords);
        mIvLiveCover = mHeadView.findViewById(R.id.iv_live_cover);
        mSbLiveEnter = mHeadView.findViewById(R.id.sb_live_enter);
        mTvLiveState = mHeadView.findViewById(R.id.tv_live_state);
    }

    /**
     * Called only from parseDate for page one, right after removeAllHeaderView. The header is
     * therefore added at most once per first-page load, and its click listeners are set again on
     * each call.
     */
    private void initHeadView() {
        mAdapter.addHeaderView(mHeadView);
        // Status 2 shows the on-air label; every other status shows the not-started label.
        if (mHeadLesson.getStatus() == 2) {
            mTvLiveState.setText("直播中");
        } else {
            mTvLiveState.setText("未开播");
        }
        mTvLiveTitle.setText(mHeadLesson.getTitle());
        // The lock icon is shown only for VIP rooms and hidden otherwise.
        if (mHeadLesson.isVipRoom()) {
            iv_live_iconlivepasswords.setVisibility(View.VISIBLE);
        } else {
            iv_live_iconlivepasswords.setVisibility(View.GONE);
        }
        // Glide loads the header cover with center crop and falls back to the default article
        // cover on error.
        GlideApp.with(_mActivity)
                .load(mHeadLesson.getCoverUrl())
                .error(R.mipmap.ic_default_article_cover)
                .centerCrop()
                .into(mIvLiveCover);

        mLayoutHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a VIP room, a user whose token is not an open member sees the VIP popup and
                // no request is sent.
                if (mHeadLesson.isVipRoom()) {
                    if (mHeadLesson.isVipRoom()) {
                        if (!JssUserManager.getUserToken().getUser().isOpenMember()) {
                            showvipPwdDialog("此直播间是VIP专属直播间，请购买VIP后查看");
                            return;
                        }
                    }
                }
                // In jump mode the header acts as a back button to the previous fragment.
                if (mIsJumpLive) {
                    getPreFragment().onBackPressedSupport();
                    return;
                }
                // The free-check reply comes back in onResult under LIVE_COURSE_IS_FREE_TWO; the
                // tab id sent is the header lesson's.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("userId", JssUserManager.getUserToken().getUserId());
                paramsMap.put("liveId", mLiveId);
                paramsMap.put("csTabId", mHeadLesson.getCsTabId());
                mLiveService.LIVE_COURSE_IS_FREE_TWO(paramsMap);
            }
        });

        mSbLiveEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCourseTabPopup tabPopup;
                // Type 1 builds the tab popup from the tab id alone; any other type also passes
                // the header title.
                if( mHeadLesson.getType()==1){
                    tabPopup= new LiveCourseTabPopup(_mActivity, mHeadLesson.getCsTabId());
                }else{
                    tabPopup= new LiveCourseTabPopup(_mActivity,mHeadLesson.getTitle(),  mHeadLesson.getCsTabId());
                }
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(tabPopup).show();
            }
        });
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, LivePlaybackBean item) {
        // Registers the purchase view so its clicks reach onItemChildClick.
        helper.addOnClickListener(R.id.tv_course_purchased);
        helper.setText(R.id.tv_course_title, item.getTitle());
        // Any exception while binding a row is printed and the row keeps whatever was already set.
        try {
            // Type 1 rows hide the lesson count and purchase views and show the viewer count. When
            // isRecord is 1, the price slot shows a start~end date range built from the start and
            // end times.
            if (item.getType() == 1) {
                helper.setVisible(R.id.tv_course_purchased, false);
                helper.setVisible(R.id.tv_course_number, false);
                helper.setText(R.id.tv_course_watch, item.getViewPersons() + "人观看");
                helper.setVisible(R.id.tv_course_watch, true);
                helper.setImageNetUrl(this, R.id.iv_course_cover, item.getCoverUrl(), R.mipmap.ic_default_article_cover);
                if (item.getIsRecord() == 1) {
                    helper.setText(R.id.tv_course_price, TimeUtil.getStartDate(item.getStartTime()) + "~" + TimeUtil.getEndDate(item.getEndTime()));
                }
            } else {
                helper.setVisible(R.id.tv_course_purchased, true);
                helper.setVisible(R.id.tv_course_number, true);

                // Other types show their total lesson count through a format string.
                helper.setText(R.id.tv_course_number, getString(R.string.string_live_course_number, String.valueOf(item.getTotalLessons())));
                // Open members see the VIP price and everyone else sees the regular price, so the
                // same row reads differently per user.
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    helper.setText(R.id.tv_course_price, getString(R.string.string_goods_price, item.getVipPrice()));
                } else {
                    helper.setText(R.id.tv_course_price, getString(R.string.string_goods_price, item.getPrice()));
                }
                helper.setImageNetUrl(this, R.id.iv_course_cover, item.getCoverUrl(), R.mipmap.ic_default_article_cover);
                // Runs after the earlier setVisible(true), so for these rows the purchase view
                // ends up hidden.
                helper.setVisible(R.id.tv_course_purchased, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void netRequest() {
        // Each request carries the user id, the base class's pageIndex, a fixed page size of 20
        // and the column id; the reply comes back in onResult.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", JssUserManager.getUserToken().getUserId());
        paramsMap.put("pageIndex", String.valueOf(pageIndex));
        paramsMap.put("pageSize", String.valueOf(20));
        paramsMap.put("spId", mSpId);
        mLiveService.LIVE_PLAY_BACK_NEWLIST(paramsMap);
    }

    @Override
    protected void parseDate(String data) {
        // A null parse result leaves the list and refresh state untouched.
        CommonBean<List<LivePlaybackBean>> response = GsonUtils.fromJson(data, getListType());
        if (response != null) {
            // A null content list counts as no data: on page one it shows the failure state, and
            // on later pages it ends load-more.
            if (response.getContentObject() == null) {
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                return;
            }
            List<LivePlaybackBean> playbackList = response.getContentObject();
            if (playbackList != null && playbackList.size() > 0) {
                if (pageIndex == 1) {
                    // Clears the old header before rebuilding, so a refresh never stacks two
                    // headers.
                    mAdapter.removeAllHeaderView();
                    // Only the first item is checked. For example, a page of 20 whose first item
                    // has status 2 gives a header plus 19 rows, while status-2 items further down
                    // stay ordinary rows.
                    if (playbackList.get(0).getStatus() == 2) {
                        mHeadLesson = playbackList.get(0);
                        initHeadView();
                        mAdapter.replaceData(playbackList.subList(1, playbackList.size()));
                        // Turns load-more off when the rows do not fill the screen, so a short
                        // first page does not trigger another request.
                        mAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        mAdapter.replaceData(playbackList);
                        mAdapter.disableLoadMoreIfNotFullPage();
                    }
                } else {
                    // Later pages are appended without checking for a header item.
                    mAdapter.addData(playbackList);
                }

                // Stops the load-more spinner and the refresh spinner; the refresh gesture is then
                // enabled or disabled according to the base class flag isAlwaysRefresh.
                mAdapter.loadMoreComplete();
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
            } else {
                // An empty list is handled the same way as a null content list.
                if (pageIndex == 1) {
                    onFailed();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
            }
        }
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // LivePlaybackBean items instead of generic maps.
        return new TypeToken<CommonBean<List<LivePlaybackBean>>>() {
        }.getType();
    }

    @Override
    public void onFailed() {
        // Also drops the header, so a stale live header is not shown above the empty view.
        super.onFailed();
        mAdapter.removeAllHeaderView();
    }

    @Override
    public void headerScrolledHeight(int scrollHeight) {

    }


    /**
     * Dispatches each service reply by request name; names other than the three handled here are
     * ignored.
     */
    @Override
    public void onResult(String name, int resultCode, String result) {
        if (name.equals("LIVE_PLAY_BACK_NEWLIST")) {
            parseDate(result);
        } else if (name.equals("LIVE_COURSE_IS_FREE_TWO")) {
            // TypeBuilder builds the CommonBean<LivePayBean> type at runtime for Gson; the cast is
            // unchecked.
            CommonBean<LivePayBean> response = (CommonBean<LivePayBean>) GsonUtils.fromJson(result, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(LivePayBean.class)
                    .endSubType()
                    .build());
            // A reply that fails to parse, or that has no content, ends the header flow silently.
            if (response == null) return;
            contentObject = response.getContentObject();
            if (contentObject == null) return;
            // Clearing the selection marks this as the header flow, so a later CHECK_PASSWORD
            // reply or password popup callback continues with showPayOrJumpLive instead of opening
            // a lesson.
            selectLiveBean = null;
            // A signed-out user goes to login only when the room has a price or a password; a free
            // room without a password continues to showPayOrJumpLive, which sends signed-out users
            // to login in its own way.
            if (!JssUserManager.isSignIn()) {
                if (contentObject.getPrice() > 0 || contentObject.getIsPwd() != 0) {
                    start(SignInByPhoneFragment.newInstance());
                    return;
                }
            }
            // The saved password is stored under userId + liveId; for example, user "u1" and live
            // "L9" give the key "u1L9". Without a saved value the password popup opens, otherwise
            // the saved value is checked with the server.
            if (contentObject.getIsPwd() == 1) {
                if (CommonUtil.isEmpty(Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId))) {
                    showPayPwdDialog(mLiveId);
                } else {
                    mLiveService.CHECK_PASSWORD(mLiveId, Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId));
                }
                // Returns here because, for a password room, showPayOrJumpLive runs only after the
                // password is accepted.
                return;
            }
            showPayOrJumpLive(contentObject);
        } else if ("CHECK_PASSWORD".equals(name)) {
            // A selected list item means the check came from a row tap, so its lesson detail page
            // opens; otherwise the header flow continues with the stored free-check reply.
            if (selectLiveBean != null) {
                start(LiveCourseDetailsFragment.newInstance(mLiveId, selectLiveBean.getCsTabId(), false));
            } else if (contentObject != null) {
                showPayOrJumpLive(contentObject);
            }
        }
    }


    //验证密码
    private void showPayPwdDialog(String liveId) {
        // A new popup is built on every call, so the password is checked against this liveId.
        codedLockPopup = new CodedLockPopup(_mActivity, liveId);
        // Touching outside does not close this popup, so the user must act inside it.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .asCustom(codedLockPopup)
                .show();

        // The listener follows the same two branches as a successful CHECK_PASSWORD reply in
        // onResult.
        codedLockPopup.setMemberListener(new CodedLockPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                if (selectLiveBean == null) {
                    showPayOrJumpLive(contentObject);
                } else {
                    start(LiveCourseDetailsFragment.newInstance(mLiveId, selectLiveBean.getCsTabId(), false));
                }
            }
        });
    }


    /**
     * Error counterpart of onResult, dispatched by the same request names.
     */
    @Override
    public void onError(String name, int errorCode, String result) {
        // A failed page request shows the failure state, which also removes the header.
        if (name.equals("LIVE_PLAY_BACK_NEWLIST")) {
            onFailed();
        } else if (name.equals("LIVE_COURSE_IS_FREE_TWO")) {
            // The raw error result text is shown as the toast for a failed free check.
            ToastHelper.showToast(_mActivity, result);
        } else if (name.equals("CHECK_PASSWORD")) {
            // The error body is parsed as a plain CommonBean. Status -200 reopens the password
            // popup and deletes the saved password, so the next attempt must be typed again; any
            // other status shows the server message.
            CommonBean response = GsonUtils.fromJson(result, CommonBean.class);
            if (response.getStatus() == -200) {
                //密码错误
                showPayPwdDialog(mLiveId);
                //清除保存的课程密码
                Preferences.clearString(JssUserManager.getUserToken().getUserId() + mLiveId);
            } else {
                ToastHelper.showToast(_mActivity, response.getMsg());
            }
        }
    }

    /**
     * Always reports zero; this page keeps no count of its own.
     */
    @Override
    public int getTotalSize() {
        return 0;
    }

    @Override
    public void updateSize(int size) {
    }

    /**
     * Decides, from the free-check reply, whether to enter the room or offer a purchase. For
     * example, a non-member with isPayed 0, price 30 and hasPurchaseGive 1 reaches GivetoBuy,
     * while a member with vipPrice 0 enters directly.
     */
    private void showPayOrJumpLive(LivePayBean contentObject) {
        // Signed-out users are sent to EmptyActivity with the phone login fragment as its entry
        // page.
        if (!JssUserManager.isSignIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("EnterFragment", SignInByPhoneFragment.TAG);
            EmptyActivity.entry(getContext(), bundle);
            return;
        }
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setLiveId(mLiveId);
        liveInfo.setChatRoomId(contentObject.getRoomId());
        liveInfo.setHeadUrl(contentObject.getHeadUrl());
        liveInfo.setCoverUrl(contentObject.getCoverUrl());
        liveInfo.setCsCoverUrl(contentObject.getCsCoverUrl());
        liveInfo.setName(contentObject.getThemeName());
        liveInfo.setSpcolumnId(mSpId);
        // LiveInfo keeps the VIP price as price and the regular price as originPrice; the pay
        // paths read them in that sense.
        liveInfo.setPrice(contentObject.getVipPrice());
        liveInfo.setOriginPrice(contentObject.getPrice());
        liveInfo.setValidDateTo(contentObject.getValidDateTo());
        liveInfo.setHasPurchaseGive(contentObject.getHasPurchaseGive());
        liveInfo.setStatus(contentObject.getStatus());
        liveInfo.setDescribe(contentObject.getNote());
        liveInfo.setCsTabId(contentObject.getCsTabId());
        // Counts as paid only when both isPayed and liveIsPayed are 1; any other mix is 0.
        liveInfo.setIsPayed(contentObject.getIsPayed() == 1 && contentObject.getLiveIsPayed() == 1 ? 1 : 0);
        if (contentObject.getIsPayed() == 1 && contentObject.getLiveIsPayed() == 1) {
            onJumpLive(liveInfo);
        } else {
            //判断是否过期
            if (contentObject.getIsPayed() == 2) {
                //购买有效期已失效
                if (contentObject.getVipPrice() == 0) {
                    // An expired purchase still enters when the VIP price is 0, whatever the
                    // user's membership.
                    onJumpLive(liveInfo);
                } else {
                    // The expiry popup is created once and shown again on later calls.
                    if (uspublicbouncedPopup == null) {
                        uspublicbouncedPopup = new PublicdbtPopup(getContext(),
                                "本直播间观看有效期已失效", "取消", "购买");
                    }
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(uspublicbouncedPopup)
                            .show();

                    // The listener is set again on every show. Confirming goes to the plain buy
                    // popup when hasPurchaseGive is 0 and to the give-buy popup otherwise.
                    uspublicbouncedPopup.setMemberListener(new PublicdbtPopup.OnLiveMemberListener() {
                        @Override
                        public void onClickLiveFollow() {
                            if (contentObject.getHasPurchaseGive() == 0) {
                                toBuy(liveInfo);
                            } else {
                                GivetoBuy(liveInfo);
                            }
                        }
                    });

                }
            } else {
                // Members are judged by the VIP price and other users by the regular price; a zero
                // price enters the room without paying.
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    //VIP免费
                    if (contentObject.getVipPrice() == 0) {
                        onJumpLive(liveInfo);
                    } else {
                        if (contentObject.getHasPurchaseGive() == 0) {
                            toBuy(liveInfo);
                        } else {
                            GivetoBuy(liveInfo);
                        }
                    }
                } else {
                    //普通用户免费
                    if (contentObject.getPrice() == 0) {
                        onJumpLive(liveInfo);
                    } else {
                        if (contentObject.getHasPurchaseGive() == 0) {
                            toBuy(liveInfo);
                        } else {
                            GivetoBuy(liveInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the live name in the static ReportPopup.COMPLAIN_CONTENT and the cover in
     * LiveRoomInfoManager before starting the room activity. The paid paths also set the anchor
     * header URL, but this path does not.
     */
    private void onJumpLive(LiveInfo liveInfo) {
        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
        LiveNewRoomActivity.startLive(_mActivity,
                liveInfo.getLiveId(),
                liveInfo.getChatRoomId(),
                liveInfo.getCsTabId());
    }

    /**
     * EventBus delivers this on the main thread; a null wrapper is ignored and the PURCHASE case
     * currently takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap messageWrap) {
        if (messageWrap == null) {
            return;
        }
        CallbackType message = messageWrap.message;
        if (message == CallbackType.PURCHASE) {
            //购买直播
        }
    }


    //贈購
    private void GivetoBuy(LiveInfo liveInfo) {
        // Drops the reference to any earlier give-buy popup before building a new one for this
        // LiveInfo.
        if (givepayPopup != null) {
            givepayPopup = null;
        }
        givepayPopup = new LiveRoomGivePayPopup(_mActivity, liveInfo);
        new XPopup.Builder(_mActivity).setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                super.onCreated();
            }
        }).asCustom(givepayPopup).show();
        //设置键盘返回键监听
        givepayPopup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes every key event on the popup with a toast, so keys such as back do not
                // reach the popup's own handling.
                ToastHelper.showToast(getContext(), "监听到返回键");
                return true;
            }
        });
        givepayPopup.setOnLookersPayListener(new LiveRoomGivePayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {
                // Taps within 1000 ms of the previous one are ignored, so one tap cannot send two
                // payments.
                if (!Utils.isFastDoubleClick(1000)) {
                    UserInfo userToken = JssUserManager.getUserToken();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", userToken.getUserId());
                    params.put("nick", userToken.getUser().getNick());
                    // The tab id is sent only when it is non-empty.
                    if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                        params.put("csTabId", liveInfo.getCsTabId());
                    }
                    // The balance string is parsed as a double and truncated, so "12.9" becomes
                    // 12. A non-numeric string throws NumberFormatException.
                    int price = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());

                    // Checked here before paying: for example, an origin price of 30 against a
                    // balance of 12 opens the recharge dialog for 30 and stops.
                    if (liveInfo.getOriginPrice() > price) {
                        FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                        //金石余额不足  GOTO:充值到金色
                        GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                        // getContext is null once the fragment is detached, so the dialog is shown
                        // only while an activity is present.
                        if (fragmentActivity != null) {
                            dialog.show(fragmentActivity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                        }
                        return;
                    }
                    // When both the balance and the price reach the CommonUtil.impose() threshold,
                    // a confirmation popup is shown first; below it, payment is sent directly.
                    if (price >= CommonUtil.impose() && liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                        givepayPopup.dismiss();
                        NewPurchasePopup popup = new NewPurchasePopup(_mActivity);
                        new XPopup.Builder(_mActivity)
                                .asCustom(popup).show();
                        popup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                            @Override
                            public void onPaying() {
                                dismiss();
                                // On success the finance info is refreshed, the room data is
                                // stored, the room is started and the LiveInfo is marked paid, in
                                // that order.
                                mLiveService.LIVE_PAY(liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String extraData) {
                                        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                        LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                                        LiveNewRoomActivity.startLive(_mActivity,
                                                liveInfo.getLiveId(),
                                                liveInfo.getChatRoomId(),
                                                liveInfo.getCsTabId());
                                        liveInfo.setIsPayed(1);
                                        popup.dismiss();
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String msg) {
                                        // The payment failure code decides between the recharge
                                        // dialog and a plain toast.
                                        if (errorCode == 1011) {
                                            // 金石余额不足  GOTO:充值
                                            if (goldenStoneMoneyDialog != null) {
                                                goldenStoneMoneyDialog.dismiss();
                                                goldenStoneMoneyDialog = null;
                                            }
                                            UserInfoBean usertoken = JssUserManager.getUserToken().getUser();
                                            if (!usertoken.isOpenMember() && usertoken.getVipStatus() != 2) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            }
                                            if (userToken.getUser().isOpenMember()) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            }
                                            // Shown through the child fragment manager with the
                                            // amount chosen by the membership check just above:
                                            // the VIP price for open members and the origin price
                                            // otherwise.
                                            goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                        } else {
                                            ToastHelper.showToast(_mActivity, msg);
                                        }
                                    }
                                });
                            }
                        });
                        return;
                    }
                    // Direct payment for balances or prices below the threshold, with the same
                    // success and failure handling as the confirmed path.
                    mLiveService.LIVE_PAY(liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                        @Override
                        public void onSuccess(String extraData) {
                            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                            ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                            LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                            LiveNewRoomActivity.startLive(_mActivity,
                                    liveInfo.getLiveId(),
                                    liveInfo.getChatRoomId(),
                                    liveInfo.getCsTabId());
                            liveInfo.setIsPayed(1);
                            // The give-buy popup is closed only after the room has been started.
                            givepayPopup.dismiss();
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            // Same recharge handling as the confirmed path above.
                            if (errorCode == 1011) {
                                // 金石余额不足  GOTO:充值
                                if (goldenStoneMoneyDialog != null) {
                                    goldenStoneMoneyDialog.dismiss();
                                    goldenStoneMoneyDialog = null;
                                }
                                UserInfoBean usertoken = JssUserManager.getUserToken().getUser();
                                if (!usertoken.isOpenMember() && usertoken.getVipStatus() != 2) {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                } else {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                }
                                if (userToken.getUser().isOpenMember()) {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                } else {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                }
                                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                            } else {
                                ToastHelper.showToast(_mActivity, msg);
                            }
                        }
                    });
                }
            }

            @Override
            public void startSpColumnHomePage() {
                // Opens the column home page for the LiveInfo's column id, then closes the popup.
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                givepayPopup.dismiss();
            }

            @Override
            public void oncashPay() {
                //RMB购买直播间
                start(OrderForCashFragment.newInstance(mLiveId, liveInfo));
                // The cash order page gets this page's live id together with the whole LiveInfo,
                // then the popup closes.
                givepayPopup.dismiss();
            }
        });
    }

    /**
     * Plain purchase flow for a room. Unlike GivetoBuy, it has no balance pre-check before paying,
     * and cash payment does nothing.
     */
    private void toBuy(LiveInfo liveInfo) {
        LiveRoomPayPopup roomPayPopup = new LiveRoomPayPopup(_mActivity, liveInfo);
        new XPopup.Builder(_mActivity).setPopupCallback(new SimpleCallback() {
            @Override
            public void onCreated() {
                super.onCreated();
            }
        }).asCustom(roomPayPopup).show();
        roomPayPopup.setOnLookersPayListener(new LiveRoomPayPopup.OnLookersPayListener() {
            @Override
            public void onLookersPay() {

                // Taps within 1000 ms of the previous one are ignored here as well.
                if (!Utils.isFastDoubleClick(1000)) {
                    UserInfo userToken = JssUserManager.getUserToken();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", userToken.getUserId());
                    params.put("nick", userToken.getUser().getNick());
                    if (!TextUtils.isEmpty(liveInfo.getCsTabId())) {
                        params.put("csTabId", liveInfo.getCsTabId());
                    }
                    // Same truncated balance parse as the give-buy path; a non-numeric value
                    // throws.
                    int price = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                    // When both values reach the threshold, the confirmation popup comes first;
                    // otherwise payment is sent straight away.
                    if (price >= CommonUtil.impose() && liveInfo.getOriginPrice() >= CommonUtil.impose()) {
                        roomPayPopup.dismiss();
                        NewPurchasePopup popup = new NewPurchasePopup(_mActivity);
                        new XPopup.Builder(_mActivity)
                                .asCustom(popup).show();
                        popup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                            @Override
                            public void onPaying() {
                                dismiss();
                                // Confirmed payment for the room; a success enters the room the
                                // same way as the direct path below.
                                mLiveService.LIVE_PAY(liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String extraData) {
                                        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                        ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                                        LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                                        LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                                        LiveNewRoomActivity.startLive(_mActivity,
                                                liveInfo.getLiveId(),
                                                liveInfo.getChatRoomId(),
                                                liveInfo.getCsTabId());
                                        liveInfo.setIsPayed(1);
                                        popup.dismiss();
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String msg) {
                                        if (errorCode == 1011) {
                                            // 金石余额不足  GOTO:充值
                                            if (goldenStoneMoneyDialog != null) {
                                                goldenStoneMoneyDialog.dismiss();
                                                goldenStoneMoneyDialog = null;
                                            }
                                            UserInfoBean usertoken = JssUserManager.getUserToken().getUser();
                                            if (!usertoken.isOpenMember() && usertoken.getVipStatus() != 2) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            }
                                            if (userToken.getUser().isOpenMember()) {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                            } else {
                                                goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                            }
                                            goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                                        } else {
                                            ToastHelper.showToast(_mActivity, msg);
                                        }
                                    }
                                });
                            }
                        });
                        return;
                    }


                    // Low balances are not checked before this call, so an underfunded user
                    // reaches the server and gets the 1011 recharge path.
                    mLiveService.LIVE_PAY(liveInfo.getLiveId(), params, new LiveService.ServerHttpCallback<String>() {
                        @Override
                        public void onSuccess(String extraData) {
                            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                            ReportPopup.COMPLAIN_CONTENT = liveInfo.getName();
                            LiveRoomInfoManager.getInstance().getProxy().setLiveface(liveInfo.getCoverUrl());
                            LiveRoomInfoManager.getInstance().getProxy().setAnchorHeaderUrl(liveInfo.getHeadUrl());
                            LiveNewRoomActivity.startLive(_mActivity,
                                    liveInfo.getLiveId(),
                                    liveInfo.getChatRoomId(),
                                    liveInfo.getCsTabId());
                            liveInfo.setIsPayed(1);
                            roomPayPopup.dismiss();
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            // Error 1011 replaces any open recharge dialog; any other error is
                            // shown as a toast.
                            if (errorCode == 1011) {
                                // 金石余额不足  GOTO:充值
                                if (goldenStoneMoneyDialog != null) {
                                    goldenStoneMoneyDialog.dismiss();
                                    goldenStoneMoneyDialog = null;
                                }
                                UserInfoBean usertoken = JssUserManager.getUserToken().getUser();
                                if (!usertoken.isOpenMember() && usertoken.getVipStatus() != 2) {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                } else {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                }
                                if (userToken.getUser().isOpenMember()) {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getPrice());
                                } else {
                                    goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(liveInfo.getOriginPrice());
                                }
                                goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                            } else {
                                ToastHelper.showToast(_mActivity, msg);
                            }
                        }
                    });
                }

            }

            // This popup's cash-pay button has no action on this page.
            @Override
            public void oncashPay() {
            }

            @Override
            public void startSpColumnHomePage() {
                start(MySpColumnHomePageFragment.newInstance(liveInfo.getSpcolumnId()));
                roomPayPopup.dismiss();
            }
        });
    }


    /**
     * The base handler runs first, then the double-tap guard. The tapped item is stored in
     * selectLiveBean, so a following CHECK_PASSWORD reply opens this lesson.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        if (Utils.isFastDoubleClick(1000)) {
            return;
        }
        selectLiveBean = (LivePlaybackBean) adapter.getItem(position);
        if (selectLiveBean == null) return;
        // Any row tap by a signed-out user goes to login, whatever the item's price.
        if (!JssUserManager.isSignIn()) {
            start(SignInByPhoneFragment.newInstance());
            return;
        }
        // A password lesson looks up the password saved under userId + mLiveId and checks it
        // against mLiveId; the popup, when shown, receives the item's own live id.
        if (selectLiveBean.getIsPwd() == 1) {
            if (CommonUtil.isEmpty(Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId))) {
                showPayPwdDialog(selectLiveBean.getLiveId());
            } else {
                mLiveService.CHECK_PASSWORD(mLiveId, Preferences.getString(JssUserManager.getUserToken().getUserId() + mLiveId));
            }
        } else {
            // Lessons without a password open the detail page for this column's live and the row's
            // tab id.
            start(LiveCourseDetailsFragment.newInstance(mLiveId, selectLiveBean.getCsTabId(), false));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the purchase view counts, and only for a lesson whose isPayed is 0.
        if (view.getId() == R.id.tv_course_purchased) {
            LivePlaybackBean courseBean = mAdapter.getItem(position);
            if (courseBean != null && courseBean.getIsPayed() == 0) {
                lessonPopup = new LiveBuyLessonPopup(_mActivity, courseBean);
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(lessonPopup)
                        .show();
                lessonPopup.setOnBuyLessonListener(new LiveBuyLessonPopup.OnBuyLessonListener() {
                    @Override
                    public void onToBuyLesson() {
                        // The balance is truncated to an int; members are charged the VIP price
                        // and others the regular price.
                        int price = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                        int coursePrice = 0;
                        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                            coursePrice = courseBean.getVipPrice();
                        } else {
                            coursePrice = courseBean.getPrice();
                        }
                        // The confirmation popup is shown only when both the balance and the
                        // lesson price reach the threshold; otherwise the purchase starts at once.
                        if (price >= CommonUtil.impose() && coursePrice >= CommonUtil.impose()) {
                            NewPurchasePopup popup = new NewPurchasePopup(_mActivity);
                            new XPopup.Builder(_mActivity)
                                    .asCustom(popup).show();
                            popup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                @Override
                                public void onPaying() {
                                    dismiss();
                                    onBuyLesson(courseBean);
                                }
                            });
                        } else {
                            onBuyLesson(courseBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Buys a single lesson by tab id; an empty string is passed as the live id, so only csTabId
     * identifies the purchase.
     */
    public void onBuyLesson(LivePlaybackBean courseBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("nick", JssUserManager.getUserToken().getUser().getNick());
        params.put("csTabId", courseBean.getCsTabId());
        mLiveService.LIVE_PAY("", params, new LiveService.ServerHttpCallback<String>() {
            @Override
            public void onSuccess(String extraData) {
                // On success the lesson popup closes, the finance info is refreshed, and every row
                // with the same tab id is marked paid.
                ToastHelper.showToast(_mActivity, "购买成功");
                lessonPopup.dismiss();
                JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                List<LivePlaybackBean> 课程列表 = mAdapter.getData();
                for (int i = 0; i < 课程列表.size(); i++) {
                    if (课程列表.get(i).getCsTabId().equals(courseBean.getCsTabId())) {
                        课程列表.get(i).setIsPayed(1);
                        // Runs once for each matching row; every call redraws the whole list.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // On error 1011 the recharge amount follows membership: the VIP price for open
                // members and the regular price otherwise.
                if (errorCode == 1011) {
                    // 金石余额不足  GOTO:充值
                    if (goldenStoneMoneyDialog != null) {
                        goldenStoneMoneyDialog.dismiss();
                        goldenStoneMoneyDialog = null;
                    }
                    if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(courseBean.getVipPrice());
                    } else {
                        goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(courseBean.getPrice());
                    }
                    goldenStoneMoneyDialog.show(getChildFragmentManager(), GoldenStoneMoneyDialog.TAG);
                } else {
                    // Any other failure shows the server message as a toast.
                    ToastHelper.showToast(_mActivity, msg);
                }
            }

        });
    }


    /**
     * Callback type held by setOnActionListener; its single method is onDismissPage.
     */
    public interface OnActionListener {
        void onDismissPage();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }


    /**
     * The popup is built only on the first call, so the message passed then is the one it keeps
     * showing.
     */
    public void showvipPwdDialog(String message) {
        if (vippublicbouncedPopup == null) {
            vippublicbouncedPopup = new PublicbouncedPopup(getContext(),
                    message, "关闭", "购买VIP");
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(vippublicbouncedPopup)
                .show();

        vippublicbouncedPopup.setMemberListener(new PublicbouncedPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                    // Closes the VIP popup before opening the membership page.
                    vippublicbouncedPopup.dismiss();
                    start(MembershipFragment.newInstance());
            }
        });
    }

}
