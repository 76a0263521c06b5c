/*
 * Callbacks the scanner view makes into its host fragment.
 */
package com.sytator.library.qrcode;

public interface Delegate {
    void onScanQRCodeSuccess(String result);

    void onScanQRCodeOpenCameraError();

    void getPicturePath();

    void onExitQRCode();

}
