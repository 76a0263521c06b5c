/*
 * Course-video player view built on the base player. It adds speed and quality labels, a preview
 * panel with brightness and volume sliders and a quality list, and a count of watch time.
 * startPlay(VideoInfo) stores mCurVideoInfo and calls getVideoUrl. That method finds the video's
 * chapter, requests play URLs through MediaService, refills the quality list, picks a rendition
 * through ClarityUtils and hands the proxied URL to startPlay(String). Watch time collects while
 * playing, between onStatePlaying and a pause or completion, through startTime and mWatchTheTime.
 * The panel is hidden by the hideSetLayout runnable on mHandler, and while it shows, isSetMode
 * makes onTouch consume every touch.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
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
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.MyPublishedCourseDetailBean;
import com.lorlavio.lib_common.bean.VideoListPlayUrl;
import com.lorlavio.lib_common.bean.VideoRSpBean;
import com.lorlavio.lib_common.common.Media.MediaResultListener;
import com.lorlavio.lib_common.common.Media.MediaService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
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
 * Implements the adapter item-click callback so that taps in the preview panel's quality list
 * reach onItemClick.
 */
public class CourseVideosPlayer extends JZVideoPlayerStandardShowTitleAndBackButton implements BaseQuickAdapter.OnItemClickListener {


    private static final String TAG = "CourseVideoPlayer";
    public TextView mTvLiveId;
    private Context context;
    private SeekBar volumeProgressBar;

    /**
     * Button found in init; hidden whenever the screen mode is set and whenever startPlay(String)
     * runs.
     */
    public ImageButton window;

    private TextView speedOne;
    private TextView speedTwo;
    private TextView speedThree;
    private TextView gaoqing;
    private TextView biaoqing;
    private TextView three;
    private LinearLayout gdhigh;
    private TextView speedFour;
    private TextView speedFive;
    private TextView quality_tvs;
    /**
     * Definition of the rendition now loaded. The quality list highlights the item whose
     * definition equals it, and onItemClick compares against it, ignoring case, to skip a switch
     * to the same rendition.
     */
    private String mCurClarity;

    public LinearLayout mLayoutBuy;
    public TextView mTvBuyTitle;
    public SuperButton mSbBuy;

    public TextView multiplier;
    public ImageView mVideoStart;
    /**
     * Playback position in whole seconds, set in onProgress; sent with mProgress to onCheckPause
     * and copied into PlayProgress.
     */
    long mPosition;
    /**
     * Progress value exactly as the base passes it to onProgress.
     */
    int mProgress;
    public ImageButton mMoreBtn;

    VideoInfo mCurVideoInfo;//当前视频信息
    /**
     * Used only by getVideoUrl to find the chapter id that is sent with the URL request; while it
     * is null the request goes without a chapter.
     */
    private MyPublishedCourseDetailBean mCourseChapterInfo;
    /**
     * Chooses the rendition for a wanted definition from a list of play URLs; used by every
     * URL-picking path here.
     */
    private ClarityUtils mClarityUtils;
    private ImageButton mVideoSetBtn;
    private JssBaseQuickAdapter<VideoListPlayUrl> qualityAdapter;
    /**
     * 预览画质列表
     */
    private List<VideoListPlayUrl> qualityList = new ArrayList<>();

    private RecyclerView recyclerView;
    /* 是否获取播放地址失败 */
    private boolean isGetUrlError = false;
    private SeekBar lightProgressBar;
    /**
     * Receives start and retry clicks that onClick cannot serve from a loaded data source.
     */
    private OnVideoPayClickListener onVideoPayClickListener;

    /**
     * onStartVideo is called when start is pressed with no data source and no current video.
     * onDefaultStartVideo is called when a current video exists and its URL fetch begins, and also
     * on retry when there is no current video.
     */
    public interface OnVideoPayClickListener {
        void onStartVideo();

        //默认状态下的开始播放
        void onDefaultStartVideo();
    }

    /* 是否预览设置模式 */
    private boolean isSetMode = false;
    /**
     * Preview panel with the quality list, the brightness and volume sliders and a close button;
     * shown from the multiplier button.
     */
    View mPreviewSetLayout;
    /**
     * Preferred definition that getVideoUrl passes to ClarityUtils. It changes only when the user
     * picks a quality in the list, and it stays null until then.
     */
    private String mClarity;
    /**
     * Created in init on the thread that builds the view; it queues hideSetLayout for the timed,
     * slider and close-button hides of the panel.
     */
    Handler mHandler;
    int currentSpeedIndex = 2;

    protected boolean isHideMoreBtn = false;//是否隐藏更多功能按钮

    /**
     * 预览静止隐藏设置面板2秒
     */
    private long hideSetLayoutDelayMillis = 2 * 1000;
    /**
     * Clears isSetMode so that onTouch lets touches through again, then hides the panel. It is
     * posted 2 s after the panel opens or a slider is released, and at once by the close button.
     */
    private Runnable hideSetLayout = new Runnable() {
        @Override
        public void run() {
            isSetMode = false;
            if (mPreviewSetLayout != null) {
                mPreviewSetLayout.setVisibility(View.GONE);
            }
        }
    };

    public CourseVideosPlayer(Context context) {
        this(context, null);
    }

    public CourseVideosPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Milliseconds of playing time added up over the segments that have closed.
     */
    private long mWatchTheTime = 0;
    /**
     * Wall-clock milliseconds when the open playing segment began; 0 means no segment is open.
     */
    private long startTime = 0;

    /**
     * Adds the open segment to the total and restarts it at now, so the same time is not counted
     * twice. Example: 2500 ms stored plus an open segment of 1800 ms gives 4300 ms, and the method
     * returns 4 (whole seconds, truncated).
     */
    public long getWatchTheTime() {
        if (startTime != 0) {
            mWatchTheTime = mWatchTheTime + (System.currentTimeMillis() - startTime);
            startTime = System.currentTimeMillis();
        }
        return mWatchTheTime / 1000;
    }

    public void setLiveId(String id) {
        mTvLiveId.setText(id);
    }

    public void setLiveIdShow(boolean isShow) {
        if (isShow) {
            mTvLiveId.setVisibility(View.VISIBLE);
        } else {
            mTvLiveId.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the window button without changing the screen mode.
     */
    public void concealwindow() {

        window.setVisibility(View.GONE);
    }


    /**
     * After the base switches mode, the fullscreen button gets the icon for this mode and the
     * window button is hidden.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        fullscreenButton.setImageResource(R.drawable.btn_video_portrait);
        window.setVisibility(View.GONE);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.drawable.ic_screen_portrail);
        window.setVisibility(View.GONE);
    }


    /**
     * Finds the views and registers this class as the click listener for the speed labels, quality
     * labels, set button and multiplier. The multiplier starts GONE and the set button INVISIBLE.
     * The other methods use these fields, so they rely on init having run.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        this.context = context;
        mClarityUtils = new ClarityUtils();
        mHandler = new Handler();
        mVideoStart = findViewById(R.id.start);
        mPreviewSetLayout = findViewById(R.id.preview_video_set_layout);
        mVideoSetBtn = findViewById(R.id.btn_video_set);
        multiplier = findViewById(R.id.multiplier);
        multiplier.setOnClickListener(this);
        multiplier.setVisibility(GONE);
        mVideoSetBtn.setOnClickListener(this);
        mVideoSetBtn.setVisibility(INVISIBLE);
        mMoreBtn = findViewById(R.id.btn_more);

        window = findViewById(R.id.xfwindow);

        mTvLiveId = findViewById(R.id.tv_live_id);
        mLayoutBuy = findViewById(R.id.layout_buy_video);
        mTvBuyTitle = findViewById(R.id.tv_buy_title);
        mSbBuy = findViewById(R.id.sb_buy);

        //切换画质
        biaoqing = (TextView) findViewById(R.id.biaoqing);
        //播放倍数
        speedOne = (TextView) findViewById(R.id.pop_speed_1);

        gdhigh = (LinearLayout) findViewById(R.id.high);
        gaoqing = (TextView) findViewById(R.id.gaoqing);
        speedTwo = (TextView) findViewById(R.id.pop_speed_1_25);
        speedThree = (TextView) findViewById(R.id.pop_speed_1_5);
        speedFour = (TextView) findViewById(R.id.pop_speed_1_75);
        speedFive = (TextView) findViewById(R.id.pop_speed_2);
        three = (TextView) findViewById(R.id.pop_speed_3);

        speedOne.setOnClickListener(this);
        gaoqing.setOnClickListener(this);
        biaoqing.setOnClickListener(this);
        three.setOnClickListener(this);
        speedTwo.setOnClickListener(this);
        speedThree.setOnClickListener(this);
        speedFour.setOnClickListener(this);
        speedFive.setOnClickListener(this);

        // Must come after mPreviewSetLayout is found, because the panel's children are looked up
        // through it.
        initPreviewSet(context);

    }

    /**
     * Wires the panel: the brightness and volume sliders, the close button and a horizontal
     * quality list over qualityList. Each slider cancels the pending auto-hide while it is being
     * dragged and schedules it again on release, so the panel stays open during a drag.
     */
    private void initPreviewSet(Context context) {
        ((TextView) mPreviewSetLayout.findViewById(R.id.quality_title)).setText(context.getString(R.string.image_quality));
        lightProgressBar = (SeekBar) mPreviewSetLayout.findViewById(R.id.light_progressbar);
        lightProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final Window localWindow = JZUtils.getWindow(getContext());
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                // Maps progress 0..255 to the window brightness fraction. For example, 128 gives
                // about 0.502, 255 gives exactly 1.0 and 0 gives 0.0. Values of 1 or more are held
                // at 1.0, and negative values become 0.01.
                float f = progress / 255.0F;
                if (f >= 1.0F) {
                    localLayoutParams.screenBrightness = 1.0F;
                } else {
                    if (f < 0.0F) {
                        localLayoutParams.screenBrightness = 0.01F;
                    } else {
                        localLayoutParams.screenBrightness = f;
                    }
                }
                // Writes the changed attributes back to the window. This changes only that
                // window's brightness, not the system setting.
                JZUtils.getWindow(getContext()).setAttributes(localLayoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideSetLayout);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            }
        });
        volumeProgressBar = (SeekBar) mPreviewSetLayout.findViewById(R.id.volume_progressbar);
        volumeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mAudioManager != null) {
                    // The bar runs 0..stream max, so progress is used directly as the stream
                    // volume.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideSetLayout);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            }
        });
        mPreviewSetLayout.findViewById(R.id.close_set_layout).setOnClickListener(this);

        recyclerView = (RecyclerView) mPreviewSetLayout.findViewById(R.id.image_quality_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Each item is drawn selected when its definition equals mCurClarity, so items need a
        // non-null definition. The label comes from qualityStr.
        qualityAdapter = new JssBaseQuickAdapter<VideoListPlayUrl>(R.layout.preview_quality_layout, qualityList) {
            @Override
            protected void convert(JssBaseViewHolder helper, VideoListPlayUrl item) {
                super.convert(helper, item);
                helper.setViewSelect(R.id.quality_tv, item.getDefinition().equals(mCurClarity));
                helper.setText(R.id.quality_tv, item.qualityStr(mContext));
            }
        };
        recyclerView.setAdapter(qualityAdapter);
        // Binds the adapter to the list as well as setting it; registering the item-click listener
        // comes after this.
        qualityAdapter.bindToRecyclerView(recyclerView);
        qualityAdapter.setOnItemClickListener(this);

        // The volume slider is set up only when the base has an audio manager; otherwise it keeps
        // its layout defaults.
        setVolume();
    }


    /**
     * 窗口播放
     */
    public void window() {

        gotoScreenTiny();

    }

    /**
     * Swaps the quality list for the fixed high-quality layout.
     */
    public void fixedhidden() {


        recyclerView.setVisibility(View.GONE);

        gdhigh.setVisibility(View.VISIBLE);
    }


    /**
     * Sizes the volume slider to the music stream's maximum and moves it to the current volume.
     */
    private void setVolume() {
        if (volumeProgressBar != null && mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Read before setMax, which calls the listener with the old progress and so sets the
            // stream volume; setProgress then puts this volume back.
            int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeProgressBar.setMax(maxVolume);
            volumeProgressBar.setProgress(currVolume);
        }
    }

    /**
     * A negative window brightness means the window follows the system value, so the system
     * setting is read instead (taken as 0 if it is missing). Otherwise the fraction is scaled, for
     * example 0.4 becomes 102. If the value changes, setProgress fires the brightness listener,
     * which turns the system value into an explicit window override.
     */
    private void setLight() {
        if (lightProgressBar != null) {
            WindowManager.LayoutParams localLayoutParams = JZUtils.getWindow(getContext()).getAttributes();
            float f = localLayoutParams.screenBrightness;
            if (f < 0.0F) {
                try {
                    f = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    f = 0;
                }
            } else {
                f = localLayoutParams.screenBrightness * 255;
            }
            // The max is set before the progress so that a value up to 255 is not clamped to a
            // smaller old max.
            lightProgressBar.setMax(255);
            lightProgressBar.setProgress((int) f);
        }
    }

    /**
     * The flag is kept so that gotoScreenNormal restores the right visibility after leaving
     * fullscreen.
     */
    public void hideMoreBtn(boolean isHideMoreBtn) {
        this.isHideMoreBtn = isHideMoreBtn;
        if (mMoreBtn != null) {
            if (isHideMoreBtn) {
                mMoreBtn.setVisibility(View.INVISIBLE);
            } else {
                mMoreBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handled in two stages. The switch covers the speed and quality labels, and the if-chain
     * covers retry, start, the panel buttons, back and fullscreen. Only start, back and fullscreen
     * are passed on to the base. Exceptions thrown while handling a click are printed and
     * swallowed.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        try {
            switch (v.getId()) {

                // Each speed case colours its own label with the theme colour, sets the other five
                // to white, then sets the engine speed.
                case R.id.pop_speed_1:
                    //切换倍速

                    speedOne.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1f);


                    break;
                case R.id.pop_speed_1_25:
                    //切换倍速

                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1.25f);

                    break;

                case R.id.pop_speed_1_5:
                    //切换倍速

                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1.5f);

                    break;

                // The two quality labels only recolour and show a toast; the play URL is not
                // changed.
                case R.id.gaoqing:
                    //切换画质

                    gaoqing.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    biaoqing.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    ToastHelper.showToast(getContext(), "切换画质成功");


                    break;

                case R.id.biaoqing:
                    //切换画质

                    biaoqing.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    gaoqing.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    ToastHelper.showToast(getContext(), "切换画质成功");


                    break;

                case R.id.pop_speed_1_75:
                    //切换倍速

                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1.75f);


                    break;
                case R.id.pop_speed_2:
                    //切换倍速

                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(2.0f);


                    break;
                case R.id.pop_speed_3:
                    //切换倍速

                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    multiple(3.0f);


                    break;


                default:
                    break;

            }

            // Retry fetches the current video's URL again, or asks the listener when there is no
            // current video.
            if (i == R.id.retry_btn) {//重试
                if (mCurVideoInfo != null) {
                    getVideoUrl(mCurVideoInfo);
                } else {
                    onVideoPayClickListener.onDefaultStartVideo();
                }
            } else if (i == R.id.start) {//开始播放
                // No usable source: there is no data source, its URL map is empty, or it has no
                // current URL. A fetch is started instead of giving the click to the base.
                if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                    if (mCurVideoInfo != null) {//课程播放的视频
                        getVideoUrl(mCurVideoInfo);
                        onVideoPayClickListener.onDefaultStartVideo();
                    } else {
                        onVideoPayClickListener.onStartVideo();
                    }

                } else {
                    // 3: 播放中
                    if (state == 3 && mPlayStatusListener != null && mCurVideoInfo instanceof VideoRSpBean) {
                        // While playing, the base's start click pauses playback, so the video id,
                        // progress and position in seconds are reported first.
                        mPlayStatusListener.onCheckPause(((VideoRSpBean) mCurVideoInfo).getVideoId(), mProgress, mPosition);
                    }
                    // 6: 播放完成
                    if (state == 6 && mPlayStatusListener != null) {
                        // After completion only the labels are reset, so 1x shows highlighted; the
                        // base click then handles the replay.
                        speedOne.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                        speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }
                    super.onClick(v);
                }

            } else if (i == R.id.multiplier) {//画质界面
                // Opening the panel: any pending hide is cancelled, touches are blocked, both
                // sliders are synced to the current volume and brightness, the control bar is
                // dismissed, and the hide is scheduled for 2 s later.
                mHandler.removeCallbacks(hideSetLayout);
                isSetMode = true;
                mPreviewSetLayout.setVisibility(View.VISIBLE);
                int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // setProgress fires the listener above, which writes progress to the music
                // stream.
                volumeProgressBar.setProgress(currVolume);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
                setLight();
                dissmissControlView();
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            } else if (i == R.id.close_set_layout) {//关闭画质界面
                // Hides the panel through the handler, the same path as the timed hide. An already
                // queued hide just repeats the same state.
                mHandler.post(hideSetLayout);
            } else if (i == R.id.back || i == R.id.fullscreen) {
                super.onClick(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据新画质以及上一个播放的url替换视频
     *
     * @param videoInfo
     * @param newClarity 新要播放的清晰度
     */
    private void changeVideoUrl(final VideoInfo videoInfo, final String newClarity, final long seekToInAdvance) {
        MediaService service = new MediaService();
        service.videoplayurl(videoInfo.getVideoIdOrPath());
        service.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String method, int pos, String response) {
                if ("videoplayurl".equals(method)) {
                    // The response is parsed as a CommonBean wrapping a list of play URLs; a null
                    // or empty list takes the fallback path.
                    CommonBean<List<VideoListPlayUrl>> bean = GsonUtils.fromJson(response, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> contentObject = bean.getContentObject();
                    if (contentObject != null && !contentObject.isEmpty()) {
                        String playPath = null;
                        VideoListPlayUrl listPlayUrl = mClarityUtils.getVideoUrl(contentObject, newClarity);
                        if (listPlayUrl != null && !TextUtils.isEmpty(listPlayUrl.getPlayURL())) {
                            mCurClarity = listPlayUrl.getDefinition();
                            playPath = listPlayUrl.getPlayURL();
                            // The play URL is rewritten through the proxy from AppConfig before
                            // loading, as on every other loading path here.
                            playPath = AppConfig.getInstance().newProxy().getProxyUrl(playPath);
                            changeUrl(playPath, videoInfo.getVideoName(), seekToInAdvance);
                        } else {
                            showChangerOldUrl(videoInfo, newClarity, seekToInAdvance);
                        }
                        // The adapter's items are not replaced here; it is only redrawn so that
                        // the highlight follows the new mCurClarity.
                        if (qualityAdapter != null) {
                            qualityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showChangerOldUrl(videoInfo, newClarity, seekToInAdvance);
                    }

                }
            }

            @Override
            public void onError(String method, int pos, String response) {
                if ("videoplayurl".equals(method)) {
                    showChangerOldUrl(videoInfo, newClarity, seekToInAdvance);
                }
            }
        });
    }

    /**
     * 切换清晰度时出现的错误处理方法
     */
    private void showChangerOldUrl(VideoInfo videoInfo, String newClarity, long videoSeekTo) {
        if (qualityList != null && !qualityList.isEmpty()) {
            mCurClarity = newClarity;
            VideoListPlayUrl listPlayUrl = mClarityUtils.getVideoUrl(qualityList, newClarity);
            if (qualityAdapter != null) {
                qualityAdapter.notifyDataSetChanged();
            }
            if (listPlayUrl != null && !TextUtils.isEmpty(listPlayUrl.getPlayURL())) {
                String playPath = listPlayUrl.getPlayURL();
                playPath = AppConfig.getInstance().newProxy().getProxyUrl(playPath);
                changeUrl(playPath, videoInfo.getVideoName(), videoSeekTo);
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.failed_to_switch_definition), Toast.LENGTH_SHORT).show();
        }
    }

    /* 视频播放路径服务 */
    MediaService mediaService;

    /**
     * 获取视频播放路径
     *
     */
    private void getVideoUrl(final VideoInfo pVideoInfo) {
        final String chapterId;
        // The chapter id is taken from the first chapter whose video list contains the video,
        // compared with equals. It is left as "" when there is no course info or no chapter
        // matches, and then the request is sent without it.
        if (mCourseChapterInfo == null || mCourseChapterInfo.getChapterRsps() == null) {
            chapterId = "";
        } else {
            String tempChapterId = "";
            for (int i = 0; i < mCourseChapterInfo.getChapterRsps().size(); i++) {
                if (mCourseChapterInfo.getChapterRsps().get(i).getVideoRsps().contains(pVideoInfo)) {
                    tempChapterId = mCourseChapterInfo.getChapterRsps().get(i).getChapterId();
                    break;
                }
            }
            chapterId = tempChapterId;
        }
        isGetUrlError = false;
        // Hides most of the base controls while the request is in flight; onGetUrlError switches
        // to another layout if it fails.
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        // Each call makes a new service and replaces the one held in the field.
        mediaService = new MediaService();
        if (TextUtils.isEmpty(chapterId)) {
            mediaService.videoplayurl(pVideoInfo.getVideoIdOrPath());
        } else {
            mediaService.videoplayurl(pVideoInfo.getVideoIdOrPath(), chapterId);
        }
        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String method, int pos, String response) {
                if ("videoplayurl".equals(method)) {
                    CommonBean<List<VideoListPlayUrl>> bean = GsonUtils.fromJson(response, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> contentObject = bean.getContentObject();
                    if (contentObject != null && !contentObject.isEmpty()) {
                        String playPath = null;
                        if (qualityAdapter != null) {
                            // BaseQuickAdapter keeps the list it was built with, so this refills
                            // qualityList, which showChangerOldUrl later uses as its cache.
                            qualityAdapter.replaceData(contentObject);
                        }
                        // The rendition is chosen with the user's preferred definition, which is
                        // null until a quality has been picked from the list.
                        VideoListPlayUrl listPlayUrl = mClarityUtils.getVideoUrl(contentObject, mClarity);
                        if (listPlayUrl != null && !TextUtils.isEmpty(listPlayUrl.getPlayURL())) {
                            mCurClarity = listPlayUrl.getDefinition();
                            playPath = listPlayUrl.getPlayURL();
                            playPath = AppConfig.getInstance().newProxy().getProxyUrl(playPath);
                            // The proxied URL is stored under the key "videourl" before playback
                            // starts.
                            JssUserManager.savevideourl("videourl", playPath);

                            startPlay(playPath);
                        } else {
                            onGetUrlError();
                        }

                    } else {
                        onGetUrlError();
                    }

                }
            }

            @Override
            public void onError(String method, int pos, String response) {
                if ("videoplayurl".equals(method)) {
                    onGetUrlError();
                }
            }
        });


    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();

        mWatchTheTime = mWatchTheTime + (System.currentTimeMillis() - startTime);
        startTime = 0;
    }

    @Override
    public void gotoScreenFullscreen() {

        mMoreBtn.setVisibility(View.GONE);
        super.gotoScreenFullscreen();
    }

    @Override
    public void gotoScreenNormal() {
        try {
            if (isHideMoreBtn) {
                mMoreBtn.setVisibility(View.GONE);
            } else {
                mMoreBtn.setVisibility(View.VISIBLE);
            }
            super.gotoScreenNormal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // 0: 普通, 1: 全屏
        if (screen == 0 || screen == 1) {
            mVideoSetBtn.setVisibility(View.GONE);
            multiplier.setVisibility(View.GONE);
        }

    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();

        post(() -> {

            mVideoSetBtn.setVisibility(View.GONE);
            multiplier.setVisibility(GONE);
        });
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        switch (screen) {
            case 0:
                multiplier.setVisibility(VISIBLE);
                break;
            case 1:
                multiplier.setVisibility(VISIBLE);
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
        mWatchTheTime = mWatchTheTime + (System.currentTimeMillis() - startTime);
        startTime = 0;
    }


    /**
     * Marks the fetch as failed and switches the base controls to an error layout without the
     * replay label. Pressing retry_btn then fetches the URL for mCurVideoInfo again.
     */
    private void onGetUrlError() {
        isGetUrlError = true;
        replayTextView.setVisibility(View.GONE);//不显示重播按钮
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
    }

    /**
     * 播放视频
     *
     * @param url 视频Url
     */
    public void startPlay(String url) {
        window.setVisibility(View.GONE);
        setUp(url, mCurVideoInfo == null ? "" : mCurVideoInfo.getVideoName(), 0, JZExoPlayer.class);
        startVideo();

    }

    /**
     * Does nothing in states 0, 6 and 7. The view must leave its parent before it is added to the
     * decor view, because a view can have only one parent. A clone takes its place, and the old
     * parent is pushed onto CONTAINER_LIST.
     */
    public void gotoScreenTiny() {
        Log.i(TAG, "startWindowTiny  [" + this.hashCode() + "] ");

        if (state == 0 || state == 7 || state == 6) return;
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        vg = (ViewGroup) (JZUtils.scanForActivity(getContext())).getWindow().getDecorView();
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(600, 400);
        lp.gravity = Gravity.CENTER;
        vg.addView(this, lp);
        setScreenTiny();
    }

    /**
     * If the same video is already playing, the call is ignored and the seek is not applied. The
     * seek time is converted from seconds to milliseconds (for example 90 becomes 90000) before
     * the URL fetch.
     */
    public void startPlay(VideoInfo pVideoInfo, long SeekToInAdvance) {
        if (mCurVideoInfo != null && mCurVideoInfo.equals(pVideoInfo) && state == 3) {
            return;
        }
        seekToInAdvance = SeekToInAdvance * 1000;//视频秒秒数  快进到的指定位置
        this.mCurVideoInfo = pVideoInfo;
        getVideoUrl(pVideoInfo);
    }

    public void startPlay(VideoInfo pVideoInfo) {
        if (mCurVideoInfo != null && mCurVideoInfo.equals(pVideoInfo) && state == 3) {
            return;
        }
        this.mCurVideoInfo = pVideoInfo;
        getVideoUrl(pVideoInfo);
    }

    /**
     * Set this before startPlay so that getVideoUrl can find the video's chapter id.
     */
    public void setCourseChapterInfo(MyPublishedCourseDetailBean mCourseChapterInfo) {
        this.mCourseChapterInfo = mCourseChapterInfo;
    }

    /**
     * Only stores the video. A later start or retry click then fetches its URL.
     */
    public void setCurVideoInfo(VideoInfo currentVideo) {
        mCurVideoInfo = currentVideo;
    }

    public ImageView getVideoClick() {
        return mVideoStart;
    }

    /**
     * Pauses the engine directly and then runs onStatePause, so the watch-time segment is closed.
     * Does nothing unless playing.
     */
    public void stopPlay() {
        if (state == 3) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    public boolean isPlaying() {
        return state == 3;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        this.mProgress = progress;
        this.mPosition = position / 1000;
    }

    /**
     * Clears the progress the base saved under the current URL string; does nothing without a data
     * source.
     */
    public void clearSavedProgress() {
        if (jzDataSource != null && jzDataSource.getCurrentUrl() != null) {
            JZUtils.clearSavedProgress(context, jzDataSource.getCurrentUrl().toString());
        }
    }

    /**
     * Passes the speed factor, such as 1.5, straight to the playback engine.
     */
    public void multiple(float status) {

        mediaInterface.setSpeed(status);
    }

    /**
     * Filled only when the current video is a VideoRSpBean, and its details only while playing.
     * Otherwise the object keeps its defaults: not playing, 0, 0 and a null id. The position in
     * seconds is stored as complete.
     */
    public PlayProgress getPlayProgress() {
        PlayProgress playProgress = new PlayProgress();
        if (mCurVideoInfo instanceof VideoRSpBean) {
            playProgress.setPlaying(state == 3 ? true : false);
            if (playProgress.isPlaying) {
                playProgress.setVideoId(((VideoRSpBean) mCurVideoInfo).getVideoId());
                playProgress.setPercent(mProgress);
                playProgress.setComplete((int) mPosition);
            }
        } else {
            Log.d("", "getPlayProgress error ... ");
        }
        return playProgress;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (isSetMode) {
            return true;
        }
        if (jzDataSource == null) {
            return true;
        }
        return super.onTouch(view, event);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoListPlayUrl urlItem = qualityAdapter.getItem(position);
        if (urlItem != null) {
            if (!urlItem.getDefinition().equalsIgnoreCase(mCurClarity)) {
                String playPath = urlItem.getPlayURL();
                playPath = AppConfig.getInstance().newProxy().getProxyUrl(playPath);
                // The new rendition starts at the current playback position and gets an empty
                // title.
                changeUrl(playPath, "", getCurrentPositionWhenPlaying());
                mClarity = urlItem.getDefinition();
                mCurClarity = urlItem.getDefinition();
                qualityAdapter.notifyDataSetChanged();
                ToastHelper.showToast(getContext(), "成功" + mClarity + "切换");
            }
        }
    }

    /**
     * Resets only this player through the base reset.
     */
    public void resetVideos() {
        Log.d(TAG, "resetAllVideos");

        reset();
    }

    public void setOnVideoPayClickListener(OnVideoPayClickListener onVideoPayClickListener) {
        this.onVideoPayClickListener = onVideoPayClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_course_detail_video_player_clarity_layout;
    }

    /**
     * 保存视频播放信息
     */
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
}
