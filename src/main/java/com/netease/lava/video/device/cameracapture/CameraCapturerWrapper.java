/*
 * Chooses the Camera1 or Camera2 capture implementation once, in the constructor, and then
 * forwards each capture, zoom, flash, focus, metering and recorder call to that one instance. The
 * device blacklist check runs first and can override the requested type, and auto mode prefers
 * Camera2 when the device reports support for it. If building the chosen capturer throws, the
 * exception is printed and the field stays null. From then on, every method checks for null first:
 * void calls do nothing, boolean queries return false, and the int getters and setFlash return -1.
 */
package com.netease.lava.video.device.cameracapture;

import android.content.Context;
import android.media.MediaRecorder;

import com.netease.lava.api.Trace;
import com.netease.lava.video.device.cameracapture.core.CameraCapturer;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.video.device.cameracapture.core.CapturerObserver;
import com.netease.lava.webrtc.SurfaceTextureHelper;

import javax.annotation.Nullable;

/**
 * Wrapper class for choose particularly API of capture
 * There will be Camera1Capturer and Camera2Capturer exist together, if choice API doesn't exist, capturer created by this wrapper will be null
 */
public class CameraCapturerWrapper implements CameraVideoCapturer {
    private static final String TAG = "CameraCapturerWrapper";

    /**
     * @param context
     * @param cameraType Camera Type to Create, 0 : Auto Choice Camera Type, 1 : Camera1, 2: Camera2
     * @param textureCapture
     * @param cameraName
     * @param eventsHandler
     */
    CameraCapturer cameraCapturer;
    /**
     * cameraType uses the CAMERA_TYPE_* codes from CameraEnumeratorWrapper (0 auto, 1 Camera1, 2
     * Camera2), and any other value falls through to the auto branch. The constructor does not
     * rethrow, so a caller cannot tell from construction alone whether a capturer exists. The
     * null-safe return values of the other methods are the only sign of that.
     */
    public CameraCapturerWrapper(Context context, int cameraType, boolean screencast, boolean textureCapture, String cameraName,
                          @Nullable CameraEventsHandler eventsHandler) {
        // The blacklist wins over an explicit request, so asking for type 2 on a blacklisted
        // device still yields a Camera1Capturer.
        if (Camera2Enumerator.isCamera2BlackList()) {
            Trace.w(TAG, "Device in Camera2 BlackList, use Camera1!");
            cameraType = CameraEnumeratorWrapper.CAMERA_TYPE_CAMERA1;
        }
        Trace.i(TAG, "choosing cameraType: " + cameraType);
        // A failure in either capturer constructor is caught here rather than propagated, which
        // leaves cameraCapturer null and turns the wrapper into a no-op object.
        try {
            switch (cameraType) {
                case CameraEnumeratorWrapper.CAMERA_TYPE_CAMERA1:
                    cameraCapturer = new Camera1Capturer(cameraName, eventsHandler, screencast, textureCapture);
                    break;

                case CameraEnumeratorWrapper.CAMERA_TYPE_CAMERA2:
                    cameraCapturer = new Camera2Capturer(context, cameraName, eventsHandler, screencast, textureCapture);
                    break;

                // Auto and unknown codes share this branch, so a cameraType of 5 behaves exactly
                // like 0.
                case CameraEnumeratorWrapper.CAMERA_TYPE_AUTO:
                default:
                    // Camera2 is used only when Camera2Enumerator.isSupported reports support for
                    // this context. Otherwise the older Camera1 API is the fallback.
                    if (Camera2Enumerator.isSupported(context)) {
                        cameraCapturer = new Camera2Capturer(context, cameraName, eventsHandler, screencast, textureCapture);
                    } else {
                        cameraCapturer = new Camera1Capturer(cameraName, eventsHandler, screencast, textureCapture);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void initialize(@Nullable SurfaceTextureHelper surfaceTextureHelper,
                           Context applicationContext, CapturerObserver capturerObserver) {
        if (null != cameraCapturer)
            cameraCapturer.initialize(surfaceTextureHelper, applicationContext, capturerObserver);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void startCapture(int width, int height, int framerate) {
        if (null != cameraCapturer)
            cameraCapturer.startCapture(width, height, framerate);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void stopCapture() {
        if (null != cameraCapturer)
            cameraCapturer.stopCapture();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        if (null != cameraCapturer)
            cameraCapturer.changeCaptureFormat(width, height, framerate);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void dispose() {
        if (null != cameraCapturer)
            cameraCapturer.dispose();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        if (null != cameraCapturer)
            cameraCapturer.switchCamera(cameraSwitchHandler);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isScreencast() {
        // With no capturer, the wrapper reports false, i.e. not a screencast source.
        if (null != cameraCapturer)
            return cameraCapturer.isScreencast();
        else
            return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setZoom(int progress) {
        if (null != cameraCapturer)
            cameraCapturer.setZoom(progress);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCurrentZoom() {
        if (null != cameraCapturer) {
            return cameraCapturer.getCurrentZoom();
        } else {
            // -1 marks "no capturer"; it is kept apart from any zoom level the underlying capturer
            // might return.
            return -1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxZoom() {
        if (null != cameraCapturer) {
            return cameraCapturer.getMaxZoom();
        } else {
            return -1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int setFlash(boolean on) {
        if (null != cameraCapturer) {
            return cameraCapturer.setFlash(on);
        } else {
            // setFlash passes through the capturer's int result, and -1 is returned when there is
            // nothing to forward to.
            return -1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMeteringAreas(float x, float y) {
        if (null != cameraCapturer)
            cameraCapturer.setMeteringAreas(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFocusAreas(float x, float y) {
        if (null != cameraCapturer)
            cameraCapturer.setFocusAreas(x, y);
    }

    /**
     * This is a plain forwarding method that does not override the interface. It is a no-op when
     * construction failed.
     */
    public void printStackTrace(){
        if (null != cameraCapturer)
            cameraCapturer.printStackTrace();
    }

    /**
     * 判断相机是否支持变焦功能
     * @return 支持返回true，否则false
     */
    @Override
    public boolean isCameraZoomSupported()
    {
        // This and the other capability queries below answer false without a capturer, so callers
        // that gate UI on them hide every feature.
        if (null != cameraCapturer)
            return cameraCapturer.isCameraZoomSupported();
        else
            return false;
    }

    /**
     * 判断相机是否支持闪光灯功能
     * @return 支持返回true，否则false
     */
    @Override
    public boolean isCameraTorchSupported()
    {
        if (null != cameraCapturer)
            return cameraCapturer.isCameraTorchSupported();
        else
            return false;
    }

    /**
     * 判断相机是否支持设置测光区域功能
     * @return 支持返回true，否则false
     */
    @Override
    public boolean isCameraExposurePositionSupported()
    {
        if (null != cameraCapturer)
            return cameraCapturer.isCameraExposurePositionSupported();
        else
            return false;
    }

    /**
     * 判断相机是否支持设置对焦区域功能
     * @return 支持返回true，否则false
     */
    @Override
    public boolean isCameraFocusSupported()
    {
        if (null != cameraCapturer)
            return cameraCapturer.isCameraFocusSupported();
        else
            return false;
    }

    /**
     * 设置测光或者对焦的回调
     * @param callback
     */
    @Override
    public void setFocusAndMeteringCallback(AreaFocusCallback callback){
        if (null != cameraCapturer) {
            cameraCapturer.setFocusAndMeteringCallback(callback);
        }
    }

    /**
     * 添加MediaRecorder到相机上
     * @param mediaRecorder
     * @param mediaRecorderHandler
     */
    @Override
    public void addMediaRecorderToCamera(MediaRecorder mediaRecorder, MediaRecorderHandler mediaRecorderHandler){
        // The recorder and its handler go straight to the capturer. With no capturer, the recorder
        // is never attached and no handler call comes from here.
        if (null != cameraCapturer) {
            cameraCapturer.addMediaRecorderToCamera(mediaRecorder, mediaRecorderHandler);
        }
    }

    /**
     * 从相机上移除MediaRecorder
     * @param mediaRecorderHandler
     */
    @Override
    public void removeMediaRecorderFromCamera(MediaRecorderHandler mediaRecorderHandler){
        if (null != cameraCapturer) {
            cameraCapturer.removeMediaRecorderFromCamera(mediaRecorderHandler);
        }
    }
}
