/*
 * Shows one live-course tab: its header, follow state, buy-or-comment button, lesson video player,
 * comment and directory pages, and reward avatars. onCreate reads the liveId, csTabId and livePlay
 * arguments, registers this fragment as listener on both services, and requests the tab details
 * and reward avatars. Replies come back to onResult keyed by a type string. The
 * LIVE_CS_TAB_DETAILS reply stores mLessonBean and the selected lesson id, and then initData
 * builds the screen; for paid courses the LIVE_LESSON_VIDEOS reply fills mVideoBeanList and starts
 * playback through initVideo and isVideoFrom. Purchases run through chained popups into LIVE_PAY,
 * and rewards run through LIVE_COURSE_REWARD, with mLessonBean, mLessonIndex, mLessonId and
 * mVideoBeanList shared by all these paths.
 */
package com.lorlavio.modularapp.live.fragment.course;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.allen.library.utils.ShapeBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.AppreciateBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveCourseBean;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.lib_common.common.live.bean.LiveVideoBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.LiveEvent;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignatureFragment;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.NewPurchasePopup;
import com.lorlavio.modularapp.fragment.home.children.news.discount.LivePaycouponsPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.popup.ReportBottomPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseVideosPlayer;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history.WatchTheHistoryManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CoursePraisePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.popup.LiveLessonCommentPopup;
import com.lorlavio.modularapp.live.widget.AdmireSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.view.OverlapImageListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 直播课程详情
 */
public class LiveCourseDetailsFragment extends JssBaseFragment implements View.OnClickListener,
        LiveResultListener, SpecialResultListener {

    public static final String TAG = LiveCourseDetailsFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back once in onCreate.
     */
    public static final String DATA_LIVE_ID = "liveId";
    /**
     * Stored with putSerializable, but onCreate reads it with getString; that still returns the
     * value because what is stored is a String.
     */
    public static final String DATA_TAB_ID = "csTabId";
    public static final String DATA_LIVE_PLAY = "livePlay";

    private MaterialButton mAppreciate;

    private CourseVideosPlayer mVideo;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ImageButton mBtnMore;
    private ImageView mIvHead;
    private SuperButton mSbFollow;
    private TextView mTvCourseTitle;
    private TextView mTvCourseInfo;
    private TextView mTvCourseName;
    private ExpandableTextView mTvCourseDetails;
    private SuperTextView mSbAction;
    private TextView mTvCommentCount;
    private LinearLayout mLayoutCommentHead;
    private MaterialRatingBar mBarCourseRating;
    private LinearLayout mLayoutCourseTab;
    private FrameLayout mLayoutCommentContent;
    private OverlapImageListView mAppreciateGroup;

    /**
     * Both services report to this fragment through onResult and onError. Their listeners are set
     * in onCreate and cleared in onDestroy, so replies that arrive later are not delivered here.
     */
    private SpecialService specialService = new SpecialService();
    private LiveService mLiveApi = new LiveService();

    private String mTitles[];
    /**
     * mLessonId is the lesson selected in mLessonBean's lesson list; mrecId holds the recId from
     * the reviewlesson reply and is sent back by onPause.
     */
    private String mLessonId, mLiveId, mCsTabId, mrecId;
    /**
     * Index into mLessonBean.getLessons(). It starts at 0 so the first lesson is selected when
     * details arrive, and the directory listener changes it.
     */
    private int mLessonIndex = 0;
    /**
     * Position in mVideoBeanList of the video now loaded. isVideoFrom resets it to 0 and the
     * completion handler advances it.
     */
    private int mVideoIndex = 0;
    /**
     * Host callback set through setLessonAction. Adding a comment and picking a lesson in the
     * directory call it directly, so it has to be set before either can happen.
     */
    private OnLessonAction lessonAction;
    /**
     * Stays null until the LIVE_CS_TAB_DETAILS reply brings a course with at least one lesson;
     * onClick and toShare do nothing while it is null.
     */
    private LivePlaybackBean mLessonBean;
    /**
     * Null until a LIVE_LESSON_VIDEOS reply arrives. Each reply replaces the whole list.
     */
    private List<LiveVideoBean> mVideoBeanList;
    private TextView giveRewardRestTv;
    /**
     * Backing list for the overlapping avatar view; onShowReward clears and refills it, and the
     * adapter reads it on every bind.
     */
    private List<AppreciateBean> mAppreciateLs = new ArrayList<>();
    /**
     * Cover bitmap for sharing, owned by this fragment: it is recycled before being replaced and
     * again in onDestroy.
     */
    private Bitmap titleUrlBitmap;
    /**
     * Pager pages keyed by position, 0 for comments and 1 for the directory, read by
     * MyPagerAdapter; only filled for courses whose type is not 1.
     */
    private SparseArray<JssBaseFragment> mLs = new SparseArray<>();
    /**
     * The purchase-failure dialog currently shown; any earlier one is dismissed before a new one
     * is created.
     */
    private GoldenStoneMoneyDialog goldenStoneMoneyDialog;
    /**
     * When true, onDestroy posts a LiveEvent on the default EventBus.
     */
    private boolean mLivePlay;
    private boolean isVideoPay;

    /**
     * Packs the three values under the DATA_ keys so onCreate can restore them, including after
     * the fragment is recreated from its arguments.
     */
    public static LiveCourseDetailsFragment newInstance(String liveId, String csTabId, boolean livePlay) {
        LiveCourseDetailsFragment fragment = new LiveCourseDetailsFragment();
        Bundle args = new Bundle();
        args.putString(DATA_LIVE_ID, liveId);
        args.putSerializable(DATA_TAB_ID, csTabId);
        args.putBoolean(DATA_LIVE_PLAY, livePlay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_course_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments, hooks up both service listeners, then sends the two opening
        // requests. The listeners must be set before the requests, or the replies would have no
        // receiver.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            mLiveId = args.getString(DATA_LIVE_ID);
            mCsTabId = args.getString(DATA_TAB_ID);
            mLivePlay = args.getBoolean(DATA_LIVE_PLAY);
        }
        mLiveApi.setLiveResultListener(this);
        specialService.setSpecialResultListener(this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("csTabId", mCsTabId);
        // The reply is handled in onResult under LIVE_CS_TAB_DETAILS and drives initData; nothing
        // course-specific appears on screen until it arrives.
        mLiveApi.LIVE_CS_TAB_DETAILS(map);
        // Reward avatars for this tab; the reply goes to onShowReward, and the same request is
        // sent again after a successful reward.
        mLiveApi.getUserHeadUrl(String.valueOf(3), mCsTabId);
    }

    /**
     * The parameter shadows the field of the same name. The reply is handled in onResult, which
     * stores mVideoBeanList and calls initVideo.
     */
    private void getLessonVideo(String mLessonId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("lessonId", mLessonId);
        mLiveApi.LIVE_LESSON_VIDEOS(map);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // Binds views and click listeners only; the content is filled later by initData once the
        // course details arrive.
        super.initView(rootView, savedInstanceState);
        mTvCommentCount = rootView.findViewById(R.id.tv_comment_count);
        mLayoutCommentHead = rootView.findViewById(R.id.layout_comment_head);
        mLayoutCommentContent = rootView.findViewById(R.id.layout_comment_content);
        mLayoutCourseTab = rootView.findViewById(R.id.layout_course_tab);
        mVideo = rootView.findViewById(R.id.video_course);
        mViewPager = rootView.findViewById(R.id.mViewPager);
        mTabLayout = rootView.findViewById(R.id.tab_course_details);
        mBtnMore = rootView.findViewById(R.id.btn_more);
        mIvHead = rootView.findViewById(R.id.iv_course_head);
        mIvHead.setOnClickListener(this);
        mBarCourseRating = rootView.findViewById(R.id.bar_course_rating);
        mBarCourseRating.setOnClickListener(this);
        mSbFollow = rootView.findViewById(R.id.concern);
        mSbFollow.setOnClickListener(this);
        mTvCourseTitle = rootView.findViewById(R.id.tv_course_title);
        mTvCourseInfo = rootView.findViewById(R.id.tv_course_info);
        mTvCourseName = rootView.findViewById(R.id.tv_course_name);
        mTvCourseDetails = rootView.findViewById(R.id.tv_course_details);
        mSbAction = rootView.findViewById(R.id.sb_lesson_action);
        mSbAction.setOnClickListener(this);
        mAppreciateGroup = rootView.findViewById(R.id.mAppreciateGroup);
        giveRewardRestTv = rootView.findViewById(R.id.giveRewardRestTv);
        mAppreciate = rootView.findViewById(R.id.appreciate);
        mAppreciate.setOnClickListener(this);
        rootView.findViewById(R.id.tv_video_report).setOnClickListener(this);
        // Player callbacks: playing the next video in order, leaving the screen, and saving watch
        // progress.
        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus status) {
                if (status == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.AUTO_COMPLETE) {
                    // Stops the finished video before the next one is set up. With three videos,
                    // indexes 0 and 1 each step forward, and index 2 ends playback.
                    mVideo.stopPlay();
                    // Advances only while a later video exists, so the last video plays once.
                    if (mVideoBeanList.size() > mVideoIndex + 1) {
                        mVideoIndex++;
                        // The title stays the current lesson's title; only the URL changes from
                        // video to video.
                        mVideo.setUp(mVideoBeanList.get(mVideoIndex).getVideoUrl(),
                                mLessonBean.getLessons().get(mLessonIndex).getTitle(),
                                0, JZExoPlayer.class);
                    }
                }
            }

            @Override
            public void onBack() {
                _mActivity.onBackPressed();
            }

            @Override
            public void onCheckPause(String videoId, int currentDuration, long videoDuration) {
                // Progress is submitted only when a user token exists; without one the pause is
                // not recorded.
                String userId = "";
                UserInfo userToken = JssUserManager.getUserToken();
                if (userToken != null) {
                    userId = userToken.getUserId();
                    WatchTheHistoryManager.getInstance(_mActivity)
                            .submitPlaybackRecord(videoId, userId, currentDuration, videoDuration);
                }
            }
        });
        // The more button opens sharing for the selected lesson.
        rootView.findViewById(R.id.btn_more).setOnClickListener(v -> toShare());
    }

    private void toShare() {
        // Needs loaded details and a valid mLessonIndex; otherwise it returns without building
        // anything.
        if (mLessonBean == null) return;
        List<LiveCourseBean> lessons = mLessonBean.getLessons();
        if (mLessonIndex < 0 || mLessonIndex >= lessons.size()) return;
        LiveCourseBean courseBean = lessons.get(mLessonIndex);
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        // Creates the share API object with the app id and passes it to the share popup.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(_mActivity, APP_ID);
        //微信分享
        SharePopupWindowMessage sharePopupWindow = new SharePopupWindowMessage(_mActivity, iwxapi);
        sharePopupWindow.setFlag("mingpian");
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        // The share link is URLConfig.LIVE_VIDEO plus a query string. For example, shortId 7, type
        // 1, csTabId 5, liveId 9 and spcolumnId 3 give "JSfrom=7&type=1&csTabId=5&liveId=9&id=3"
        // appended to it.
        sharePopupWindow.setRqimg_url(URLConfig.LIVE_VIDEO + "JSfrom=" + user.getShortId()
                + "&type=" + mLessonBean.getType()
                + "&csTabId=" + mCsTabId
                + "&liveId=" + mLiveId
                + "&id=" + mLessonBean.getSpcolumnId());
        // Loads the cover asynchronously. When it is ready, the callback recycles the bitmap held
        // so far, stores the result of CommonUtil.cloneBitmap, and hands it to the popup.
        GlideApp.with(this)
                .asBitmap()
                .load(mLessonBean.getCoverUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
                            titleUrlBitmap.recycle();
                            titleUrlBitmap = null;
                        }
                        titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                        sharePopupWindow.setThumbImage(titleUrlBitmap);
                    }
                });
        sharePopupWindow.setTitle(mLessonBean.getTitle() + "-" + _mActivity.getString(R.string.app_name));
        sharePopupWindow.setDescription(mLessonBean.getNote());
        // Runs before the load finishes, so it passes whatever titleUrlBitmap holds now: null on
        // the first share, the earlier cover after that. The callback above replaces it later.
        sharePopupWindow.setThumbImage(titleUrlBitmap);
    }

    /**
     * Fills the screen from mLessonBean. It expects mLessonBean and mLessonId to be set, which the
     * LIVE_CS_TAB_DETAILS branch of onResult does just before calling it.
     */
    private void initData() {
        // Hides the follow button when the course's column is the signed-in user's own column.
        if (mLessonBean.getSpcolumnId().equals(JssUserManager.getColumnBean().getSpcolumnId())) {
            mSbFollow.setVisibility(View.GONE);
        } else {
            mSbFollow.setVisibility(View.VISIBLE);
        }
        // Videos are requested only for a paid course; an unpaid one shows just the cover until it
        // is bought.
        if (mLessonBean.isPayed()) {
            getLessonVideo(mLessonId);
        }
        setLessonState();
        setCourseFollow();
        mTvCommentCount.setText("评论");
        mTvCourseTitle.setText(mLessonBean.getTitle());
        // Type 1 shows the view count; other types show total lessons and paying persons through a
        // format string.
        if (mLessonBean.getType() == 1) {
            mTvCourseInfo.setText(mLessonBean.getTotalViewPersons() + "播放");
        } else {
            mTvCourseInfo.setText(getResources()
                    .getString(R.string.string_live_course_info_text,
                            mLessonBean.getTotalLessons(), mLessonBean.getPayPersons()));
        }
        GlideApp.with(_mActivity)
                .load(mLessonBean.getHeadUrl())
                .circleCrop()
                .placeholder(R.mipmap.ic_default_specia_head)
                .error(R.mipmap.ic_default_specia_head)
                .into(mIvHead);
        mTvCourseName.setText(mLessonBean.getSpName());
        mTvCourseDetails.setContent(mLessonBean.getNote());
        mBarCourseRating.setRating(mLessonBean.getStar().floatValue());
        GlideApp.with(this)
                .load(mLessonBean.getCoverUrl())
                .into(mVideo.thumbImageView);
        // Both steps read the current lesson at mLessonIndex, and initViewPager chooses its layout
        // by type.
        initVideo();
        initViewPager();

        // optType 1 is sent on opening. The reply's recId is kept in mrecId and sent back with
        // optType 2 from onPause.
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("lessonId", mLessonId);
        map.put("optType", "1");
        map.put("liveId", mLiveId);
        mLiveApi.reviewlesson(map);
    }

    /**
     * A count of zero or less shows the plain label; any other count goes through the format
     * string, so 12 shows that string filled with 12.
     */
    public void setCommentCount(int commentCount) {
        if (commentCount <= 0) {
            mTvCommentCount.setText("评论");
        } else {
            mTvCommentCount.setText(getString(R.string.string_video_comment_count, commentCount));
        }
    }

    /**
     * Chooses between the content view (payView) and the buy view (notPay). A paid course or the
     * user's own column always gets payView. Otherwise the price that applies decides: members use
     * vipPrice and others use price, and 0 or less counts as free. For example, a member with
     * vipPrice 0 gets payView, and a member with vipPrice 30 gets notPay.
     */
    private void setLessonState() {
        ShapeBuilder builder = mSbAction.getShapeBuilder();
        if (mLessonBean.getIsPayed() == 1 || mLessonBean.getSpcolumnId().equals(JssUserManager.getColumnBean().getSpcolumnId())) {
            payView(builder);
        } else {
            if (JssUserManager.getUserToken().getUser().isOpenMember()) {
                if (mLessonBean.getVipPrice() <= 0) {
                    payView(builder);
                } else {
                    notPay(builder);
                }
            } else {
                if (mLessonBean.getPrice() <= 0) {
                    payView(builder);
                } else {
                    notPay(builder);
                }
            }
        }
        // The stroke colour set in the branches only takes effect when the builder is applied
        // here.
        builder.into(mSbAction);
    }

    /**
     * Buy state: enabled, with the centre text showing the price that applies to the user. Members
     * see vipPrice and get an empty left text.
     */
    private void notPay(ShapeBuilder builder) {
        mSbAction.setEnabled(true);
        builder.setShapeStrokeColor(getResources().getColor(R.color.brown_DDB888));
        mSbAction.setCenterTextColor(getResources().getColor(R.color.white));
        if (JssUserManager.getUserToken().getUser().isOpenMember()) {
            mSbAction.setLeftString("");
            mSbAction.setCenterString("购买" + mLessonBean.getVipPrice() + "金石");
        } else {
            mSbAction.setCenterString("购买" + mLessonBean.getPrice() + "金石");
        }
    }

    /**
     * Content state for the lesson at mLessonIndex. Flag 0 disables the button with a not-started
     * message, and any other flag enables it with the comment prompt on the left.
     */
    private void payView(ShapeBuilder builder) {
        if (mLessonBean.getLessons().get(mLessonIndex).getFlag() == 0) {
            mSbAction.setEnabled(false);
            mSbAction.setCenterString("系列课尚未开播，敬请期待");
            mSbAction.setLeftString("");
            mSbAction.setCenterTextColor(getResources().getColor(R.color.brown_DDB888));
            builder.setShapeStrokeColor(getResources().getColor(R.color.brown_F7EFE4));
        } else {
            mSbAction.setEnabled(true);
            mSbAction.setLeftString("说点什么...");
            mSbAction.setCenterString("");
            builder.setShapeStrokeColor(getResources().getColor(R.color.gray_F6F4FC));
        }
    }

    /**
     * 初始化video数据
     */
    private void initVideo() {
        if (mVideo.isPlaying()) {
            mVideo.reset();
        }
        mVideo.titleTextView.setText(mLessonBean.getLessons().get(mLessonIndex).getTitle());
        mVideo.titleTextView.setVisibility(View.VISIBLE);
        mVideo.setOnVideoPayClickListener(new CourseVideosPlayer.OnVideoPayClickListener() {
            @Override
            public void onStartVideo() {
                // The same ownership-or-paid test as the action button: otherwise the purchase
                // flow opens instead of playback.
                if (!mLessonBean.isPayed() && !mLessonBean.getSpcolumnId().equals(JssUserManager.getColumnBean().getSpcolumnId())) {
                    onBuyLesson();
                } else {
                    // A null or empty list means the lesson has no uploaded video, and only a
                    // toast is shown.
                    if (mVideoBeanList==null||mVideoBeanList.size() <=0) {
                        ToastHelper.showToast(_mActivity,"该课节还未上传视频哦~");
                    }else{
                        isVideoFrom();
                    }
                }
            }

            @Override
            public void onDefaultStartVideo() {

            }
        });
        // Called both from initData, when the list may still be null, and from the
        // LIVE_LESSON_VIDEOS reply, which is the usual start of automatic playback.
        if (mLessonBean != null && mVideoBeanList != null) {
            isVideoFrom();
        }
    }

    /**
     * 判断视频来源
     */
    private void isVideoFrom() {
        // Resets the index so the completion handler continues from the first video.
        mVideoIndex = 0;
        if (mVideoBeanList.get(0).getFrom() == 1) {
            MediaService mediaService = new MediaService();
            mediaService.setMediaResultListener(new MediaResultListener() {

                @Override
                public void onResult(String type, int code, String result) {
                    dismiss();
                    if ("LIVE_VIDEO_RENEWAL".equals(type)) {
                        CommonBean<List<VideoListPlayUrl>> bean = GsonUtils.fromJson(result, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                        }.getType());
                        List<VideoListPlayUrl> contentObject = bean.getContentObject();
                        // An empty URL list leaves the player idle, with no message.
                        if (contentObject.isEmpty()) return;
                        // Only the first returned URL is used.
                        mVideo.setUp(contentObject.get(0).getPlayURL(), mLessonBean.getLessons().get(mLessonIndex).getTitle(), 0, JZExoPlayer.class);
                        mVideo.startVideo();
                    }
                }

                @Override
                public void onError(String type, int code, String message) {
                    ToastHelper.showToast(_mActivity, message);
                    dismiss();
                }
            });
            // The request uses the first video's id and the current user id; the reply goes to the
            // listener above.
            mediaService.LIVE_VIDEO_RENEWAL(mVideoBeanList.get(0).getVideoId(), JssUserManager.getUserToken().getUserId());
        } else {
            mVideo.setUp(mVideoBeanList.get(0).getVideoUrl(), mLessonBean.getLessons().get(mLessonIndex).getTitle(), 0, JZExoPlayer.class);
            mVideo.startVideo();
            mVideo.fixedhidden();
        }
        // Runs in both branches, right after the request is sent or the direct playback starts.
        mVideo.concealwindow();
    }

    /**
     * Type 1 shows a single comment page in a plain container with no tabs. Other types show a
     * two-tab pager with comments and the lesson directory.
     */
    private void initViewPager() {
        if (mLessonBean.getType() == 1) {
            mLayoutCommentHead.setVisibility(View.VISIBLE);
            mLayoutCommentContent.setVisibility(View.VISIBLE);
            mLayoutCourseTab.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            LiveCourseCommentFragment commentFragment = LiveCourseCommentFragment.newInstance(mLessonBean);
            loadRootFragment(R.id.layout_comment_content, commentFragment);
        } else {
            mLayoutCommentHead.setVisibility(View.GONE);
            mLayoutCommentContent.setVisibility(View.GONE);
            mLayoutCourseTab.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            // Cleared so that a rebuild does not keep the pages from an earlier load.
            mLs.clear();
            LiveCourseCommentFragment commentFragment = LiveCourseCommentFragment.newInstance(mLessonBean);
            LiveCourseDirectoryFragment directoryFragment = LiveCourseDirectoryFragment.newInstance(mLessonBean);
            mLs.put(0, commentFragment);
            mLs.put(1, directoryFragment);
            // Picking a lesson in the directory switches the selected lesson. It fetches that
            // lesson's videos when the course is paid, refreshes the action button, and tells the
            // host which lesson's comments to show.
            directoryFragment.setDirectoryListener((position, lessonBean) -> {
                mLessonId = lessonBean.getLessonId();
                mLessonIndex = position;
                if (mLessonBean.isPayed()) {
                    getLessonVideo(mLessonId);
                }
                setLessonState();
                lessonAction.onSelectComment(lessonBean.getLessonId());
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {// 在滑动的时候扯到state变化
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {//arg2 偏移像素x
                }

                @Override
                public void onPageSelected(int arg0) {// 当有新的页面被选择时回调
                }
            });
            // Uses the child fragment manager so the pages belong to this fragment.
            FragmentPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(adapter);
            // getPageTitle indexes mTitles by position, so it must have one entry per page in mLs,
            // two here.
            mTitles = new String[]{"评论", "目录"};
            mTabLayout.setViewPager(mViewPager, mTitles);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until the course details have loaded.
        if (mLessonBean == null) return;
        switch (v.getId()) {
            case R.id.tv_video_report:
                // The title is set on the static field before the popup is built.
                ReportBottomPopup.REPORT_COMPLAIN_CONTENT = mLessonBean.getTitle();
                ReportBottomPopup bottomPopup = new ReportBottomPopup(_mActivity, mLessonId,
                        12, "举报该课表", mLessonBean.getSpcolumnId());
                bottomPopup.setFragment(this);
                if(bottomPopup.isShow()){
                    return;
                }
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(bottomPopup)
                        .show();
                break;
            case R.id.appreciate://赞赏
               showCoursePraise();
                break;
            case R.id.concern:
                // The reply, attentioncolumn in onResult, marks the course as followed and
                // disables the button.
                specialService.attentioncolumn(JssUserManager.getUserToken().getUserId(),
                        mLessonBean.getSpcolumnId());
                break;
            case R.id.sb_lesson_action:
                // The same ownership-or-paid test as initVideo: it opens purchase, or else a
                // comment popup whose star and text go to addLessonComment.
                if (!mLessonBean.isPayed() && !mLessonBean.getSpcolumnId().equals(JssUserManager.getColumnBean().getSpcolumnId())) {
                    onBuyLesson();
                } else {
                    LiveLessonCommentPopup commentPopup = new LiveLessonCommentPopup(_mActivity);
                    new XPopup.Builder(_mActivity)
                            .hasShadowBg(true)
                            .asCustom(commentPopup)
                            .show();
                    commentPopup.setOnActionListener(new LiveLessonCommentPopup.OnActionListener() {
                        @Override
                        public void onLessonComment(String star, String content) {
                            addLessonComment(star, content);
                        }
                    });

                }
                break;

        }
    }

    /**
     * Kept so a successful payment and onDismissPopup can close it.
     */
    private LivePaycouponsPopup discountPopup;
    /**
     * 购买
     */
    private void onBuyLesson() {
        // The balance string is parsed as a double and truncated, so "12.9" becomes 12; a string
        // that is not a number throws NumberFormatException.
        int jsMoney = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
        int coursePrice = JssUserManager.getUserToken().getUser().isOpenMember() ? mLessonBean.getVipPrice() : mLessonBean.getPrice();
        // The amount for the coupon popup is price when the user is a member or has vipStatus 2,
        // and vipPrice in every other case.
        double amount = JssUserManager.getUserToken().getUser().isOpenMember() || JssUserManager.getUserToken().getUser().getVipStatus() == 2 ? mLessonBean.getPrice() : mLessonBean.getVipPrice();
        discountPopup = new LivePaycouponsPopup(getContext(), mLessonBean.getLiveId(), amount);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .asCustom(discountPopup)
                .show();
        discountPopup.setListener(new LivePaycouponsPopup.LivePaycouponsPopupListener() {
            @Override
            public void onPaying() {
                if (!JssUserManager.isBindingMobile()) {
                    start(BindingPhoneFragment.newInstance());
                    discountPopup.dismiss();
                    return;
                }
                //检查账户余额是否大于阈值
                if (jsMoney < CommonUtil.impose() || coursePrice < CommonUtil.impose()) {//余额不大于阈值直接
                    onBuyLesson(mLessonBean);
                } else {//弹窗提示
                    NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity);
                    new XPopup.Builder(_mActivity)
                            .asCustom(purchasePopup)
                            .show();
                    purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                        @Override
                        public void onPaying() {
                            dismiss();
                            //检查账户余额是否大于阈值
                            int jsMoney = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                            double coursePrice = JssUserManager.getUserToken().getUser().isOpenMember() ?
                                    mLessonBean.getVipPrice() : mLessonBean.getPrice();
                            if (jsMoney < CommonUtil.impose() || coursePrice < CommonUtil.impose()) {//余额不大于阈值直接
                                onBuyLesson(mLessonBean);
                            } else {//弹窗提示
                                NewPurchasePopup purchasePopup = new NewPurchasePopup(getContext());
                                new XPopup.Builder(getContext())
                                        .asCustom(purchasePopup)
                                        .show();
                                purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                                    @Override
                                    public void onPaying() {
                                        dismiss();
                                        // At this stage the user must pass SignatureFragment
                                        // before onBuyLesson(bean) runs. That method checks the
                                        // threshold once more itself.
                                        SignatureFragment signatureFragment = SignatureFragment.newInstance();
                                        start(signatureFragment);
                                        signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                                            @Override
                                            public void onPaying(String signature) {
                                                onBuyLesson(mLessonBean);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 添加课节评论
     *
     * @param star
     * @param content
     */
    private void addLessonComment(String star, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("star", star);
        map.put("content", content);
        map.put("lessonId", mLessonId);
        mLiveApi.ADD_LESSON_COMMENT(map);
    }

    @Override
    public void onResult(String type, int code, String result) {
        if (type.equals("LIVE_LESSON_VIDEOS")) {
            CommonBean<List<LiveVideoBean>> bean = GsonUtils.fromJson(result, new TypeToken<CommonBean<List<LiveVideoBean>>>() {
            }.getType());
            // Replaces the list and restarts the player with the first video of the selected
            // lesson.
            mVideoBeanList = bean.getContentObject();
            initVideo();
        }
        if (type.equals("reviewlesson")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optJSONObject returns null when content is missing. The next line then throws,
                // and the catch below leaves mrecId unchanged.
                JSONObject objectContent = jsonObject.optJSONObject("content");
                String recId = objectContent.optString("recId");
                // Only a non-empty recId overwrites the stored one.
                if (!CommonUtil.isEmpty(recId)) {
                    mrecId = recId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (type.equals("ADD_LESSON_COMMENT")) {
            ToastHelper.showToast(getContext(), result);
            lessonAction.onRefreshCommentList();
        } else if ("getUserHeadUrl".equals(type)) {//打赏头像
            onShowReward(result);
        } else if (type.equals("LIVE_COURSE_REWARD")) {
            showPraise();
            mLiveApi.getUserHeadUrl(String.valueOf(3), mCsTabId);
        } else if (type.equals("attentioncolumn")) {
            ToastHelper.showToast(getContext(), result);
            // Marks the course as followed locally rather than reloading it, and posts a
            // SpcolumnFocusEvent so other screens can update.
            mLessonBean.setIsFollow(1);
            setCourseFollow();
            EventBus.getDefault().post(new SpcolumnFocusEvent(true, mLessonBean.getSpcolumnId()));
        } else if (type.equals("LIVE_CS_TAB_DETAILS")) {
            CommonBean<LivePlaybackBean> bean = GsonUtils.fromJson(result, new TypeToken<CommonBean<LivePlaybackBean>>() {
            }.getType());
            LivePlaybackBean lessonBean = bean.getContentObject();
            // A reply without content or lessons leaves the screen as it was.
            if (lessonBean == null || lessonBean.getLessons() == null || lessonBean.getLessons().isEmpty()) return;
            mLessonBean = lessonBean;
            // mLessonIndex keeps its current value, 0 on the first load, to pick the selected
            // lesson.
            mLessonId = mLessonBean.getLessons().get(mLessonIndex).getLessonId();
            initData();
        }
    }

    /**
     * Parses the avatar reply as CommonBean<List<AppreciateBean>>, with the generic type built by
     * TypeBuilder. A null bean or null list returns without touching the view.
     */
    private void onShowReward(String result) {

        CommonBean<List<AppreciateBean>> bean = GsonUtils
                .fromJson(result, TypeBuilder.newInstance(CommonBean.class)
                        .beginSubType(List.class)
                        .addTypeParam(AppreciateBean.class)
                        .endSubType()
                        .build());

        if (bean == null) {
            return;
        }

        List<AppreciateBean> data = bean.getContentObject();
        if (data == null) {
            return;
        }
        // The count label is only written for a non-empty list; an empty reply leaves the earlier
        // text.
        if (data.size() > 0) {
            String dataSize = String.valueOf(data.size());
            giveRewardRestTv
                    .setText(new JssSpannableString(_mActivity, dataSize + "人赞赏")
                            .first(dataSize)
                            .textColor(R.color.brown_DDB888)
                            .first("人赞赏")
                            .textColor(R.color.gray_A8AFBE));
        }

        // Refills the shared list, and a new adapter is installed that reads it by position.
        mAppreciateLs.clear();
        mAppreciateLs.addAll(data);
        mAppreciateGroup.setAdapter(new OverlapImageListView.Adapter() {

            @Override
            public int childCount() {
                return mAppreciateLs.size();
            }

            @Override
            public void onConvertView(View v, int position) {
                ImageView iv = (ImageView) v.findViewById(R.id.image_view);
                GlideApp.with(v)
                        .load(mAppreciateLs.get(position).getHeadUrl())
                        .placeholder(com.lorlavio.modularapp.R.mipmap.ic_default_specia_head)
                        .error(com.lorlavio.modularapp.R.mipmap.ic_default_specia_head)
                        .centerCrop()
                        .into(iv);
            }

            @Override
            public int onChildViewLayoutRes() {
                return R.layout.detail_for_counseled_fragment_item_image;
            }
        });

    }

    @Override
    public void onError(String type, int code, String message) {
        if (type.equals("LIVE_LESSON_VIDEOS")) {
            ToastHelper.showToast(_mActivity, message);
        } else if (type.equals("ADD_LESSON_COMMENT")) {
            ToastHelper.showToast(_mActivity, message);
        } else if (type.equals("LIVE_COURSE_REWARD")) {
            ToastHelper.showToast(_mActivity, message);
        } else if (type.equals("getUserHeadUrl")) {
            ToastHelper.showToast(_mActivity, message);
        } else if (type.equals("attentioncolumn")) {
            ToastHelper.showToast(_mActivity, message);
        } else if (type.equals("LIVE_CS_TAB_DETAILS")) {
            ToastHelper.showToast(_mActivity, message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            JzvdStd.goOnPlayOnResume();
            Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        map.put("lessonId", mLessonId);
        map.put("optType", "2");
        map.put("liveId", mLiveId);
        if (!CommonUtil.isEmpty(mrecId)) {
            map.put("recId", mrecId);
        }
        mLiveApi.reviewlesson(map);
        JzvdStd.goOnPlayOnPause();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 关注状态设置
     */
    private void setCourseFollow() {
        if (mLessonBean.getIsFollow() == 1) {
            mSbFollow.setText("已关注");
            mSbFollow.setShapeStrokeWidth(1);
            mSbFollow.setTextColor(getResources().getColor(R.color.brown_EBE3D8));
            mSbFollow.setShapeStrokeColor(getResources().getColor(R.color.brown_EBE3D8));
            mSbFollow.setShapeSolidColor(getResources().getColor(R.color.white));
            mSbFollow.setEnabled(false);
        } else {
            mSbFollow.setText("关注");
            mSbFollow.setShapeStrokeWidth(0);
            mSbFollow.setTextColor(getResources().getColor(R.color.white));
            mSbFollow.setShapeSolidColor(getResources().getColor(R.color.brown_DDB888));
            mSbFollow.setEnabled(true);
        }
        mSbFollow.setUseShape();
    }

    /**
     * 购买
     * 课节购买
     *
     * @param courseBean
     */
    public void onBuyLesson(LivePlaybackBean courseBean) {
        int jsMoney = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
        int coursePrice = JssUserManager.getUserToken().getUser().isOpenMember() ? mLessonBean.getVipPrice() : mLessonBean.getPrice();
        //检查账户余额是否大于阈值
        if (jsMoney < CommonUtil.impose() || coursePrice < CommonUtil.impose()) {//余额不大于阈值直接
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", JssUserManager.getUserToken().getUserId());
            map.put("nick", JssUserManager.getUserToken().getUser().getNick());
            map.put("csTabId", mCsTabId);
            mLiveApi.LIVE_PAY(mLiveId, map, new LiveService.ServerHttpCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    ToastHelper.showToast(_mActivity, "购买成功");
                    // Success marks the course as paid locally, closes the coupon popup, switches
                    // the button to content mode, fetches the videos, and refreshes the finance
                    // info.
                    mLessonBean.setIsPayed(1);
                    discountPopup.dismiss();
                    setLessonState();
                    getLessonVideo(mLessonId);
                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                }

                @Override
                public void onFailed(int failedCode, String failedMessage) {
                    // Failure code 1011 replaces any open GoldenStoneMoneyDialog with one for the
                    // price that applies; any other code shows the server message as a toast.
                    if (failedCode == 1011) {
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
                        ToastHelper.showToast(_mActivity, failedMessage);
                    }
                }
            });
        } else {//弹窗提示
            NewPurchasePopup purchasePopup = new NewPurchasePopup(_mActivity);
            new XPopup.Builder(_mActivity)
                    .asCustom(purchasePopup)
                    .show();
            purchasePopup.setListener(new NewPurchasePopup.PurchasePopupListener() {
                @Override
                public void onPaying() {
                    dismiss();
                    //调起日签
                    SignatureFragment signatureFragment = SignatureFragment.newInstance();
                    start(signatureFragment);
                    signatureFragment.setListener(new SignatureFragment.PurchasePopupListener() {
                        @Override
                        public void onPaying(String signature) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("userId", JssUserManager.getUserToken().getUserId());
                            map.put("nick", JssUserManager.getUserToken().getUser().getNick());
                            map.put("csTabId", mCsTabId);
                            // The same request as the direct path, with the signature from
                            // SignatureFragment added.
                            mLiveApi.LIVE_PAY(signature, mLiveId, map, new LiveService.ServerHttpCallback<String>() {

                                @Override
                                public void onSuccess(String s) {
                                    ToastHelper.showToast(_mActivity, "购买成功");
                                    mLessonBean.setIsPayed(1);
                                    discountPopup.dismiss();
                                    setLessonState();
                                    getLessonVideo(mLessonId);
                                    JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
                                }

                                @Override
                                public void onFailed(int failedCode, String failedMessage) {
                                    if (failedCode == 1011) {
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
                                        ToastHelper.showToast(_mActivity, failedMessage);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Amount of the latest reward attempt, read by showPraise for the success popup.
     */
    private int praiseMoney;
    private CourseInputPopup inputPopup;
    private CoursePraisePopup praisePopup;

    /**
     * 赞赏弹窗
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
                //判断余额是否足够  课程赞赏  直接输入价格
                int jsMoney = (int) Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr());
                // A reward goes through only when the truncated balance covers it. With a balance
                // of 20, a reward of 20 is sent and 25 opens GoldenStoneMoneyDialog instead.
                if (jsMoney >= praiseMoney) {
                    praiseMoney = money;
                    Map<String, String> map = new HashMap<>();
                    map.put("csTabId", mCsTabId);
                    map.put("userId", JssUserManager.getUserToken().getUser().getUserId());
                    map.put("nick", JssUserManager.getUserToken().getUser().getUserName());
                    map.put("price", String.valueOf(money));
                    // The LIVE_COURSE_REWARD reply calls showPraise and reloads the avatars.
                    mLiveApi.LIVE_COURSE_REWARD(mLiveId, map);
                    praisePopup.dismiss();
                } else {//金石不足弹窗
                    FragmentActivity activity = (FragmentActivity) getContext();
                    GoldenStoneMoneyDialog goldenStoneMoneyDialog1 = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    if (activity != null) {
                        goldenStoneMoneyDialog1.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                }
            }

            @Override
            public void onCourseJsPay(int money) {//金石不足弹窗
                // Opens the GoldenStoneMoneyDialog for the chosen amount directly, without a
                // balance check.
                praiseMoney = money;
                FragmentActivity activity = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog goldenStoneMoneyDialog1 = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                if (activity != null) {
                    goldenStoneMoneyDialog1.show(activity.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                }
            }
        });
    }

    /**
     * 赞赏成功弹窗
     */
    public void showPraise() {
        JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
        AdmireSucceedPopup succeedPopup = new AdmireSucceedPopup(_mActivity, praiseMoney);
        new XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onCreated() {
                        super.onCreated();
                        succeedPopup.initData();
                    }
                })
                .asCustom(succeedPopup)
                .show();
        succeedPopup.setAudienceListener(new AdmireSucceedPopup.OnLiveAudienceListener() {

            @Override
            public void onClickLiveManage() {
                showCoursePraise();
            }
        });
    }

    public void setLessonAction(OnLessonAction lessonAction) {
        this.lessonAction = lessonAction;
    }

    /**
     * Inflates the error layout against the fragment's root view. An iconId of 0 hides the icon,
     * an empty title hides the button, and a background of 0 keeps the button's default.
     */
    private View getErrorView(@DrawableRes int iconId, String message, String buttonTitle, @DrawableRes int buttonBackground, View.OnClickListener listener) {
        Object parent = getView();
        View errorView = getLayoutInflater().inflate(R.layout.layout_error_view, (ViewGroup) parent, false);
        TextView messageTextView = errorView.findViewById(R.id.message_text_view);
        TextView reloadBtn = errorView.findViewById(R.id.reload_btn);
        ImageView iconImageView = errorView.findViewById(R.id.icon_image_view);
        if (iconId != 0) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setBackgroundResource(iconId);
        } else {
            iconImageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(buttonTitle)) {
            reloadBtn.setVisibility(View.GONE);
        } else {
            reloadBtn.setVisibility(View.VISIBLE);
            reloadBtn.setText(buttonTitle);
            if (buttonBackground != 0) {
                reloadBtn.setBackgroundResource(buttonBackground);
            }
        }
        messageTextView.setText(message);
        if (listener != null) {
            errorView.setOnClickListener(listener);
        }
        return errorView;
    }

    //-------------------------------------视频播放--------------------------------------------

    @Override
    public boolean onBackPressedSupport() {
        // When the player's backPress handles the press, nothing else runs.
        if (JzvdStd.backPress()) {
            return true;
        }
        if (mVideo != null) {
            // Returns the player to normal screen and drops saved progress before the default back
            // handling.
            mVideo.gotoScreenNormal();
            mVideo.clearSavedProgress();
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideo != null) {
            mVideo.clearSavedProgress();
        }
        specialService.setSpecialResultListener(null);
        mLiveApi.setLiveResultListener(null);
        if (mVideo != null) mVideo.resetVideos();

        if (titleUrlBitmap != null && !titleUrlBitmap.isRecycled()) {
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }

        onDismissPopup();
        // The event is posted only when the fragment was created with livePlay true.
        if (mLivePlay) {
            EventBus.getDefault().post(new LiveEvent());
        }
    }

    /**
     * Closes only the input and coupon popups, and only when they are showing.
     */
    private void onDismissPopup() {
        if (inputPopup != null && inputPopup.isShow()) {
            inputPopup.dismiss();
        }
        if (discountPopup != null && discountPopup.isShown()) {
            discountPopup.dismiss();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Host callbacks: which lesson's comments to show, and when to reload the comment list after a
     * comment is added.
     */
    public interface OnLessonAction {
        void onSelectComment(String lessonId);

        void onRefreshCommentList();
    }

    /**
     * Serves the fragments prebuilt in mLs and the titles in mTitles; it does not create pages
     * itself.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mLs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mLs.get(position);
        }
    }
}
