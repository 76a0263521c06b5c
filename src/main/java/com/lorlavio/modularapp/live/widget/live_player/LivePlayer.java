/*
 * A live-room video view built on a standard player base that hides every built-in control and
 * reports playback state changes to an optional PlayStatusListener. Starting is guarded by
 * isStartVideo, so repeated start requests stay no-ops until stop, restart or an error clears it.
 * Host pause and resume go through onPlayOnPause and onPlayOnResume, which save the pre-pause
 * state in ON_PLAY_PAUSE_TMP_STATE and use it on return. The size from the first measure at screen
 * 0 is stored and reused when leaving fullscreen.
 */
package com.lorlavio.modularapp.live.widget.live_player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.lorlavio.lib_common.video.JZVideoPlayerStandardShowTitleAndBackButton;
import com.lorlavio.modularapp.R;

public class LivePlayer extends JZVideoPlayerStandardShowTitleAndBackButton {
    public View thumbLayout;
    private int width;
    private int height;
    /**
     * Cleared after the first measure at screen 0, so later measures, including fullscreen ones,
     * keep the first width and height.
     */
    private boolean firstOnMeasure = true;
    /**
     * Optional; each notifying method checks it for null, so playback works without a listener.
     */
    protected PlayStatusListener mPlayStatusListener;
    /**
     * Set by liveStartVideo; cleared by stopLive, restartLive and onStateError, which re-arms the
     * start guard.
     */
    public boolean isStartVideo;
    /**
     * Of these values, this class sends only STATE_PREPARING, STATE_PLAYING, STATE_PAUSE,
     * STATE_ERROR and AUTO_COMPLETE to the listener.
     */
    public enum PlayStatus {
        STATE_IDLE, STATE_NORMAL, STATE_PREPARING, STATE_PREPARING_CHANGING_URL,
        STATE_PLAYING, STATE_PAUSE, AUTO_COMPLETE, STATE_ERROR,
    }

    public LivePlayer(Context context) {
        super(context);
    }

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute constructor turns progress saving off; the one-argument constructor
        // leaves SAVE_PROGRESS unchanged.
        SAVE_PROGRESS = false;
    }

    public void setPlayStatusListener(PlayStatusListener listener) {
        this.mPlayStatusListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_room_layout_video;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbLayout = findViewById(R.id.thumbLayout);
        bottomProgressBar.setVisibility(GONE);
        findViewById(R.id.start_layout).setVisibility(GONE);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        topContainer.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        backButton.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);

    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBut, int loadingPro, int thumb, int bottomPro, int retryLayout) {
        // The super call runs first, then each listed control is forced to GONE, so the arguments
        // never change what ends up visible.
        super.setAllControlsVisiblity(topCon, bottomCon, startBut, loadingPro, thumb, bottomPro, retryLayout);
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        startButton.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        thumbImageView.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        mRetryLayout.setVisibility(GONE);
    }

    @Override
    public void dissmissControlView() {
        // 0: normal, 7: error, 6: auto complete
        if (state != 0
                && state != 7
                && state != 6) {
            // Posted to the view's message queue, so the hiding runs later on the UI thread
            // instead of inside the caller.
            post(() -> {
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                // At screen 2 the bottom progress bar keeps whatever visibility it already has.
                if (screen != 2) {
                    bottomProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 第一次获取播放控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until this runs at screen 0, width and height stay 0, and gotoScreenNormal would re-add
        // the view at that size.
        if (firstOnMeasure && screen == 0) {
            firstOnMeasure = false;
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
    }

    /**
     * 用于onResume时调用
     */
    public void onPlayOnResume() {
        Log.d("state222","onPlayOnResume--state: " + state);
        Log.d("state222","onPlayOnResume--isStartVideo: " + isStartVideo );
        // 5: pause, 3: playing
        if (state == 5) {
            thumbImageView.setVisibility(GONE);
            // Captured before subGoOnPlayOnResume, because that call resets
            // ON_PLAY_PAUSE_TMP_STATE to 0. Example: paused from playing, the saved value is 3, so
            // wasPaused is false, playback restarts and state is set to 3. If the user had already
            // paused, the saved value is 5 and state is left unchanged.
            boolean wasPaused = ON_PLAY_PAUSE_TMP_STATE == 5;
            subGoOnPlayOnResume();
            if (!wasPaused) {
                state = 3;
            }
        }else {
            thumbImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 用于onPause时调用
     */
    public void onPlayOnPause() {
        Log.d("state222","onPlayOnPause--state: " + state );
        Log.d("state222","onPlayOnPause--isStartVideo: " + isStartVideo );
        // 3: playing, 5: pause
        if (state == 3) {
            // Saves 3 as the pre-pause state and pauses the media. State is then set to 5 so the
            // next onPlayOnResume takes the resume branch.
            subGoOnPlayOnPause();
            state = 5;
        } else if (state == 5) {
            // Already paused by the user, so recording 5 makes resume keep the player paused
            // instead of restarting it.
            ON_PLAY_PAUSE_TMP_STATE = state;
        }
        thumbImageView.setVisibility(GONE);
    }

    /**
     * 播放状态回调
     */
    public interface PlayStatusListener {
        void onBack();

        void onPlayStatusChanger(PlayStatus status);
    }


    /**
     * 从后台恢复时，根据暂停前记录的状态继续播放或保持暂停
     */
    public void subGoOnPlayOnResume() {
        if (state == 5) {
            if (ON_PLAY_PAUSE_TMP_STATE == 5) {
                onStatePause();
                if (mediaInterface != null) {
                    mediaInterface.pause();
                }
            } else {
                onStatePlaying();
                if (mediaInterface != null) {
                    mediaInterface.start();
                }
            }
            // Clearing the saved state stops a later resume from reusing an old value when no
            // pause came between.
            ON_PLAY_PAUSE_TMP_STATE = 0;
        }
    }


    /**
     * 进入后台时记录当前状态并暂停；已完成、未开始或出错时重置
     */
    public void subGoOnPlayOnPause() {
        // 6: auto complete, 0: normal, 7: error
        if (state == 6 || state == 0 || state == 7) {
            // States 6, 0 and 7 have nothing to hold paused, so the player is reset instead of
            // having a state saved.
            reset();
        } else {
            ON_PLAY_PAUSE_TMP_STATE = state;
            onStatePause();
            if (mediaInterface != null) {
                mediaInterface.pause();
            }
        }
    }

    /**
     * 退出全屏，恢复为首次测量到的大小
     */
    @Override
    public void gotoScreenNormal() {
        gobakFullscreenTime = System.currentTimeMillis();//退出全屏的时候记录时间
        ViewGroup vp = ((ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView());
        vp.removeView(this);

        // The last entry in CONTAINER_LIST is read before pop, so the view goes back into that
        // container at the size from the first measure.
        CONTAINER_LIST.getLast().removeAllViews();
        CONTAINER_LIST.getLast().addView(LivePlayer.this, new FrameLayout.LayoutParams(
                width,
                height));
        CONTAINER_LIST.pop();
        setScreenNormal();
        JZUtils.showStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        JZUtils.showSystemUI(getContext());

        backButton.setVisibility(VISIBLE);

    }

    /**
     * 进入全屏
     */
    @Override
    public void gotoScreenFullscreen() {
        setScreenFullscreen();
        JZUtils.hideStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(getContext());
    }


    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.STATE_PLAYING);
        }
    }


    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        topContainer.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        backButton.setVisibility(GONE);
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.STATE_PREPARING);
        }
        thumbImageView.setVisibility(VISIBLE);
    }


    @Override
    public void onStateError() {
        super.onStateError();
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.STATE_ERROR);
        }
        thumbImageView.setVisibility(VISIBLE);
        //失败状态置false
        isStartVideo = false;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.STATE_PAUSE);
        }

        thumbImageView.setVisibility(VISIBLE);
    }


    /**
     * 播放完成
     */
    @Override
    public void onAutoCompletion() {
        // Unlike the base completion, this also ends live playback. stopLive calls it: timers and
        // dialogs stop, the media interface is released, keep-screen-on is cleared and the saved
        // progress for the current URL is set to 0.
        Runtime.getRuntime().gc();
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (jzDataSource != null) {
            JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        }
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.AUTO_COMPLETE);

        }
        thumbImageView.setVisibility(VISIBLE);
    }



    /**
     * 停止直播
     */
    public void stopLive(){
        onAutoCompletion();
        isStartVideo = false;
    }

    /**
     * 重新开始直播
     */
    public void restartLive(){
        // Clears the guard first so liveStartVideo always calls startVideo again.
        isStartVideo = false;
        liveStartVideo();
    }

    /**
     * 开始直播
     */
    public void liveStartVideo() {
        // Repeated calls do nothing while the flag is true, so a second startVideo is never made
        // on top of a running stream.
        if (!isStartVideo) {
            startVideo();
            isStartVideo = true;
        }
    }


    @Override
    public void startVideo() {
        setCurrentJzvd(this);
        try {
            // A new media interface is built by reflection through its constructor that takes a
            // Jzvd. If that fails, the exception is only printed and mediaInterface keeps its
            // previous value.
            this.mediaInterface = (JZMediaInterface) mediaInterfaceClass.getDeclaredConstructor(Jzvd.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        addTextureView();

        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Keeps the screen on during playback; onAutoCompletion clears this flag again.
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        onStatePreparing();

    }

    public void resetLiveVideos(){
        resetAllVideos();
    }


}
