/*
 * A small video player view that can be dragged around its parent. It fetches a video's play URLs
 * from MediaService, fills the quality list and picks one URL by clarity. It routes that URL
 * through the app proxy and plays it with the Exo engine. Choosing another quality fetches the
 * URLs again and resumes at the current position; if that fails it uses the list it already has. A
 * settings panel sets window brightness and music volume and hides itself through one shared
 * Handler runnable, and touches are ignored while it is open. On release after a drag, the view
 * snaps to the nearer side edge.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.video.JZExoPlayer;
import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.lib_common.vidoe_upload.VideoInfo;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.ClarityUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener of the quality list adapter, so choosing a quality ends in
 * onItemClick.
 */
public class AttachCourseVideoSmallPlayer extends JZVideoPlayerStandardShowTitleAndBackButton implements BaseQuickAdapter.OnItemClickListener {


    private static final String TAG = "CourseVideoPlayer";
    private Context context;
    private SeekBar lightProgressBar;
    private SeekBar volumeProgressBar;
    public TextView mTvLiveId;
    /**
     * Definition of the URL now playing; it marks the selected quality item, and onItemClick
     * compares against it to ignore taps on the current quality.
     */
    private String mCurClarity;

    /**
     * Becomes true once a move in the current gesture exceeds 2 px. It makes onTouchEvent report
     * the event as consumed and allows the edge snap on release.
     */
    private boolean isDrug = false;
    /**
     * Raw screen coordinates of the last handled event, updated after each move, so every move
     * applies only the change since the previous event.
     */
    private float mLastRawX;
    private float mLastRawY;
    /**
     * Parent size and parent top in the window, measured on each ACTION_DOWN and used as the drag
     * bounds for that gesture.
     */
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;

    Handler mHandler;
    private ClarityUtils mClarityUtils;
    private ImageButton mVideoSetBtn;
    /**
     * Set by onGetUrlError and cleared each time getVideoUrl starts a request.
     */
    private boolean isGetUrlError = false;
    /**
     * True while the settings panel is shown; onTouch ignores all touches while it is set.
     */
    private boolean isSetMode = false;
    /**
     * Clarity the user asked for, set only in onItemClick; getVideoUrl passes it to ClarityUtils
     * when choosing among the fetched URLs.
     */
    private String mClarity;
    /**
     * When null, the retry and start buttons hand control to onVideoPayClickListener instead of
     * fetching URLs.
     */
    VideoInfo mCurVideoInfo;
    /**
     * The quality adapter is built on this list, so replaceData in getVideoUrl refills it, and
     * showChangerOldUrl reads it as the last fetched set.
     */
    private List<VideoListPlayUrl> qualityList = new ArrayList<>();
    private JssBaseQuickAdapter<VideoListPlayUrl> qualityAdapter;
    MediaService mediaService;
    View mPreviewSetLayout;
    public ImageView mVideoStart;
    public ImageButton mMoreBtn;
    public LinearLayout layout_bottom;
    public LinearLayout mLayoutBuy;
    public TextView mTvBuyTitle;
    public SuperButton mSbBuy;
    public ImageButton window;
    /**
     * onClick calls this with no null check, so it must be set before retry or start can reach it;
     * otherwise the exception is caught and only printed.
     */
    private OnVideoPayClickListener onVideoPayClickListener;
    /**
     * When set, getVideoUrl searches its chapters for the one holding the video and sends that
     * chapter id with the request.
     */
    private MyPublishedCourseDetailBean mCourseChapterInfo;
    /**
     * Read in gotoScreenNormal to decide whether the more button comes back.
     */
    protected boolean isHideMoreBtn = false;
    /*是否吸附到边缘*/
    private boolean customIsAttach;
    /*是否拖动*/
    private boolean customIsDrag;

    /**
     * Calls only super, so initAttrs never runs and customIsAttach keeps the field default false,
     * which turns the edge snap off.
     */
    public AttachCourseVideoSmallPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is not passed on; this is the only constructor that reads the custom attributes and
     * sets the view clickable.
     */
    public AttachCourseVideoSmallPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setClickable(true);
        initAttrs(context, attrs);
    }

    /**
     * Chains to the two-argument constructor with null attributes, so no custom attributes are
     * read.
     */
    public AttachCourseVideoSmallPlayer(Context context) {
        this(context, null);
    }

    /**
     * Hides the whole bottom bar bound in init.
     */
    public void Hiddenprogressbar() {
        layout_bottom.setVisibility(GONE);
    }

    public void setLiveId(String plbliveId) {
        mTvLiveId.setText(plbliveId);
    }

    /**
     * Sets the portrait icon and then hides the button, so the normal screen shows no fullscreen
     * button.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        fullscreenButton.setImageResource(R.drawable.btn_video_portrait);
        fullscreenButton.setVisibility(GONE);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.drawable.ic_screen_portrail);
    }


    /**
     * Binds views after super.init has set up the layout from getLayoutId. initPreviewSet must run
     * last because it uses mPreviewSetLayout and mHandler, both assigned just above it.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        mClarityUtils = new ClarityUtils();
        mHandler = new Handler();
        mVideoStart = (ImageView) findViewById(R.id.start);
        mPreviewSetLayout = findViewById(R.id.preview_video_set_layout);
        mVideoSetBtn = (ImageButton) findViewById(R.id.btn_video_set);
        // Clicks go through this class's onClick. The button starts invisible and is shown by
        // changeUiToPlayingShow.
        mVideoSetBtn.setOnClickListener(this);
        mVideoSetBtn.setVisibility(View.INVISIBLE);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        mMoreBtn = (ImageButton) findViewById(R.id.btn_more);
        mTvLiveId = (TextView) findViewById(R.id.tv_live_id);
        mLayoutBuy = (LinearLayout) findViewById(R.id.layout_buy_video);
        mTvBuyTitle = (TextView) findViewById(R.id.tv_buy_title);
        mSbBuy = (SuperButton) findViewById(R.id.sb_buy);
        initPreviewSet(context);
    }


    private void initPreviewSet(Context context) {
        TextView title = (TextView) mPreviewSetLayout.findViewById(R.id.quality_title);
        title.setText(context.getString(R.string.image_quality) + "：");
        lightProgressBar = (SeekBar) mPreviewSetLayout.findViewById(R.id.light_progressbar);
        lightProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lifting the finger schedules the hide again, and touching the bar cancels it, so
                // the panel stays open while a bar is being dragged.
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideSetLayout);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                // Bar range is 0..255 (set in setLight). For example, progress 128 gives 0.502,
                // 255 gives 1.0, and 0 gives 0.0, which passes through the last branch unchanged.
                float mBrightness = progress / 255.0f;
                if (mBrightness >= 1.0f) {
                    lp.screenBrightness = 1.0f;
                } else if (mBrightness < 0.0f) {
                    lp.screenBrightness = 0.01f;
                } else {
                    lp.screenBrightness = mBrightness;
                }
                // Only this window's brightness changes; the system brightness setting is
                // untouched.
                JZUtils.getWindow(getContext()).setAttributes(lp);

            }
        });

        volumeProgressBar = (SeekBar) mPreviewSetLayout.findViewById(R.id.volume_progressbar);
        volumeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideSetLayout);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The bar's max is the music stream's max volume (see setVolume), so progress is
                // used directly as the volume index; flag 0 shows no system volume UI.
                if (mAudioManager != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }
        });

        mPreviewSetLayout.findViewById(R.id.close_set_layout).setOnClickListener(this);
        RecyclerView imageQualityRecyclerView = (RecyclerView) mPreviewSetLayout.findViewById(R.id.image_quality_recycler_view);
        imageQualityRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // An item is shown as selected when its definition equals mCurClarity, so
        // notifyDataSetChanged after a clarity change moves the highlight.
        qualityAdapter = new JssBaseQuickAdapter<VideoListPlayUrl>(R.layout.preview_quality_layout, qualityList) {

            @Override
            protected void convert(JssBaseViewHolder viewHolder, VideoListPlayUrl item) {
                super.convert(viewHolder, item);
                viewHolder.setViewSelect(R.id.quality_tv, item.getDefinition().equals(mCurClarity));
                viewHolder.setText(R.id.quality_tv, item.qualityStr(mContext));
            }
        };
        imageQualityRecyclerView.setAdapter(qualityAdapter);
        qualityAdapter.bindToRecyclerView(imageQualityRecyclerView);
        qualityAdapter.setOnItemClickListener(this);
        // Done once at setup; the set button syncs the bar again each time the panel opens.
        setVolume();
    }

    /**
     * Does nothing until both the volume bar and the superclass audio manager exist.
     */
    private void setVolume() {
        if (volumeProgressBar != null && mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Read before setMax, which calls the listener with the old progress and so sets the
            // stream volume; setProgress then puts this volume back.
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeProgressBar.setMax(maxVolume);
            volumeProgressBar.setProgress(currentVolume);
        }
    }

    public void window() {
        gotoScreenTiny();
    }

    /**
     * Converts window brightness to the 0..255 bar scale, for example 0.4 becomes 102. A negative
     * value means the window has no override, so the system brightness setting is read instead,
     * with 0 if that setting is missing.
     */
    private void setLight() {
        if (lightProgressBar != null) {
            WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
            float mBrightness = lp.screenBrightness;
            if (mBrightness < 0) {
                int defaultLight = 0;
                try {
                    defaultLight = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                mBrightness = defaultLight;
            } else {
                mBrightness = mBrightness * 255;
            }
            lightProgressBar.setMax(255);
            lightProgressBar.setProgress((int) mBrightness);
        }
    }

    /**
     * Milliseconds the settings panel stays open after it opens or after a bar is released.
     */
    private long hideSetLayoutDelayMillis = 2000;

    /**
     * The whole dispatch is inside a try, so an exception from any branch is printed and
     * swallowed.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        try {
            // Retry fetches the URLs again when the video is known; otherwise it hands over to the
            // listener.
            if (i == R.id.retry_btn) {
                if (mCurVideoInfo != null) {
                    getVideoUrl(mCurVideoInfo);
                } else {
                    onVideoPayClickListener.onDefaultStartVideo();
                }
            } else if (i == R.id.start) {
                // With no usable source, a known video is fetched and the listener still gets
                // onDefaultStartVideo; an unknown video triggers onStartVideo. With a source, a
                // playing video first reports a pause with its percent and seconds, then super
                // toggles playback.
                if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                    if (mCurVideoInfo != null) {
                        getVideoUrl(mCurVideoInfo);
                        onVideoPayClickListener.onDefaultStartVideo();
                    } else {
                        onVideoPayClickListener.onStartVideo();
                    }
                } else {
                    if (state == STATE_PLAYING && mPlayStatusListener != null) {
                        if (mCurVideoInfo instanceof VideoRSpBean) {
                            mPlayStatusListener.onCheckPause(((VideoRSpBean) mCurVideoInfo).getVideoId(), mProgress, mPosition);
                        }
                    }
                    super.onClick(v);
                }
            } else if (i == R.id.btn_video_set) {
                // Cancels any pending hide first, so an earlier timer cannot close the panel that
                // is opening now, and then starts a new 2 s timer at the end.
                mHandler.removeCallbacks(hideSetLayout);
                isSetMode = true;
                mPreviewSetLayout.setVisibility(View.VISIBLE);
                setVolume();
                setLight();
                dissmissControlView();
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            } else if (i == R.id.close_set_layout) {
                // Runs the shared hide runnable through the same Handler as the delayed hides.
                mHandler.post(hideSetLayout);
            } else if (i == R.id.back) {
                super.onClick(v);
            } else if (i == R.id.fullscreen) {
                super.onClick(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches URLs without a chapter id. On success it plays the URL matching the clarity at
     * currentPosition and updates mCurClarity. An empty list, no match or an error falls back to
     * showChangerOldUrl. The quality list itself is not refilled here.
     */
    private void changeVideoUrl(VideoInfo videoInfo, String clarity, long currentPosition) {
        MediaService mediaService = new MediaService();
        mediaService.videoplayurl(videoInfo.getVideoIdOrPath());
        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String serverType, int status, String msg) {
                // The listener also receives other service types; only the play-URL response is
                // handled.
                if ("videoplayurl".equals(serverType)) {
                    CommonBean securityBean = GsonUtils.fromJson(msg, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> videoUrls = (List<VideoListPlayUrl>) securityBean.getContentObject();
                    if (videoUrls == null || videoUrls.isEmpty()) {
                        showChangerOldUrl(videoInfo, clarity, currentPosition);
                    } else {
                        VideoListPlayUrl videoUrl = mClarityUtils.getVideoUrl(videoUrls, clarity);
                        if (videoUrl == null || TextUtils.isEmpty(videoUrl.getPlayURL())) {
                            showChangerOldUrl(videoInfo, clarity, currentPosition);
                        } else {
                            mCurClarity = videoUrl.getDefinition();
                            String url = AppConfig.getInstance().newProxy().getProxyUrl(videoUrl.getPlayURL());
                            changeUrl(url, videoInfo.getVideoName(), currentPosition);
                        }
                        // Runs on both success and the fallback path, so the highlight follows
                        // whatever mCurClarity now holds.
                        if (qualityAdapter != null)
                            qualityAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String serverType, int code, String msg) {
                if ("videoplayurl".equals(serverType)) {
                    showChangerOldUrl(videoInfo, clarity, currentPosition);
                }
            }
        });
    }

    /**
     * Falls back to the last fetched list. mCurClarity takes the requested clarity even when no
     * URL matches, and then nothing plays. An empty list only shows a toast.
     */
    private void showChangerOldUrl(VideoInfo videoInfo, String clarity, long currentPosition) {
        if (qualityList != null && !qualityList.isEmpty()) {
            mCurClarity = clarity;
            VideoListPlayUrl videoUrl = mClarityUtils.getVideoUrl(qualityList, clarity);
            if (qualityAdapter != null)
                qualityAdapter.notifyDataSetChanged();
            if (videoUrl == null || TextUtils.isEmpty(videoUrl.getPlayURL())) return;
            String url = AppConfig.getInstance().newProxy().getProxyUrl(videoUrl.getPlayURL());
            changeUrl(url, videoInfo.getVideoName(), currentPosition);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.failed_to_switch_definition), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取视频的播放地址
     */
    private void getVideoUrl(VideoInfo videoInfo) {
        // Uses the first chapter whose video list contains this video, as judged by equals. If
        // none matches, the id stays empty and the one-argument request is used.
        String chapterId = "";
        if (mCourseChapterInfo != null && mCourseChapterInfo.getChapterRsps() != null) {
            for (int j = 0; j < mCourseChapterInfo.getChapterRsps().size(); j++) {
                if (mCourseChapterInfo.getChapterRsps().get(j).getVideoRsps().contains(videoInfo)) {
                    chapterId = mCourseChapterInfo.getChapterRsps().get(j).getChapterId();
                    break;
                }
            }
        }
        // Clears the error flag and resets control visibility before the request, so an earlier
        // error layout does not stay on screen.
        isGetUrlError = false;
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        mediaService = new MediaService();
        if (TextUtils.isEmpty(chapterId)) {
            mediaService.videoplayurl(videoInfo.getVideoIdOrPath());
        } else {
            mediaService.videoplayurl(videoInfo.getVideoIdOrPath(), chapterId);
        }
        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String serverType, int status, String msg) {
                if ("videoplayurl".equals(serverType)) {
                    CommonBean securityBean = GsonUtils.fromJson(msg, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> videoUrls = (List<VideoListPlayUrl>) securityBean.getContentObject();
                    if (videoUrls == null || videoUrls.isEmpty()) {
                        onGetUrlError();
                        return;
                    }
                    // The list is refilled before a URL is chosen, so the quality panel shows the
                    // fetched options even when the choice below fails.
                    if (qualityAdapter != null) {
                        qualityAdapter.replaceData(videoUrls);
                    }
                    VideoListPlayUrl videoUrl = mClarityUtils.getVideoUrl(videoUrls, mClarity);
                    if (videoUrl == null || TextUtils.isEmpty(videoUrl.getPlayURL())) {
                        onGetUrlError();
                        return;
                    }
                    mCurClarity = videoUrl.getDefinition();
                    String url = AppConfig.getInstance().newProxy().getProxyUrl(videoUrl.getPlayURL());
                    startPlay(url);
                }
            }

            @Override
            public void onError(String serverType, int code, String msg) {
                if ("videoplayurl".equals(serverType)) {
                    onGetUrlError();
                }
            }
        });
    }


    /**
     * Milliseconds added up from each onStatePlaying to the following onStateAutoComplete.
     */
    private long mWatchTheTime = 0;
    private long startTime = 0;

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void gotoScreenFullscreen() {
        // The more button is hidden before going fullscreen; gotoScreenNormal decides whether it
        // comes back.
        mMoreBtn.setVisibility(GONE);
        super.gotoScreenFullscreen();
    }

    @Override
    public void gotoScreenNormal() {
        if (isHideMoreBtn) {
            mMoreBtn.setVisibility(GONE);
        } else {
            mMoreBtn.setVisibility(VISIBLE);
        }
        super.gotoScreenNormal();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // The set button is hidden only on the normal and fullscreen screens; other screen modes
        // keep its current visibility.
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            mVideoSetBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // Posted rather than applied at once, so it takes effect on a later pass of the message
        // loop.
        post(() -> mVideoSetBtn.setVisibility(View.GONE));
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The set button is shown only on the normal and fullscreen screens.
        switch (screen) {
            case SCREEN_NORMAL:
                mVideoSetBtn.setVisibility(View.VISIBLE);
                break;
            case SCREEN_FULLSCREEN:
                mVideoSetBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // For example, playing from 10,000 ms to 70,000 ms adds 60,000. startTime then goes back
        // to 0 until the next onStatePlaying.
        mWatchTheTime += System.currentTimeMillis() - startTime;
        startTime = 0;
    }


    /**
     * onDefaultStartVideo is called on retry with no video and on start when a known video has no
     * source yet. onStartVideo is called on start when there is no video at all.
     */
    public interface OnVideoPayClickListener {
        void onDefaultStartVideo();

        void onStartVideo();
    }

    private void onGetUrlError() {
        isGetUrlError = true;
        // The replay text is hidden so the error layout shows only the retry controls.
        replayTextView.setVisibility(GONE);
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
    }

    /**
     * One shared instance, so removeCallbacks in the set button and seek bar handlers can cancel
     * any hide that is already scheduled.
     */
    private Runnable hideSetLayout = new Runnable() {
        @Override
        public void run() {
            isSetMode = false;
            if (mPreviewSetLayout != null)
                mPreviewSetLayout.setVisibility(View.GONE);
        }
    };


    /**
     * Uses an empty title when no video is set, sets up the normal screen with the Exo engine, and
     * starts at once.
     */
    public void startPlay(String url) {
        String videoName;
        if (mCurVideoInfo == null) {
            videoName = "";
        } else {
            videoName = mCurVideoInfo.getVideoName();
        }
        setUp(url, videoName, SCREEN_NORMAL, JZExoPlayer.class);
        startVideo();
    }


    public void gotoScreenTiny() {
        Log.i(TAG, "startWindowTiny  [" + this.hashCode() + "] ");
        // A player in the normal, error or completed state is not moved.
        if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) {
            return;
        }
        // The parent must be a ViewGroup. It is recorded in CONTAINER_LIST after the view is taken
        // out of it.
        ViewGroup ct = (ViewGroup) this.getParent();
        ct.removeView(this);
        cloneAJzvd(ct);
        CONTAINER_LIST.add(ct);
        ViewGroup decorView = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        // The view is placed in the activity's decor view at a fixed 600 by 400 px, centered. The
        // next ACTION_DOWN then measures the decor view as the drag bounds.
        final FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(600, 400);
        lpParent.gravity = Gravity.CENTER;
        decorView.addView(this, lpParent);
        setScreenTiny();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Pauses the engine and then moves the player into the paused state; it does nothing
        // unless the video is playing.
        if (state == STATE_PLAYING) {
            mediaInterface.pause();
            onStatePause();
        }

    }

    /**
     * 是否播放
     *
     * @return true表示正在播放，false表示没有播放
     */
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }


    int mProgress;
    /**
     * Position in seconds; onProgress divides by 1000 with integer division, so 65,432 becomes 65.
     */
    long mPosition;

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        mProgress = progress;
        mPosition = position / 1000;
    }

    /**
     * Filled only for VideoRSpBean videos, and only while the video is playing; otherwise the
     * result keeps its defaults, with isPlaying false and a null id.
     */
    public PlayProgress getPlayProgress() {
        PlayProgress p = new PlayProgress();
        if (mCurVideoInfo instanceof VideoRSpBean) {
            p.setPlaying(state == STATE_PLAYING);
            if (p.isPlaying) {
                p.setVideoId(((VideoRSpBean) mCurVideoInfo).getVideoId());
                p.setPercent(mProgress);
                // The seconds value is cast to int before it is stored in the long field.
                p.setComplete((int) mPosition);
            }
        } else {
            Log.d("", "getPlayProgress error ... ");
        }
        return p;
    }

    public class PlayProgress {
        private boolean isPlaying;
        private int percent;
        private long complete;
        private String videoId;

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public long getComplete() {
            return complete;
        }

        public void setComplete(long complete) {
            this.complete = complete;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored while the settings panel is open or before any source is set.
        if (isSetMode) {
            return true;
        }
        if (jzDataSource == null) {
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoListPlayUrl videoUrl = qualityAdapter.getItem(position);
        // A tap on the quality already playing is ignored, compared case-insensitively. Otherwise
        // playback switches at the engine's current position and the panel closes.
        if (videoUrl != null && !videoUrl.getDefinition().equalsIgnoreCase(mCurClarity)) {
            mClarity = videoUrl.getDefinition();
            changeVideoUrl(mCurVideoInfo, mClarity, mediaInterface.getCurrentPosition());
            mHandler.post(hideSetLayout);
        }
    }

    public void setOnVideoPayClickListener(OnVideoPayClickListener onVideoPayClickListener) {
        this.onVideoPayClickListener = onVideoPayClickListener;
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        // Attributes are read by index: 0 for attach and 1 for drag, both defaulting to true. The
        // array is recycled straight after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachCourseVideoSmallPlayer);
        customIsAttach = typedArray.getBoolean(0, true);
        customIsDrag = typedArray.getBoolean(1, true);
        typedArray.recycle();

    }

    /**
     * Runs the normal dispatch, then calls onTouchEvent itself and reports the event as handled,
     * so this view receives every event of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, so the drag is measured on the screen rather than inside the
        // view, which moves.
        float currentRawX = event.getRawX();
        float currentRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts as a tap, and the parent is measured again in case it
                // changed size or the view changed parent.
                isDrug = false;
                mLastRawX = currentRawX;
                mLastRawY = currentRawY;
                ViewGroup parent ;
                parent= (ViewGroup) getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);
                    mRootMeasuredHeight = parent.getMeasuredHeight();
                    mRootMeasuredWidth = parent.getMeasuredWidth();
                    this.mRootTopY = location[1];
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // X is checked against 0..parent width, but Y against the parent's top in the
                // window. An event outside these bounds moves nothing and keeps the last position.
                if (currentRawX < 0 || currentRawX > mRootMeasuredWidth) {
                    return isDrug || super.onTouchEvent(event);
                }

                if (currentRawY < mRootTopY || currentRawY > (mRootMeasuredHeight + mRootTopY)) {
                    return isDrug || super.onTouchEvent(event);
                }

                //移动的偏移量
                float offsetX = currentRawX - mLastRawX;
                float offsetY = currentRawY - mLastRawY;

                //判断手势是否拖动
                if (!isDrug) {
                    //断定一下手势是拖动还是触摸 小于多少像素为触摸时间
                    if (Math.sqrt(offsetX * offsetX + offsetY * offsetY) < 2) {
                        isDrug = false;
                    } else {
                        isDrug = true;
                    }
                }

                // The view follows every move, even below the threshold; the flag affects only the
                // return value and the snap.
                float previewSetLayoutX = getX();
                float previewSetLayoutY = getY();

                //x轴正常移动
                float newx = previewSetLayoutX + offsetX;
                //y轴正常移动
                float newy = previewSetLayoutY + offsetY;

                //x轴移动距离边界处理
                float maxMoveDistanceX = (mRootMeasuredWidth - this.getWidth());
                //y轴移动距离边界处理
                float maxMoveDistanceY = (mRootMeasuredHeight - this.getHeight());

                // Keeps the view fully inside the parent. For example, a parent 1080 wide and a
                // view 600 wide give a max of 480, so a new x of 500 becomes 480.
                if (newx < 0) {
                    newx = 0;
                } else if (newx > maxMoveDistanceX) {
                    newx = maxMoveDistanceX;
                }

                if (newy < 0) {
                    newy = (float) 0.0;
                } else if (newy > maxMoveDistanceY) {
                    newy = maxMoveDistanceY;
                }

                setX(newx);
                setY(newy);
                mLastRawX = currentRawX;
                mLastRawY = currentRawY;

                break;
            case MotionEvent.ACTION_UP:
                if (customIsAttach && isDrug) {
                    // Integer division happens before the float conversion. With width 1080, mid
                    // is 540: a last x of 300 snaps to x 20, and 800 snaps to 1080 - 600 - 20 =
                    // 460.
                    float mid = mRootMeasuredWidth / 2;
                    if (mLastRawX <= mid) {
                        this.animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(20).start();
                    } else {
                        this.animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(mRootMeasuredWidth - this.getWidth() - 20).start();
                    }

                }
                break;
        }

        // Drags are always reported as consumed; a tap falls through to the superclass handling.
        return isDrug || super.onTouchEvent(event);
    }

    /**
     * The layout must contain every id that init looks up, since those lookups are used without
     * null checks.
     */
    @Override
    public int getLayoutId() {
        return R.layout.publish_course_detail_video_playersmall_clarity_layout;
    }

}
