/*
 * Adapts an ExoPlayer instance to the Jzvd player view's media interface. prepare first releases
 * any earlier player, then on the main thread builds a player through ExoPlayerManger for the data
 * source's current URL, registers this object as its listener and attaches the texture view's
 * surface. Player callbacks are relayed to jzvd through the main-looper handler. Buffering
 * progress is polled every 300 ms by a runnable that reposts itself. allWatched holds the span
 * between the last two recorded positions and is updated on pause, seek and release.
 */
package com.lorlavio.lib_common.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;

public class JZExoPlayer extends JZMediaInterface implements com.google.android.exoplayer2.Player.EventListener, VideoListener {
    private String TAG = "JZMediaExo";
    private ExoPlayerManger manger;
    /**
     * Milliseconds between the previous recorded position and the latest one; each update
     * overwrites it rather than adding to it.
     */
    public long allWatched;
    /**
     * The buffering poller; it is created inside prepare's posted setup and is null until that has
     * run.
     */
    private Runnable callback;
    /**
     * Position, in milliseconds, that the next allWatched span is measured from.
     */
    private long lastPlayingPosing;
    private long previousSeek = -1;

    public JZExoPlayer(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        // Until prepare has built a player, start, pause and the other controls do nothing.
        if (manger == null) return;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        // This only sets the request flag; ExoPlayer begins output once it is ready.
        if (mediaPlayer != null)
            mediaPlayer.setPlayWhenReady(true);
    }

    @Override
    public void prepare() {
        Log.e(TAG, "prepare");
        final Context context = jzvd.getContext();
        // Any earlier player and handler thread are released before new ones are made, so a second
        // prepare does not leave the old player running.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler(Looper.getMainLooper());
        // Setup is posted to the main looper, so the player is created and used on the same thread
        // that all the later callbacks are posted to.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jzvd.jzDataSource == null) return;
                Object currentUrl = jzvd.jzDataSource.getCurrentUrl();
                // A missing URL goes through the same path as a playback failure and ends in
                // jzvd.onError(1000, 1000).
                if (currentUrl == null) {
                    onPlayerError(ExoPlaybackException
                            .createForRemote("currentUrl is null"));
                    return;
                }
                String url = currentUrl.toString();
                manger = new ExoPlayerManger();
                manger.setBuilderContext(context);
                manger.setVideoUrl(url);
                manger.create();
                SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
                if (mediaPlayer != null) mediaPlayer.addVideoListener(JZExoPlayer.this);
                Log.e(TAG, "URL Link = " + url);
                if (mediaPlayer != null) mediaPlayer.addListener(JZExoPlayer.this);

                // REPEAT_MODE_ONE makes ExoPlayer loop the item itself, so STATE_ENDED, and with
                // it onAutoCompletion, is not reached while looping.
                if (jzvd.jzDataSource.looping) {
                    if (mediaPlayer != null) mediaPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                } else {
                    if (mediaPlayer != null) mediaPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                }
                if (mediaPlayer != null) {
                    manger.prepare();
                    mediaPlayer.setPlayWhenReady(true);
                }
                callback = new onBufferingUpdate();

                // If the texture view has no surface yet, none is attached here.
                // onSurfaceTextureAvailable covers the other order by calling prepare when the
                // first texture arrives.
                if (jzvd.textureView.getSurfaceTexture() == null) {
                    return;
                }
                if (mediaPlayer != null)
                    mediaPlayer.setVideoSurface(new Surface(jzvd.textureView.getSurfaceTexture()));

            }
        });
    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void onVideoSizeChanged(final int width, final int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Size changes come from the player and are forwarded to the view on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onVideoSizeChanged(width, height);
            }
        });
    }

    @Override
    public void onRenderedFirstFrame() {
        Log.e(TAG, "onRenderedFirstFrame");
    }

    @Override
    public void pause() {
        if (manger == null) return;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        if (mediaPlayer != null)
            mediaPlayer.setPlayWhenReady(false);
        calculateAllWatched();
    }

    /**
     * Example: a start point of 10000 ms and a current position of 25000 ms give allWatched 15000
     * and move the start point to 25000. Math.abs keeps the span positive when the position went
     * backward.
     */
    private void calculateAllWatched() {
        long currentPosition = getCurrentPosition();
        allWatched = Math.abs(currentPosition - lastPlayingPosing);
        lastPlayingPosing = currentPosition;
    }

    @Override
    public boolean isPlaying() {
        if (manger == null) return false;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        if (mediaPlayer != null) {
            // Reports the requested state, so it is true while buffering after start and false
            // only after pause or before a player exists.
            return mediaPlayer.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void seekTo(long time) {
        // Repeated seeks to the same time are skipped, since jzvd's onPrepared, run on every ready
        // state, asks again for the same saved position. previousSeek starts at -1, so a first
        // seek to 0 is made.
        if (time != previousSeek) {
            if (manger == null) return;
            SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
            if (mediaPlayer != null)
                mediaPlayer.seekTo(time);
            previousSeek = time;
            jzvd.seekToInAdvance = previousSeek;
        }
        // This is updated even for a skipped repeat seek, so the jump itself is never counted in
        // allWatched.
        lastPlayingPosing = time;
    }

    @Override
    public void release() {

        // Runs before the player is released so the last position can still be read.
        calculateAllWatched();
        if (mMediaHandlerThread != null) mMediaHandlerThread.quit();
        if (manger == null) return;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Stops the buffering poller so it does not keep posting to jzvd after release.
        if (handler != null)
            handler.removeCallbacks(callback);
    }

    @Override
    public long getCurrentPosition() {
        if (manger == null) return 0;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public long getDuration() {
        if (manger == null) return 0;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (manger == null) return;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        if (mediaPlayer == null) return;
        mediaPlayer.setVolume(leftVolume);
        mediaPlayer.setVolume(rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        // Pitch stays at 1, so only the speed changes.
        PlaybackParameters param = new PlaybackParameters(speed, 1f);
        if (manger == null) return;
        SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
        if (mediaPlayer == null) return;
        mediaPlayer.setPlaybackParameters(param);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.e(TAG, "onTimelineChanged");

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(TAG, "onTracksChanged:" + trackGroups);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.e(TAG, "onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        Log.e(TAG, "onPlayerStateChanged" + playbackState + "/ready=" + playWhenReady);
        // Every state change is handled on the main thread, since the branches call into jzvd.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        // Starts the buffering poller, which keeps reposting itself until the
                        // buffer reaches 100 percent.
                        handler.post(callback);
                        break;
                    case Player.STATE_ENDED:
                        jzvd.onAutoCompletion();
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY:
                        // READY while paused does nothing, so jzvd.onPrepared runs only when
                        // playback has been requested.
                        if (playWhenReady) {
                            jzvd.onPrepared();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "onRepeatModeChanged:" + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.d(TAG, "onShuffleModeEnabledChanged:" + shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
        Log.e(TAG, "onPlayerError" + error.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // All player errors reach jzvd with the same fixed codes; the error detail goes
                // only to the log.
                jzvd.onError(1000, 1000);
            }
        });
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "onPositionDiscontinuity:" + reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "onPlaybackParametersChanged:" + playbackParameters);
    }


    @Override
    public void onSeekProcessed() {
        // seekTo has already moved lastPlayingPosing to the target, so this span covers only
        // movement since then.
        calculateAllWatched();
        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onSeekComplete();
            }
        });
        Log.d(TAG, "onSeekProcessed");
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture starts playback. Later texture views are given the saved texture
        // instead of starting a new player.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
        Log.d(TAG, "onSurfaceTextureAvailable" + surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged" + surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed" + surface);
        // Returning false tells TextureView not to release the texture, which keeps SAVED_SURFACE
        // usable for the next view.
        return false;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }


    /**
     * Reads the buffered percentage on the handler's thread and hands it to jzvd.
     */
    private class onBufferingUpdate implements Runnable {
        @Override
        public void run() {
            if (manger == null) return;
            SimpleExoPlayer mediaPlayer = manger.getSimpleExoPlayer();
            // With no player yet, it reports 0 and keeps polling.
            final int percent = mediaPlayer == null ? 0 : mediaPlayer.getBufferedPercentage();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    jzvd.setBufferProgress(percent);
                }
            });
            // Example: at 40 percent another check is scheduled 300 ms later. At 100 the loop
            // stops until the next STATE_BUFFERING posts it again.
            if (percent < 100) {
                handler.postDelayed(callback, 300);
            } else {
                handler.removeCallbacks(callback);
            }
        }
    }


}
