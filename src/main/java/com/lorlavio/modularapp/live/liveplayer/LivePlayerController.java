/*
 * Plays videoPath through an android.media.MediaPlayer bound to the NEVideoView's surface, and
 * forwards prepare, buffering, completion, seek and error events to PlayerUi. Playback opens only
 * once a surface exists: initVideo registers this class as the surface callback, and
 * surfaceCreated either opens the player or rebinds the display. Two flags gate starting:
 * pausedByUser, set by switchPauseResume, and pausedByActivity, set by the activity lifecycle
 * calls. On activity pause a live stream's player is released and reopened on resume, while a
 * recording is paused and resumed in place.
 */
package com.lorlavio.modularapp.live.liveplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Plays a live or recorded stream on an NEVideoView with the platform media player and reports
 * its state to the player screen. A live stream is dropped when the screen pauses and opened again
 * when it resumes; a recording is paused and resumed.
 */
public class LivePlayerController implements SurfaceHolder.Callback {
    public static final String TAG = "LivePlayerController";
    /**
     * The value of scalingMode that maps to scale-to-fit; any other value means fit with cropping.
     */
    private static final int SCALING_MODE_FIT = 0;

    private final PlayerContract.PlayerUi ui;
    private final NEVideoView videoView;
    private final NEVideoControlLayout controlLayout;
    private final String videoPath;
    private final boolean isLive;
    private int scalingMode;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Set when the user pauses through switchPauseResume; it keeps a freshly prepared player from
     * starting.
     */
    private boolean pausedByUser;
    /**
     * True between onActivityPause and onActivityResume; it stops surfaceCreated from opening a
     * player and the prepared listener from starting one.
     */
    private boolean pausedByActivity;

    public LivePlayerController(Activity activity, PlayerContract.PlayerUi ui, NEVideoView videoView,
                                NEVideoControlLayout controlLayout, String videoPath, int scalingMode,
                                boolean isLive, boolean isHardwareDecoder) {
        this.ui = ui;
        this.videoView = videoView;
        this.controlLayout = controlLayout;
        this.videoPath = videoPath;
        this.scalingMode = scalingMode;
        this.isLive = isLive;
    }

    public void initVideo() {
        ui.setFileName(videoPath);
        ui.showLoading(true);
        videoView.getHolder().addCallback(this);
        // If the surface already exists, its creation callback has already passed, so it is run by
        // hand to open the player now.
        if (videoView.getHolder().getSurface() != null && videoView.getHolder().getSurface().isValid()) {
            surfaceCreated(videoView.getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A returning surface only rebinds the display of an existing player, and while the
        // activity is paused no new player is opened.
        if (mediaPlayer == null && !pausedByActivity) {
            open();
        } else if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    private void open() {
        // The previous player is released first, so at most one MediaPlayer is held at a time.
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setDisplay(surfaceHolder);
        player.setScreenOnWhilePlaying(true);
        player.setOnPreparedListener(mp -> {
            ui.showLoading(false);
            mp.setVideoScalingMode(scalingMode == SCALING_MODE_FIT ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                    : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Preparation finishes asynchronously, so the pause flags are checked again here; a
            // pause that arrived during loading leaves the player prepared but stopped.
            if (!pausedByUser && !pausedByActivity) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> ui.onCompletion());
        player.setOnErrorListener((mp, what, extra) -> ui.onError("what=" + what + ", extra=" + extra));
        player.setOnBufferingUpdateListener((mp, percent) -> ui.onBufferingUpdate());
        player.setOnSeekCompleteListener(mp -> ui.onSeekComplete());
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                ui.showLoading(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                ui.showLoading(false);
            }
            // Returning false reports the info event as not handled.
            return false;
        });
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            ui.onError(e.getMessage());
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void switchPauseResume() {
        // Before the first open, or after a release, there is nothing to toggle.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            pausedByUser = true;
            mediaPlayer.pause();
        } else {
            pausedByUser = false;
            mediaPlayer.start();
        }
    }

    public void setVideoLayoutParam(int width, int height) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }

    public void setVideoScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
        if (mediaPlayer != null) {
            mediaPlayer.setVideoScalingMode(scalingMode == SCALING_MODE_FIT ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                    : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }

    public void onActivityResume() {
        if (!pausedByActivity) {
            return;
        }
        pausedByActivity = false;
        // A live stream was released on pause, and a missing player was never opened, so both go
        // through restart; a recording resumes in place unless the user had paused it.
        if (isLive || mediaPlayer == null) {
            restart();
        } else if (!pausedByUser) {
            mediaPlayer.start();
        }
    }

    public void onActivityPause() {
        pausedByActivity = true;
        if (isLive) {
            release();
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onActivityDestroy() {
        // The callback is removed first, so a later surfaceCreated cannot open a new player after
        // the release.
        videoView.getHolder().removeCallback(this);
        release();
        if (controlLayout != null) {
            controlLayout.setVisibility(View.GONE);
        }
    }

    public void restart() {
        ui.showLoading(true);
        // open() needs a surface to draw on, so without one only the loading indicator is shown.
        if (surfaceHolder != null) {
            open();
        }
    }

    public void stopPlayback() {
        release();
    }
}
