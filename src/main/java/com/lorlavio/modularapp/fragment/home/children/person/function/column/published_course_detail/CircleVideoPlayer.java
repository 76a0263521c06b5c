/*
 * Wraps the shared video player with extras for a published course page: a settings panel for
 * window brightness, music-stream volume and server-supplied picture qualities, a row of
 * playback-speed buttons, and a count of watch time. Playback starts through startPlay(VideoInfo),
 * which calls getVideoUrl; that asks MediaService for the play addresses, fills the quality list,
 * picks one through ClarityUtils and passes the proxied address to startPlay(String). mCurClarity
 * is the definition that is playing and drives which quality item is highlighted. mClarity is the
 * one the user last picked, and later fetches prefer it. The state callbacks start and stop a
 * timer that getWatchTheTime and stopPlay read.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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

public class CircleVideoPlayer extends JZVideoPlayerStandardShowTitleAndBackButton implements BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "CourseVideoPlayer";

    /**
     * Context passed to init, used for colour lookups in onClick and for clearing saved progress.
     */
    private Context context;

    // 标识获取播放地址失败
    private boolean isGetUrlError = false;
    // 设置预览模式
    private boolean isSetMode = false;
    /**
     * Opens the settings panel; changeUiToPlayingShow shows it and the clear or dismiss paths hide
     * it.
     */
    private ImageButton mVideoSetBtn;
    // 播放按钮
    public ImageView mVideoStart;
    private SeekBar lightProgressBar, volumeProgressBar;
    Handler mHandler;
    /**
     * Picks one address out of a list of VideoListPlayUrl for a wanted definition.
     */
    private ClarityUtils mClarityUtils;
    /**
     * Definition the user last chose in the quality list; it is set only by onItemClick and
     * getVideoUrl asks for it on each later fetch.
     */
    private String mClarity;
    /**
     * Service of the latest getVideoUrl call, kept in a field; changeVideoUrl uses its own local
     * one instead.
     */
    MediaService mediaService;
    /**
     * Video being played or about to be played; startPlay compares against it to skip repeat taps
     * while playing.
     */
    VideoInfo mCurVideoInfo;
    private MyPublishedCourseDetailBean mCourseChapterInfo;
    /**
     * Definition of the address now loaded; the quality adapter highlights the item whose
     * definition equals it.
     */
    private String mCurClarity;
    private JssBaseQuickAdapter<VideoListPlayUrl> qualityAdapter;
    /**
     * Backing list the quality adapter was built on; showChangerOldUrl looks up addresses in it
     * when a fresh fetch fails.
     */
    private List<VideoListPlayUrl> qualityList = new ArrayList<>();
    //设置布局
    View mPreviewSetLayout;
    private RecyclerView recyclerView;
    private LinearLayout gdhigh;
    // 画质
    private TextView biaoqing;
    private TextView gaoqing;
    private TextView quality_tvs;
    public ImageButton voidedownload;


    // 倍速
    private TextView speedOne;
    private TextView speedTwo;
    private TextView speedThree;
    private TextView speedFour;
    private TextView speedFive;
    private TextView three;

    int currentSpeedIndex = 2;

    public ImageButton mMoreBtn;
    protected boolean isHideMoreBtn = false;
    // 购买课程
    public LinearLayout mLayoutBuy;
    public TextView mTvLiveId;
    public TextView mTvBuyTitle;
    public SuperButton mSbBuy;
    /**
     * Time the settings panel stays open after it is opened or after a slider is released.
     */
    private long hideSetLayoutDelayMillis = 2000;
    /**
     * Closes the settings panel and leaves set mode, so touches reach the player again. It is
     * posted on mHandler, and removed again whenever a slider is grabbed.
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

    //视频播放进度
    long mPosition;
    /**
     * Progress value from the last onProgress call, reported as a percent by getPlayProgress.
     */
    int mProgress;

    /**
     * Watched milliseconds added up over past play spans. startTime holds the start of the span
     * now running, or 0 when no span is open.
     */
    private long mWatchTheTime = 0;
    private long startTime = 0;

    /**
     * Closes the open span into the total and starts a new one from now, so a second call does not
     * count the same time twice. Returns whole seconds and keeps the rest: with 2500 ms counted it
     * returns 2 and the 500 ms stay in mWatchTheTime.
     */
    public long getWatchTheTime() {
        if (startTime != 0) {
            mWatchTheTime += System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();
        }
        return mWatchTheTime / 1000;
    }

    public CircleVideoPlayer(Context context) {
        this(context, null);
    }

    public CircleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the parent apply normal-screen mode, then swaps the fullscreen button icon to this
     * player's own drawable.
     */
    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        fullscreenButton.setImageResource(R.drawable.btn_video_portrait);

    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        fullscreenButton.setImageResource(R.drawable.ic_screen_portrail);
    }

    /**
     * The findViewById lookups below expect the views of this player's layout to be present once
     * super.init returns. The settings button and all speed and quality labels send clicks to
     * onClick, which tells them apart by id.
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
        mVideoSetBtn.setOnClickListener(this);

        // 不需要默认显示设置按钮
        mVideoSetBtn.setVisibility(INVISIBLE);
        // 更多按钮
        mMoreBtn = findViewById(R.id.btn_more);
        // 下载
        voidedownload =findViewById(R.id.voidedownload);

        // 购买课程
        mTvLiveId = findViewById(R.id.tv_live_id);
        mLayoutBuy = findViewById(R.id.layout_buy_video);
        mTvBuyTitle = findViewById(R.id.tv_buy_title);
        mSbBuy = findViewById(R.id.sb_buy);
        // 画质
        biaoqing = findViewById(R.id.biaoqing);
        speedOne = findViewById(R.id.pop_speed_1);
        gdhigh = findViewById(R.id.high);
        gaoqing = findViewById(R.id.gaoqing);
        // 倍速
        speedTwo = findViewById(R.id.pop_speed_1_25);
        speedThree = findViewById(R.id.pop_speed_1_5);
        speedFour = findViewById(R.id.pop_speed_1_75);
        speedFive = findViewById(R.id.pop_speed_2);
        three = findViewById(R.id.pop_speed_3);


        speedOne.setOnClickListener(this);
        three.setOnClickListener(this);
        gaoqing.setOnClickListener(this);
        biaoqing.setOnClickListener(this);
        speedTwo.setOnClickListener(this);
        speedThree.setOnClickListener(this);
        speedFour.setOnClickListener(this);
        speedFive.setOnClickListener(this);

        initPreviewSet(context);
    }

    /**
     * Wires the settings panel: two sliders, a close button and a horizontal quality list whose
     * item clicks go to onItemClick. It ends by syncing the volume bar with the stream.
     */
    private void initPreviewSet(Context context) {
        TextView tvQualityTitle = mPreviewSetLayout.findViewById(R.id.quality_title);
        tvQualityTitle.setText(context.getString(R.string.image_quality));
        lightProgressBar = mPreviewSetLayout.findViewById(R.id.light_progressbar);
        lightProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes only this window's brightness. The system setting is left as is.
                WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();

                // Maps the 0–255 bar to a 0–1 brightness, for example 128 / 255 ≈ 0.50. Values at
                // or above 1 are held at 1.
                float percent = progress / 255f;
                if (percent >= 1f) {
                    lp.screenBrightness = 1f;
                } else if (percent < 0) {
                    lp.screenBrightness = 0.01f;
                } else {
                    lp.screenBrightness = percent;
                }

                JZUtils.getWindow(getContext()).setAttributes(lp);
            }

            // Cancels the pending auto-close so the panel stays open while the user drags.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideSetLayout);
            }

            // Restarts the two-second close timer once the finger lifts.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            }
        });
        volumeProgressBar = mPreviewSetLayout.findViewById(R.id.volume_progressbar);
        volumeProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mAudioManager != null) {
                    // Bar progress is used directly as the stream volume index, since the bar
                    // range matches the stream's maximum volume.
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

        // 画质
        recyclerView = mPreviewSetLayout.findViewById(R.id.image_quality_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Each item's selected state compares its definition with mCurClarity, so
        // notifyDataSetChanged is what moves the highlight after mCurClarity changes.
        qualityAdapter = new JssBaseQuickAdapter<VideoListPlayUrl>(R.layout.preview_quality_layout, qualityList) {
            @Override
            protected void convert(JssBaseViewHolder helper, VideoListPlayUrl item) {
                super.convert(helper, item);
                helper.setViewSelect(R.id.quality_tv, item.getDefinition().equals(mCurClarity));
                helper.setText(R.id.quality_tv, item.qualityStr(mContext));
            }
        };
        recyclerView.setAdapter(qualityAdapter);
        qualityAdapter.bindToRecyclerView(recyclerView);
        qualityAdapter.setOnItemClickListener(this);

        // Does nothing if the parent's mAudioManager is not yet set; the bar then keeps its
        // default range.
        setVolume();
    }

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

    /**
     * Hides the server-driven quality list and shows the fixed high layout in its place.
     */
    public void fixedhidden() {
        recyclerView.setVisibility(GONE);
        gdhigh.setVisibility(VISIBLE);
    }

    /**
     * Loads the window's current brightness into the bar on a 0–255 scale. A negative
     * screenBrightness means the window follows the system, so the system setting is read instead,
     * or 0 if that is missing. Otherwise the 0–1 value is scaled up, for example 0.5 × 255 =
     * 127.5, which the cast turns into 127.
     */
    private void setLight() {
        if (lightProgressBar != null) {
            WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
            float nowLight = lp.screenBrightness;
            if (nowLight < 0) {
                try {
                    nowLight = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    nowLight = 0;
                }
            } else {
                nowLight = lp.screenBrightness * 255;
            }

            lightProgressBar.setMax(255);
            lightProgressBar.setProgress((int) nowLight);
        }

    }

    /**
     * Stores the choice so gotoScreenNormal can apply it again when leaving fullscreen. The button
     * is hidden only once the view has been found.
     */
    public void hideMoreBtn(boolean hide) {
        isHideMoreBtn = hide;
        if (mMoreBtn != null) {
            if (hide) {
                mMoreBtn.setVisibility(INVISIBLE);
            } else {
                mMoreBtn.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Handles clicks in two passes: the switch below handles speed and fixed-quality labels, then
     * the if chain handles retry, start, settings, close, back and fullscreen. Ids matched by
     * neither reach no handler. Any exception thrown anywhere here, including from an unset pay
     * listener, is printed and dropped.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        try {
            // 倍速
            switch (v.getId()) {
                // Each speed case colours its own label with the theme colour and the other five
                // white, then sets the engine speed.
                case R.id.pop_speed_1:
                    speedOne.setTextColor(context.getResources().getColor(R.color.ThemeColor));

                    speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));

                    multiple(1f);
                    break;
                case R.id.pop_speed_1_25:
                    speedOne.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedTwo.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));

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

                    three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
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

                // The two fixed quality labels only change which one is highlighted and show a
                // toast. No address is changed.
                case R.id.gaoqing: // 画质高清
                    gaoqing.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    biaoqing.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    ToastHelper.showToast(getContext(), "切换画质成功");

                    break;
                case R.id.biaoqing: // 画质标清
                    biaoqing.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                    gaoqing.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    ToastHelper.showToast(getContext(), "切换画质成功");

                    break;
                default:
                    break;
            }
            // Retry fetches the address again for the current video, or, when there is none, asks
            // the pay listener for its default start.
            if (i == R.id.retry_btn) {
                if (mCurVideoInfo != null) {
                    getVideoUrl(mCurVideoInfo);
                } else {
                    onVideoPayClickListener.onDefaultStartVideo();
                }
            } else if (i == R.id.start) {
                // With no data source or no current address there is nothing to toggle. A known
                // video is fetched again and the listener is told as well; otherwise the listener
                // decides how to start.
                if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                    if (mCurVideoInfo != null) {
                        getVideoUrl(mCurVideoInfo);
                        onVideoPayClickListener.onDefaultStartVideo();
                    } else {
                        onVideoPayClickListener.onStartVideo();
                    }
                } else {
                    // 3: 播放中
                    if (state == 3 && mPlayStatusListener != null) {
                        if (mCurVideoInfo instanceof VideoRSpBean) {
                            mPlayStatusListener.onCheckPause(((VideoRSpBean) mCurVideoInfo).getVideoId(), mProgress, mPosition);
                        }
                    }
                    // In state 6 only the highlight is reset to 1x. The engine speed is not
                    // changed here.
                    if (state == 6 && mPlayStatusListener != null) {
                        speedOne.setTextColor(context.getResources().getColor(R.color.ThemeColor));
                        speedTwo.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedThree.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        speedFive.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        three.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }
                    super.onClick(v);
                }
            } else if (i == R.id.btn_video_set) {// 设置
                mHandler.removeCallbacks(hideSetLayout);
                isSetMode = true;
                mPreviewSetLayout.setVisibility(VISIBLE);
                // 更新音量大小
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeProgressBar.setProgress(volume);
                // Writes back the volume that was just read, so the stream stays at its level
                // after the bar is set.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                // 更新亮度
                setLight();
                dissmissControlView();
                mHandler.postDelayed(hideSetLayout, hideSetLayoutDelayMillis);
            } else if (i == R.id.close_set_layout) {
                // Posted instead of run directly, so the panel closes on the handler's next pass.
                mHandler.post(hideSetLayout);
            } else if (i == R.id.back || i == R.id.fullscreen) {
                super.onClick(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

}

    /**
     * 切换视频清晰度
     */
    private void changeVideoUrl(VideoInfo videoInfo, String clarity, long seekToInAdvance) {
        MediaService mediaService = new MediaService();
        mediaService.videoplayurl(videoInfo.getVideoIdOrPath());
        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String method, int code, String json) {
                // Only replies for the play-address request are handled.
                if ("videoplayurl".equals(method)) {
                    CommonBean<List<VideoListPlayUrl>> commonBean = GsonUtils.fromJson(json, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    final List<VideoListPlayUrl> urlList = commonBean.getContentObject();
                    if (urlList != null && !urlList.isEmpty()) {
                        // Unlike getVideoUrl, the quality list is not replaced here; only the
                        // highlight is refreshed.
                        VideoListPlayUrl videoPlayUrl = mClarityUtils.getVideoUrl(urlList, clarity);
                        if (videoPlayUrl != null && !TextUtils.isEmpty(videoPlayUrl.getPlayURL())) {
                            mCurClarity = videoPlayUrl.getDefinition();
                            String playURL = AppConfig.getInstance().newProxy().getProxyUrl(videoPlayUrl.getPlayURL());
                            changeUrl(playURL, videoInfo.getVideoName(), seekToInAdvance);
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
            public void onError(String method, int code, String errMsg) {
                if ("videoplayurl".equals(method)) {
                    showChangerOldUrl(videoInfo, clarity, seekToInAdvance);
                }
            }
        });
    }

    /**
     * Falls back to the addresses already in qualityList. mCurClarity takes the requested clarity
     * even when no usable address is found, and in that case playback is not changed. Only an
     * empty list shows the failure toast.
     */
    private void showChangerOldUrl(VideoInfo videoInfo, String clarity, long seekToInAdvance) {
        if (qualityList != null && !qualityList.isEmpty()) {
            mCurClarity = clarity;
            VideoListPlayUrl videoPlayUrl = mClarityUtils.getVideoUrl(qualityList, clarity);
            if (qualityAdapter != null) {
                qualityAdapter.notifyDataSetChanged();
            }
            if (videoPlayUrl != null && !TextUtils.isEmpty(videoPlayUrl.getPlayURL())) {
                String playURL = AppConfig.getInstance().newProxy().getProxyUrl(videoPlayUrl.getPlayURL());
                changeUrl(playURL, videoInfo.getVideoName(), seekToInAdvance);
            }
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.failed_to_switch_definition), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the chapter whose video list contains videoInfo by equals, taking the first match. It
     * requests the addresses with that chapter id, or without one if none is found. It then shows
     * the loading controls until the reply arrives.
     */
    private void getVideoUrl(VideoInfo videoInfo) {
        String chapterId = "";
        if (mCourseChapterInfo != null && mCourseChapterInfo.getChapterRsps() != null) {
            for (int i = 0; i < mCourseChapterInfo.getChapterRsps().size(); i++) {
                if (mCourseChapterInfo.getChapterRsps().get(i).getVideoRsps().contains(videoInfo)) {
                    chapterId = mCourseChapterInfo.getChapterRsps().get(i).getChapterId();
                    break;
                }
            }
        }
        isGetUrlError = false;
        // Control visibility shown while the address is being fetched; onGetUrlError switches to
        // another pattern if it fails.
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        mediaService = new MediaService();

        if (TextUtils.isEmpty(chapterId)) {
            mediaService.videoplayurl(videoInfo.getVideoIdOrPath());
        } else {
            mediaService.videoplayurl(videoInfo.getVideoIdOrPath(), chapterId);
        }

        mediaService.setMediaResultListener(new MediaResultListener() {
            @Override
            public void onResult(String method, int code, String json) {
                if ("videoplayurl".equals(method)) {
                    CommonBean<List<VideoListPlayUrl>> commonBean = GsonUtils.fromJson(json, new TypeToken<CommonBean<List<VideoListPlayUrl>>>() {
                    }.getType());
                    List<VideoListPlayUrl> urlList = commonBean.getContentObject();

                    // A good reply replaces the quality list and plays the address ClarityUtils
                    // picks for mClarity. An empty list, a match without an address, or a request
                    // error all end in onGetUrlError.
                    if (urlList != null && !urlList.isEmpty()) {
                        if (qualityAdapter != null) {
                            qualityAdapter.replaceData(urlList);
                        }
                        VideoListPlayUrl videoPlayUrl = mClarityUtils.getVideoUrl(urlList, mClarity);
                        if (videoPlayUrl != null && !TextUtils.isEmpty(videoPlayUrl.getPlayURL())) {
                            mCurClarity = videoPlayUrl.getDefinition();
                            String playURL = AppConfig.getInstance().newProxy().getProxyUrl(videoPlayUrl.getPlayURL());
                            // Stores the proxied address through JssUserManager under the key
                            // "videourl" before playback starts.
                            JssUserManager.savevideourl("videourl", playURL);
                            startPlay(playURL);
                        } else {
                            onGetUrlError();
                        }
                    } else {
                        onGetUrlError();
                    }
                }
            }

            @Override
            public void onError(String method, int code, String errMsg) {
                if ("videoplayurl".equals(method)) {
                    onGetUrlError();
                }
            }
        });
    }

    /**
     * Opens a watch-time span each time playback enters the playing state.
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startTime = System.currentTimeMillis();
    }

    /**
     * Closes the span into the total. startTime goes back to 0 so getWatchTheTime adds nothing
     * until playback resumes.
     */
    @Override
    public void onStatePause() {
        super.onStatePause();
        mWatchTheTime += System.currentTimeMillis() - startTime;
        startTime = 0;
    }

    /**
     * Fullscreen always hides the more button; gotoScreenNormal brings it back unless hideMoreBtn
     * asked for it to stay hidden.
     */
    @Override
    public void gotoScreenFullscreen() {
        mMoreBtn.setVisibility(View.GONE);
        super.gotoScreenFullscreen();
    }

    @Override
    public void gotoScreenNormal() {
        if(isHideMoreBtn)
        {
            mMoreBtn.setVisibility(View.GONE);
        }
        else
        {
            mMoreBtn.setVisibility(View.VISIBLE);
        }
        super.gotoScreenNormal();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // 播放开始隐藏所有按钮（0: 普通，1: 全屏）
        if (screen == 0 || screen == 1) {
            mVideoSetBtn.setVisibility(GONE);
        }
    }

    /**
     * Posting defers the hide to a later pass of the main loop, after the parent's dismiss work
     * has returned.
     */
    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        post(() -> mVideoSetBtn.setVisibility(GONE));
    }

    /**
     * Shows the settings button together with the other controls in both normal and fullscreen
     * modes.
     */
    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (screen == 0) {
            mVideoSetBtn.setVisibility(VISIBLE);
        } else if (screen == 1) {
            mVideoSetBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    /**
     * Closes the watch-time span in the same way as onStatePause when the video plays to its end.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        mWatchTheTime += System.currentTimeMillis() - startTime;
        startTime = 0;
    }

    /**
     * Hides the replay text and sets the error control pattern; a tap on retry then reaches the
     * retry branch of onClick.
     */
    private void onGetUrlError() {
        isGetUrlError = true;
        replayTextView.setVisibility(GONE);
        setAllControlsVisiblity(VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    /**
     * Loads the address into the ExoPlayer-backed engine, titled with the current video's name or
     * empty when there is none, and starts it at once.
     */
    public void startPlay(String playUrl) {
        String videoName = mCurVideoInfo == null ? "" : mCurVideoInfo.getVideoName();
        setUp(playUrl, videoName, 0, JZExoPlayer.class);
        startVideo();
    }

    /**
     * Moves the player into a 600 by 400 pixel box centred on the activity's decor view (gravity
     * 17 is Gravity.CENTER). It does nothing in states 0, 6 and 7. The old parent is passed to
     * cloneAJzvd and pushed onto CONTAINER_LIST before the view is reattached.
     */
    public void gotoScreenTiny() {
        Log.i(TAG, "startWindowTiny  [" + this.hashCode() + "] ");
        if (state == 0 || state == 7 || state == 6) return;
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        vg = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        /*添加画中画的模式*/
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(600, 400);
        lp.gravity = 17;
        vg.addView(this, lp);
        setScreenTiny();
    }

    /**
     * Same as startPlay(VideoInfo), but first sets the parent's seekToInAdvance from seconds to
     * milliseconds, for example 90 becomes 90000. Tapping the video that is already playing
     * returns early, without touching the seek value.
     */
    public void startPlay(VideoInfo videoInfo, long seektime) {
        if (mCurVideoInfo != null && mCurVideoInfo.equals(videoInfo)) {
            // 当前重复点击播放
            if (state == 3) {
                return;
            }
        }
        seekToInAdvance= seektime* 1000L;
        this.mCurVideoInfo = videoInfo;
        getVideoUrl(videoInfo);
    }

    /**
     * Leaves seekToInAdvance as it is, so any value set earlier stays in place. A repeat tap on
     * the video that is already playing is ignored; any other state fetches the address again.
     */
    public void startPlay(VideoInfo videoInfo) {
        if (mCurVideoInfo != null && mCurVideoInfo.equals(videoInfo)) {
            // 当前重复点击播放
            if (state == 3) {
                return;
            }
        }
        this.mCurVideoInfo = videoInfo;
        getVideoUrl(videoInfo);
    }

    public void setCourseChapterInfo(MyPublishedCourseDetailBean courseInfo) {
        this.mCourseChapterInfo = courseInfo;
    }

    public void setCurVideoInfo(VideoInfo currentVideoInfo) {
        this.mCurVideoInfo = currentVideoInfo;
    }

    public ImageView getVideoClick() {
        return mVideoStart;
    }

    /**
     * Acts only while playing. It pauses the engine and runs onStatePause itself so the watch-time
     * span is closed.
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
    public int getLayoutId() {
        return R.layout.publish_course_detail_video_player_circle_layout;
    }

    /**
     * Keeps the latest progress and the position in whole seconds for pause reports and
     * getPlayProgress, for example 65400 ms becomes 65.
     */
    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        mProgress = progress;
        mPosition = position/1000;
    }
    /**
     * Clears the progress the library saved under the current address string, if there is one.
     */
    public void clearSavedProgress() {
        if (jzDataSource != null && jzDataSource.getCurrentUrl() != null) {
            JZUtils.clearSavedProgress(context, jzDataSource.getCurrentUrl().toString());
        }
    }

    /**
     * 设置倍速播放
     */
    public void multiple(float speed) {
        mediaInterface.setSpeed(speed);
    }

    /**
     * Fills in values only for a VideoRSpBean that is playing. Other cases return isPlaying false
     * with the other fields at their defaults, and non-VideoRSpBean videos also log a message.
     */
    public PlayProgress getPlayProgress() {
        PlayProgress returnData = new PlayProgress();
        if (mCurVideoInfo instanceof VideoRSpBean) {
            returnData.setPlaying(state == 3);
            if (returnData.isPlaying()) {
                returnData.setVideoId(((VideoRSpBean) mCurVideoInfo).getVideoId());
                returnData.setPercent(mProgress);
                returnData.setComplete((int) mPosition);
            }
        } else {
            Log.d("", "getPlayProgress error ... ");
        }
        return returnData;
    }

    /**
     * Snapshot returned by getPlayProgress: complete holds the position in whole seconds and
     * percent holds the onProgress value.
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

    /**
     * Consumes every touch while the settings panel is open or before any source is set, so the
     * parent's gesture handling never sees them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isSetMode) {
            return true;
        }
        if (jzDataSource == null) {
            return true;
        }
        return super.onTouch(v, event);
    }

    /**
     * Ignores the definition already playing (compared without case). Otherwise it switches to the
     * proxied address at the current position and saves the choice in mClarity so later fetches
     * ask for it. It then moves the highlight and shows a toast.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VideoListPlayUrl item = qualityAdapter.getItem(position);
        if (item != null && !item.getDefinition().equalsIgnoreCase(mCurClarity)) {
            String url = AppConfig.getInstance().newProxy().getProxyUrl(item.getPlayURL());
            changeUrl(url, "", getCurrentPositionWhenPlaying());
            mClarity = item.getDefinition();
            mCurClarity = mClarity;
            qualityAdapter.notifyDataSetChanged();
            ToastHelper.showToast(getContext(), "成功" +mClarity+"切换");
        }
    }

    /**
     * Logs, then hands off to the parent's reset.
     */
    public void resetVideos(){
        Log.d(TAG, "resetAllVideos");
        reset();
    }

    /**
     * Used by onClick; retry and start call it without a null check.
     */
    private OnVideoPayClickListener onVideoPayClickListener;

    public void setOnVideoPayClickListener(OnVideoPayClickListener listener) {
        this.onVideoPayClickListener = listener;
    }

    /**
     * onStartVideo is called when start is pressed with no current video. onDefaultStartVideo is
     * called on retry with no video, or alongside a refetch when start is pressed with no address
     * loaded.
     */
    public interface OnVideoPayClickListener {
        void onStartVideo();
        void onDefaultStartVideo();
    }
}
