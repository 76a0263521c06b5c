/*
 * Holds one ExoPlayer and its progressive media source for a single address. The context and
 * address must be set before create, which builds both. create must run before prepare, which
 * hands the source to the player.
 */
package com.lorlavio.lib_common.video;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Builds the ExoPlayer of JZExoPlayer for one video address: setBuilderContext, setVideoUrl,
 * create, then prepare.
 */
public class ExoPlayerManger {
    private Context context;
    private String videoUrl;
    /**
     * Null until create runs; prepare and getSimpleExoPlayer depend on it.
     */
    private SimpleExoPlayer simpleExoPlayer;
    private MediaSource mediaSource;

    public void setBuilderContext(Context context) {
        this.context = context;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void create() {
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        // Requests carry a user agent built from the app's package name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
    }

    public void prepare() {
        simpleExoPlayer.prepare(mediaSource);
    }

    public SimpleExoPlayer getSimpleExoPlayer() {
        return simpleExoPlayer;
    }
}
