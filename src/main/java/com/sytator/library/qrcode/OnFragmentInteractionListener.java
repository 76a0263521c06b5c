/*
 * Host activity callbacks for scan results, album picking and leaving.
 */
package com.sytator.library.qrcode;

public interface OnFragmentInteractionListener {

    void onCaptureCode(String result);

    void getPicturePath();

    void onExitQRCode();
}
