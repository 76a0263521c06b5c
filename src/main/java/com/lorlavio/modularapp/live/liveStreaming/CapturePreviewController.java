package com.lorlavio.modularapp.live.liveStreaming;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.common.live.bean.PublishParam;
import com.netease.vcloud.video.effect.VideoEffect;

/**
 * Keeps the anchor's audio and video switches, and tells the capture screen
 * about them. The camera and push-streaming engine is not part of this build: camera, flash, zoom
 * and filter changes have nothing to act on, and starting a live stream reports a lost
 * connection.
 */
public class CapturePreviewController {

    private final Activity activity;
    private final CapturePreviewContract.CapturePreviewUi ui;
    private PublishParam publishParam = new PublishParam();
    private boolean audioOn;
    private boolean videoOn;

    public CapturePreviewController(Activity activity, CapturePreviewContract.CapturePreviewUi ui) {
        this.activity = activity;
        this.ui = ui;
    }

    public void handleIntent(Intent intent) {
        PublishParam param = (PublishParam) intent.getSerializableExtra("extra_params");
        if (param != null) {
            publishParam = param;
        }
        audioOn = publishParam.openAudio;
        videoOn = publishParam.openVideo;
        ui.setSurfaceView(publishParam.useFilter);
        ui.setFilterSeekBarVisible(publishParam.useFilter);
        ui.setAudioBtnState(audioOn);
        ui.setVideoBtnState(videoOn);
        ui.showAudioAnimate(!videoOn);
        ui.checkInitVisible(publishParam);
    }

    public void onResume() {
        if (videoOn && !granted(Manifest.permission.CAMERA)) {
            ui.onCameraPermissionError();
        }
        if (audioOn && !granted(Manifest.permission.RECORD_AUDIO)) {
            ui.onAudioPermissionError();
        }
    }

    public void onPause() {
    }

    public void switchCam() {
    }

    public void switchFilterTo(VideoEffect.FilterType filterType) {
    }

    public void switchFlash() {
    }

    public void setZoom(int zoom) {
    }

    public void canUse4GNetwork(boolean canUse) {
    }

    public void switchAudio() {
        audioOn = !audioOn;
        ui.setAudioBtnState(audioOn);
    }

    public void switchVideo() {
        videoOn = !videoOn;
        ui.setVideoBtnState(videoOn);
        ui.showAudioAnimate(!videoOn);
    }

    /**
     * Tries to start the live stream; with no engine to push to, the connection is reported lost.
     */
    public void liveStartStop() {
        ui.onStartInit();
        ui.onDisconnect();
        ui.setStartBtnClickable(true);
    }

    public void tryToStopLivingStreaming() {
    }

    public void onDestroy() {
        tryToStopLivingStreaming();
        ui.normalFinish();
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
