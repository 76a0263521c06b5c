/*
 * Fills the frame with the camera scanner view and adds three text overlays on top of it: back and
 * album labels at the top corners, and a tip line near the bottom that stays hidden until a
 * message is set. Taps and decode results go to the Delegate only when one is set. mCameraStarted
 * records whether the camera was opened, so startSpot opens it once and afterwards only resumes
 * the preview. onDestroy clears the flag, so the next startSpot opens the camera again.
 */
package com.sytator.library.qrcode.zxing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.sytator.library.qrcode.Delegate;
import com.sytator.library.qrcode.core.JssScanView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanning view: a JssScanView under a bar with back and album buttons and a tip line.
 * Decoded codes, camera errors and the bar's taps go to the Delegate.
 */
public class ZXingView extends FrameLayout implements ZXingScannerView.ResultHandler {

    private final JssScanView mScanView;
    private final TextView mTipView;
    private Delegate mDelegate;
    /**
     * True from a successful camera start in startSpot until onDestroy.
     */
    private boolean mCameraStarted;

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so the overlays added after it draw above it.
        mScanView = new JssScanView(context);
        mScanView.setAutoFocus(true);
        addView(mScanView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 16 dp in pixels, e.g. 16 × 2.0 density = 32 px; the tip line uses four times that, so it
        // sits higher off the bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView back = barText("返回", Gravity.START | Gravity.TOP, padding);
        back.setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.onExitQRCode();
            }
        });
        TextView album = barText("相册", Gravity.END | Gravity.TOP, padding);
        album.setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.getPicturePath();
            }
        });
        mTipView = barText("", Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, padding * 4);
        mTipView.setVisibility(GONE);
    }

    private TextView barText(String text, int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setQRCodeTipMessage(String tipMessage) {
        mTipView.setText(tipMessage);
        mTipView.setVisibility(TextUtils.isEmpty(tipMessage) ? GONE : VISIBLE);
    }

    /**
     * Opens the camera on the first call and resumes decoding on later ones.
     */
    public void startSpot() {
        // The camera stays open after stopSpot, so here only the preview is resumed, with this
        // view as result handler.
        if (mCameraStarted) {
            mScanView.resumeCameraPreview(this);
            return;
        }
        // Without any camera the delegate is told of an open error and the flag stays false, so
        // the check runs again on the next call.
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mScanView.setResultHandler(this);
        mScanView.startCamera();
        mCameraStarted = true;
    }

    public void startSpotAndShowRect() {
        mScanView.setVisibility(VISIBLE);
        startSpot();
    }

    public void stopSpot() {
        mScanView.stopCameraPreview();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mScanView.setVisibility(INVISIBLE);
    }

    public void onDestroy() {
        mScanView.stopCamera();
        mCameraStarted = false;
    }

    /**
     * Called by the scanner with a decoded code; only its text is passed on.
     */
    @Override
    public void handleResult(Result result) {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result.getText());
        }
    }
}
