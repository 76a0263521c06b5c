/*
 * Plays the recorded videos of one lesson in a CourseVideoPlayer. onCreate reads the lesson id,
 * cover image and title from the arguments and asks LiveService for the lesson's video list;
 * onResult stores that list. initView wires the player so that start plays the first entry, each
 * automatic completion moves presentIndex to the next entry, and a pause reports watch progress to
 * WatchTheHistoryManager. The lifecycle callbacks pass resume, pause and back presses to the
 * static Jzvd player methods, and onDestroy releases every player.
 */
package com.lorlavio.modularapp.live.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveVideoBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.SetConfig;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.CourseVideoPlayer;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.history.WatchTheHistoryManager;
import com.lorlavio.modularapp.glide_module.GlideApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @descp 直播回放视频播放界面
 */
public class LivePlayBackPageFragment extends JssBaseFragment implements View.OnClickListener, LiveResultListener {

    /**
     * Argument keys, written by the three-argument newInstance and read back in onCreate.
     */
    public static final String DATA = "lessonId";
    public static final String DATA_IMG = "videoImg";
    public static final String DATA_TITLE = "videoTitle";
    public static final String TAG = LivePlayBackPageFragment.class.getSimpleName();

    private CourseVideoPlayer mVideo;
    private ImageView mIvLookBack;
    private String mLessonId;
    private String mVideoImg;
    private String mVideoTitle;
    /**
     * Index into mVideoBeanList of the video currently set up. It starts at 0, is only advanced by
     * the completion listener and is never wrapped or reset.
     */
    private int presentIndex;
    private LiveService mLiveService = new LiveService();
    /**
     * Stays null until onResult parses the LIVE_LESSON_VIDEOS reply, which replaces the whole
     * list.
     */
    private List<LiveVideoBean> mVideoBeanList;

    /**
     * Builds an instance with empty arguments, so mLessonId, mVideoImg and mVideoTitle stay null
     * and the video request is sent with a null lessonId.
     */
    public static LivePlayBackPageFragment newInstance() {

        Bundle args = new Bundle();
        LivePlayBackPageFragment fragment = new LivePlayBackPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LivePlayBackPageFragment newInstance(String lessonId, String videoImg, String videoTitle) {

        Bundle args = new Bundle();
        LivePlayBackPageFragment fragment = new LivePlayBackPageFragment();
        args.putString(DATA, lessonId);
        args.putString(DATA_IMG, videoImg);
        args.putString(DATA_TITLE, videoTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_live_play_page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the request is sent so that the reply reaches
        // onResult; onDestroy unregisters it.
        mLiveService.setLiveResultListener(this);
        if (getArguments() != null) {
            mLessonId = getArguments().getString(DATA);
            mVideoImg = getArguments().getString(DATA_IMG);
            mVideoTitle = getArguments().getString(DATA_TITLE);
        }
        Map<String, String> params = new HashMap<>();
        // The request is keyed by the current user's id and the lesson id. onResult and onError
        // act only on the tag LIVE_LESSON_VIDEOS.
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("lessonId", mLessonId);
        mLiveService.LIVE_LESSON_VIDEOS(params);
    }

    @Override
    protected void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mVideo = rootView.findViewById(R.id.video_player);
        mIvLookBack = rootView.findViewById(R.id.lookback);
        // The back image gets its click listener only when the player has a more button, so
        // without one neither view is wired to onClick.
        if (mVideo.mMoreBtn != null) {
            mVideo.mMoreBtn.setOnClickListener(this);
            mIvLookBack.setOnClickListener(this);
        }
        mVideo.titleTextView.setText(mVideoTitle);
        mVideo.titleTextView.setVisibility(View.VISIBLE);
        mVideo.setOnVideoPayClickListener(new CourseVideoPlayer.OnVideoPayClickListener() {
            @Override
            public void onStartVideo() {
                // Until the video list has arrived, or when it is empty, start only shows a toast.
                // This runs only while no video is set up yet, so it plays the first video, index 0.
                if (mVideoBeanList != null && mVideoBeanList.size() > 0) {
                    mVideo.setUp(mVideoBeanList.get(0).getVideoUrl(), mVideoTitle, 0, JZExoPlayer.class);
                    mVideo.startVideo();
                } else
                    ToastHelper.showToast(_mActivity, "该课节还未上传视频哦~");
            }

            @Override
            public void onDefaultStartVideo() {
            }
        });
        // Before playback starts, the player's thumbnail shows the cover image passed in the
        // arguments.
        GlideApp.with(this).load(mVideoImg).into(mVideo.thumbImageView);
        mVideo.setPlayStatusListener(new JZVideoPlayerStandardShowTitleAndBackButton.PlayStatusListener() {
            @Override
            public void onPlayStatusChanger(JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus playStatus) {
                // Whatever the new status is, the title is made visible again.
                mVideo.titleTextView.setVisibility(View.VISIBLE);
                // On completion the current video stops. presentIndex moves on and the next video
                // is loaded whenever a later video exists, even with autoplay off, so that start
                // plays it; it is only started here when isAutoPlay() allows it. Example: with 3
                // videos and presentIndex 2, 3 > 3 is false, so the index stays at 2.
                if (playStatus == JZVideoPlayerStandardShowTitleAndBackButton.PlayStatus.AUTO_COMPLETE) {
                    mVideo.stopPlay();
                    // only advance when a next video exists
                    if (mVideoBeanList.size() > presentIndex + 1) {
                        presentIndex++;
                        mVideo.setUp(mVideoBeanList.get(presentIndex).getVideoUrl(), mVideoTitle, 0, JZExoPlayer.class);
                        if (isAutoPlay()) {
                            mVideo.startVideo();
                        }
                    }
                }
            }

            @Override
            public void onBack() {
                _mActivity.onBackPressed();
            }

            // Reports the paused video's id, path and length to the watch history, but only when a
            // user token exists; otherwise nothing is recorded.
            @Override
            public void onCheckPause(String currentId, int path, long length) {
                UserInfo userToken = JssUserManager.getUserToken();
                if (userToken != null) {
                    String userId = userToken.getUserId();
                    WatchTheHistoryManager.getInstance(_mActivity).submitPlaybackRecord(currentId, userId, path, length);
                }
            }
        });

    }

    /**
     * Autoplay is refused only when the wifi-only setting is on and the device is not on wifi.
     * Example: setting on while on mobile data gives false; setting off gives true on any network.
     */
    private boolean isAutoPlay() {
        return !(SetConfig.isOnlyWifiAutoPlay(_mActivity) && !NetworkUtil.isWifi(_mActivity));
    }

    @Override
    public void onClick(View v) {

        if (v == mIvLookBack) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Jzvd.FULLSCREEN_ORIENTATION and NORMAL_ORIENTATION are static and shared by every Jzvd
        // player, so both resume and pause set them: sensor landscape for fullscreen, portrait
        // otherwise.
        JzvdStd.goOnPlayOnResume();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            int orientation = newConfig.orientation;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLiveService.setLiveResultListener(null);
        // Jzvd.resetAllVideos releases every player, not just this one; after that the player's
        // saved progress is cleared if the view was created.
        Jzvd.resetAllVideos();
        if (mVideo != null) mVideo.clearSavedProgress();
    }

    @Override
    public boolean onBackPressedSupport() {
        // JzvdStd.backPress returns true when the player handles the press itself, for example by
        // leaving fullscreen; only otherwise does the fragment's own back handling run.
        if (JzvdStd.backPress()) {
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onResult(String tag, int code, String data) {
        if (tag.equals("LIVE_LESSON_VIDEOS")) {
            // The TypeToken keeps the generic type CommonBean<List<LiveVideoBean>> for Gson. The
            // parsed list replaces mVideoBeanList, and presentIndex is left unchanged.
            CommonBean<List<LiveVideoBean>> commonBean = GsonUtils.fromJson(data, new TypeToken<CommonBean<List<LiveVideoBean>>>() {
            }.getType());
            mVideoBeanList = commonBean.getContentObject();
        }
    }

    @Override
    public void onError(String tag, int code, String msg) {
        if (tag.equals("LIVE_LESSON_VIDEOS")) {
            // Only a toast is shown; mVideoBeanList keeps its value, so while it is still null a
            // start press shows the no-video toast.
            ToastHelper.showToast(_mActivity, msg);
        }
    }
}
