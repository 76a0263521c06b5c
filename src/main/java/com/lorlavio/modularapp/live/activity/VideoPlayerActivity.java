/*
 * Full-screen player for one video file whose path the intent carries; the screen closes itself
 * when the video ends.
 */
package com.lorlavio.modularapp.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.netease.nim.uikit.common.activity.UI;

/**
 * Plays a video file full screen with the standard controls.
 */
public class VideoPlayerActivity extends UI {
    private static final String EXTRA_PATH = "EXTRA_PATH";

    private VideoView videoView;

    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        // The video view fills the width, wraps its height and sits centered in the frame.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // The controller gives the standard play, pause and seek controls over the video view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }

    @Override
    protected void onPause() {
        // Playback pauses whenever the screen leaves the foreground, before the superclass handles
        // the pause.
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback stops the video and releases its player before the view goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
