/*
 * Extends a JZ-based video player to play course videos. It asks MediaService for a video's play
 * URLs, picks one by clarity through ClarityUtils, passes it through the app proxy and starts it,
 * and shows a retry layout when the lookup fails. The multiplier button opens a settings panel for
 * brightness, volume and clarity; the panel hides itself through one Runnable posted on mHandler,
 * and while it is open the player swallows touches. Play, pause and completion callbacks add up
 * watched time, and onProgress keeps the last position for progress reports and clarity switches.
 * Chapter info should be set before startPlay so the chapter id can be sent with the request.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * Implements the quality list's item click, so one instance is both the player and the adapter
 * listener; view clicks wired in init arrive in onClick.
 */
public class CourseVideoPlayer extends JZVideoPlayerStandardShowTitleAndBackButton implements BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "CourseVideoPlayer";

    /**
     * Passes null attributes to the two-argument constructor, so both paths share the same
     * superclass setup.
     */
    public CourseVideoPlayer(Context context) {
        this(context, null);
    }

    public CourseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //获取观看时长（秒）
    public long getWatchTheTime() {
        // Watched time is kept in milliseconds, and startTime is nonzero only while a play span is
        // open. A running span is folded in and restarted here, so repeated calls do not count the
        // same time twice. Example: 64,000 ms stored plus 1,900 ms running gives 65,900, which
        // integer division returns as 65 seconds.
        if (startTime != 0) {
            mWatchTheTime = mWatchTheTime + (System.currentTimeMillis() - startTime);
            startTime = System.currentTimeMillis();
        }
        return mWatchTheTime / 1000;
    }
    /**
     * 覆盖返回键的动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the normal screen and is consumed, so the superclass does not see it;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoScreenNormal();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置视频直播号
     * @param liveId 直播号
     */
    public void setLiveId(String liveId) {
        // mTvLiveId is assigned in init, so this is meant to be called once the view has been
        // built.
        mTvLiveId.setText(liveId);
    }

    /**
     * 显示直播id
     * @param liveId 是否显示
     */
    public void setLiveIdShow(boolean liveId) {
        if (liveId) {
            mTvLiveId.setVisibility(VISIBLE);
        } else {
            mTvLiveId.setVisibility(GONE);
        }
    }

    public void concealwindow(){
        // Hides the floating-window button; setScreenNormal shows it again.
        window.setVisibility(GONE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // Normal mode shows the portrait icon and the floating-window button. Fullscreen below
        // swaps the icon and hides the button, so the tiny-window entry is offered only outside
        // fullscreen.
        fullscreenButton.setImageResource(R.drawable.btn_video_portrait);
        window.setVisibility(VISIBLE);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.drawable.ic_screen_portrail);
        window.setVisibility(GONE);
    }

    //是否获取URL数据源失败
    private boolean isGetUrlError = false;
    //关于设置项 默认收起
    private boolean isSetMode = false;

    private ClarityUtils mClarityUtils;
    private JssBaseQuickAdapter<VideoListPlayUrl> qualityAdapter;
    /**
     * This is the quality adapter's data list; showChangerOldUrl falls back to it when a fresh
     * lookup fails.
     */
    private List<VideoListPlayUrl> qualityList = new ArrayList<>();
    /**
     * mClarity is the clarity the user last picked, and getVideoUrl asks ClarityUtils for it.
     * mCurClarity is the definition actually chosen for playback, which the adapter compares
     * against to mark the selected item.
     */
    private String mClarity, mCurClarity;

    public TextView mTvLiveId;
    public ImageButton mMoreBtn, window;
    public ImageView mVideoStart;
    public TextView multiplier;
    VideoInfo mCurVideoInfo;
    private ImageButton mVideoSetBtn;
    /**
     * Posts and cancels hideSetLayout. It is created in init on the thread that builds the view.
     */
    Handler mHandler;
    View mPreviewSetLayout;
    private TextView quality_tvs,gaoqing;
    private TextView speedOne,speedTwo,speedThree,speedFour,speedFive,biaoqing;
    private SeekBar volumeProgressBar, lightProgressBar;
    private LinearLayout gdhigh;
    private RecyclerView recyclerView;
    public LinearLayout mLayoutBuy;
    public TextView mTvBuyTitle;
    public SuperButton mSbBuy;
    private TextView three;


    @Override
    public void init(Context context) {
        super.init(context);
        // super.init runs first so the layout's views exist for the lookups below; the context
        // kept here is used for color lookups in onClick.
        this.context = context;
        mClarityUtils = new ClarityUtils();
        mHandler = new Handler();
        mVideoStart = findViewById(R.id.start);

        //视频设置
        mPreviewSetLayout = findViewById(R.id.preview_video_set_layout);
        mVideoSetBtn = findViewById(R.id.btn_video_set);
        mVideoSetBtn.setOnClickListener(this);
        multiplier = findViewById(R.id.multiplier);
        multiplier.setOnClickListener(this);
        // The set button starts invisible and the speed button gone; changeUiToPlayingShow reveals
        // the speed button.
        mVideoSetBtn.setVisibility(INVISIBLE);
        multiplier.setVisibility(GONE);
        mMoreBtn = findViewById(R.id.btn_more);

        window = findViewById(R.id.xfwindow);

        mTvLiveId = findViewById(R.id.tv_live_id);
        mLayoutBuy = findViewById(R.id.layout_buy_video);
        mTvBuyTitle = findViewById(R.id.tv_buy_title);
        mSbBuy = findViewById(R.id.sb_buy);

        biaoqing = findViewById(R.id.biaoqing);
        speedOne = findViewById(R.id.pop_speed_1);
        gdhigh = findViewById(R.id.high);
        gaoqing = findViewById(R.id.gaoqing);
        speedTwo = findViewById(R.id.pop_speed_1_25);
        speedThree = findViewById(R.id.pop_speed_1_5);
        speedFour = findViewById(R.id.pop_speed_1_75);
        speedFive = findViewById(R.id.pop_speed_2);
        three = findViewById(R.id.pop_speed_3);
        // Every speed and quality label routes to this class's onClick, where the switch handles
        // the highlighting.
        speedOne.setOnClickListener(this);
        gaoqing.setOnClickListener(this);
        biaoqing.setOnClickListener(this);
        speedTwo.setOnClickListener(this);
        speedThree.setOnClickListener(this);
        speedFour.setOnClickListener(this);
        speedFive.setOnClickListener(this);
        three.setOnClickListener(this);
//        设置
        initPreviewSet(context);
    }

    /**
     * Wires the settings panel: brightness and volume seek bars, a close button, and a horizontal
     * clarity list that marks the item whose definition equals mCurClarity. Touching either bar
     * cancels the pending auto-hide and releasing it re-arms the timer, so the panel stays open
     * while a bar is dragged.
     */
    private void initPreviewSet(Context context) {
        //画质标题
        TextView title = mPreviewSetLayout.findViewById(R.id.quality_title);
        title.setText(context.getString(R.string.image_quality));
        //亮度
        lightProgressBar = mPreviewSetLayout.findViewById(R.id.light_progressbar);
        lightProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //不要求设置亮度的时候，不需要改变系统的亮度设置值
                WindowManager.LayoutParams localLayoutParams = JZUtils.getWindow(getContext()).getAttributes();
                // Brightness is written only to this window's attributes, not to the system
                // setting. The bar runs 0–255, so progress 128 gives 128/255 ≈ 0.50, and 255 is
                // clamped to 1.0.
                float percent = progress / 255.0f;
                if (percent >= 1.0f) {
                    localLayoutParams.screenBrightness = 1.0f;
                } else if (percent < 0) {
                    localLayoutParams.screenBrightness = 0.01f;
                } else {
                    localLayoutParams.screenBrightness = percent;
                }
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
        //音量
        volumeProgressBar = mPreviewSetLayout.findViewById(R.id.volume_progressbar);
        volumeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mAudioManager != null) {
                    // The bar is scaled by 7 (see setVolume), and integer division maps it back to
                    // a stream index. With a maximum of 15 the bar runs to 105, and progress 50
                    // sets volume 7.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress / 7, 0);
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
        //关闭
        mPreviewSetLayout.findViewById(R.id.close_set_layout).setOnClickListener(this);
        recyclerView = mPreviewSetLayout.findViewById(R.id.image_quality_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // convert compares each item's definition with mCurClarity, so notifyDataSetChanged is
        // needed after mCurClarity changes to move the highlight.
        qualityAdapter = new JssBaseQuickAdapter<VideoListPlayUrl>(R.layout.preview_quality_layout, qualityList) {
            @Override
            protected void convert(JssBaseViewHolder jssBaseViewHolder, VideoListPlayUrl item) {
                super.convert(jssBaseViewHolder, item);
                jssBaseViewHolder.setViewSelect(R.id.quality_tv, item.getDefinition().equals(mCurClarity));
                jssBaseViewHolder.setText(R.id.quality_tv, item.qualityStr(mContext));
            }
        };
        recyclerView.setAdapter(qualityAdapter);
        qualityAdapter.bindToRecyclerView(recyclerView);
        qualityAdapter.setOnItemClickListener(this);
        // If mAudioManager is still null at this point, setVolume does nothing, and the bar is
        // synced later when the panel is opened from onClick.
        setVolume();
    }

    private void setVolume() {
        //音量
        if (volumeProgressBar != null && mAudioManager != null) {
            //拿到系统设置的最大音量
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            //系统设置的当前音量
            // Read before setMax, which calls the listener with the old progress and so sets the
            // stream volume; setProgress then puts this volume back.
            int curr = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeProgressBar.setMax(max * 7);
            volumeProgressBar.setProgress(curr * 7);
        }
    }

    public void window(){
       gotoScreenTiny();
    }

    public void fixedhidden(){
        // Hides the clarity list and shows the gdhigh row in its place.
        recyclerView.setVisibility(GONE);
        gdhigh.setVisibility(VISIBLE);
    }
    /**
     * 设置亮度
     */
    private void setLight() {
        if (lightProgressBar != null) {
            // A negative window brightness means the window follows the system, so the system
            // setting, already on a 0–255 scale, is read instead. Otherwise the 0–1 window value
            // is scaled up, so 0.4 gives 102. If the setting is missing, the bar falls back to 0.
            WindowManager.LayoutParams windowLp = JZUtils.getWindow(getContext()).getAttributes();
            float windowBright = windowLp.screenBrightness;
            float systemBright = 0.0f;
            if (windowBright < 0) {
                //小于0的时候表示设置跟随系统亮度设置，所以获取系统亮度设置值
                try {
                    systemBright = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                systemBright = windowBright * 255;
            }
            // The maximum is set before the progress so that a value above the default maximum of
            // 100, such as 200, is not clipped.
            lightProgressBar.setMax(255);
            //更新亮度进度条
            lightProgressBar.setProgress((int) systemBright);
        }
    }

    //关闭隐藏控件
    private long hideSetLayoutDelayMillis = 2000;
    /**
     * Shared by the panel's auto-hide timer and the close button. Clearing isSetMode here is what
     * lets onTouch pass touches to the player again.
     */
    private Runnable hideSetLayout = new Runnable() {
        @Override
        public void run() {
            isSetMode = false;
            if (mPreviewSetLayout != null) {
                mPreviewSetLayout.setVisibility(GONE);
            }
        }
    };
    /**
     * mPosition is the last playback position in whole seconds and mProgress the last percent;
     * both are set by onProgress.
     */
    long mPosition;
    int mProgress;

    protected boolean isHideMoreBtn = false;

    public void hideMoreBtn(boolean isHideMoreBtn) {
        // The flag is kept so that gotoScreenNormal can reapply it after fullscreen, which hides
        // the button regardless.
        this.isHideMoreBtn = isHideMoreBtn;
        if(null != mMoreBtn){
            if(isHideMoreBtn){
                mMoreBtn.setVisibility(INVISIBLE);
            }else{
                mMoreBtn.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The switch only recolors labels and sets the speed; the if chain below handles the other
        // ids, and a speed id matches none of its branches. An exception in either part is caught
        // and printed rather than thrown out of the click.
        int i = v.getId();

        try {
            switch (v.getId()) {
                // The quality labels only swap highlight colors and show a toast; they do not
                // change the playing URL.
                case R.id.biaoqing:
                    biaoqing.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    gaoqing.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    ToastHelper.showToast(getContext(), "切换画质成功");
                    break;
                case R.id.gaoqing:
                    gaoqing.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    biaoqing.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    ToastHelper.showToast(getContext(), "切换画质成功");
                    break;
                // The chosen speed label is drawn in the theme color and the other five are reset
                // to white, then the rate is sent to the media interface.
                case R.id.pop_speed_1:
                    speedOne.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1);
                    break;
                case R.id.pop_speed_1_25:
                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1.25f);
                    break;
                case R.id.pop_speed_1_5:
                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1.5f);
                    break;
                case R.id.pop_speed_1_75:
                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(1.75f);
                    break;
                case R.id.pop_speed_2:
                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    multiple(2f);
                    break;
                case R.id.pop_speed_3:
                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    multiple(3f);
                    break;
            }

            // Retry fetches the current video's URL again, or asks the listener for a direct start
            // when no video is set.
            if (i == R.id.retry_btn) {
//                重试
                if (mCurVideoInfo != null) {
                    getVideoUrl(mCurVideoInfo);
                } else {
                    onVideoPayClickListener.onDefaultStartVideo();
                }
            } else if (i == R.id.start) {
                // With a URL loaded, this reports a pause for course videos while playing (state
                // 3) and resets the speed highlight to 1x after completion (state 6). The
                // superclass then handles the click itself.
                if (jzDataSource != null && !jzDataSource.urlsMap.isEmpty() && jzDataSource.getCurrentUrl() != null) {
                    // 3: 播放中
                    if (state == 3 && mPlayStatusListener != null && mCurVideoInfo instanceof VideoRSpBean) {
                        VideoRSpBean videoRSpBean = (VideoRSpBean) mCurVideoInfo;
                        // The pause report carries the video id, the last percent and the last
                        // position in seconds.
                        mPlayStatusListener.onCheckPause(videoRSpBean.getVideoId(), mProgress, mPosition);
                    }
                    // 6: 播放完成
                    if (state == 6 && mPlayStatusListener != null) {
                        speedOne.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                        speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }
                    super.onClick(v);
                } else {
                    // With no URL loaded and a known video, the URL is fetched and the listener is
                    // told to start directly. With no video, the listener's onStartVideo, the paid
                    // path in its interface comment, takes over.
                    if (mCurVideoInfo != null) {
                        getVideoUrl(mCurVideoInfo);
                        onVideoPayClickListener.onDefaultStartVideo();
                    } else {
                        onVideoPayClickListener.onStartVideo();
                    }
                }
            } else if (i == R.id.multiplier) {

                // Opening the panel cancels any pending hide and sets isSetMode, so onTouch
                // swallows player touches while the panel is shown.
                mHandler.removeCallbacks(hideSetLayout);
                //点击关于设置是重新设置隐藏视频设置项视图的时间
                isSetMode = true;
                mPreviewSetLayout.setVisibility(VISIBLE);

                // The volume bar is resynced from the stream, times 7 to match setVolume's scale.
                // Setting it fires the bar's listener, and the stream volume is then set back to
                // the value read.
                int curr = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeProgressBar.setProgress(curr * 7);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curr, 0);

                // After the brightness sync, the control bar is dismissed and the panel hides 2000
                // ms later unless a seek-bar drag cancels the timer.
                setLight();
                dissmissControlView();
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);

            } else if (i == R.id.close_set_layout) {
                // The hide is posted rather than run inline, so it runs from mHandler's queue
                // after this click handler returns.
                mHandler.post(hideSetLayout);
            } else if (i == R.id.back || i == R.id.fullscreen) {
                super.onClick(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the play URLs again for a video without replacing the clarity list, picks the
     * requested clarity and swaps the source, seeking to seekToInAdvance. A missing match, an
     * empty list or a request error falls back to showChangerOldUrl.
     */
    private void changeVideoUrl(final VideoInfo videoInfo, final String clarity, final long seekToInAdvance) {
        MediaService mediaService = new MediaService();
        mediaService.videoplayurl(videoInfo.getVideoIdOrPath());
        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String method, int status, String result) {
                if ("videoplayurl".equals(method)) {
                    CommonBean<List<VideoListPlayUrl>> bean = GsonUtils.fromJson(result, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> list = bean.getContentObject();
                    if (null != list && !list.isEmpty()) {
                        VideoListPlayUrl videoListPlayUrl = mClarityUtils.getVideoUrl(list, clarity);
                        if (videoListPlayUrl != null && !TextUtils.isEmpty(videoListPlayUrl.getPlayURL())) {
                            // Records the definition of the entry ClarityUtils returned rather
                            // than the requested clarity; the adapter refresh below then moves the
                            // highlight.
                            mCurClarity = videoListPlayUrl.getDefinition();
                            String videourl = AppConfig.getInstance().newProxy().getProxyUrl(videoListPlayUrl.getPlayURL());
                            changeUrl(videourl, videoInfo.getVideoName(), seekToInAdvance);
                        } else {
                            showChangerOldUrl(videoInfo, clarity, seekToInAdvance);
                        }
                        if (qualityAdapter != null) {
                            qualityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showChangerOldUrl(videoInfo, clarity, seekToInAdvance);
                    }
                }
            }

            @Override
            public void onError(String method, int status, String msg) {
                if ("videoplayurl".equals(method)) {
                    showChangerOldUrl(videoInfo, clarity, seekToInAdvance);
                }
            }
        });
    }

    private void showChangerOldUrl(VideoInfo videoInfo, String clarity, long seekToInAdvance) {
        // Falls back to the cached qualityList. mCurClarity becomes the requested clarity and the
        // highlight moves even when no playable entry is found, in which case the source is left
        // as it was. With no cached list, only a failure toast is shown.
        if (qualityList != null && !qualityList.isEmpty()) {
            mCurClarity = clarity;
            VideoListPlayUrl videoListPlayUrl = mClarityUtils.getVideoUrl(qualityList, clarity);
            if (qualityAdapter != null) {
                qualityAdapter.notifyDataSetChanged();
            }
            if (videoListPlayUrl != null && !TextUtils.isEmpty(videoListPlayUrl.getPlayURL())) {
                String videourl = AppConfig.getInstance().newProxy().getProxyUrl(videoListPlayUrl.getPlayURL());
                changeUrl(videourl, videoInfo.getVideoName(), seekToInAdvance);
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.failed_to_switch_definition), Toast.LENGTH_SHORT).show();
        }
    }

    private void getVideoUrl(VideoInfo videoInfo) {
        // Finds the chapter that holds the video so its id can be sent with the request. contains
        // uses equals and the first matching chapter wins; without chapter info or a match, the
        // one-argument request is sent.
        String chapterId = "";
        if (mCourseChapterInfo != null && mCourseChapterInfo.getChapterRsps() != null) {
            for (int i = 0; i < mCourseChapterInfo.getChapterRsps().size(); i++) {
                if (mCourseChapterInfo.getChapterRsps().get(i).getVideoRsps().contains(videoInfo)) {
                    chapterId = mCourseChapterInfo.getChapterRsps().get(i).getChapterId();
                    break;
                }
            }
        }
        // Clears the error flag and applies a fixed control visibility set while the request is
        // pending.
        isGetUrlError = false;
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE,
                INVISIBLE);
        mediaService = new MediaService();
        if (TextUtils.isEmpty(chapterId)) {
            mediaService.videoplayurl(videoInfo.getVideoIdOrPath());
        } else {
            mediaService.videoplayurl(videoInfo.getVideoIdOrPath(), chapterId);
        }


        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String method, int status, String result) {
                if ("videoplayurl".equals(method)) {
                    CommonBean<List<VideoListPlayUrl>> bean = GsonUtils.fromJson(result, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> list = bean.getContentObject();
                    // On a non-empty list, the adapter data is replaced and the entry for mClarity
                    // is chosen, proxied, saved under the key "videourl" and handed to startPlay.
                    // An empty list, no match, a blank URL or a request error each lead to
                    // onGetUrlError.
                    if (null != list && !list.isEmpty()) {
                        if (qualityAdapter != null) {
                            qualityAdapter.replaceData(list);
                        }
                        VideoListPlayUrl videoListPlayUrl = mClarityUtils.getVideoUrl(list, mClarity);
                        if (videoListPlayUrl != null && !TextUtils.isEmpty(videoListPlayUrl.getPlayURL())) {
                            mCurClarity = videoListPlayUrl.getDefinition();
                            String videourl = AppConfig.getInstance().newProxy().getProxyUrl(videoListPlayUrl.getPlayURL());
                            JssUserManager.savevideourl("videourl", videourl);
                            startPlay(videourl);
                        } else {
                            onGetUrlError();
                        }
                    } else {
                        onGetUrlError();
                    }
                }
            }

            @Override
            public void onError(String method, int status, String msg) {
                if ("videoplayurl".equals(method)) {
                    onGetUrlError();
                }
            }
        });
    }

    private Context context;
    /**
     * mWatchTheTime accumulates played milliseconds; startTime is when the current play span
     * began, or 0 when no span is open.
     */
    private long mWatchTheTime = 0;
    private long startTime = 0;

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Each entry into playing opens a span; pause and auto-complete close it and add its
        // length to mWatchTheTime.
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
        // The more button is hidden before entering fullscreen; gotoScreenNormal restores it
        // according to isHideMoreBtn.
        mMoreBtn.setVisibility(View.GONE);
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
        // When the controls clear, the set and speed buttons are hidden only for screen values 0
        // and 1; other values leave them as they are.
        if (screen == 0 || screen == 1) {
            mVideoSetBtn.setVisibility(GONE);
            multiplier.setVisibility(GONE);
        }
    }


    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // The hide is posted to the view's queue, so it runs on a later pass of the UI loop rather
        // than inline after the superclass call.
        post(()->{
            mVideoSetBtn.setVisibility(GONE);
            multiplier.setVisibility(GONE);
        });
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The speed button is shown only for screen values 0 and 1.
        if (screen == 1) {
            multiplier.setVisibility(VISIBLE);
        } else if (screen == 0) {
            multiplier.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout returned here has to contain every id looked up in init and initPreviewSet.
        return R.layout.publish_course_detail_video_player_clarity_layout;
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

    private void onGetUrlError() {
        // Sets the error flag, hides the replay text and applies the visibility set used after a
        // failed URL lookup, from which a retry click in onClick fetches the URL again.
        isGetUrlError = true;
        replayTextView.setVisibility(View.GONE);
        setAllControlsVisiblity(VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                INVISIBLE, VISIBLE);
    }

    public void startPlay(String url) {
        // Shows the floating-window button, sets the source with the current video's name (or an
        // empty title) and JZExoPlayer as the engine, then starts playback at once.
        window.setVisibility(VISIBLE);
        setUp(url, mCurVideoInfo == null ? "" : mCurVideoInfo.getVideoName(), 0, JZExoPlayer.class);
        startVideo();
    }

    public void gotoScreenTiny() {
        Log.i(TAG, "startWindowTiny  [" + this.hashCode() + "] ");
        // 0: 未播放, 7: 出错, 6: 播放完成
        if (state == 0 || state == 7 || state == 6)
            return;
        // The player is detached from its container, and that container is passed to cloneAJzvd
        // and saved on CONTAINER_LIST. Only then is this view added to the activity's decor view
        // as a centered 600×400 pixel frame.
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        ViewGroup vp = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        final FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(600, 400);
        lp.gravity= Gravity.CENTER;
        vp.addView(this, lp);
        setScreenTiny();

    }

    /**
     * 开始播放
     * @param videoInfo 视频信息
     * @param seekToInAdvance 起始位置（秒）
     */
    public void startPlay(VideoInfo videoInfo, long seekToInAdvance) {
        // Calling again with the same video while it plays does nothing. Otherwise the start
        // offset is converted from seconds to milliseconds (90 becomes 90000) and the URL lookup
        // runs.
        if (mCurVideoInfo != null && mCurVideoInfo.equals(videoInfo) && state == 3) {
            return;
        }
        this.seekToInAdvance = seekToInAdvance * 1000;
        mCurVideoInfo = videoInfo;

        getVideoUrl(videoInfo);
    }

    /**
     * 开始播放
     * @param videoInfo 视频信息
     */
    public void startPlay(VideoInfo videoInfo) {
        // Same guard as above, but seekToInAdvance is left untouched, so any value from an earlier
        // call remains.
        if (mCurVideoInfo != null && mCurVideoInfo.equals(videoInfo) && state == 3) {
            return;
        }
        mCurVideoInfo = videoInfo;
        getVideoUrl(videoInfo);
    }

    public void setCourseChapterInfo(MyPublishedCourseDetailBean mCourseChapterInfo) {
        // Set this before startPlay so that getVideoUrl can find and send the video's chapter id.
        this.mCourseChapterInfo = mCourseChapterInfo;
    }

    public void setCurVideoInfo(VideoInfo mCurVideoInfo) {
        this.mCurVideoInfo = mCurVideoInfo;
    }

    public ImageView getVideoClick() {
        return mVideoStart;
    }

    /**
     * 暂停
     */
    public void stopPlay() {
        // Pauses only while playing (state 3), and calls onStatePause itself so the watch-time
        // span is closed.
        if (state == 3) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    public boolean isPlaying() {
        if (state == 3) {
            return true;
        } else {
            return false;
        }
    }

    private OnVideoPayClickListener onVideoPayClickListener;

    private MyPublishedCourseDetailBean mCourseChapterInfo;


    MediaService mediaService;//视频地址

    @Override
    public void onProgress(int progress, long current, long duration) {
        // current is in milliseconds and is kept in whole seconds, so 42,750 becomes 42; the
        // superclass still receives the raw values.
        super.onProgress(progress, current, duration);
        mProgress = progress;
        this.mPosition = current / 1000;
    }

    public void clearSavedProgress() {
        // Clears the progress saved under the current URL's string, but only when a source is set.
        if (null != jzDataSource && jzDataSource.getCurrentUrl() != null) {
            JZUtils.clearSavedProgress(context, jzDataSource.getCurrentUrl().toString());
        }
    }

    int currentSpeedIndex = 2;

    /**
     * 倍速播放
     *
     * @param speed 倍速
     */
    public void multiple(float speed) {
        // Passes the rate to the current media interface; the speed labels call this with 1, 1.25,
        // 1.5, 1.75, 2 and 3.
        mediaInterface.setSpeed(speed);
    }

    /**
     * Snapshot returned by getPlayProgress; its fields stay at their defaults unless a course
     * video is playing.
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

    public PlayProgress getPlayProgress() {

        PlayProgress playProgress = new PlayProgress();

        // Only VideoRSpBean carries a video id, so other info types get a snapshot with isPlaying
        // false. A playing course video also gets its id, percent and position in seconds.
        if (mCurVideoInfo instanceof VideoRSpBean) {
            VideoRSpBean videoRSpBean = (VideoRSpBean) mCurVideoInfo;
            playProgress.setPlaying(state == 3);
            if (playProgress.isPlaying) {
                playProgress.setVideoId(videoRSpBean.getVideoId());
                playProgress.setPercent(mProgress);
                playProgress.setComplete((int) mPosition);
            }
        } else {
            Log.d("", "getPlayProgress error ... ");
        }

        return playProgress;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the settings panel is open, or before any source is set, touches are consumed here
        // so the superclass gesture handling does not run.
        if (isSetMode) {
            return true;
        }
        if (null == jzDataSource) {
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the entry at the tapped position and switches only when its definition differs,
        // ignoring case, from the playing one. The URL is proxied and changed with a seek to the
        // last position (42 seconds becomes 42000 ms), then both clarity fields are updated and
        // the list is redrawn.
        VideoListPlayUrl videoListPlayUrl = qualityAdapter.getItem(position);
        if (videoListPlayUrl != null && !videoListPlayUrl.getDefinition().equalsIgnoreCase(mCurClarity)) {
            String videourl = AppConfig.getInstance().newProxy().getProxyUrl(videoListPlayUrl.getPlayURL());
            changeUrl(videourl, mCurVideoInfo == null ? "" : mCurVideoInfo.getVideoName(), mPosition * 1000);
            mClarity = videoListPlayUrl.getDefinition();
            mCurClarity = mClarity;
            qualityAdapter.notifyDataSetChanged();
            ToastHelper.showToast(getContext(), "成功" + mClarity + "切换");
        }
    }

    public void resetVideos() {
        Log.d(TAG, "resetAllVideos");
        // Delegates to the superclass reset.
        reset();
    }

    /**
     * 视频支付点击回调接口
     */
    public interface OnVideoPayClickListener {
        //            需要付费
        void onStartVideo();

//            直接播放
        void onDefaultStartVideo();

    }

    /**
     * 设置视频支付点击回调接口方法
     *
     * @param onVideoPayClickListener 回调
     */
    public void setOnVideoPayClickListener(OnVideoPayClickListener onVideoPayClickListener) {
        // The retry and start branches of onClick call this listener directly, so set it before
        // those clicks can happen.
        this.onVideoPayClickListener = onVideoPayClickListener;
    }

}
