/*
 * Displays one course's detail page. It reads the course id from its arguments and asks
 * CourseService for the course, the reward list, the sharers' avatars and the help-purchase data.
 * When the inquireCourse reply arrives in onResult, it fills the header, rating, follow button,
 * introduction and bottom purchase bar. That reply is stored in courseInfo, which the click
 * handlers, popups and video callbacks read afterwards, and initViewPager rebuilds the chapter and
 * comment tabs from it. Purchases go through a coupon popup and, when needed, a contract and
 * signature step before buyCourse; a successful buy, or an EventBus payment message, flips the
 * bought state and refreshes the player. Hosts must install OnStartVideoListener and
 * onCommentListener, because the data and purchase paths call them without null checks.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GetVipCard;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.live.bean.LiveGiveBean;
import com.lorlavio.lib_common.utils.AppUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.MainActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.event.CourseCommentEvent;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.event.LiveEvent;
import com.lorlavio.modularapp.event.TheShelvesEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.TempLoginDialogFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.CouresBuyHelpInfo;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.popup.CourseActionPopup;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.popup.CourseSetPopup;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.ToEditCoursesFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.AttachCourseVideoSmallPlayer;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseDownloadFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseVideoPlayer;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.MyPublishCoursePopWindowUtils;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.PublishedCourseDetailListener;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history.WatchTheHistoryManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInformPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CoursePraisePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.report.NewReportActivity;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.shopping.OrderForCashFragment;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.model.ShareCourseBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.ShareCourseAttachment;
import com.lorlavio.modularapp.live.fragment.course.LiveGiveTableFragment;
import com.lorlavio.modularapp.live.widget.AdmireSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.view.CourseExpandableTextView;
import com.lorlavio.modularapp.view.JssSlidingTabLayout;
import com.lorlavio.modularapp.view.OverlapImageListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides its own button clicks, the fragment is the result listener of both services, so every
 * network reply comes back through onResult or onError with the method name as the key.
 */
public class CourseDetailsFragment extends JssBaseFragment implements View.OnClickListener, PublishedCourseDetailListener, CourseResultListener, SpecialResultListener {

    /**
     * Argument key for the course id. The two-argument newInstance writes the same literal
     * "courseId", so all three factories fill mCourseId in onCreate.
     */
    public static final String DATA = "courseId";
    public static final String TAG = CourseDetailsFragment.class.getSimpleName();
    private String mCourseId;
    private UserInfo mUser;
    private TextView mTvCourseTitle, mTvCourseInfo, mTvCourseName, mTvCourseIntroduce, mTvCourseVideoState;
    private ExpandableTextView mTvCourseDetails;
    private CourseExpandableTextView expandableTextView;
    private OverlapImageListView mAppreciateGroup;
    private JssSlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mIvHead, mIvCourseVideoState;
    private MaterialRatingBar mBarCourseRating;
    private SuperButton mCourseFollow, mCoursePresentation;
    private SuperTextView mCoursePurchased, mCourseTeamBuy;
    private MaterialButton mAppreciate;
    private LinearLayout mLayoutCourseBottom;
    private CoursePraisePopup praisePopup;
    private LivePaycouponsPopup discountPopup;
    private PublicbouncedpayPopup publicbouncedPopup;
    private ImageButton mBtnMore, xfwindow;
    /**
     * Help-purchase record id taken from the inquireCourseHelpId reply and passed to the invite
     * screen. It stays null for a user who is not signed in, because loadData only requests it
     * after sign-in.
     */
    private String helpId;
    private IWXAPI wx_api;
    private CourseSetPopup setPopup;
    private String couseUserId;
    float mFloat = 1f;
    private String mColumnId;
    private Bitmap titleUrlBitmap;

    private CourseVideoPlayer mVideo;
    private ImageView iv_course_cover;
    private SuperButton sb_course_jump;
    private WebView iv_course_intro;
    private View layout_course_intro,courseContent;

    private Gson gson = new GsonBuilder().create();
    private CourseService courseService = new CourseService();
    private SpecialService specialService = new SpecialService();
    private CourseInputPopup inputPopup;
    private TempLoginDialogFragment loginFragment;
    /**
     * Tab fragments keyed by tab position: 0 is the chapter list and 1 is the comment list.
     * MyPagerAdapter reads its count and items from here, and the auto-complete handler in
     * initVideo scans it for the chapter fragment.
     */
    private SparseArray<JssBaseFragment> mLs = new SparseArray<>();

    private GetVipCard vipCard;
    public OnStartVideoListener onStartVideoListener;

    /**
     * Amount of the last reward picked in the praise popup. showPraise shows it in the success
     * popup after rewardCourse succeeds.
     */
    private int praiseMoney;
    /**
     * showPayCourseAlert sends buyType as the buyType field; the click handlers set 0 for a plain
     * purchase, 1 for a team purchase and 2 for a help purchase. helpNums holds the total from the
     * help-list reply and stays null until that reply arrives.
     */
    private Integer buyType, helpNums;
    //课程学习的历史记录
    private String mHistoryVideoId;
    private FragmentActivity mFragmentContext;
    private SuperButton inviteBuyCourse;
    private List<AppreciateBean> mAppreciateLs = new ArrayList<>();
    /**
     * Filled by the inquireCourse reply and null until then; onClick and the popup helpers return
     * early while it is null.
     */
    private MyPublishedCourseDetailBean courseInfo;
    private boolean isMyCourse = false;
    private TextView giveRewardRestTv;
    private boolean isLiveJump;
    private static int QR_REQUEST_CODE = 0;
    /**
     * Set from the two-argument factory; when true, onResume resumes playback and plays the URL
     * saved under "videourl".
     */
    private boolean type = false;
    /**
     * Soft input mode the activity had before onCreate switched it to adjust-resize.
     * onHiddenChanged and onDestroy put it back.
     */
    private int mOriginalSoftInputMode;
    /**
     * Incremented on each initViewPager call and mixed into MyPagerAdapter.getItemId, so a rebuilt
     * pager never reuses the item ids of the one before it.
     */
    private int mPagerGeneration;
    /**
     * Static, so it points at the small player of the most recently created view of this class.
     * setmVideos and hidemVideos act on it and need initView to have run at least once.
     */
    private static AttachCourseVideoSmallPlayer attachCourseVideoSmallPlayer;


    public CourseDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Carries only the course id, so isLiveJump and type both read as false in onCreate.
     */
    public static CourseDetailsFragment newInstance(String courseId) {
        Bundle bundle = new Bundle();
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        bundle.putString(DATA, courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The extra type flag makes onResume start the saved "videourl" stream when the page comes
     * back to the foreground.
     */
    public static CourseDetailsFragment newInstance(String courseId, boolean type) {
        Bundle bundle = new Bundle();
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        bundle.putString("courseId", courseId);
        bundle.putBoolean("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the small live player and starts it on the URL stored under "videourl". It then resets
     * "iswatchlive" to "0", so a later purchasegivelist reply does not start the player a second
     * time.
     */
    public static void setmVideos() {
        if (attachCourseVideoSmallPlayer != null) {
            attachCourseVideoSmallPlayer.setVisibility(View.VISIBLE);
        }
        attachCourseVideoSmallPlayer.startPlay(Preference.getCustomAppProfile("videourl"));
        Preference.setAppString("iswatchlive", "0");

    }

    /**
     * Pauses the shared Jzvd playback before hiding the small player.
     */
    public static void hidemVideos() {
        JzvdStd.goOnPlayOnPause();
        attachCourseVideoSmallPlayer.setVisibility(View.GONE);
    }

    /**
     * When isLiveJump is true, onDestroy posts a LiveEvent as this page closes, so the screen it
     * came from can react.
     */
    public static CourseDetailsFragment newInstance(boolean isLiveJump, String courseId) {
        Bundle bundle = new Bundle();
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        bundle.putString(DATA, courseId);
        bundle.putBoolean("isLiveJump", isLiveJump);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_course_details_layout;
    }


    /**
     * Reads the arguments first, because loadData in initView needs mCourseId. The activity's
     * current soft input mode is saved before adjust-resize is set, so it can be restored later.
     * Both services get this fragment as their listener here, so every reply reaches onResult or
     * onError.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mCourseId = bundle.getString(DATA);
            isLiveJump = bundle.getBoolean("isLiveJump");
            type = bundle.getBoolean("type");
        }

        mOriginalSoftInputMode = _mActivity.getWindow().getAttributes().softInputMode;
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        courseService.setCourseResultListener(this);
        specialService.setSpecialResultListener(this);
        // The user token is captured once. A sign-in during this page's life is handled by toLogIn
        // replacing the fragment with a new instance, not by refreshing this field.
        mUser = JssUserManager.getUserToken();

        // Pairs with the unregister at the end of onDestroy; the @Subscribe methods receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view and click listener before loadData, because the service replies write
     * straight into these fields.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        layout_course_intro=view.findViewById(R.id.layout_course_intro);
        iv_course_intro=view.findViewById(R.id.iv_course_intro);
        iv_course_cover=view.findViewById(R.id.iv_course_cover);
        // The small live player is stored in the static field, so the static setmVideos and
        // hidemVideos reach this view.
        attachCourseVideoSmallPlayer=view.findViewById(R.id.video_live);
        ImageView iv_course_back = view.findViewById(R.id.iv_course_back);
        sb_course_jump=view.findViewById(R.id.sb_course_jump);
        iv_course_back.setOnClickListener(this);
        sb_course_jump.setOnClickListener(this);
        courseContent=view.findViewById(R.id.layout_course_content);
        mVideo = view.findViewById(R.id.video_course);
        mViewPager = view.findViewById(R.id.mViewPager);
        mTabLayout = view.findViewById(R.id.tab_course_details);
        mIvHead = view.findViewById(R.id.iv_course_head);
        mIvHead.setOnClickListener(this);
        mBarCourseRating = view.findViewById(R.id.bar_course_rating);
        mTvCourseTitle = view.findViewById(R.id.tv_course_title);
        mTvCourseInfo = view.findViewById(R.id.tv_course_info);
        mTvCourseName = view.findViewById(R.id.tv_course_name);
        mTvCourseIntroduce = view.findViewById(R.id.tv_course_introduce);
        expandableTextView = view.findViewById(R.id.tv_course_details);
        mLayoutCourseBottom = view.findViewById(R.id.layout_course_bottom);
        mCoursePresentation = view.findViewById(R.id.tv_course_presentation);
        mCoursePurchased = view.findViewById(R.id.tv_course_purchased);
        mCourseTeamBuy = view.findViewById(R.id.tv_course_help_purchased);
        inviteBuyCourse = view.findViewById(R.id.tv_pay_purchased);
        mCoursePresentation.setOnClickListener(this);
        mCourseTeamBuy.setOnClickListener(this);

        mCourseFollow = view.findViewById(R.id.concern);
        mBtnMore = view.findViewById(R.id.btn_more);
        mBtnMore.setOnClickListener(this);
        xfwindow = view.findViewById(R.id.xfwindow);
        xfwindow.setOnClickListener(this);
        mCoursePurchased.setOnClickListener(this);
        inviteBuyCourse.setOnClickListener(this);
        mCourseFollow.setOnClickListener(this);
        mAppreciateGroup = view.findViewById(R.id.mAppreciateGroup);
        giveRewardRestTv = view.findViewById(R.id.giveRewardRestTv);
        mAppreciate = view.findViewById(R.id.appreciate);
        mAppreciate.setOnClickListener(this);
        view.findViewById(R.id.iv_answers).setOnClickListener(this);
        // An empty id cannot be queried. The page shows an error toast and pops itself one second
        // later instead of loading.
        if (TextUtils.isEmpty(mCourseId)) {
            ToastHelper.showToast(_mActivity, "课程访问错误");
            new Handler().postDelayed(this::pop, 1000);
        } else {
            loadData();
        }
    }

    /**
     * Asks for the first reward page: page index 1 with 20 entries. Its reply decides whether the
     * intro overlay or the course content is shown.
     */
    private void loadData() {
        //打赏列表
        Map<String, String> tempCashMap = new HashMap<>();
        tempCashMap.put("userId", JssUserManager.getUserToken().getUserId());
        tempCashMap.put("subjectId", mCourseId);
        tempCashMap.put("pageIndex", "1");
        tempCashMap.put("pageSize", String.valueOf(20));
        courseService.purchasegivelist(tempCashMap);
        // A signed-in user gets the course queried with their user id, and the help list and help
        // id requested. An anonymous query passes an empty user id and leaves helpId and helpNums
        // null.
        if (JssUserManager.isSignIn()) {
            courseService.inquireCourse(mCourseId, mUser.getUserId(), false);
            courseService.inquireCourseHelpList(mCourseId, mUser.getUserId());
            courseService.inquireCourseHelpId(mCourseId, mUser.getUserId());
        } else {
            courseService.inquireCourse(mCourseId, "", false);
        }

        //获取用户的头像(课程分享合集对象)
        courseService.getUserHeadUrl(String.valueOf(2), mCourseId);
        // initVideo runs before any reply arrives. Its listeners are installed now but read
        // courseInfo only when a player callback fires.
        initVideo();

    }

    /**
     * Uses replace rather than add, so calling this again after a purchase still leaves one gift
     * table in layout_live_content. commitAllowingStateLoss lets the transaction run even after
     * state has been saved. Any exception is printed and ignored.
     */
    private void initVideo() {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_live_content, LiveGiveTableFragment.newInstance(mCourseId, ""));
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }


        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus status) {
                // When a video plays to its end, a non-owner of a paid, unbought course gets the
                // purchase popup. Otherwise, if the auto-play-order setting is on, the first
                // chapter fragment found in mLs is told to play the next video. The isDetached
                // check ends the scan once the fragment has left its activity.
                if (status == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.AUTO_COMPLETE) {
                    if (courseInfo.getIsCharge() && !courseInfo.getIsBuy()) {
                        if (!courseInfo.getUserId().equals(mUser.getUserId())) {
                            showPayCoursePopup();
                        }
                    } else if (SetConfig.isAutoPlayOrder(_mActivity) && mLs != null) {
                        for (int i = 0; i < mLs.size(); i++) {
                            if (isDetached()) {
                                return;
                            }
                            Fragment fragment = mLs.get(i);
                            if (fragment instanceof CourseChildChapterFragment) {
                                ((CourseChildChapterFragment) fragment).playVideoNext();
                                return;
                            }
                        }

                    }
                }
            }

            @Override
            public void onBack() {
                // Back from the player pauses playback, resets every Jzvd player and drops the
                // saved progress before handing the back press to the activity.
                JzvdStd.goOnPlayOnPause();
                Jzvd.resetAllVideos();
                if (mVideo != null) {
                    mVideo.clearSavedProgress();
                }
                _mActivity.onBackPressed();
            }

            @Override
            public void onCheckPause(String itemId, int progress, long playtime) {
                // 播放进度记录
                UserInfo user = mUser;
                if (user != null) {
                    String userId = user.getUserId();
                    WatchTheHistoryManager.getInstance(_mActivity).submitPlaybackRecord(itemId, userId, progress, playtime);
                }
            }
        });
        mVideo.setOnVideoPayClickListener(new CourseVideoPlayer.OnVideoPayClickListener() {
            @Override
            public void onStartVideo() {
                // A tap on the player's pay control opens the purchase popup for non-owners; the
                // owner's tap does nothing.
                if (!courseInfo.getUserId().equals(mUser.getUserId())) {
                    showPayCoursePopup();
                }
            }

            @Override
            public void onDefaultStartVideo() {
                // Finds the first chapter whose getIsCharge() is true and hands that chapter's
                // first video to the host listener. That chapter must hold at least one video, or
                // get(0) throws.
                for (int i = 0; i < courseInfo.getChapterRsps().size(); i++) {
                    if (courseInfo.getChapterRsps().get(i).getIsCharge()) {
                        onStartVideoListener.onDefaultStartVideo(courseInfo.getChapterRsps().get(i).getVideoRsps().get(0));
                        break;
                    }
                }

            }
        });
    }
    /**
     * true shows the intro overlay; false hides it and reveals the course content. For example, an
     * empty reward list arrives here as false.
     */
    private void iniisgive(boolean isgive) {
        if (isgive==false){
            layout_course_intro.setVisibility(View.GONE);
            courseContent.setVisibility(View.VISIBLE);
        }else {
            layout_course_intro.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Rebuilds both tabs from the current courseInfo. mLs is cleared and mPagerGeneration bumped
     * before the new fragments are created, so getItemId returns fresh ids. FragmentPagerAdapter
     * looks up existing fragments by a tag built from the item id, so fresh ids make it use the
     * new fragments instead of reattaching the previous pager's. Each call adds one more page
     * change listener. parseDate runs last, after the tabs exist.
     */
    private void initViewPager() {
        mLs.clear();
        mPagerGeneration++;
        mLs.put(0, CourseChildChapterFragment.newInstance(courseInfo));
        mLs.put(1, CourseChildCommentFragment.newInstance(courseInfo, mCourseId));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Titles match the mLs keys: index 0 is the catalogue tab and index 1 the review tab.
        mTitles = new String[]{"目录", "评价"};
        mTabLayout.setViewPager(mViewPager, mTitles);
        parseDate();

    }


    /**
     * Pairs a chapter with one of its videos. selectVideo returns one when it finds a matching
     * video id.
     */
    private class SelectInfo {
        ChapterRSpBean chapterRSpBean;
        VideoRSpBean videoRSpBean;

        public SelectInfo(ChapterRSpBean chapterRSpBean, VideoRSpBean videoRSpBean) {
            this.chapterRSpBean = chapterRSpBean;
            this.videoRSpBean = videoRSpBean;
        }
    }

    /**
     * Fills every header and bottom-bar view from courseInfo. initText must run before
     * setOriginalText below, so the expandable view already knows its width and line limit when
     * the text is measured.
     */
    private void parseDate() {
        initText();
        setCourseFollow();
        setVideoDate();
        //课程封面
        GlideApp.with(this).load(courseInfo.getCourseUrl()).into(mVideo.thumbImageView);
        GlideApp.with(this).load(courseInfo.getCourseUrl()).into(iv_course_cover);
        //是否是自己发布的课程
        mBtnMore.setVisibility(View.VISIBLE);
        isMyCourse = true;
        //标题
        mBarCourseRating.setRating(courseInfo.getLevel());
        mTvCourseTitle.setText(courseInfo.getCourseName());
        //课程信息
        String formatInfo = getResources().getString(R.string.string_new_course_info_text, courseInfo.getChapterCount(),
                StringUtils.numberOfConversion(courseInfo.getViewNum()), courseInfo.getCommentNum());

        mTvCourseInfo.setText(formatInfo);
        //头像
        if (!isDetached()) {
            GlideApp.with(_mActivity)
                    .load(courseInfo.getHeadUrl())
                    .circleCrop()
                    .placeholder(R.mipmap.ic_default_specia_head)
                    .error(R.mipmap.ic_default_specia_head).into(mIvHead);
        }

        mTvCourseName.setText(courseInfo.getSpcolumnName());
        mTvCourseIntroduce.setText(courseInfo.getDescription());
        // A shelf count of zero relabels the jump button. onClick then ignores taps on it, so the
        // intro overlay stays up.
        if (courseInfo.getUpshelfNum()==0){
            sb_course_jump.setText("已抢光");
        }
                    //介绍
            expandableTextView.setOriginalText(Html.fromHtml(delHTMLTag(courseInfo.getCourseIntroduction())).toString());

            //底部bottom
            JssUserManager.getUserSetting(JssUserManager.getUserToken().getUserId());
            // 是自已的发布的课程
            if (mUser.getUserId().equals(courseInfo.getUserId())) {
                mLayoutCourseBottom.setVisibility(View.GONE);
            } else {
                //不是自己的发布的课程
                mCoursePurchased.setVisibility(View.VISIBLE);
                if (JssUserManager.isSignIn()) {
                    //登录了
                    inviteBuyCourse.setVisibility(View.GONE);
                    mCourseTeamBuy.setVisibility(View.GONE);
                    if (courseInfo.getIsCharge()) {
                        //收费
                        mLayoutCourseBottom.setVisibility(View.VISIBLE);
                        if (courseInfo.getIsBuy() || courseInfo.getIsBuys() == 2 || courseInfo.getPrice() <= 0) {
                            mCoursePurchased.setCenterString("评论");

                        } else {
                            if (mUser.getUser().isOpenMember()) {
                                double getVipPrice = courseInfo.getVipPrice() ;
                                mCoursePurchased.setCenterString(getString(R.string.string_course_selling_price, "" + getVipPrice));
                            } else {
                               mCoursePurchased.setCenterString(getString(R.string.string_course_selling_price, "" + courseInfo.getPrice()));
                            }
                            if (courseInfo.getHelpNums() > 0 && courseInfo.getTeams() > 0) {
                                mCourseTeamBuy.setCenterString(getString(R.string.string_course_selling_team_price, "" + courseInfo.getTeamPrice()));
                                inviteBuyCourse.setText("邀请助力购买\n" + courseInfo.getHelpPrice() + "元");
                                inviteBuyCourse.setVisibility(View.VISIBLE);
                                mCourseTeamBuy.setVisibility(View.VISIBLE);
                            } else if (courseInfo.getHelpNums() > 0 && courseInfo.getTeams() <= 0) {
                                inviteBuyCourse.setText("邀请助力购买\n" + courseInfo.getHelpPrice() + "元");
                                inviteBuyCourse.setVisibility(View.VISIBLE);
                            } else if (courseInfo.getHelpNums() <= 0 && courseInfo.getTeams() > 0) {
                                mCourseTeamBuy.setCenterString(getString(R.string.string_course_selling_team_price, "" + courseInfo.getTeamPrice()));
                                mCourseTeamBuy.setVisibility(View.VISIBLE);
                            } else if (courseInfo.getHelpNums() <= 0 && courseInfo.getTeams() <= 0) {
                                inviteBuyCourse.setVisibility(View.GONE);
                                mCourseTeamBuy.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        //免费
                        inviteBuyCourse.setVisibility(View.GONE);
                        mCourseTeamBuy.setVisibility(View.GONE);
                        mCoursePurchased.setCenterString("评论");
                        mLayoutCourseBottom.setVisibility(View.VISIBLE);
                    }

                } else {
                    //未登录
                    inviteBuyCourse.setVisibility(View.GONE);
                    mCourseTeamBuy.setVisibility(View.GONE);
                    if (courseInfo.getPrice() <= 0) {
                                        mCoursePurchased.setCenterString("评论");
                                    } else {
                                        mCoursePurchased.setCenterString(getString(R.string.string_course_selling_price, "" + courseInfo.getPrice()));
                    }
                }

            }
            // The host listener must already be set, because it is called without a null check. It
            // gets 1 when the course is bought and 0 otherwise.
            onStartVideoListener.setIsBuy(courseInfo.getIsBuy() ? 1 : 0);
    }

    /**
     * 当用户完成购买课程之后，更新一下底部的UIButton
     */
    private void updateBottomMenuButtonWhileBuyCourseSuccess() {
        // Unlike parseDate, this ignores price and membership: it hides the help and team buttons
        // and sets the main label to comment, leaving the bar's own visibility as it was.
        inviteBuyCourse.setVisibility(View.GONE);
        mCourseTeamBuy.setVisibility(View.GONE);
        mCoursePurchased.setCenterString("评论");
    }


    /**
     * Any earlier login dialog is dismissed first, so only one is ever showing. On success the
     * page replaces itself with a new instance for the same course, which reloads the course with
     * the signed-in user's id.
     */
    private void toLogIn() {
        dismissLoginFragment();
        loginFragment = TempLoginDialogFragment.newInstance();
        loginFragment.show(getChildFragmentManager(), TempLoginDialogFragment.class.getSimpleName());
        loginFragment.setTempLoginListener(new TempLoginDialogFragment.CallbackListener() {
            @Override
            public void onSucceed() {
                startWithPop(newInstance(mCourseId));
            }
        });
    }

    /**
     * dismiss can throw once the dialog's host state is gone. The exception is printed and
     * ignored, and the field is cleared only when dismiss returns normally.
     */
    private void dismissLoginFragment() {
        try {
            if (loginFragment != null) {
                loginFragment.dismiss();
                loginFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three looks. The owner gets an outlined, enabled "关注"; the click handler refuses a
     * self-follow. A follower gets an outlined "已关注" that is disabled so it cannot be tapped
     * again. Everyone else gets a filled, enabled "关注". setUseShape applies the stroke and fill
     * set before it, so it must stay last.
     */
    private void setCourseFollow() {
        if (mUser.getUserId().equals(courseInfo.getUserId())) {
            mCourseFollow.setText("关注");
            mCourseFollow.setShapeStrokeWidth(1);
            mCourseFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            mCourseFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            mCourseFollow.setShapeSolidColor(getResources().getColor(R.color.white));
            mCourseFollow.setEnabled(true);
        } else {
            if (courseInfo.isFocus()) {
                mCourseFollow.setText("已关注");
                mCourseFollow.setShapeStrokeWidth(1);
                mCourseFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
                mCourseFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
                mCourseFollow.setShapeSolidColor(getResources().getColor(R.color.white));
                mCourseFollow.setEnabled(false);
            } else {
                mCourseFollow.setText("关注");
                mCourseFollow.setShapeStrokeWidth(0);
                mCourseFollow.setTextColor(getResources().getColor(R.color.white));
                mCourseFollow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
                mCourseFollow.setEnabled(true);
            }
        }
        mCourseFollow.setUseShape();

    }

    /**
     * Picks the video the player starts on without playing it. A non-owner of a paid, unbought
     * course starts on the first chapter whose getIsCharge() is true; everyone else starts on the
     * first video of the first chapter. The choice goes to the host listener and into
     * mHistoryVideoId, so onPause records progress for it. A null or empty chapter list leaves the
     * player unchanged.
     */
    private void setVideoDate() {
        if (courseInfo.getChapterRsps() != null && courseInfo.getChapterRsps().size() > 0) {
            if (!mUser.getUserId().equals(courseInfo.getUserId()) && courseInfo.getIsCharge() && !courseInfo.getIsBuy()) {
                for (int i = 0; i < courseInfo.getChapterRsps().size(); i++) {
                    if (courseInfo.getChapterRsps().get(i).getIsCharge()) {
                        mVideo.setCurVideoInfo(courseInfo.getChapterRsps().get(i).getVideoRsps().get(0));
                        onStartVideoListener.setStartVideo(courseInfo.getChapterRsps().get(i).getVideoRsps().get(0));
                        mHistoryVideoId = courseInfo.getChapterRsps().get(i).getVideoRsps().get(0).getVideoId();
                        break;
                    }
                }
            } else {
                mVideo.setCurVideoInfo(courseInfo.getChapterRsps().get(0).getVideoRsps().get(0));
                onStartVideoListener.setStartVideo(courseInfo.getChapterRsps().get(0).getVideoRsps().get(0));
                mHistoryVideoId = courseInfo.getChapterRsps().get(0).getVideoRsps().get(0).getVideoId();
            }
        }
    }

    /**
     * Like setVideoDate, but starts playback. For a paid, unbought course it plays the first
     * chapter whose getIsCharge() is true. Otherwise it resumes the video in mHistoryVideoId when
     * selectVideo finds it. If that id is empty or in no chapter, it plays the first video when
     * isAutoPlay() allows and only loads it otherwise. The host listener is told only when a video
     * was picked.
     */
    private void defaultPayVideo() {
        if (courseInfo.getChapterRsps() != null && courseInfo.getChapterRsps().size() > 0) {
            boolean playN = courseInfo.getIsCharge();
            VideoRSpBean playInfo = null;
            SelectInfo selectInfo = null;
            if (playN && !courseInfo.getIsBuy()) {
                for (int i = 0; i < courseInfo.getChapterRsps().size(); i++) {
                    if (courseInfo.getChapterRsps().get(i).getIsCharge()) {
                        playInfo = courseInfo.getChapterRsps().get(i).getVideoRsps().get(0);
                        mHistoryVideoId = playInfo.getVideoId();
                        mVideo.startPlay(playInfo);
                        break;
                    }
                }
            } else {

                if (!TextUtils.isEmpty(mHistoryVideoId)) {
                    selectInfo = selectVideo(mHistoryVideoId);
                }

                if (selectInfo == null) {
                    playInfo = courseInfo.getChapterRsps().get(0).getVideoRsps().get(0);
                    if (isAutoPlay()) {
                        mHistoryVideoId = playInfo.getVideoId();
                        mVideo.startPlay(playInfo);
                    } else {
                        mVideo.setCurVideoInfo(playInfo);
                    }
                } else {
                    playInfo = selectInfo.videoRSpBean;
                    mHistoryVideoId = playInfo.getVideoId();
                    mVideo.startPlay(playInfo);
                }
            }

            if (playInfo != null) {
                onStartVideoListener.setStartVideo(playInfo);
            }

        }
    }

    /**
     * Pays for a team or help purchase at the given price, using the buyType the click handler
     * set. Anonymous users are sent to login, and nothing is sent before the course has loaded.
     * The request map is built before the coupon popup, so each payment path below sends the same
     * fields.
     */
    public void showPayCourseAlert(Double price) {
        // 如果用户没有登录，那么把用户指向登录界面 否则直接购买课程
        if (!JssUserManager.isSignIn()) {
            toLogIn();
            return;
        }
        if (courseInfo == null) {
            return;
        }
        Map map = new HashMap<>();
        map.put("userId", mUser.getUserId());
        map.put("courseId", courseInfo.getCourseId());
        map.put("buyType", String.valueOf(buyType));

        discountPopup = new LivePaycouponsPopup(getContext(), courseInfo.getCourseId(), price);
        new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(discountPopup).show();
        discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
            @Override
            public void onPaying() {
                // A user without a bound phone is sent to phone binding instead of paying, and the
                // coupon popup closes.
                if (!JssUserManager.isBindingMobile()) {
                    start(BindingPhoneFragment.newInstance());
                    discountPopup.dismiss();
                    return;
                }

                // The balance string must parse as a number, or parseDouble throws. If the balance
                // or the price is under CommonUtil.impose(), the purchase goes out at once.
                // Otherwise the contract popup and a signature screen come first, and the returned
                // signature URL is added to the same map before buyCourse.
                double value = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                double v = price;
                discountPopup.dismiss();
                if (value < CommonUtil.impose() || v < CommonUtil.impose()) {
                    courseService.buyCourse(map);
                } else {
                    NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity, courseInfo.getContractUrl());
                    new XPopup.Builder(_mActivity)
                            .asCustom(purchasePopup)
                            .show();
                    purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                        @Override
                        public void onPaying() {
                            dismiss();
                            SignatureFragment signatureFragment = SignatureFragment.newInstance();
                            start(signatureFragment);
                            signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                @Override
                                public void onPaying(String SignUrl) {
                                    map.put("signUrl", SignUrl);
                                    courseService.buyCourse(map);
                                }
                            });
                        }
                    });

                }
            }
        });

    }

    /**
     * Direct purchase with buyType "0". The coupon popup shows the member price for open members
     * and for vip status 2, and the regular price for everyone else.
     */
    public void showPayCoursePopup() {
        // 如果用户没有登录，那么把用户指向登录界面 否则直接购买课程
        if (!JssUserManager.isSignIn()) {
            toLogIn();
            return;
        }
        if (courseInfo == null) {
            return;
        }
        Map map = new HashMap<>();
        map.put("userId", mUser.getUserId());
        map.put("courseId", courseInfo.getCourseId());
        map.put("buyType", "0");
        double v = 0;
        if (JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2) {
            v = courseInfo.getVipPrice();
        } else {
            v = courseInfo.getPrice();
        }
        discountPopup = new LivePaycouponsPopup(getContext(), courseInfo.getCourseId(), v);
        new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(discountPopup).show();
        discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
            @Override
            public void onPaying() {
                // Same phone-binding gate as showPayCourseAlert: without a bound mobile the user
                // goes to binding and no purchase is sent.
                if (!JssUserManager.isBindingMobile()) {
                    start(BindingPhoneFragment.newInstance());
                    discountPopup.dismiss();
                    return;
                }
                Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                double v = 0.00;
                if (mUser.getUser().isOpenMember()) {
                    v = courseInfo.getVipPrice();
                } else {
                    v = courseInfo.getPrice();
                }

                discountPopup.dismiss();
                // Only the price is compared with CommonUtil.impose() here. Under it the course is
                // bought straight away; otherwise the contract and signature steps run first and
                // the signature URL is added to the map.
                if (  v < CommonUtil.impose()) {
                    courseService.buyCourse(map);
                } else {
                    NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity, courseInfo.getContractUrl());
                    new XPopup.Builder(_mActivity)
                            .asCustom(purchasePopup)
                            .show();
                    purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                        @Override
                        public void onPaying() {
                            dismiss();
                            SignatureFragment signatureFragment = SignatureFragment.newInstance();
                            start(signatureFragment);
                            signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                @Override
                                public void onPaying(String SignUrl) {
                                    map.put("signUrl", SignUrl);
                                    courseService.buyCourse(map);
                                }
                            });
                        }
                    });

                }
            }
        });
    }


    /**
     * The popup is built on the first call and reused afterwards, so its prompt keeps the tishi of
     * that first call. Follow opens the cash order screen for this course; pay opens the top-up
     * dialog for coursePrice.
     */
    public void showPayPwdDialog(String tishi, int coursePrice) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(getContext(), tishi);
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup)
                .show();
        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                start(OrderForCashFragment.newInstance(mCourseId, courseInfo));
            }

            @Override
            public void onClickLivePAY() {
                FragmentActivity context = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(coursePrice);
                if (context != null) {
                    dialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }
        });
    }


    /**
     * Every click, the back button included, is ignored until inquireCourse has set courseInfo.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (courseInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_course_back:
                // Inside EmptyActivity the base back handling runs; anywhere else the fragment
                // pops itself off the stack.
                if (_mActivity instanceof EmptyActivity) {
                    super.onBackPressedSupport();
                } else {
                    pop();
                }
                break;
                case R.id.sb_course_jump:
                    // With nothing on shelf the tap is dropped; otherwise the intro fades out and
                    // the course content is shown.
                    if (courseInfo.getUpshelfNum()==0){
                        return;
                    }
                AppUtils.fadeOut(layout_course_intro);
                    courseContent.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_course_head:
                // The avatar opens the home page of the course's column.
                start(MySpColumnHomePageFragment.newInstance(courseInfo.getSpcolumnId()));
                break;
            case R.id.iv_answers:
                // Questions open only for a signed-in user and only when the course has a column
                // id; anonymous users get the login dialog.
                if (JssUserManager.isSignIn()) {
                    if (!TextUtils.isEmpty(courseInfo.getSpcolumnId())) {
                        start(QuestionFragment.newInstance(courseInfo.getSpcolumnId()));
                    }
                } else {
                    toLogIn();
                }
                break;
            case R.id.appreciate: //打赏
                if (JssUserManager.isSignIn()) {
                    showCoursePraise();
                } else {
                    toLogIn();
                }

                break;
            case R.id.tv_course_presentation:
                ToastHelper.showToast(_mActivity, "功能暂未开放");
                break;
            case R.id.tv_course_help_purchased: //组团购买
                // Team purchase pays the team price with buyType 1 through showPayCourseAlert.
                buyType = 1;
                showPayCourseAlert(courseInfo.getTeamPrice());

                break;
            case R.id.tv_pay_purchased://邀请助力
                buyType = 2;
                // Example: the course needs 3 helpers. A helpNums of 3 pays the help price
                // directly; 2, or null before the help list has arrived, opens the invite screen
                // with helpId.
                if (helpNums != null && helpNums >= courseInfo.getHelpNums()) {
                    showPayCourseAlert(courseInfo.getHelpPrice());
                } else {
                    start(CourseInviteHelpBuyFragment.newInstance(mCourseId, helpId, courseInfo.getCourseName(), true, courseInfo.getCourseUrl()));
                }

                break;

            case R.id.btn_more: //分享
                wx_api = WXAPIFactory.createWXAPI(_mActivity, "WX_APP_ID_PLACEHOLDER");
                // The popup gets the owner flag. The owner sees the current comment switch, and a
                // viewer sees the current collect state.
                setPopup = new CourseSetPopup(_mActivity, wx_api, courseInfo.getUserId().equals(mUser.getUserId()));

                UserInfoBean userInfoBean = mUser.getUser();
                if (courseInfo.getUserId().equals(mUser.getUserId())) {
                    setPopup.setmIsComment(courseInfo.isCanComment());
                } else {
                    setPopup.setmIsCollect(courseInfo.isCollect());
                }
                // The share QR link joins the app course URL with the user's short id and the
                // course id.
                setPopup.setRq_img_url(URLConfig.COURSE_APP_URL + "JSfrom=" + userInfoBean.getShortId() + "&courseId=" + courseInfo.getCourseId());
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(setPopup)
                        .show();

                // The thumbnail passed here is whatever the previous load stored in
                // titleUrlBitmap. The Glide load below refreshes that field and hands the cover
                // to the popup once it arrives.
                if (courseInfo != null) {
                    setPopup.setTitle(courseInfo.getCourseName() + "-" + _mActivity.getString(R.string.app_name));
                    setPopup.setDescription(courseInfo.getDescription());
                    setPopup.setThumbImage(titleUrlBitmap);
                }

                GlideApp.with(this).asBitmap().load(courseInfo.getCourseUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                        setPopup.setThumbImage(titleUrlBitmap);
                    }
                });
                // Report and collect need sign-in and otherwise open the login dialog. The popup
                // closes either way.
                setPopup.setCallback(new CourseSetPopup.onActionCallback() {
                    @Override
                    public void onReport() {
                        if (JssUserManager.isSignIn()) {
                            ReportBottomPopup.REPORT_COMPLAIN_CONTENT = courseInfo.getCourseName();
                            NewReportActivity.start(_mActivity, courseInfo.getCourseId(), 11, "举报该课程", courseInfo.getSpcolumnId());
                        } else {
                            toLogIn();
                        }
                        setPopup.dismiss();
                    }

                    @Override
                    public void onCollect() {
                        if (JssUserManager.isSignIn()) {
                            // Collect toggles on the cached flag. The service reply posts a
                            // CollectionEvent, and onCollectionEvent writes the new flag back into
                            // courseInfo.
                            if (courseInfo.isCollect()) {
                                specialService.unbookmark(mUser.getUserId(), new String[]{courseInfo.getCourseId()});
                            } else {
                                specialService.articlecoursecollection(mUser.getUserId(), mCourseId, "2");
                            }
                        } else {
                            toLogIn();
                        }
                        setPopup.dismiss();

                    }
                });
                // Owner-only actions. Shelving and deleting end in onResult, which posts an event
                // and pops the page.
                setPopup.setSelfCallback(new CourseSetPopup.onSelfActionCallback() {
                    @Override
                    public void onShelves() {
                        theShelves();
                        setPopup.dismiss();
                    }

                    @Override
                    public void onDelete() {
                        deleteCourse();
                        setPopup.dismiss();
                    }

                    @Override
                    public void onCommentSet() {
                        commentSet();
                        setPopup.dismiss();
                    }

                    @Override
                    public void onToEdit() {
                        //编辑课程
                        setPopup.dismiss();
                        // Playback stops before the edit screen opens, so the video does not keep
                        // playing behind it.
                        if (mVideo != null) {
                            if (mVideo.isPlaying()) {
                                mVideo.stopPlay();
                            }
                        }
                        start(ToEditCoursesFrameWorkFragment.newInstance(courseInfo.getCourseId(), 2));
                    }

                    @Override
                    public void onClickFriendManage() {
                        setPopup.dismiss();
                        // Single team selection. Request code 300 is matched in onActivityResult,
                        // which sends the share message.
                        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                        option.title = "选择联系人";
                        option.type = ContactSelectActivity.ContactSelectType.TEAM;
                        option.multi = false;
                        option.maxSelectNum = 1;
                        NimUIKit.startContactSelector(CourseDetailsFragment.this, option, 300);
                    }
                });
                break;
            case R.id.concern: //关注
                if (JssUserManager.isSignIn()) {
                    // Signed-in users cannot follow their own column; for anyone else,
                    // attentioncolumn's reply updates the button in onResult.
                    if (mUser.getUserId().equals(courseInfo.getUserId())) {
                        ToastHelper.showToast(_mActivity, "不能关注自己哦~");
                        return;
                    }
                    specialService.attentioncolumn(mUser.getUserId(), courseInfo.getSpcolumnId());
                } else {
                    toLogIn();
                }

                break;

            case R.id.xfwindow: //悬浮窗
                // The floating-window button closes this page, starts the main activity's small
                // player and stores the course id under "videourlid".
                pop();
                MainActivity.setmVideos();
                JssUserManager.savevideourl("videourlid", mCourseId);
                break;
            case R.id.tv_course_purchased: //立即购买
                // Taps within 1000 ms of the previous one are dropped, so a double tap cannot open
                // two purchase popups.
                if (Utils.isFastDoubleClick(1000)) {
                    return;
                }
                // A bought course, or one priced at 0 or less, goes to the comment list with the
                // current watch time. Anonymous users get login instead.
                if (courseInfo.getIsBuy() || courseInfo.getPrice() <= 0) {
                    if (JssUserManager.isSignIn()) {
                        start(CourseCommentListFragment.newInstance(mVideo.getWatchTheTime(), courseInfo));
                    } else {
                        toLogIn();
                    }
                    return;
                }
                buyType = 0;
                if (JssUserManager.isSignIn()) {
                    // Example: an open member facing a member price of 0 goes straight to
                    // comments, while a member price of 12 opens the purchase popup.
                    if (mUser.getUser().isOpenMember()) {
                        // 假如会员价为0元那么直接进入课程评论列表界面
                        if (courseInfo.getVipPrice() <= 0) {
                            start(CourseCommentListFragment.newInstance(mVideo.getWatchTheTime(), courseInfo));
                        } else {
                            showPayCoursePopup();
                        }

                    } else {
                        showPayCoursePopup();
                    }
                } else {
                    if (courseInfo.getPrice() <= 0) {
                        toLogIn();
                    } else {
                        showPayCoursePopup();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Replies are dispatched on the method name the service reports. The code argument is not
     * checked here, and object holds the raw JSON or text.
     */
    @Override
    public void onResult(String method, int code, String object) {
        if ("inquireCourse".equals(method)) {
            CommonBean<MyPublishedCourseDetailBean> commonBean = GsonUtils.fromJson(object, new TypeToken<CommonBean<MyPublishedCourseDetailBean>>() {
            }.getType());
            if (commonBean.getContentObject() != null) {
                // Sorting relies on ChapterRSpBean's natural order. The chapter tab and the
                // index-based picks in setVideoDate and defaultPayVideo see chapters in that
                // order.
                Collections.sort((commonBean.getContentObject()).getChapterRsps());
            }
            courseInfo = commonBean.getContentObject();
            // A reply with no content object leaves the page without tabs or bottom-bar data.
            if (courseInfo != null) {

                couseUserId = courseInfo.getUserId();
                mColumnId = courseInfo.getSpcolumnId();
                mVideo.setCourseChapterInfo(courseInfo);
                initViewPager();
            }
        } else if ("buyCourse".equals(method)) {

            // Purchase success: the finance info is refreshed, the course is marked bought and
            // both hosts are told. setIsBuy(1) comes before initViewPager, so parseDate sees the
            // bought state. The tabs and player listeners are rebuilt, and setVideoDate now picks
            // the first video because the course counts as bought. A notice popup follows.
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            courseInfo.setIsBuy(1);
            onStartVideoListener.setIsBuy(1);
            onCommentListener.setCommentState(true);
            initVideo();
            initViewPager();
            updateBottomMenuButtonWhileBuyCourseSuccess();
            setVideoDate();

            CourseInformPopup courseInformPopup = new CourseInformPopup(_mActivity);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(courseInformPopup)
                    .show();
        } else if ("rewardCourse".equals(method)) {
            //打赏（赞赏）课程成功
            showPraise();
            //获取用户的头像(课程分享合集对象)
            courseService.getUserHeadUrl(String.valueOf(2), mCourseId);
        }//获取礼物列表
        else if ("purchasegivelist".equals(method)) {
            // The reward list is parsed with a CommonBean<List<LiveGiveBean>> type built at
            // runtime by TypeBuilder. A non-empty list keeps the intro overlay up.
            CommonBean<List<LiveGiveBean>> commonBean = GsonUtils.fromJson(object, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(LiveGiveBean.class).endSubType().build());
            List<LiveGiveBean> masterLiveRsp = commonBean.getContentObject();
            if (masterLiveRsp.size() >= 1) {
                iniisgive(true);
            } else {
                iniisgive(false);
            }
            // An "iswatchlive" value of "1" starts the small live player; setmVideos then resets
            // it to "0".
            if (Preference.getAppString("iswatchlive") != null) {
                if (Preference.getAppString("iswatchlive").equals("1")) {
                    setmVideos();
                }
            }
        } else if ("getUserHeadUrl".equals(method)) {
            //打赏图片点赞列表
            onPraiseView(object);
        } else if ("attentioncolumn".equals(method)) {
            //关注成功
            ToastHelper.showToast(_mActivity, "关注成功");
            // The follow state is written locally and the button restyled, without re-querying the
            // course.
            courseInfo.setFollowState(1);
            setCourseFollow();
        } else if ("coverCourse".equals(method)) {
            //删除课程
            EventBus.getDefault().post(new CoursePublishedEvent(Collections.singletonList(mCourseId)));
            pop();
        } else if ("Lessons_from_the_shelves".equals(method)) {
            //下架课程
            EventBus.getDefault().post(new TheShelvesEvent(mCourseId));
            pop();
        } else if ("ifdownload".equals(method)) {
            //课程下载
            if (courseInfo.isCanDownload()) {
                courseInfo.setDownloadState(1);

            } else {
                courseInfo.setDownloadState(0);
            }


        } else if ("Curriculum_review".equals(method)) {
            //评论管理
            if (courseInfo.isCanComment()) {
                courseInfo.setCommentState(1);

            } else {
                courseInfo.setCommentState(0);
            }

        } else if ("unbookmark".equals(method)) {
            //取消收藏成功
            EventBus.getDefault().post(new CollectionEvent(mCourseId, false, 2));
            ToastHelper.showToast(_mActivity, "取消收藏");

        } else if ("articlecoursecollection".equals(method)) {
            // A successful collect or uncollect posts a CollectionEvent for this course, and this
            // page also receives it in onCollectionEvent.
            EventBus.getDefault().post(new CollectionEvent(mCourseId, true, 2));
            ToastHelper.showToast(_mActivity, "收藏成功");

        } else if ("Curriculum_integration".equals(method)) {
            // Sharing to a team earns points; the server's text is shown as it arrives.
            ToastHelper.showToast(_mActivity, object);

        } else if ("inquireCourseHelpList".equals(method)) {
            PageCommonBean<List<CouresBuyHelpInfo>> couresBuyHelpInfos = parseCouresBuyHelpInfo(object);
            // The page total of the help list is what the invite button compares with the course's
            // required helper count.
            helpNums = couresBuyHelpInfos.getTotal();
        } else if ("inquireCourseHelpId".equals(method)) {
            helpId = object;
            Log.i("onResult", object);
        }
    }

    /**
     * Uses the field gson with a full generic TypeToken, so the list elements become
     * CouresBuyHelpInfo objects instead of maps.
     */
    private PageCommonBean<List<CouresBuyHelpInfo>> parseCouresBuyHelpInfo(String json) {
        Type type = new TypeToken<PageCommonBean<List<CouresBuyHelpInfo>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Collect changes for this course id, including those this page posts itself, update
     * courseInfo so the menus show the current state. Events that arrive before the course has
     * loaded are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event == null || courseInfo == null) {
            return;
        }
        if (event.getId().equals(mCourseId)) {
            courseInfo.setCollect(event.isCollection());
        }
    }

    /**
     * A fresh input popup and praise popup are built on each call. The fields keep the latest pair
     * so dismissPopup can close them.
     */
    private void showCoursePraise() {
        inputPopup = new CourseInputPopup(_mActivity);

        praisePopup = new CoursePraisePopup(_mActivity, inputPopup);
        new XPopup.Builder(getActivity())
                .hasShadowBg(true)
                .asCustom(praisePopup)
                .show();

        praisePopup.setOnPraiseListener(new CoursePraisePopup.OnPraiseListener() {
            @Override
            public void onCoursePraiseMoney(int money) {
                praiseMoney = money;
                // Example: a balance of 5 and a chosen 10 opens the top-up dialog for 10 and
                // leaves the praise popup open. A balance of 20 sends rewardCourse with "10" and
                // closes it.
                double value = Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                if (value < praiseMoney) { //弹金币不足窗
                    FragmentActivity context = (FragmentActivity) getContext();
                    GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    if (context != null) {
                        dialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                } else {
                    //关闭弹窗
                    praiseMoney = money;
                    courseService.rewardCourse(mUser.getUser().getUserId(), mCourseId, String.valueOf(money));
                    praisePopup.dismiss();

                }
            }

            @Override
            public void onCourseJsPay(int money) {
                // This path opens the top-up dialog for the chosen amount without checking the
                // balance first.
                praiseMoney = money;
                FragmentActivity context = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                if (context != null) {
                    dialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }
        });
    }

    /**
     * The finance refresh runs first, so the balance reflects the reward. The popup's initData
     * waits for the onCreated callback, when its views exist. Its manage action reopens the praise
     * popup for another reward.
     */
    public void showPraise() {
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        AdmireSucceedPopup succeedPopup = new AdmireSucceedPopup(_mActivity,
                praiseMoney);
        new XPopup.Builder(_mActivity).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                        succeedPopup.initData();
                    }
                }).asCustom(succeedPopup).show();
        succeedPopup.setAudienceListener(new AdmireSucceedPopup.OnLiveAudienceListener() {
            @Override
            public void onClickLiveManage() {
                showCoursePraise();
            }
        });
    }

    /**
     * Only failures of the listed methods get feedback. A failed course query shows the error and
     * closes the page, since nothing can be displayed.
     */
    @Override
    public void onError(String method, int code, String error) {
        if ("inquireCourse".equals(method)) {
            ToastHelper.showToast(_mActivity, error);
            pop();
        } else if ("buyCourse".equals(method)) {
            // Code 1011 opens the top-up dialog with the member or regular price. Every buyCourse
            // failure then resets the bought state to 0, tells both hosts and shows the error.
            if (code == 1011) {
                double v = 0;
                if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                    v = courseInfo.getVipPrice();

                } else {
                    v = courseInfo.getPrice();
                }
                FragmentActivity context = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog dialog = GoldenStoneMoneyDialog.newInstance(v);
                if (context != null) {
                    dialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }
            courseInfo.setIsBuy(0);
            onStartVideoListener.setIsBuy(0);
            onCommentListener.setCommentState(false);
            ToastHelper.showToast(_mActivity, error);
            dismiss();
        } else if ("rewardCourse".equals(method)) {
            //打赏（赞赏）课程失败
            ToastHelper.showToast(_mActivity, error);
            dismiss();
        } else if ("attentioncolumn".equals(method)) {
            ToastHelper.showToast(_mActivity, "关注失败");
        } else if ("unbookmark".equals(method)) {
            ToastHelper.showToast(_mActivity, "操作失败,请稍后重试");
            setPopup.dismiss();
        } else if ("articlecoursecollection".equals(method)) {
            ToastHelper.showToast(_mActivity, "操作失败,请稍后重试");
            setPopup.dismiss();
        }
    }

    /**
     * Orientations are set again on each resume and pause because these Jzvd fields are static and
     * shared with other players.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (type) {
            JzvdStd.goOnPlayOnResume();
            mVideo.startPlay(Preference.getCustomAppProfile("videourl"));
        }
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Uses adjust-resize for the comment input only while this page is visible and hands back the
     * activity's earlier soft input mode when it is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            _mActivity.getWindow().setSoftInputMode(mOriginalSoftInputMode);
        } else {
            _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Saves the progress of mHistoryVideoId, which stays null until setVideoDate, defaultPayVideo
     * or onChang has picked a video.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideo != null) {
            CourseVideoPlayer.PlayProgress progress = mVideo.getPlayProgress();
            UserInfo user = mUser;
            if (user != null) {
                String userId = user.getUserId();
                WatchTheHistoryManager.getInstance(_mActivity).submitPlaybackRecord(mHistoryVideoId, userId, progress.getPercent(), progress.getComplete());
            }
        }
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * The adapter serves the two fragments held in mLs, with titles from mTitles and item ids that
     * change with each rebuild.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mLs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mLs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The generation goes into the upper 32 bits and the position into the lower ones.
            // Example: generation 3 and position 1 give (3 << 32) | 1 = 12884901889; after the
            // next rebuild, generation 4 gives 17179869185, so no id repeats across rebuilds.
            return ((long) mPagerGeneration << 32) | position;
        }
    }

    private String[] mTitles;

    /**
     * Example: 4 entries set the label to "4人赞赏", with the 4 in one colour and the rest in
     * another. An empty list leaves the label as it was but empties the avatar row. The adapter
     * reads mAppreciateLs at bind time, so the list is replaced in place.
     */
    private void onPraiseView(String json) {
        CommonBean<List<AppreciateBean>> commonBean = GsonUtils.fromJson(json, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(AppreciateBean.class).endSubType().build());
        if (commonBean == null) {
            return;
        }
        List<AppreciateBean> list = commonBean.getContentObject();
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            String s = String.valueOf(list.size());
            giveRewardRestTv.setText(new JssSpannableString(_mActivity, s + "人赞赏").first(s).textColor(R.color.brown_DDB888).first("人赞赏").textColor(R.color.gray_A8AFBE));
        }
        mAppreciateLs.clear();
        mAppreciateLs.addAll(list);
        mAppreciateGroup.setAdapter(new OverlapImageListView.Adapter() {
            @Override
            public int childCount() {
                return mAppreciateLs.size();
            }

            @Override
            public int onChildViewLayoutRes() {
                return R.layout.detail_for_counseled_fragment_item_image;
            }

            @Override
            public void onConvertView(View itemView, int position) {
                ImageView view = itemView.findViewById(R.id.image_view);
                GlideApp.with(itemView).load(mAppreciateLs.get(position).getHeadUrl()).placeholder(R.mipmap.ic_default_specia_head).error(R.mipmap.ic_default_specia_head).centerCrop().into(view);
            }
        });
    }

    /**
     * These callbacks of PublishedCourseDetailListener do no work on this page, and getSpcolumnId
     * answers null.
     */
    @Override
    public String getSpcolumnId() {
        return null;
    }

    @Override
    public void onResultDate(MyPublishedCourseDetailBean data) {

    }

    @Override
    public void playHistory(VideoRSpBean videoRSpBean) {

    }

    /**
     * A posted comment marks the course as commented, and the comment state becomes 1 only when
     * comments are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseCommentEvent(CourseCommentEvent event) {
        if (event == null) {
            return;
        }
        courseInfo.setComment(true);
        if (courseInfo.isCanComment()) {
            courseInfo.setCommentState(1);
        }
    }

    /**
     * Switching videos stops the current one and updates mHistoryVideoId first, so onPause records
     * the new video. With auto-play off and isplay false the video is only loaded; in every other
     * case it plays.
     */
    @Override
    public void onChang(VideoRSpBean videoRSpBean, boolean isplay) {
        mVideo.stopPlay();
        mHistoryVideoId = videoRSpBean.getVideoId();
        if (!isAutoPlay() && !isplay) {
            mVideo.setCurVideoInfo(videoRSpBean);
        } else {
            mVideo.startPlay(videoRSpBean);
        }

    }

    /**
     * Returns 0 when there is no player.
     */
    @Override
    public long getWatchTheTime() {
        return mVideo != null ? mVideo.getWatchTheTime() : 0;
    }

    public void jumpPublishedCourseDetails(String courseId) {
        // Replaces this page with a fresh instance, so the new course loads in a new fragment.
        startWithPop(CourseDetailsFragment.newInstance(courseId));
    }

    /**
     * CASH_PAYMENT mirrors the buyCourse success path, but leaves the existing tabs in place and
     * only sets the comment label and hides the invite button. PURCHASE sends the two-argument
     * buyCourse with only the user and course ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrapBean) {
        if (wrapBean == null) {
            return;
        }

        if (wrapBean.message == CallbackType.CASH_PAYMENT) {
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            courseInfo.setIsBuy(1);
            onStartVideoListener.setIsBuy(1);
            onCommentListener.setCommentState(true);
            initVideo();
            setVideoDate();
            mCoursePurchased.setCenterString("评论");
            inviteBuyCourse.setVisibility(View.GONE);
            CourseInformPopup courseInformPopup = new CourseInformPopup(_mActivity);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(courseInformPopup)
                    .show();


        } else if (wrapBean.message == CallbackType.PURCHASE) {
            courseService.buyCourse(mUser.getUserId(), courseInfo.getCourseId());
        }

    }

    /**
     * Host-supplied and called from the purchase paths without a null check, so it must be set
     * before any purchase result.
     */
    public onCommentListener onCommentListener;

    public void setOnCommentListener(onCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    public interface onCommentListener {
        void setCommentState(boolean isCommentState);
    }


    public void setOnStartVideoListener(OnStartVideoListener onStartVideoListener) {
        this.onStartVideoListener = onStartVideoListener;
    }

    /**
     * The host gets the bought flag, the video to start on, and the default video when the pay
     * control is pressed.
     */
    public interface OnStartVideoListener {
        void setIsBuy(int isBuy);

        void onDefaultStartVideo(VideoRSpBean videoRSpBean);

        void setStartVideo(VideoRSpBean videoRSpBean);
    }

    /**
     * A linear scan over the chapters and their videos. chapterRSpBean is set back to null at the
     * end of every chapter that does not hold the id, so after the loop it is non-null only for
     * the matching chapter. Example: chapters A{v1,v2} and B{v3} with s "v3": A fails and is
     * cleared, B matches, and SelectInfo(B, v3) is returned. An empty id or chapter list returns
     * null.
     */
    private SelectInfo selectVideo(String s) {

        if (TextUtils.isEmpty(s)) {
            return null;
        }

        List<ChapterRSpBean> chapterRsps = courseInfo.getChapterRsps();
        if (chapterRsps.size() <= 0) {
            return null;
        }
        int beginIndex = 0;
        int endIndex = chapterRsps.size();
        ChapterRSpBean chapterRSpBean = null;
        VideoRSpBean videoRSpBean = null;
        List<VideoRSpBean> videoRsps = null;
        VideoRSpBean item = null;
        for (int i = beginIndex; i < endIndex; i++) {
            chapterRSpBean = chapterRsps.get(i);
            if (chapterRSpBean != null) {
                videoRsps = chapterRSpBean.getVideoRsps();
                if (videoRsps != null && !videoRsps.isEmpty()) {
                    int k = 0, l = videoRsps.size();
                    for (; k < l; k++) {
                        item = videoRsps.get(k);
                        if (item != null) {
                            if (s.equals(item.getVideoId())) {
                                videoRSpBean = item;
                                break;
                            }
                        }
                    }
                    if (videoRSpBean != null) {
                        break;
                    }
                }
            }
            chapterRSpBean = null;
        }
        if (chapterRSpBean != null && videoRSpBean != null) {
            return new SelectInfo(chapterRSpBean, videoRSpBean);
        }
        return null;
    }

    /**
     * Auto-play is always allowed unless the wifi-only setting is on; in that case it depends on
     * whether the current network is wifi.
     */
    private boolean isAutoPlay() {
        if (!SetConfig.isOnlyWifiAutoPlay(_mActivity)) {
            return true;
        }

        return NetworkUtil.isWifi(_mActivity);
    }


    private void showCourseAction(View view) {
        if (courseInfo == null) {
            return;
        }
        CourseActionPopup popup = new CourseActionPopup(_mActivity,
                courseInfo.isCollect(), courseInfo.isCanDownload());
        // Action codes from the popup: 1 toggles collect, 2 shares, 3 downloads. The drop-down is
        // offset 270 px left and 20 px down from the anchor.
        popup.showAsDropDown(view, -270, 20);
        popup.setOnCourseActionListener(new CourseActionPopup.OnCourseActionListener() {
            @Override
            public void onCourseAction(int action) {
                if (courseInfo == null) {
                    return;
                }
                switch (action) {
                    case 2: //分享
                        onCourseShape();
                        break;

                    case 3: //下载
                        onDownloadCourse();
                        break;

                    case 1: //收藏
                        if (courseInfo.isCollect()) {
                            specialService.unbookmark(mUser.getUserId(), new String[]{courseInfo.getCourseId()});
                        } else {
                            specialService.articlecoursecollection(mUser.getUserId(), mCourseId, "2");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showMorePopWindow(View view) {
        if (courseInfo == null) {
            return;
        }
        // The owner menu appears only when isMyCourse is set, and its edit action stops playback
        // before opening the editor.
        if (isMyCourse) {
            MyPublishCoursePopWindowUtils popWindow = new MyPublishCoursePopWindowUtils(_mActivity,
                    courseInfo.isCanDownload(), courseInfo.isCanComment());
            popWindow.showAsDropDown(view, -270, 20);
            popWindow.setCallback(new MyPublishCoursePopWindowUtils.Callback() {
                @Override
                public void onShare() {
                    onCourseShape();
                }

                @Override
                public void onShelves() {
                    theShelves();
                }

                @Override
                public void onDelete() {
                    deleteCourse();
                }

                @Override
                public void onDownloadSet() {
                    downloadSet();
                }

                @Override
                public void onCommentSet() {
                    commentSet();
                }

                @Override
                public void onToEdit() {
                    mVideo.stopPlay();
                    start(ToEditCoursesFrameWorkFragment.newInstance(courseInfo.getCourseId(), 2));
                }
            });
        }
    }

    /**
     * Each owner action below sends its request only when the course and user are known. The
     * replies are handled in onResult under the same method name.
     */
    private void deleteCourse() {
        if (courseInfo != null && mUser != null) {
            //delete
            courseService.coverCourse(courseInfo.getCourseId(), mUser.getUserId());
        }
    }

    public void theShelves() {
        if (courseInfo != null && mUser != null) {
            //下架
            courseService.Lessons_from_the_shelves(mUser.getUserId(), courseInfo.getCourseId());
        }
    }

    public void downloadSet() {
        if (courseInfo != null && mUser != null) {
            //课程下载
            courseService.ifdownload(mUser.getUserId(), courseInfo.getCourseId(), "");
        }
    }

    public void commentSet() {
        if (courseInfo != null && mUser != null) {
            //评论管理
            courseService.Curriculum_review(mUser.getUserId(), courseInfo.getCourseId(), "");
        }
    }

    /**
     * Only an OK result with request code 300 is handled. The first selected id is used as a team
     * session id, and a course-share attachment is sent to it. The points request follows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 300) {
            if (data == null) {
                return;
            }
            ArrayList<String> friends = data.getStringArrayListExtra("RESULT_DATA");
            if (friends == null || friends.isEmpty()) {
                return;
            }
            String sessionId = friends.get(0);
            ShareCourseAttachment att = new ShareCourseAttachment();
            ShareCourseBean bean = att.getBean();
            bean.setCourseId(courseInfo.getCourseId());
            bean.setCoursname("课程分享——" + courseInfo.getCourseName());
            bean.setCourscover(courseInfo.getCourseUrl());
            IMMessage customMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, att);
            NIMClient.getService(MsgService.class).sendMessage(customMessage, false);
            ToastHelper.showToast(getContext(), "分享成功");
            UserInfo userToken = JssUserManager.getUserToken();
            courseService.Curriculum_integration(userToken.getUserId());
        }
    }

    /**
     * The share popup gets its title, description and thumbnail only when the cover bitmap
     * finishes loading, and only if the course is still known. Any exception while setting it up
     * is printed and ignored.
     */
    public void onCourseShape() {
        try {
            wx_api = WXAPIFactory.createWXAPI(_mActivity, "WX_APP_ID_PLACEHOLDER");
            SharePopupWindowMessage sharePopupWindow = new SharePopupWindowMessage(_mActivity, wx_api);
            sharePopupWindow.setFlag("mingpian");
            UserInfoBean userInfoBean = mUser.getUser();
            sharePopupWindow.setRqimg_url(URLConfig.COURSE_APP_URL + "JSfrom=" + userInfoBean.getShortId() + "&courseId=" + courseInfo.getCourseId());
            GlideApp.with(this).asBitmap().load(courseInfo.getCourseUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                    if (courseInfo != null) {
                        sharePopupWindow.setTitle(courseInfo.getCourseName() + "-" + _mActivity.getString(R.string.app_name));
                        sharePopupWindow.setDescription(courseInfo.getDescription());
                        sharePopupWindow.setThumbImage(titleUrlBitmap);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a paid, unbought course, download opens only if some chapter's getIsCharge() is true;
     * otherwise a no-download toast is shown. Bought and free courses go straight on.
     */
    private void onDownloadCourse() {
        if (courseInfo.getIsCharge()) {
            if (!courseInfo.getIsBuy()) {
                boolean mNoPermission = true;
                for (int i = 0; i < courseInfo.getChapterRsps().size(); i++) {
                    if (courseInfo.getChapterRsps().get(i).getIsCharge()) {

                        startEditorialCourseCommentFragment();
                        mNoPermission = false;
                        break;
                    }
                }
                if (mNoPermission) {
                    ToastHelper.showToast(_mActivity, "暂无课程支持下载");
                }

            } else {
                startEditorialCourseCommentFragment();
            }
        } else {
            startEditorialCourseCommentFragment();
        }
    }

    /**
     * The download screen opens only when downloads are allowed and the chapter list is non-empty.
     */
    public void startEditorialCourseCommentFragment() {
        if (courseInfo.isCanDownload()) {
            if (courseInfo.getChapterRsps() != null && !courseInfo.getChapterRsps().isEmpty()) {
                start(CourseDownloadFragment.newInstance(courseInfo));
            }
        }
    }

    /**
     * Cycles 1 → 1.25 → 1.5 → 2 → 1 and returns any other value unchanged. For example, 1.5f gives
     * 2f and 0.75f stays 0.75f. Exact float comparison works because all four values are exactly
     * representable in binary.
     */
    public static float resolveTypeUI(float type) {
        if (type == 1.f) {
            type = 1.25f;
        } else if (type == 1.25f) {
            type = 1.5f;
        } else if (type == 1.5f) {
            type = 2.f;
        } else if (type == 2.f) {
            type = 1.f;
        }
        return type;
    }

    /**
     * Leaves fullscreen and drops the saved progress, closes open popups and resets all players.
     * The result of JzvdStd.backPress() then decides whether the press counts as handled.
     * Exceptions from the player are printed and ignored.
     */
    @Override
    public boolean onBackPressedSupport() {
        try {
            if (mVideo != null) {
                mVideo.gotoScreenNormal();
                mVideo.clearSavedProgress();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissPopup();
        Jzvd.resetAllVideos();
        return JzvdStd.backPress();
    }

    /**
     * Only popups that exist and are currently shown are dismissed.
     */
    private void dismissPopup() {
        if (inputPopup != null && inputPopup.isShow()) {
            inputPopup.dismiss();
        }
        if (praisePopup != null && praisePopup.isShow()) {
            praisePopup.dismiss();
        }
        if (discountPopup != null && discountPopup.isShow()) {
            discountPopup.dismiss();
        }
        if (publicbouncedPopup != null && publicbouncedPopup.isShow()) {
            publicbouncedPopup.dismiss();
        }
    }

    /**
     * The activity's soft input mode is restored, the cover bitmap is recycled and the tab
     * fragments are released. A LiveEvent is posted when this page was opened from a live screen.
     * Unregistering from EventBus comes last, so no subscriber runs after cleanup has started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _mActivity.getWindow().setSoftInputMode(mOriginalSoftInputMode);
        if (mVideo != null) {
            mVideo.clearSavedProgress();
        }
        dismissLoginFragment();
        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }
        if (mLs != null) {
            mLs.clear();
        }
        if (isLiveJump) {
            EventBus.getDefault().post(new LiveEvent());
        }
        dismissPopup();
        dismiss();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Layout width is the screen width minus DensityUtil.dp2px(20); initWidth needs it to measure
     * where the two-line cut falls.
     */
    private void initText() {
        //宽度获取自己根据需要修改，;
        int screenWidth = _mActivity.getWindowManager().getDefaultDisplay().getWidth();
        int width = screenWidth - DensityUtil.dp2px(20);
        expandableTextView.initWidth(width);
        //设置优雅展开的最大行数为 2
        expandableTextView.setMaxLines(2);
        //设置开启优雅展开动画（不设置默认没有）
        expandableTextView.setHasAnimation(true);
        //执行此方法可以将,close隐藏到下一行
        expandableTextView.setCloseInNewLine(false);

        expandableTextView.setOpenSuffixColor(getResources().getColor(R.color.blue_0));
        expandableTextView.setCloseSuffixColor(getResources().getColor(R.color.blue_0));
    }

    /**
     * Removes script and style blocks, tags and contents, case-insensitively, then trims. Example:
     * "<p>Hi</p><STYLE>p{}</STYLE> " becomes "<p>Hi</p>". Other tags are left for Html.fromHtml.
     * content must not be null, because Pattern.matcher rejects null.
     */
    public static String delHTMLTag(String content) {
        String regexScript = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        Pattern p1 = Pattern.compile(regexScript, Pattern.CASE_INSENSITIVE);
        Matcher m1 = p1.matcher(content);
        content = m1.replaceAll("");

        String regexStyle = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        Pattern p2 = Pattern.compile(regexStyle, Pattern.CASE_INSENSITIVE);
        Matcher m2 = p2.matcher(content);
        content = m2.replaceAll(""); //去写样式

        return content.trim();
    }

}
