/*
 * Declares the callbacks that CapturePreviewController drives on the anchor's capture screen.
 * After handleIntent the controller sets the surface, filter bar, audio and video buttons and
 * initial visibility, and later it reports button toggles, permission errors and the start,
 * disconnect and finish steps.
 */
package com.lorlavio.modularapp.live.liveStreaming;

import android.view.View;

import com.lorlavio.lib_common.common.live.bean.PublishParam;

/**
 * The anchor's capture screen: what CapturePreviewController reports to.
 */
public interface CapturePreviewContract {

    interface CapturePreviewUi {
        void setSurfaceView(boolean hasVideoEffect);

        void setFilterSeekBarVisible(boolean visible);

        void setPreviewSize(boolean effectMode, int videoWidth, int videoHeight);

        View getDisplaySurfaceView(boolean hasEffect);

        void setStartBtnClickable(boolean clickable);

        void onStartLivingFinished();

        void onStopLivingFinished();

        void setAudioBtnState(boolean audioOn);

        void setVideoBtnState(boolean videoOn);

        void checkInitVisible(PublishParam publishParam);

        /**
         * Receives the inverse of the video switch, so it gets true whenever video is off.
         */
        void showAudioAnimate(boolean show);

        void onDisconnect();

        void normalFinish();

        void onStartInit();

        void onAudioPermissionError();

        void onCameraPermissionError();
    }
}
