/*
 * Shows one published course with its video player, header details, four tabbed child pages and a
 * bottom purchase bar, and drives the actions a viewer or the course owner can take on it.
 * onCreate asks CourseService for the course; the "inquireCourse" result in onResult parses the
 * JSON into contentObject, sorts its chapters, then builds the pager and fills the views through
 * initViewPager, parseDate and initVideo. Collect, follow, join, buy, reward and owner-management
 * actions go to CourseService or SpecialService, and their results come back through onResult or
 * onError, keyed by a type string. Many of those results are broadcast on EventBus, and the
 * @Subscribe handlers here keep the views in step with such broadcasts from this or other screens.
 * The host must set onStartVideoListener and onCommentListener before course data arrives, because
 * parseDate and the buy results call them unchecked.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.allen.library.SuperTextView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ChapterRSpBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.common.course.ICourseService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.lib_common.view.badgeview.DensityUtil;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.bean.RecommendCurriculumInfo;
import com.lorlavio.modularapp.event.ChangerCourseEvent;
import com.lorlavio.modularapp.event.CollectionEvent;
import com.lorlavio.modularapp.event.CourseCommentEvent;
import com.lorlavio.modularapp.event.CoursePublishedEvent;
import com.lorlavio.modularapp.event.JoinLessonEvent;
import com.lorlavio.modularapp.event.JoinLessonInfo;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.event.TheShelvesEvent;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.MySpColumnHomePageFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.ToEditCoursesFrameWorkFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.CourseCommentFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.CourseDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.EditorialCourseCommentFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.NewCourseChapterFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.children.SelectedCourseFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history.WatchTheHistoryManager;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInformPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseInputPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CoursePayPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CoursePraisePopup;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyDialog;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipFragment;
import com.lorlavio.modularapp.fragment.share.SharePopupWindowMessage;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.widget.AdmireSucceedPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已发布课程详情
 */
public class PublishedCourseDetailFragment extends JssBaseFragment implements View.OnClickListener, PublishedCourseDetailListener, MediaResultListener, CourseResultListener, SpecialResultListener {
    /**
     * Argument keys written by both factory methods and read back in onCreate.
     */
    private static String COURSE_ID_KEY = "courseId";
    private static String COURSE_URL_KEY = "courseUrl";
    private static String SPCOLUMN_ID_KEY = "spcolumnId";

    /**
     * Only newInstanceContinuePlay writes these two keys. After newInstance, Bundle returns null
     * for the video id and 0 for the progress, so playHistory would start from the beginning.
     */
    private static String HISTORY_VIDEO_ID_KEY = "history_video_id";
    private static String HISTORY_PROGRESS_KEY = "history_progress";


    /**
     * Copied from the arguments in onCreate; onChangerCourseEvent can later replace all three.
     */
    private String mCourseId;
    private String mCourseUrl;
    private String mSpcolumnId;

    /**
     * Id of the video whose progress onPause reports. It starts as the argument value and is
     * overwritten whenever onChang, initVideo or defaultPayVideo selects another video.
     */
    private String mHistoryVideoId;
    /**
     * Resume position handed to mVideo.startPlay by playHistory; 0 unless the fragment came from
     * newInstanceContinuePlay.
     */
    private long mHistoryProgress;

    private static final String TAG = "CourseDetail";

    /**
     * Builds the same arguments as newInstance, plus the video to resume and its last progress. An
     * empty spcolumnId is left out, so onCreate reads null and the answers button falls back to
     * the column id in the loaded course.
     */
    public static PublishedCourseDetailFragment newInstanceContinuePlay(String courseId, String courseUrl, String spcolumnId, String videoId, long lastProgress) {
        Bundle args = new Bundle();
        args.putString(COURSE_ID_KEY, courseId);
        args.putString(COURSE_URL_KEY, courseUrl);
        if (!TextUtils.isEmpty(spcolumnId)) {
            args.putString(SPCOLUMN_ID_KEY, spcolumnId);
        }
        args.putBoolean(IS_MY_COURSE_KEY, false);
        args.putLong(HISTORY_PROGRESS_KEY, lastProgress);
        args.putString(HISTORY_VIDEO_ID_KEY, videoId);
        PublishedCourseDetailFragment fragment = new PublishedCourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the screen without resume data. An empty spcolumnId is not stored, so mSpcolumnId is
     * null afterwards.
     */
    public static PublishedCourseDetailFragment newInstance(String courseId, String courseUrl, String spcolumnId) {
        Bundle args = new Bundle();
        args.putString(COURSE_ID_KEY, courseId);
        args.putString(COURSE_URL_KEY, courseUrl);
        if (!TextUtils.isEmpty(spcolumnId)) {
            args.putString(SPCOLUMN_ID_KEY, spcolumnId);
        }
        PublishedCourseDetailFragment fragment = new PublishedCourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CourseVideoPlayer mVideo;
    private TextView mTvCoursePraise;
    private TextView mTvCoursePraiseUnit;
    private LinearLayout mLayoutCourseLeft;
    private TextView mTvCourseRight;
    private LinearLayout mLayoutCourseRight;
    private LinearLayout mLayoutCourseBottom;
    private ImageView mIvCourseVideoState;
    private TextView mTvCourseVideoState;
    private TextView mTvCourseName;
    private TextView mTvCourseFree;
    private TextView mTvVideoWatch;
    private MaterialRatingBar mBarLevel;
    private TextView mTvLevel;
    private ImageView mIvIsCollect;
    private ImageView mIvIsDown;
    private ImageView mIvComment;
    private ExpandableTextView mTvDescription;
    private ImageView mIvHead;
    private TextView mTvSpcolumnName;
    private TextView mTvProfessionalName;
    private SuperTextView mTvIsFocus,mJoinTheClassListTv;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private ImageView title,authentication, profession;

    /**
     * Child pages keyed 0 to 3 in tab order: series, chapter directory, evaluation, details.
     * Because the keys are contiguous from 0, SparseArray.get(i) in the loops below returns page
     * i. initViewPager rebuilds it, the chapter page is looked up in it for auto-advance, and
     * onFragmentResult forwards results through it.
     */
    private SparseArray<JssBaseFragment> mLs = new SparseArray<>();
    /**
     * Set by parseDate when the course author's id equals the current user id. It gates the owner
     * menu in showMorePopWindow and hides the join button in joinTheClassListIsShow. It stays
     * false until the course has loaded.
     */
    private boolean isMyCourse = false;
    private ImageButton mBtnMore;
    private ImageView mIvShape;
    private LinearLayout mLayoutCourseBottomShape;
    private AppBarLayout appBarLayout;

    /**
     * Course requests; its results arrive in onResult and onError because this fragment registers
     * itself as the listener in onCreate.
     */
    ICourseService mICourseService;

    private CourseInputPopup inputPopup;
    private CoursePraisePopup praisePopup;
    /**
     * Course data parsed from the "inquireCourse" response. It is null until that response
     * arrives, and most view setup and click handling reads it directly.
     */
    private MyPublishedCourseDetailBean contentObject;
    /**
     * Author id, set just before parseDate runs, which uses it to hide the follow button on the
     * user's own course.
     */
    private String courseUserId;
    /**
     * Column requests (follow, collect, uncollect), reporting to the same onResult and onError.
     */
    private ISpecialService mSpecialService;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_course_detail;
    }

    /**
     * Recreated on every share click and passed to the share popup.
     */
    private IWXAPI wx_api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mICourseService = new CourseService();
        mICourseService.setCourseResultListener(this);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString(COURSE_ID_KEY);
            mCourseUrl = bundle.getString(COURSE_URL_KEY);
            mSpcolumnId = bundle.getString(SPCOLUMN_ID_KEY);

            mHistoryVideoId = bundle.getString(HISTORY_VIDEO_ID_KEY);
            mHistoryProgress = bundle.getLong(HISTORY_PROGRESS_KEY);
        }
        String userId = "";
        UserInfo uesrInfo = JssUserManager.getUserToken();
        if (uesrInfo != null) {
            userId = uesrInfo.getUserId();
        }
        mICourseService.inquireCourse(mCourseId, userId, false);
        EventBus.getDefault().register(this);



    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mLayoutCourseBottomShape = view.findViewById(R.id.layout_course_bottom_shape);
        mIvCourseVideoState = view.findViewById(R.id.iv_course_video_state);
        mTvCourseVideoState = view.findViewById(R.id.tv_course_video_state);
        mLayoutCourseBottom = view.findViewById(R.id.layout_course_bottom);
        mTvCoursePraise = view.findViewById(R.id.tv_course_praise);
        mTvCoursePraise.setOnClickListener(this);
        mTvCoursePraiseUnit = view.findViewById(R.id.tv_course_praise_unit);
        mLayoutCourseLeft = view.findViewById(R.id.layout_course_left);
        mLayoutCourseLeft.setOnClickListener(this);
        mTvCourseRight = view.findViewById(R.id.tv_course_right);
        mLayoutCourseRight = view.findViewById(R.id.layout_course_right);
        mLayoutCourseRight.setOnClickListener(this);
        appBarLayout = view.findViewById(R.id.appbar_layout);

        mJoinTheClassListTv = view.findViewById(R.id.tv_concern);
        mJoinTheClassListTv.setOnClickListener(this);

        mVideo = (CourseVideoPlayer) view.findViewById(R.id.mVideo);
        mTvCourseName = (TextView) view.findViewById(R.id.textView6);
        mTvCourseFree = (TextView) view.findViewById(R.id.textView7);
        mTvVideoWatch = (TextView) view.findViewById(R.id.textView8);

        mBarLevel = (MaterialRatingBar) view.findViewById(R.id.ratingBar);
        mTvLevel = (TextView) view.findViewById(R.id.textView9);
        mIvIsCollect = (ImageView) view.findViewById(R.id.imageView4);
        mIvIsDown = (ImageView) view.findViewById(R.id.imageView3);
        mIvComment = view.findViewById(R.id.imageView5);
        mTvDescription = (ExpandableTextView) view.findViewById(R.id.textView16);
        mIvHead = (ImageView) view.findViewById(R.id.imageView6);
        mTvSpcolumnName = (TextView) view.findViewById(R.id.textView14);
        mTvProfessionalName = (TextView) view.findViewById(R.id.textView15);
        mTvIsFocus = (SuperTextView) view.findViewById(R.id.concern);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        mTabLayout = (TabLayout) view.findViewById(R.id.mTabLayout);
        authentication = view.findViewById(R.id.iv_course_authentication);
        profession = view.findViewById(R.id.iv_course_profession);
        title = view.findViewById(R.id.iv_course_title);
        mBtnMore =  view.findViewById(R.id.btn_more);
        mIvShape = view.findViewById(R.id.iv_course_shape);
        view.findViewById(R.id.iv_answers).setOnClickListener(this);
        mIvShape.setOnClickListener(this);
        // The player's more button may not exist in its layout, so it is wired only when present.
        if (mVideo.mMoreBtn != null) {
            mVideo.mMoreBtn.setOnClickListener(this);
        }
        // Player status drives the trial/pause label under the video. When a video completes on a
        // charged course that has not been bought, the pay popup opens and auto-advance is
        // skipped. Otherwise, if the auto-play-in-order setting is on, the chapter page is found
        // in mLs and asked to play the next video. The isDetached check stops the loop once the
        // fragment has been detached.
        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus playStatus) {
                if (playStatus == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.AUTO_COMPLETE) {
                    mIvCourseVideoState.setImageResource(R.drawable.ic_video_in_play_try);
                    mTvCourseVideoState.setText("试看");
                    if (contentObject.getIsCharge()) {
                        if (!contentObject.getIsBuy()) {//收费-未购买
                            showPayCoursePopup();
                            return;
                        }
                    }
                    if (SetConfig.isAutoPlayOrder(_mActivity)) {
                        if (mLs == null) {
                            return;
                        }
                        for (int i = 0; i < mLs.size(); i++) {
                            if (isDetached()) {
                                return;
                            }
                            Fragment fragment = mLs.get(i);
                            if (fragment instanceof NewCourseChapterFragment) {
                                ((NewCourseChapterFragment) fragment).playVideoNext();
                                break;

                            }
                        }
                    }
                } else if (playStatus == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.STATE_PAUSE) {
                    mIvCourseVideoState.setImageResource(R.drawable.ic_video_in_play_try);
                    mTvCourseVideoState.setText("试看");
                } else if (playStatus == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.STATE_PLAYING) {
                    mIvCourseVideoState.setImageResource(R.drawable.ic_video_in_suspend_try);
                    mTvCourseVideoState.setText("暂停");
                }
            }

            @Override
            public void onBack() {
                _mActivity.onBackPressed();//返回
            }

            @Override
            public void onCheckPause(String videoId, int percent, long complete) {
                UserInfo uesrInfo = JssUserManager.getUserToken();
                if (uesrInfo != null) {
                    String userId = uesrInfo.getUserId();//用户ID
                    WatchTheHistoryManager.getInstance(_mActivity).submitPlaybackRecord(videoId, userId, percent, complete);
                }
            }
        });

        // Shows the cover passed in the arguments straight away. parseDate loads the course's own
        // cover only when no URL was given here.
        if (!TextUtils.isEmpty(mCourseUrl)){
            GlideApp.with(this).load(mCourseUrl).into(mVideo.thumbImageView);
        }
        // Tapping play on content that needs payment opens the purchase popup; the default start
        // callback adds nothing.
        mVideo.setOnVideoPayClickListener(new CourseVideoPlayer.OnVideoPayClickListener() {
            @Override
            public void onStartVideo() {
               showPayCoursePopup();
            }

            @Override
            public void onDefaultStartVideo() {

            }
        });


        // Created once and handed to every CoursePraisePopup that showCoursePraise creates.
        inputPopup = new CourseInputPopup(_mActivity);
    }

    /**
     * Runs on every "inquireCourse" result. It discards the old pages and builds four new ones
     * from the current contentObject.
     */
    private void initViewPager() {


        mLs.clear();

        mLs.put(0, SelectedCourseFragment.newInstance(mCourseId, mSpcolumnId));
        mLs.put(1, NewCourseChapterFragment.newInstance(contentObject));
        mLs.put(2, CourseCommentFragment.newInstance(contentObject, mCourseId));//课程评价
        mLs.put(3, CourseDetailFragment.newInstance(contentObject, mCourseId));//课程详情


        // getItem returns the page stored under that position in mLs, so the adapter's order
        // matches the titles below.
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mLs.size();
            }

            //添加新的标题
            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return getString(R.string.series_of_good_lesson);
                    case 1:
                        return getString(R.string.course_directory);
                    case 2:
                        return getString(R.string.curriculum_evaluation);
                    case 3:
                        return getString(R.string.course_details);

                }
                // Positions beyond 3 fall back to the adapter's default title.
                return super.getPageTitle(position);
            }

            @Override
            public Fragment getItem(int position) {
                return mLs.get(position);
            }
        };
        // With the limit equal to the page count (4), the ViewPager keeps every page alive, so the
        // chapter page found through mLs still exists when auto-advance needs it.
        mViewPager.setOffscreenPageLimit(mLs.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The join button is hidden on the evaluation and details pages, so its visibility
                // is worked out again on every page change.
                notifyJoinTheClassListTv();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The TabLayout reads its tab titles from getPageTitle once the adapter is set on the next
        // line.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(fragmentStatePagerAdapter);
    }

    /**
     * Decides the join button before delegating. It does nothing until course data exists. The
     * owner always goes to joinTheClassListIsShow, which hides the button once isMyCourse is set.
     * For other users, a charged course hides it, and a free course goes through the same page and
     * added checks. A logged-in user token is required here.
     */
    private void notifyJoinTheClassListTv(){

        if(contentObject==null){
            return;
        }
        if(JssUserManager.getUserToken().getUserId().equals(contentObject.getUserId())){//是我专栏 判断是否已经加入课程 判断当前是那个显示页面

            joinTheClassListIsShow();
        }else {
            if (contentObject.getIsCharge()) {//收费
                mJoinTheClassListTv.setVisibility(View.GONE);
            } else {
                joinTheClassListIsShow();
            }
        }

    }

    /**
     * Hides the button when the course is the user's own, when the detail bean has not arrived, on
     * tab 2 or 3, or when the course is already added. Example: another user's course not yet
     * added, viewed on tab 1, shows the button; switching to tab 3 hides it.
     */
    private void joinTheClassListIsShow(){
        if (isMyCourse || mMyPublishedCourseDetailBean==null){
            mJoinTheClassListTv.setVisibility(View.GONE);
        }else {
            if (mViewPager.getCurrentItem() == 2 || mViewPager.getCurrentItem() == 3){
                mJoinTheClassListTv.setVisibility(View.GONE);
            }else {
                if(mMyPublishedCourseDetailBean.isAddLesson()) {
                    mJoinTheClassListTv.setVisibility(View.GONE);
                }else {
                    mJoinTheClassListTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * While another fragment covers this one, the input mode returns to the default, and resize is
     * restored when it comes back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        }else {
            _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideo != null) {
            CourseVideoPlayer.PlayProgress playProgress = mVideo.getPlayProgress();
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                String userId = userInfo.getUserId();//用户ID
                WatchTheHistoryManager.getInstance(_mActivity).submitPlaybackRecord(mHistoryVideoId, userId, playProgress.getPercent(), playProgress.getComplete());
            }

        }
        JzvdStd.goOnPlayOnPause();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }



    @Override
    public boolean onBackPressedSupport() {
        dismissPopup();
        return JzvdStd.backPress();
    }

    private void dismissPopup() {
        if (inputPopup != null && inputPopup.isShow()) {
            inputPopup.dismiss();
        }
        if(praisePopup!=null && praisePopup.isShow()){
            praisePopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

        Jzvd.resetAllVideos();
        if(mVideo!=null)
        mVideo.clearSavedProgress();
        mLs.clear();
        if(mICourseService!=null){
            mICourseService.setCourseResultListener(null);
        }
        if(titleUrlBitmap!=null && !titleUrlBitmap.isRecycled()){
            titleUrlBitmap.recycle();
            titleUrlBitmap = null;
        }

        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onClick(View v) {
        UserInfo uesrInfo = JssUserManager.getUserToken();
        String userId = "";
        if (uesrInfo != null) {
            userId = uesrInfo.getUserId();//用户ID
        }
        switch (v.getId()) {
            case R.id.btn_more:
                showMorePopWindow(v);
                break;
            // Same join request as joinLesson, but it sends the request even when the user id is
            // empty.
            case R.id.conceal_tv://加入课程
                if (mMyPublishedCourseDetailBean != null) {
                    mICourseService.joinLesson(userId, mMyPublishedCourseDetailBean.getCourseId());
                    showProgress();
                }
                break;
            case R.id.concern://关注
                if (contentObject != null) {
                    mSpecialService.attentioncolumn(userId, contentObject.getSpcolumnId());
                    showProgress();
                }
                break;
            // Chooses uncollect or collect from the current flag. The icon itself changes only
            // when the resulting CollectionEvent reaches onCollectionEvent. The value "2" matches
            // the type passed in the CollectionEvent posted for these results.
            case R.id.imageView4://是否收藏
                if (contentObject.isCollect()) {
                    mSpecialService.unbookmark(userId, new String[]{ contentObject.getCourseId()});
                } else {
                    mSpecialService.articlecoursecollection(userId, mCourseId, "2");
                }
                break;
            case R.id.imageView6://专栏首页
                start(MySpColumnHomePageFragment.newInstance(contentObject.getSpcolumnId()));
                break;
            // The share link is COURSE_APP_URL followed by "courseId=" and the course id. Title,
            // description and thumbnail are set only when the cover bitmap finishes loading, so a
            // share picked before then has none of them. The bitmap is cloned so the share helper
            // keeps its own copy, which onDestroy recycles, instead of Glide's resource.
            case R.id.iv_course_shape:
                try {
                    wx_api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
                    SharePopupWindowMessage utils = new SharePopupWindowMessage(_mActivity, wx_api);
                    utils.setFlag("mingpian");
                    utils.setRqimg_url(URLConfig.COURSE_APP_URL+"courseId="+contentObject.getCourseId());
                    GlideApp.with(this)
                            .asBitmap()
                            .load(contentObject.getCourseUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    titleUrlBitmap = CommonUtil.cloneBitmap(resource);
                                    if (contentObject != null) {
                                        utils.setTitle(contentObject.getCourseName()+ "-" + _mActivity.getString(R.string.app_name));
                                        utils.setDescription(contentObject.getDescription());
                                        utils.setThumbImage(titleUrlBitmap);
                                    }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // When nothing has played yet (not playing and progress at most 0), defaultPayVideo
            // chooses what to start. Otherwise the player's own play view is clicked to toggle
            // playback.
            case R.id.layout_course_left:
                if (!mVideo.isPlaying()&&mVideo.mProgress<=0){
                    defaultPayVideo();
                } else {
                    mVideo.getVideoClick().performClick();
                }
                break;
            case R.id.layout_course_right:
                showPayCoursePopup();
                break;
            case R.id.tv_concern:
                joinLesson();
                break;
            case R.id.tv_course_praise:
                showCoursePraise();
                break;
            // Prefers the column id from the arguments and falls back to the loaded course's
            // column when none was passed.
            case R.id.iv_answers:
                if(mSpcolumnId == null){
                    //进答疑帖子
                    start(QuestionFragment.newInstance(contentObject.getSpcolumnId()));
                }else {
                    start(QuestionFragment.newInstance(mSpcolumnId));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 打开打赏界面
     */
    private void showCoursePraise() {
        praisePopup = new CoursePraisePopup(_mActivity, inputPopup);
        new XPopup.Builder(getActivity())
                .hasShadowBg(true)
                .asCustom(praisePopup).show();
        praisePopup.setOnPraiseListener(new CoursePraisePopup.OnPraiseListener() {
            @Override
            public void onCoursePraiseMoney(int money) {
                praiseMoney = money;
                if (((int)Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()))<praiseMoney){
                    FragmentActivity context = (FragmentActivity) getContext();
                    GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                    if (context!=null){
                        goldenStoneMoneyDialog.show(context.getSupportFragmentManager(),GoldenStoneMoneyDialog.TAG);
                    }
                }else {
                    mICourseService.rewardCourse(JssUserManager.getUserToken().getUserId(),contentObject.getCourseId(),String.valueOf(money));
                    praisePopup.dismiss();
                }

            }

            @Override
            public void onCourseJsPay(int jsPay) {
                // A custom amount skips the balance check and goes straight to the top-up dialog
                // with that amount.
                praiseMoney = jsPay;
                FragmentActivity context = (FragmentActivity) getContext();
                GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(praiseMoney);
                if (context!=null){
                    goldenStoneMoneyDialog.show(context.getSupportFragmentManager(),GoldenStoneMoneyDialog.TAG);
                }
            }
        });
    }

    /**
     * 购买课程
     */
    public void showPayCoursePopup() {
        if(contentObject == null){
            return;
        }
        CoursePayPopup coursePayPopup = new CoursePayPopup(_mActivity, contentObject);
        new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated() {
                        super.onCreated();
                        coursePayPopup.initData();
                    }
                }).hasShadowBg(true)
                .asCustom(coursePayPopup).show();
        coursePayPopup.setOnPopupPayListener(new CoursePayPopup.OnPopupPayListener() {
            @Override
            public void onConfirmPayClick() {
                if (((int)Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()))<contentObject.getPrice()){
                    coursePayPopup.dismiss();
                    FragmentActivity context = (FragmentActivity) getContext();
                    GoldenStoneMoneyDialog goldenStoneMoneyDialog = GoldenStoneMoneyDialog.newInstance(contentObject.getPrice());
                    if (context != null) {
                        goldenStoneMoneyDialog.show(context.getSupportFragmentManager(), GoldenStoneMoneyDialog.TAG);
                    }
                }else {
                    mICourseService.buyCourse(JssUserManager.getUserToken().getUserId(),contentObject.getCourseId());
                    coursePayPopup.dismiss();
                }
            }

            /**
             * 打开会员
             */
            @Override
            public void onOpenVip() {
                start(MembershipFragment.newInstance());
                coursePayPopup.dismiss();

            }
        });
    }

    @Override
    public void playHistory(VideoRSpBean videoRSpBean) {
        mVideo.stopPlay();
        mVideo.startPlay(videoRSpBean, mHistoryProgress);
    }

    @Override
    public void onChang(VideoRSpBean videoRSpBean, boolean forcePlay) {
       mVideo.stopPlay();
       mHistoryVideoId = videoRSpBean.getVideoId();

       if(isAutoPlay() || forcePlay){
           mVideo.startPlay(videoRSpBean);
       }else{
           mVideo.setCurVideoInfo(videoRSpBean);
       }
    }

    /**
     * Returns false only when the Wi-Fi-only setting is on and the device is not on Wi-Fi. Setting
     * off gives true; setting on with Wi-Fi gives true; setting on with mobile data gives false.
     */
    private boolean isAutoPlay(){
        if(!SetConfig.isOnlyWifiAutoPlay(_mActivity) || NetworkUtil.isWifi(_mActivity)){
            return true;
        }
        return false;
    }

    private MyPublishedCourseDetailBean mMyPublishedCourseDetailBean;

    //获取到课程详情数据
    @Override
    public void onResultDate(MyPublishedCourseDetailBean myPublishedCourseDetailBean) {
        mMyPublishedCourseDetailBean = myPublishedCourseDetailBean;
        notifyJoinTheClassListTv();
        if (mLs == null) {
            return;
        }
        for (int i = 0; i < mLs.size(); i++) {
            if (isDetached()) {
                return;
            }
            Fragment fragment = mLs.get(i);
            if (fragment instanceof CourseCommentFragment) {
                ((CourseCommentFragment) fragment).setRating(mMyPublishedCourseDetailBean.getLevel());
                break;
            }
        }
    }

    @Override
    public long getWatchTheTime() {
        if (mVideo != null) {
            return mVideo.getWatchTheTime();
        }
        return 0;
    }

    @Override
    public String getSpcolumnId() {
        return mMyPublishedCourseDetailBean != null ? mMyPublishedCourseDetailBean.getSpcolumnId() : "";
    }

    @Override
    public void onResult(String type, int code, String data) {
        // The JoinLessonEvent posted here is also received by this fragment in onJoinLessonEvent,
        // which updates the added flag and the join button.
        if ("joinLesson".equals(type)) {//加入课程
            EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(mMyPublishedCourseDetailBean.getCourseId(), mMyPublishedCourseDetailBean.getSpcolumnId(), true)));
            dismiss();
        } else if ("removeLesson".equals(type)) {
            EventBus.getDefault().post(new JoinLessonEvent(new JoinLessonInfo(mMyPublishedCourseDetailBean.getCourseId(), mMyPublishedCourseDetailBean.getSpcolumnId(), false)));
            dismiss();
        } else if ("Lessons_from_the_shelves".equals(type)) {//课程上/下架
            EventBus.getDefault().post(new TheShelvesEvent(mCourseId));
            pop();
        } else if ("Curriculum_review".equals(type)) {//课程评论
            if (mMyPublishedCourseDetailBean.isCanComment()) {
                mIvComment.setVisibility(View.GONE);
                mMyPublishedCourseDetailBean.setCommentState(1);
            } else {
                mIvComment.setVisibility(View.VISIBLE);
                mMyPublishedCourseDetailBean.setCommentState(0);
            }
        } else if ("ifdownload".equals(type)) {//课程是否下载
            if (mMyPublishedCourseDetailBean.isCanDownload()) {
                mIvIsDown.setVisibility(View.GONE);
                mMyPublishedCourseDetailBean.setDownloadState(1);
            } else {
                mIvIsDown.setVisibility(View.VISIBLE);
                mMyPublishedCourseDetailBean.setDownloadState(0);
            }
        } else if ("coverCourse".equals(type)) {//删除课程
            EventBus.getDefault().post(new CoursePublishedEvent(Collections.singletonList(mCourseId)));
            pop();
            dismiss();
        } else if ("inquireCourse".equals(type)) {//课程详情
            CommonBean<MyPublishedCourseDetailBean> bean = GsonUtils.fromJson(data, new TypeToken<CommonBean<MyPublishedCourseDetailBean>>() {
            }.getType());
            //对章节进行排序
            if (bean.getContentObject()!=null && bean.getContentObject().getChapterRsps()!=null)
                Collections.sort(bean.getContentObject().getChapterRsps());
            contentObject = bean.getContentObject();
            if (contentObject != null) {
                courseUserId = contentObject.getUserId();
                mVideo.setCourseChapterInfo(contentObject);
            }
            initViewPager();
            parseDate();
        } else if ("unbookmark".equals(type)) {//取消收藏课程
            EventBus.getDefault().post(new CollectionEvent(mCourseId, false, 2));

            dismiss();
        } else if ("articlecoursecollection".equals(type)) {//收藏课程
            EventBus.getDefault().post(new CollectionEvent(mCourseId, true, 2));
            dismiss();
        } else if ("attentioncolumn".equals(type)) {//关注
            if (contentObject != null) {
                EventBus.getDefault().post(new SpcolumnFocusEvent(true, contentObject.getSpcolumnId()));
            }
            dismiss();
        } else if ("buyCourse".equals(type)) {//购买课程
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            if(mLayoutCourseLeft.getVisibility()==View.VISIBLE){
                mLayoutCourseLeft.setVisibility(View.GONE);
            }
            contentObject.setIsBuy(1);
            onStartVideoListener.setIsBuy(1);
            onCommentListener.setCommentState(true);
            mLayoutCourseRight.setVisibility(View.GONE);
            initVideo();
            initComment();
            CourseInformPopup copyShipInformPopup = new CourseInformPopup(_mActivity);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(copyShipInformPopup).show();
        }else if ("rewardCourse".equals(type)){//打赏
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);

            AdmireSucceedPopup succeedPopup = new AdmireSucceedPopup(_mActivity,praiseMoney);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated() {
                            super.onCreated();
                            succeedPopup.initData();
                        }
                    })
                    .asCustom(succeedPopup).show();
            currentPraise += praiseMoney;
            mTvCoursePraiseUnit.setText(getString(R.string.string_course_praise_unit, String.valueOf(currentPraise)));
            succeedPopup.setAudienceListener(new AdmireSucceedPopup.OnLiveAudienceListener() {
                @Override
                public void onClickLiveManage() {
                    showCoursePraise();
                }
            });
        }
    }

    /**
     * The comment icon shows only when commenting is allowed, the user has not commented yet, and
     * the course is not a charged course that has not been bought. The block in parseDate uses the
     * same rule.
     */
    private void initComment(){
        if (contentObject.isCanComment()){
            if (!contentObject.isComment()){
                if (!contentObject.getIsBuy()&&contentObject.getIsCharge()){
                    mIvComment.setVisibility(View.GONE);
                }else {
                    mIvComment.setVisibility(View.VISIBLE);
                }
            }else {
                mIvComment.setVisibility(View.GONE);
            }
        }else {
            mIvComment.setVisibility(View.GONE);
        }
    }

    /**
     * Amount from the latest praise choice; used by the success popup and added to currentPraise.
     */
    private int praiseMoney;
    /**
     * Cloned share thumbnail owned by this fragment and recycled in onDestroy.
     */
    private Bitmap titleUrlBitmap;

    /**
     * Running praise total. parseDate seeds it from the course and each successful reward adds to
     * it.
     */
    private int currentPraise;


    /**
     * Fills the header, ratings, action icons, author block and bottom bar from contentObject, and
     * picks the starting video. It requires loaded course data and a logged-in user token.
     */
    private void parseDate() {
        if (TextUtils.isEmpty(mCourseUrl)){
            GlideApp.with(this).load(contentObject.getCourseUrl()).into(mVideo.thumbImageView);
        }

        mLayoutCourseBottom.setVisibility(View.VISIBLE);

        //查看作者id是否为当前用户 是则显示更多按钮
        if (JssUserManager.getUserToken().getUserId().equals(contentObject.getUserId())) {
            mBtnMore.setVisibility(View.VISIBLE);
             isMyCourse = true;
        } else {
            mBtnMore.setVisibility(View.INVISIBLE);
             isMyCourse = false;


        }

        // Each badge shows only when its status equals 1.
        authentication.setVisibility(contentObject.getIdCardStatus()==1? View.VISIBLE:View.GONE);
        profession.setVisibility(contentObject.getProfessionalStatus()==1? View.VISIBLE:View.GONE);
        title.setVisibility(contentObject.getQualificationStatus()==1? View.VISIBLE:View.GONE);

        mTvCourseName.setText(contentObject.getCourseName());//课程名称
        mTvVideoWatch.setText(MessageFormat.format("{0}次观看  ︱ {1}个视频", contentObject.getViewNum(), contentObject.getVideoCount()));
        mBarLevel.setRating(contentObject.getLevel());//课程评分
        mTvLevel.setText(MessageFormat.format("{0}星", contentObject.getLevel()));
        mIvIsCollect.setOnClickListener(this);
        mIvIsCollect.setSelected(contentObject.isCollect());

        setUpDownloadButton();

        if (contentObject.isCanComment()){
            if (!contentObject.isComment()){
                if (!contentObject.getIsBuy()&&contentObject.getIsCharge()){
                    mIvComment.setVisibility(View.GONE);
                }else {
                    mIvComment.setVisibility(View.VISIBLE);
                }
            }else {
                mIvComment.setVisibility(View.GONE);
            }
        }else {
            mIvComment.setVisibility(View.GONE);
        }
        // Passes the time already watched to the comment editor.
        mIvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long waytime = getWatchTheTime(); //观看时长
                start(EditorialCourseCommentFragment.newInstance(mCourseId, waytime));
            }
        });
        mTvDescription.setContent(contentObject.getDescription());
        mIvHead.setOnClickListener(this);
        // Skips the avatar load once the fragment is detached.
        if (!isDetached())
            GlideApp.with(_mActivity).load(contentObject.getHeadUrl()).circleCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(mIvHead);
        mTvSpcolumnName.setText(contentObject.getSpcolumnName());
        mTvProfessionalName.setText(contentObject.getQualificationName());
        mTvIsFocus.setOnClickListener(this);

        // Users cannot follow their own column, so the button is hidden for the author.
        if(JssUserManager.getUserToken().getUserId().equals(courseUserId)){
            mTvIsFocus.setVisibility(View.GONE);
        }else {
            mTvIsFocus.setVisibility(View.VISIBLE);
            setFollowState(contentObject.isFocus());
        }

        //价格与打赏
        mTvCourseRight.setText(getResources().getString(R.string.string_course_js_price, StringUtils.formattingCoursePrice(contentObject.getPrice())));
        // The total is seeded only when positive. Otherwise a prompt text shows and currentPraise
        // keeps its previous value, 0 on first load.
        if (contentObject.getTotalReward() > 0) {
            currentPraise = contentObject.getTotalReward();
            mTvCoursePraiseUnit.setText(getString(R.string.string_course_praise_unit, String.valueOf(contentObject.getTotalReward())));
        } else {
            mTvCoursePraiseUnit.setText("若有帮助，点击赞赏");
        }

        // Bottom bar rules. The owner sees no join, trial or buy buttons. A charged course hides
        // join; when it is bought or its VIP price is 0, the buy bar is hidden and the pager
        // padding removed. Otherwise 45dp of padding leaves room for the bar, buy is shown, and
        // trial appears only if some chapter's getIsCharge() is true. Without such a chapter, buy
        // takes the full-width background. A free course shows join until it is added.
        if (JssUserManager.getUserToken().getUserId().equals(contentObject.getUserId())){//我专栏
            mJoinTheClassListTv.setVisibility(View.GONE);
            mLayoutCourseLeft.setVisibility(View.GONE);
            mLayoutCourseRight.setVisibility(View.GONE);
        }else {//非我的专栏
            if (contentObject.getIsCharge()) {//收费
                mJoinTheClassListTv.setVisibility(View.GONE);
                if (contentObject.getIsBuy() || contentObject.getVipPrice()==0) {//已购买 或者 vip价格为0
                    mViewPager.setPadding(0,0,0,DensityUtil.dp2px(0));
                    mLayoutCourseLeft.setVisibility(View.GONE);
                    mLayoutCourseRight.setVisibility(View.GONE);
                }else {
                    mViewPager.setPadding(0,0,0,DensityUtil.dp2px(45));
                    mLayoutCourseRight.setVisibility(View.VISIBLE);
                    for(int i = 0; i<contentObject.getChapterRsps().size();i++){
                        if(contentObject.getChapterRsps().get(i).getIsCharge()){
                            mLayoutCourseLeft.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    if(mLayoutCourseLeft.getVisibility() != View.VISIBLE) {
                        mLayoutCourseLeft.setVisibility(View.GONE);
                        mLayoutCourseRight.setBackgroundResource(R.drawable.fragment_course_bottom_right_all_background);
                    }
                }
            }else {
                if(contentObject.isAddLesson()) {
                    mJoinTheClassListTv.setVisibility(View.GONE);
                }else {
                    mJoinTheClassListTv.setVisibility(View.VISIBLE);
                }
                mViewPager.setPadding(0,0,0,DensityUtil.dp2px(0));
                mLayoutCourseLeft.setVisibility(View.GONE);
                mLayoutCourseRight.setVisibility(View.GONE);
            }
        }

        // Purchase state goes to the host as 1 or 0.
        initVideo();
        //是否购买     回调出去即可
        onStartVideoListener.setIsBuy(contentObject.getIsBuy()?1:0);

    }

    /**
     * When downloads are disabled, the icon is hidden and gets no listener. When enabled, free or
     * bought courses open the download page. An unbought charged course opens it only if some
     * chapter's getIsCharge() is true; otherwise a toast shows.
     */
    private void setUpDownloadButton(){
        if (contentObject.isCanDownload()){
            mIvIsDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentObject.getIsCharge()){//收费
                        if (!contentObject.getIsBuy()){//收费-未购买
                            boolean isDownFree = true;//所有章节都是收费
                            for (int i = 0 ; i<contentObject.getChapterRsps().size();i++){
                                if (contentObject.getChapterRsps().get(i).getIsCharge()){//如果有一个可以免费试看 进入下载页面
                                    startEditorialCourseCommentFragment();
                                    isDownFree = false;
                                    break;
                                }
                            }
                            if (isDownFree){
                                ToastHelper.showToast(_mActivity,"暂无课程支持下载");
                            }
                        }else {//收费-已购买
                            startEditorialCourseCommentFragment();

                        }
                    }else {//免费跳转至下载界面
                        startEditorialCourseCommentFragment();
                    }
                }
            });
        }else {
            mIvIsDown.setVisibility(View.GONE);
        }
    }

    /**
     * Followed shows grey text and stroke with no icon and disables the button, so it cannot be
     * tapped again. Not followed shows blue with the add icon and enables it. into() applies the
     * new stroke colour to the view.
     */
    private void setFollowState(boolean isFollow) {
        if (isFollow) {
            mTvIsFocus.setCenterTvDrawableLeft(null);
            mTvIsFocus.setCenterTextColor(getResources().getColor(R.color.color_DDDDDD));
            mTvIsFocus.getShapeBuilder().setShapeStrokeColor(getResources().getColor(R.color.color_DDDDDD));
            mTvIsFocus.getShapeBuilder().setShapeStrokeColor(getResources().getColor(R.color.color_DDDDDD)).into(mTvIsFocus);
            mTvIsFocus.setCenterString("已关注");
            mTvIsFocus.setEnabled(false);
        } else {
            mTvIsFocus.setCenterTvDrawableLeft(ContextCompat.getDrawable(_mActivity, R.mipmap.btn_add_concern));
            mTvIsFocus.setCenterTextColor(getResources().getColor(R.color.blue_0));
            mTvIsFocus.getShapeBuilder().setShapeStrokeColor(getResources().getColor(R.color.blue_0)).into(mTvIsFocus);
            mTvIsFocus.setCenterString("关注");
            mTvIsFocus.setEnabled(true);
        }
    }

    /**
     * Loads a video without starting it and records its id for history reporting. With no chapters
     * it returns. For another user's charged, unbought course, it takes the first video of the
     * first chapter whose getIsCharge() is true, or loads nothing if none matches. In every other
     * case it takes the first video of the first chapter. The chosen chapter must hold at least
     * one video.
     */
    private void initVideo(){
        if (contentObject.getChapterRsps() == null || contentObject.getChapterRsps().size() <= 0) {//如果没有章节信息
            return;
        }
        if (JssUserManager.getUserToken().getUserId().equals(contentObject.getUserId())){//我专栏
        }else {//非我的专栏
            if (!contentObject.getIsCharge() || contentObject.getIsBuy()) {//未收费或者已购买
            }else {
                for (int i = 0; i<contentObject.getChapterRsps().size();i++){
                    if(contentObject.getChapterRsps().get(i).getIsCharge()){//付费
                        mVideo.setCurVideoInfo(contentObject.getChapterRsps().get(i).getVideoRsps().get(0));
                        onStartVideoListener.setStartVideo(contentObject.getChapterRsps().get(i).getVideoRsps().get(0));
                        mHistoryVideoId  = contentObject.getChapterRsps().get(i).getVideoRsps().get(0).getVideoId();
                        return;
                    }
                }
                return;
            }
        }

        mVideo.setCurVideoInfo(contentObject.getChapterRsps().get(0).getVideoRsps().get(0));
        onStartVideoListener.setStartVideo(contentObject.getChapterRsps().get(0).getVideoRsps().get(0));
        mHistoryVideoId  = contentObject.getChapterRsps().get(0).getVideoRsps().get(0).getVideoId();
    }

    /**
     * 播放试看视频或上次观看的视频
     */
    private void defaultPayVideo() {
        if (contentObject.getChapterRsps() == null || contentObject.getChapterRsps().size() <= 0) {//如果没有章节信息
            return;
        }

        VideoRSpBean videoRSpBean = null;
        // For a charged, unbought course, the first video of the first chapter whose getIsCharge()
        // is true is started. If no chapter matches, nothing plays and the listener is not called.
        if (contentObject.getIsCharge()&&!contentObject.getIsBuy()) {//收费 且没有购买
            for (int i = 0; i < contentObject.getChapterRsps().size(); i++) {//判断第一个免费视频播放
                if (contentObject.getChapterRsps().get(i).getIsCharge()) {
                    videoRSpBean = contentObject.getChapterRsps().get(i).getVideoRsps().get(0);
                    mHistoryVideoId = videoRSpBean.getVideoId();
                    mVideo.startPlay(videoRSpBean);
                    break;
                }
            }
        }else {
            // Otherwise the last watched video is resumed when selectVideo finds it in the loaded
            // chapters. A found video starts regardless of the auto-play setting. When it is not
            // found, the first video of the first chapter is used, and it starts only if
            // isAutoPlay allows; otherwise it is only loaded.
            SelectInfo selectInfo = null;
            if (!TextUtils.isEmpty(mHistoryVideoId)) {
                selectInfo = selectVideo(mHistoryVideoId);
            }


            if (selectInfo == null) {
                videoRSpBean = contentObject.getChapterRsps().get(0).getVideoRsps().get(0);
                if(isAutoPlay()){
                    mHistoryVideoId = videoRSpBean.getVideoId();
                    mVideo.startPlay(videoRSpBean);
                }else{
                    mVideo.setCurVideoInfo(videoRSpBean);
                }
            } else {
                videoRSpBean = selectInfo.videoRSpBean;
                mHistoryVideoId = videoRSpBean.getVideoId();
                mVideo.startPlay(videoRSpBean);
            }
        }
        if (videoRSpBean != null) {
            onStartVideoListener.setStartVideo(videoRSpBean);
        }
    }
    /**
     * Host callback that receives the starting video and the purchase state (1 bought, 0 not). It
     * is called without a null check, so the host must set it before course data arrives.
     */
    public OnStartVideoListener onStartVideoListener;

    public void setOnStartVideoListener(
            OnStartVideoListener onStartVideoListener) {
        this.onStartVideoListener = onStartVideoListener;
    }

    public interface OnStartVideoListener {
        public void setStartVideo(VideoRSpBean videoRSpBean);
        public void setIsBuy(int isBuy);
    }

    /**
     * Host callback told true after a successful purchase and false after a failed one; it is also
     * called unchecked.
     */
    public onCommentListener onCommentListener;

    public void setOnCommentListener(
            onCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    public interface onCommentListener {
        public void setCommentState(boolean iscomment);
    }

    /**
     * Pairs a found video with the chapter that contains it, as returned by selectVideo.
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
     * Linear search over the sorted chapters and their videos. It skips null chapters, null or
     * empty video lists and null videos, and returns the first match. It returns null for an empty
     * id, no chapters, or no match. Example: chapters A [v1, v2] and B [v3] with id "v3" give (B,
     * v3).
     */
    private SelectInfo selectVideo(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }

        List<ChapterRSpBean> chapters = contentObject.getChapterRsps();
         int chapterSize = chapters.size();
         if(chapterSize<=0){
             return null;
         }
        for (int i = 0 ;i < chapterSize;++i) {
            ChapterRSpBean chapterRSpBean = chapters.get(i);
            if (chapterRSpBean == null) {
                continue;
            }
            List<VideoRSpBean> videos = chapterRSpBean.getVideoRsps();
            if (videos == null || videos.isEmpty()) {
                continue;
            }
            int videoSize = videos.size();
            for (int j = 0; j < videoSize; ++j) {
                VideoRSpBean videoRSpBean = videos.get(j);
                if (videoRSpBean == null) {
                    continue;
                }
                if (videoId.equals(videoRSpBean.getVideoId())) {
                    SelectInfo selectInfo = new SelectInfo(chapterRSpBean, videoRSpBean);
                    return selectInfo;
                }
            }
        }
                return null;
    }

    /**
     * 进入课程下载页面
     */
    public void startEditorialCourseCommentFragment() {
        if(contentObject.isCanDownload()){
            if(contentObject.getChapterRsps() == null || contentObject.getChapterRsps().isEmpty()){
                return;
            }
            start(CourseDownloadFragment.newInstance(contentObject));
        }
    }

    @Override
    public void onError(String type, int code, String data) {
        if ("inquireCourse".equals(type)) {
            ToastHelper.showToast(_mActivity, data);
        } else if ("joinLesson".equals(type)) {
            showLoadFailed(mVideo);
            dismiss();
            ToastHelper.showToast(_mActivity, data);
        } else if ("removeLesson".equals(type)) {
            dismiss();
            ToastHelper.showToast(_mActivity, data);
        } else if ("Lessons_from_the_shelves".equals(type)) {
            dismiss();
            ToastHelper.showToast(_mActivity, data);
        } else if ("Curriculum_review".equals(type)) {
            dismiss();
            ToastHelper.showToast(_mActivity, data);
        } else if ("ifdownload".equals(type)) {
            dismiss();
            ToastHelper.showToast(_mActivity, data);
        } else if ("coverCourse".equals(type)) {
            dismiss();
            ToastHelper.showToast(_mActivity, data);
        } else if ("unbookmark".equals(type)) {
            ToastHelper.showToast(_mActivity, data);
            dismiss();
        } else if ("articlecoursecollection".equals(type)) {
            ToastHelper.showToast(_mActivity, data);
            dismiss();
        } else if ("attentioncolumn".equals(type)) {
            ToastHelper.showToast(_mActivity, data);
            dismiss();
        }else if ("buyCourse".equals(type)) {
            contentObject.setIsBuy(0);
            onStartVideoListener.setIsBuy(0);
            onCommentListener.setCommentState(false);
            ToastHelper.showToast(_mActivity, data);
            dismiss();
        }else if ("rewardCourse".equals(type)) {
            ToastHelper.showToast(_mActivity, data);
            dismiss();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        for (int i = 0; i < mLs.size(); i++) {
            mLs.get(i).onFragmentResult(requestCode, resultCode, data);
        }
    }

    /**
     * A compile-time constant, so its use earlier in newInstanceContinuePlay gets the value
     * whatever the declaration order.
     */
    private static final String IS_MY_COURSE_KEY = "is_my_course";

    /**
     * 显示更多按钮
     */
    private void showMorePopWindow(View v) {
        if (mMyPublishedCourseDetailBean == null) {
            return;
        }
        if (isMyCourse) {
            MyPublishCoursePopWindowUtils myPublishCoursePopWindowUtils = new MyPublishCoursePopWindowUtils(_mActivity, mMyPublishedCourseDetailBean.isCanDownload(), mMyPublishedCourseDetailBean.isCanComment());
            myPublishCoursePopWindowUtils.setCallback(new MyPublishCoursePopWindowUtils.Callback() {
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
                public void onToEdit() {//编辑课程
                    mVideo.stopPlay();
                    start(ToEditCoursesFrameWorkFragment.newInstance(mMyPublishedCourseDetailBean.getCourseId(), 2));

                }

                @Override
                public void onShare() {

                }
            });
            myPublishCoursePopWindowUtils.showAsDropDown(v, -230, 0);
        }
    }

    /**
     * 跳转已发布课程详情
     *
     * @param cropId     课程 ID
     * @param coverImgId 封面地址
     */
    public void jumpPublishedCourseDetails(String cropId, String coverImgId, String spcolumnId) {
        startWithPop(newInstance(cropId, coverImgId, spcolumnId));
    }

    /**
     * 删除课程
     */
    private void deleteCourse() {
        if (mMyPublishedCourseDetailBean != null) {
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                mICourseService.coverCourse(mMyPublishedCourseDetailBean.getCourseId(), userInfo.getUserId());
                showProgress();
            }
        }
    }

    /**
     * 下架课程
     */
    public void theShelves() {
        if (mMyPublishedCourseDetailBean != null) {
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                mICourseService.Lessons_from_the_shelves(userInfo.getUserId(), mMyPublishedCourseDetailBean.getCourseId());
            }
        }
    }

    /**
     * 下载设置
     */
    public void downloadSet() {
        if (mMyPublishedCourseDetailBean != null) {
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                mICourseService.ifdownload(userInfo.getUserId(), mMyPublishedCourseDetailBean.getCourseId(), "");
            }
        }
    }

    /**
     * 评论设置
     */
    public void commentSet() {
        if (mMyPublishedCourseDetailBean != null) {
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                mICourseService.Curriculum_review(userInfo.getUserId(), mMyPublishedCourseDetailBean.getCourseId(), "");
            }
        }
    }

    /**
     * 加入课程
     */
    public void joinLesson() {
        if (mMyPublishedCourseDetailBean != null) {
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                mICourseService.joinLesson(userInfo.getUserId(), mMyPublishedCourseDetailBean.getCourseId());
                showProgress();
            }
        }
    }

    /**
     * 移除课程
     */
    public void removeLesson() {
        if (mMyPublishedCourseDetailBean != null) {
            UserInfo userInfo = JssUserManager.getUserToken();
            if (userInfo != null) {
                mICourseService.removeLesson(userInfo.getUserId(), mMyPublishedCourseDetailBean.getCourseId());
                showProgress();
            }
        }
    }

    /**
     * 加入课程事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinLessonEvent(JoinLessonEvent event) {
        if (event == null || event.getJoinLessonInfos() == null) {
            return;
        }
        if (mMyPublishedCourseDetailBean != null) {
            for (JoinLessonInfo joinLessonInfo : event.getJoinLessonInfos()) {
                if (joinLessonInfo == null) {
                    continue;
                }
                if (joinLessonInfo.getCourseId().equals(mMyPublishedCourseDetailBean.getCourseId())) {
                    mMyPublishedCourseDetailBean.setAddLesson(joinLessonInfo.isJoin());
                    notifyJoinTheClassListTv();
                }
            }
        }
    }

    /**
     * 更换课程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangerCourseEvent(ChangerCourseEvent event) {
        if (event == null) {
            return;
        }
        RecommendCurriculumInfo recommendCurriculumInfo = event.getCurriculumInfo();

        if (recommendCurriculumInfo != null) {
            mCourseId = recommendCurriculumInfo.getCourseId();
            mSpcolumnId = recommendCurriculumInfo.getSpcolumnId();
            mViewPager.setCurrentItem(0);
            mCourseUrl = recommendCurriculumInfo.getCourseUrl();
            GlideApp.with(this).load(mCourseUrl).into(mVideo.thumbImageView);



        }
    }

    /**
     * 关注/取消关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        if (event == null) {
            return;
        }
        if (contentObject == null) {
            return;
        }
        List<String> strings = event.getSpcolumnId();
        for (int i= 0;i<strings.size();i++){
            String spcolumnId = strings.get(i);
            if (TextUtils.isEmpty(spcolumnId)) {
                continue;
            }
            if (spcolumnId.equals(contentObject.getSpcolumnId())) {
                setFollowState(event.isFocus());
            }
        }
    }

    /**
     * 收藏事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        if (event == null) {
            return;
        }
        if (contentObject == null || mIvIsCollect == null) {
            return;
        }
        if (event.getId().equals(mCourseId)) {
            contentObject.setCollect(event.isCollection());
            mIvIsCollect.setSelected(event.isCollection());
        }
    }

    /**
     * 评论事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseCommentEvent(CourseCommentEvent event) {
        if (event == null) {
            return;
        }

        mIvComment.setVisibility(View.GONE);
        contentObject.setComment(true);
        if (contentObject.isCanComment()) {
            contentObject.setCommentState(1);
        }
    }


}
