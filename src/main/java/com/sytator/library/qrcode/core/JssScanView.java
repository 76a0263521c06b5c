/*
 * Barcode scanner view that installs the custom finder overlay and ties its scan-line animation to
 * the camera lifecycle. Each camera start begins the overlay animation, and stopping the camera
 * cancels it.
 */
package com.sytator.library.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class JssScanView extends ZXingScannerView {

    private LatteViewFinderView latteViewFinderView;

    public JssScanView(Context context) {
        this(context,null);
    }

    public JssScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        // Kept so the camera start and stop overrides can reach the overlay; it stays null until
        // the superclass requests the finder.
        latteViewFinderView = new LatteViewFinderView(context);
        return latteViewFinderView;
    }

    @Override
    public void startCamera() {
        super.startCamera();
        if (latteViewFinderView!=null){
            latteViewFinderView.startAnim();
        }
    }

    @Override
    public void startCamera(int cameraId) {
        super.startCamera(cameraId);
        if (latteViewFinderView!=null){
            latteViewFinderView.startAnim();
        }
    }

    @Override
    public void stopCamera() {
        super.stopCamera();
        if (latteViewFinderView!=null){
            latteViewFinderView.cancelAnim();
        }
    }
}
