/*
 * Runs a one-shot Camera1 tap-to-focus and, optionally, metering on a screen point, then returns
 * the camera to continuous video focus. focusArea maps the tap into the camera's -1000..1000 area
 * space and applies macro focus mode, a focus area and an optional metering area. It then starts
 * autoFocus with a shared callback, which reports the screen-space tap rectangle to the registered
 * AreaFocusCallback. mSetParam, mIsFocus and mCurrentRect carry state from focusArea into that
 * callback. setCamera must be called before focusArea does anything, and destory clears the
 * references so that later taps return at once.
 */
package com.netease.lava.video.device.cameracapture.core;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.lava.api.Trace;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AreaFocus {

	private String TAG = "AreaFocus";
	@Nullable
	private Camera mCamera;
	@Nullable
	private Camera.AutoFocusCallback mAutoFocusCallback;
	@Nullable
	private CameraVideoCapturer.AreaFocusCallback mCallback = null;
	@Nullable
	private Context mContext;
	/**
	 * Set by focusArea to !exposure. It tells the callback whether to call focusArea or
	 * exposureArea on the listener.
	 */
	private boolean mIsFocus = true;
	/**
	 * False when the last setParameters threw. The callback then reports failure even if autoFocus
	 * itself succeeded.
	 */
	private boolean mSetParam = true;
	/**
	 * The screen-space rectangle built in calculateTapArea. It is handed to the listener on
	 * success, and null is sent instead on failure.
	 */
	private Rect mCurrentRect;

	AreaFocus(Context context) {
		this.mContext = context;
		mAutoFocusCallback = new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				// A successful autofocus still counts as failed if the area parameters were not
				// applied.
				success = success && mSetParam;
				Trace.i(TAG, "Camera AreaFocus success:" + success + " Rect: " + mCurrentRect);
				if (mCallback != null) {
					if (mIsFocus) {
						mCallback.focusArea(success ? mCurrentRect : null);
					} else {
						mCallback.exposureArea(success ? mCurrentRect : null);
					}
				}
				// Once reported, the one-shot focus is cancelled, and the focus mode is switched
				// back to continuous-video when the camera lists it. Without this step, the camera
				// would stay in the macro mode set by focusArea.
				try {
					camera.cancelAutoFocus();
					camera.autoFocus(null);
					//重新设置为连续自动对焦的模式。
					Camera.Parameters params = camera.getParameters();
					List<String> focusModes = params.getSupportedFocusModes();
					if(focusModes != null && focusModes.contains("continuous-video")){
						params.setFocusMode("continuous-video");
						Trace.i(TAG,"set focus mode continuous-video");
					}
					mCamera.setParameters(params);
				} catch (Exception e) {
					Trace.e(TAG, "Camera AreaFocus reset FOCUS_MODE_CONTINUOUS_VIDEO failed:" + e.getMessage());
				}
			}
		};
	}

	void setCamera(Camera camera) {
		this.mCamera = camera;
	}

	void setFocusCallback(CameraVideoCapturer.AreaFocusCallback callback) {
		mCallback = callback;
	}

	void destory() {
		mContext = null;
		mCamera = null;
		mAutoFocusCallback = null;
		mCallback = null;
	}

	/**
	 *
	 * @param x 手机屏幕或其他显示窗口上的x,y
	 * @param y
	 * @param tapSize
	 * @param exposure
	 */
	 void focusArea(float x, float y, int tapSize, final boolean exposure) {
		// A missing camera, or a cleared callback after destory, makes a tap a no-op.
		if (null == mCamera || null == mAutoFocusCallback) {
			return;
		}
		try {
			// The metering area uses 1.5 times the tap size. With tapSize 100 at the screen
			// centre, this gives (-75,-75,75,75), compared with (-50,-50,50,50) for the focus
			// area.
			Rect exposureRect = calculateTapArea(x, y, 1.5f, tapSize);
			Camera.Parameters parameters = mCamera.getParameters();
			//先停止之前自动聚焦的回调
			mCamera.cancelAutoFocus();
			//设置聚焦区域
			Rect focusRect = calculateTapArea(x, y, 1.0f, tapSize);
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);

			if (parameters.getMaxNumFocusAreas() > 0) {
				List<Camera.Area> focusAreas = new ArrayList<>();
				// Each area gets weight 800, and only one area is set even when the camera allows
				// more.
				focusAreas.add(new Camera.Area(focusRect, 800));
				parameters.setFocusAreas(focusAreas);
			}
			//设置测光区域
			if (parameters.getMaxNumMeteringAreas() > 0 && exposure) {
				List<Camera.Area> meteringAreas = new ArrayList<>();
				meteringAreas.add(new Camera.Area(exposureRect, 800));
				parameters.setMeteringAreas(meteringAreas);
			}

			// A parameter failure is recorded rather than aborting, so autoFocus still runs and
			// the callback can report the failure via mSetParam.
			try {
				mSetParam = true;
				mIsFocus = !exposure;
				mCamera.setParameters(parameters);
			} catch (Exception e) {
				mSetParam = false;
				Trace.e(TAG, "focusArea failed: " + e.getMessage());
			}

			//设置聚焦的回调
			mCamera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {
			Trace.w(TAG, "Camera AreaFocus failed:" + e.getMessage());
		}
	}

	/**
	 * Without a context, this falls back to 0, which is Surface.ROTATION_0.
	 */
	private int getRotation() {
		if(mContext == null){
			return 0;
		}
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getRotation();
	}

	@Nullable
	private Rect calculateTapArea(float x, float y, float coefficient,int tapSize) {
		if(mContext == null){
			return null;
		}
		// With tapSize 100 and coefficient 1.5, the area size is 150.
		int focusAreaSize = Float.valueOf(tapSize * coefficient).intValue();
		int rotation = getRotation();
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int centerX = 0;
		int centerY = 0;

		// Integer division halves tapSize. A tap at (540,960) with size 100 gives the screen
		// rectangle (490,910,590,1010).
		mCurrentRect = new Rect(Math.round(x - tapSize / 2), Math.round(y - tapSize / 2),
				Math.round(x + tapSize / 2), Math.round(y + tapSize / 2));
		// map the screen point into the camera's -1000..1000 coordinate space
		switch (rotation) {
			case Surface.ROTATION_0:
				// On a 1080x1920 screen in ROTATION_0, the tap (540,960) maps to centre (0,0),
				// since 540/1080*2000-1000 = 0.
				centerX = (int) (x / screenWidth * 2000 - 1000);
				centerY = (int) (y / screenHeight * 2000 - 1000);
				break;
			case Surface.ROTATION_90:
				centerX = (int) (-x / screenWidth * 2000 + 1000);
				centerY = (int) (-y / screenHeight * 2000 + 1000);
				break;
			case Surface.ROTATION_180:
				centerX = (int) (-x / screenWidth * 2000 + 1000);
				centerY = (int) (-y / screenHeight * 2000 + 1000);
				break;
			case Surface.ROTATION_270:
				centerX = (int) (-x / screenWidth * 2000 + 1000);
				centerY = (int) (y / screenHeight * 2000 - 1000);
				break;
		}
		// The start is clamped to -1000..1000, and the end below is capped the same way, so an
		// area near an edge shrinks rather than leaving the camera's coordinate range.
		int newY = clamp(centerY - focusAreaSize / 2, -1000, 1000);
		int newX = clamp(centerX - focusAreaSize / 2, -1000, 1000);
		int right  = (newY + focusAreaSize > 1000)?1000:(newY + focusAreaSize < -1000)?-1000:newY + focusAreaSize;
		int bottom  = (newX + focusAreaSize > 1000)?1000:(newX + focusAreaSize < -1000)?-1000:newX + focusAreaSize;
		RectF rectF = new RectF(newY, newX,right, bottom);
		Rect rect = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
		return rect;
	}

	private int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

}
