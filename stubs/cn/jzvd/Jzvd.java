// Stand-in for JiaoZiVideoPlayer (cn.jzvd), not served on Maven Central at the callers' API: a player view that drives the media interface it is given and renders nothing itself.
package cn.jzvd;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.LinkedList;

/**
 * Like the library it keeps one current player and a stack of containers left behind by
 * fullscreen, but starting a video here neither requests audio focus nor sets the window's
 * keep-screen-on flag, both of which the library's startVideo does.
 */
public abstract class Jzvd extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    public static final String TAG = "JZVD";
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_CHANGING_URL = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public static Jzvd CURRENT_JZVD;
    public static LinkedList<ViewGroup> CONTAINER_LIST = new LinkedList<>();
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static boolean SAVE_PROGRESS = true;
    public static int ON_PLAY_PAUSE_TMP_STATE = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public JZDataSource jzDataSource;
    public Class mediaInterfaceClass;
    public JZMediaInterface mediaInterface;
    public TextureView textureView;
    public long seekToInAdvance;
    protected long gobakFullscreenTime;
    protected AudioManager mAudioManager;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup textureViewContainer;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING || state == STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                onProgress(duration <= 0 ? 0 : (int) (position * 100 / duration), position, duration);
            }
            MAIN.postDelayed(this, 300);
        }
    };

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /** Builds the views when {@link #getLayoutId()} names no layout. */
    protected void buildDefaultViews(Context context) {
    }

    public void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
            startButton = findViewById(R.id.start);
            fullscreenButton = findViewById(R.id.fullscreen);
            topContainer = findViewById(R.id.layout_top);
            bottomContainer = findViewById(R.id.layout_bottom);
            textureViewContainer = findViewById(R.id.surface_container);
        } else {
            buildDefaultViews(context);
        }
        if (textureViewContainer == null) textureViewContainer = this;
        if (startButton != null) startButton.setOnClickListener(this);
        if (fullscreenButton != null) fullscreenButton.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    // ---- data

    public void setUp(String url, String title) {
        setUp(new JZDataSource(url, title), SCREEN_NORMAL);
    }

    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen);
    }

    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        setUp(new JZDataSource(url, title), screen, mediaInterfaceClass);
    }

    public void setUp(JZDataSource jzDataSource, int screen) {
        // With no class given, this keeps whatever media interface class the player already has,
        // which may be null, where the library falls back to its own system-player interface; with
        // null, startVideo here creates no media interface and the player stays in the preparing
        // state.
        setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        this.jzDataSource = jzDataSource;
        this.mediaInterfaceClass = mediaInterfaceClass;
        if (screen == SCREEN_FULLSCREEN) setScreenFullscreen();
        else if (screen == SCREEN_TINY) setScreenTiny();
        else setScreenNormal();
        onStateNormal();
    }

    public void setMediaInterface(Class mediaInterfaceClass) {
        reset();
        this.mediaInterfaceClass = mediaInterfaceClass;
    }

    public void changeUrl(String url, String title, long seekToInAdvance) {
        changeUrl(new JZDataSource(url, title), seekToInAdvance);
    }

    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        this.jzDataSource = jzDataSource;
        this.seekToInAdvance = seekToInAdvance;
        state = STATE_PREPARING_CHANGING_URL;
        if (mediaInterface != null) {
            mediaInterface.release();
            mediaInterface.prepare();
        }
    }

    // ---- playing

    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) CURRENT_JZVD.reset();
        setCurrentJzvd(this);
        mediaInterface = null;
        if (mediaInterfaceClass != null) {
            try {
                mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + mediaInterfaceClass, e);
            }
        }
        addTextureView();
        onStatePreparing();
    }

    public void addTextureView() {
        if (textureView != null) textureViewContainer.removeView(textureView);
        textureView = new TextureView(getContext());
        if (mediaInterface != null) textureView.setSurfaceTextureListener(mediaInterface);
        textureViewContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPrepared() {
        long saved = JZUtils.getSavedProgress(getContext(), currentUrl());
        long seekTo = seekToInAdvance != 0 ? seekToInAdvance : saved;
        if (seekTo != 0 && mediaInterface != null) mediaInterface.seekTo(seekTo);
        seekToInAdvance = 0;
        if (mediaInterface != null) mediaInterface.start();
        onStatePlaying();
    }

    private Object currentUrl() {
        return jzDataSource == null ? null : jzDataSource.getCurrentUrl();
    }

    public void onStateNormal() {
        state = STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        MAIN.removeCallbacks(progressTask);
        MAIN.post(progressTask);
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        JZUtils.saveProgress(getContext(), currentUrl(), getCurrentPositionWhenPlaying());
    }

    public void onStateError() {
        state = STATE_ERROR;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        cancelProgressTimer();
    }

    public void onAutoCompletion() {
        JZUtils.clearSavedProgress(getContext(), currentUrl());
        onStateAutoComplete();
        if (mediaInterface != null) mediaInterface.release();
        if (screen == SCREEN_FULLSCREEN) backPress();
    }

    public void onError(int what, int extra) {
        onStateError();
        if (mediaInterface != null) mediaInterface.release();
    }

    public void onSeekComplete() {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void setBufferProgress(int bufferProgress) {
    }

    public void onProgress(int progress, long position, long duration) {
    }

    public void cancelProgressTimer() {
        MAIN.removeCallbacks(progressTask);
    }

    public long getCurrentPositionWhenPlaying() {
        if (mediaInterface == null || (state != STATE_PLAYING && state != STATE_PAUSE)) return 0;
        return mediaInterface.getCurrentPosition();
    }

    public long getDuration() {
        return mediaInterface == null ? 0 : mediaInterface.getDuration();
    }

    public void reset() {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            JZUtils.saveProgress(getContext(), currentUrl(), getCurrentPositionWhenPlaying());
        }
        cancelProgressTimer();
        onStateNormal();
        if (textureView != null) textureViewContainer.removeView(textureView);
        textureView = null;
        if (mediaInterface != null) mediaInterface.release();
        mediaInterface = null;
        if (CURRENT_JZVD == this) CURRENT_JZVD = null;
    }

    // ---- screens

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    public void setScreenTiny() {
        screen = SCREEN_TINY;
    }

    public void gotoScreenFullscreen() {
        ViewGroup parent = (ViewGroup) getParent();
        ViewGroup decor = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        if (parent == null) return;
        parent.removeView(this);
        cloneAJzvd(parent);
        CONTAINER_LIST.add(parent);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setScreenFullscreen();
        JZUtils.hideStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(getContext());
    }

    public void gotoScreenNormal() {
        gobakFullscreenTime = System.currentTimeMillis();
        ViewGroup decor = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        decor.removeView(this);
        if (!CONTAINER_LIST.isEmpty()) {
            ViewGroup container = CONTAINER_LIST.removeLast();
            // The library removes only the clone at the player's old index and puts the player
            // back there with its old layout params; this clears every child of the container and
            // appends the player full size.
            container.removeAllViews();
            container.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setScreenNormal();
        JZUtils.showStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        JZUtils.showSystemUI(getContext());
    }

    /** Leaves a copy of this player (same size and data, not playing) in the container it goes out of. */
    public void cloneAJzvd(ViewGroup vg) {
        try {
            Jzvd copy = getClass().getConstructor(Context.class).newInstance(getContext());
            copy.setId(getId());
            copy.setMinimumWidth(getWidth());
            copy.setMinimumHeight(getHeight());
            // The copy goes at the end of the container, not at the player's old index with its
            // old layout params as in the library.
            vg.addView(copy, new LayoutParams(getWidth() > 0 ? getWidth() : LayoutParams.MATCH_PARENT,
                    getHeight() > 0 ? getHeight() : LayoutParams.MATCH_PARENT));
            if (jzDataSource != null) copy.setUp(jzDataSource, SCREEN_NORMAL, mediaInterfaceClass);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot copy " + getClass(), e);
        }
    }

    public void clearFloatScreen() {
        if (screen == SCREEN_FULLSCREEN && !CONTAINER_LIST.isEmpty()) gotoScreenNormal();
    }

    // ---- input

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) {
                startVideo();
            } else if (state == STATE_PLAYING) {
                if (mediaInterface != null) mediaInterface.pause();
                onStatePause();
            } else if (state == STATE_PAUSE) {
                if (mediaInterface != null) mediaInterface.start();
                onStatePlaying();
            }
        } else if (v == fullscreenButton) {
            if (screen == SCREEN_FULLSCREEN) backPress();
            else gotoScreenFullscreen();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This consumes no touch, where the library's handler turns drags on the video into
        // seeking, volume and brightness changes.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaInterface != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            mediaInterface.seekTo(seekBar.getProgress() * getDuration() / 100);
        }
        if (state == STATE_PLAYING) onStatePlaying();
    }

    public void dismissBrightnessDialog() {
    }

    public void dismissVolumeDialog() {
    }

    public void dismissProgressDialog() {
    }

    // ---- the one current player

    public static void setCurrentJzvd(Jzvd jzvd) {
        if (CURRENT_JZVD != null && CURRENT_JZVD != jzvd) CURRENT_JZVD.reset();
        CURRENT_JZVD = jzvd;
    }

    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen == SCREEN_FULLSCREEN && !CONTAINER_LIST.isEmpty()) {
            CURRENT_JZVD.gotoScreenNormal();
            return true;
        }
        return false;
    }

    public static void resetAllVideos() {
        if (CURRENT_JZVD != null) CURRENT_JZVD.reset();
        CURRENT_JZVD = null;
        CONTAINER_LIST.clear();
    }

    public static void goOnPlayOnPause() {
        // Only a playing player is paused here; the library's version also releases all videos
        // when the current one is normal, finished or in error.
        if (CURRENT_JZVD == null) return;
        ON_PLAY_PAUSE_TMP_STATE = CURRENT_JZVD.state;
        if (CURRENT_JZVD.state == STATE_PLAYING) {
            if (CURRENT_JZVD.mediaInterface != null) CURRENT_JZVD.mediaInterface.pause();
            CURRENT_JZVD.onStatePause();
        }
    }

    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD == null || CURRENT_JZVD.state != STATE_PAUSE) return;
        if (ON_PLAY_PAUSE_TMP_STATE == STATE_PLAYING) {
            if (CURRENT_JZVD.mediaInterface != null) CURRENT_JZVD.mediaInterface.start();
            CURRENT_JZVD.onStatePlaying();
        }
        ON_PLAY_PAUSE_TMP_STATE = 0;
    }

    public static void clearSavedProgress(Context context, String url) {
        JZUtils.clearSavedProgress(context, url);
    }
}
