/*
 * Receives the file path of a picture chosen for decoding.
 */
package com.sytator.library.qrcode;

public interface GetPicturePathCallBack {

    void getPicturePath(String path);
}
