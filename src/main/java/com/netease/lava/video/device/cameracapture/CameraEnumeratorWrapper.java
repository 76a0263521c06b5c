/*
 * Picks the Camera1 or Camera2 device enumerator once, in the constructor, and forwards device
 * listing, facing checks, format queries and name-to-index lookup to it. It uses the same
 * selection rules as the capturer wrapper: the blacklist forces Camera1, and auto uses Camera2
 * only when supported. Getters return null, false or -1 when no enumerator is set.
 */
package com.netease.lava.video.device.cameracapture;

import android.content.Context;

import com.netease.lava.api.Trace;
import com.netease.lava.video.device.cameracapture.core.CameraEnumerationAndroid;
import com.netease.lava.video.device.cameracapture.core.CameraEnumerator;

import java.util.List;

/**
 * Wrapper class for choose particularly API of enumerator
 * There will be Camera1Enumerator and Camera2Enumerator exist together, if choice API doesn't exist, enumerator created by this wrapper will be null
 */
public class CameraEnumeratorWrapper {
    private static final String TAG = "CameraEnumeratorWrapper";

    /**
     * Camera Enumerator Type
     */
    public final static int CAMERA_TYPE_AUTO=0;
    /**
     * These codes are also read by CameraCapturerWrapper, so both wrappers interpret cameraType
     * identically.
     */
    public final static int CAMERA_TYPE_CAMERA1=1;
    public final static int CAMERA_TYPE_CAMERA2=2;

    /**
     * @param context
     * @param cameraType Camera Type to Create, 0 : Auto Choice Camera Type, 1 : Camera1, 2: Camera2
     */
    CameraEnumerator cameraEnumerator;
    /**
     * Unlike the capturer wrapper, this constructor has no try/catch, so an exception from either
     * enumerator constructor propagates to the caller. Unknown cameraType values take the auto
     * branch.
     */
    public CameraEnumeratorWrapper(Context context, int cameraType) {
        // The blacklist overrides any requested type, including an explicit 2, and selects
        // Camera1Enumerator.
        if (Camera2Enumerator.isCamera2BlackList()) {
            Trace.w(TAG, "device in Camera2 BlackList, use Camera1!");
            cameraType = CAMERA_TYPE_CAMERA1;
        }
        Trace.i(TAG, "choosing cameraType " + cameraType);
        switch (cameraType) {
            case CAMERA_TYPE_CAMERA1:
                cameraEnumerator = new Camera1Enumerator();
                break;

            case CAMERA_TYPE_CAMERA2:
                cameraEnumerator = new Camera2Enumerator(context);
                break;

            case CAMERA_TYPE_AUTO:
            default:
                if (Camera2Enumerator.isSupported(context)) {
                    cameraEnumerator = new Camera2Enumerator(context);
                } else {
                    cameraEnumerator = new Camera1Enumerator();
                }
                break;
        }
    }

    /**
     * Returns null, not an empty array, when there is no enumerator, so callers must check before
     * iterating.
     */
    public String[] getDeviceNames() {
        if (null != cameraEnumerator) {
            return cameraEnumerator.getDeviceNames();
        }
        else
            return null;
    }

    public boolean isFrontFacing(String deviceName) {
        if (null != cameraEnumerator) {
            return cameraEnumerator.isFrontFacing(deviceName);
        }
        else
            return false;
    }

    public boolean isBackFacing(String deviceName) {
        if (null != cameraEnumerator) {
            return cameraEnumerator.isBackFacing(deviceName);
        }
        else
            return false;
    }

    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        if (null != cameraEnumerator) {
            return cameraEnumerator.getSupportedFormats(deviceName);
        }
        else
            return null;
    }

    /**
     * The lookup is delegated to getDeviceIndexByName. -1 is the fallback when no enumerator
     * exists.
     */
    public int getCameraIndex(String deviceName) {
        if (null != cameraEnumerator) {
            return cameraEnumerator.getDeviceIndexByName(deviceName);
        }
        else
            return -1;
    }
}
