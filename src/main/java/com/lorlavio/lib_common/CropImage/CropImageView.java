/*
 * Adapts CropIwaView to a listener-based crop API. The constructor routes both the save-success
 * and the error callbacks into complete(), so the listener hears about a save either way, telling
 * the two apart by whether the Uri is null. Rotation replaces the bitmap held by the view, and
 * saving builds a save config from the target Uri, format and quality.
 */
package com.lorlavio.lib_common.CropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;

import com.lorlavio.lib_common.view.cropiwa.CropIwaView;
import com.lorlavio.lib_common.view.cropiwa.config.CropIwaSaveConfig;

/**
 * The image cropper of the crop page: a CropIwaView that also turns the image and reports the
 * saved crop to an OnCropImageCompleteListener (a null address when saving failed).
 */
public class CropImageView extends CropIwaView {
    private OnCropImageCompleteListener onCropImageCompleteListener;

    /**
     * Holds a single value; setScaleType ignores its argument.
     */
    public enum ScaleType {
        FIT_CENTER
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** What a crop gives its listener: the saved image's address. */
    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here, before any listener is registered, so a crop finishing before
        // setOnCropImageCompleteListener is called is dropped by the null check in complete().
        setCropSaveCompleteListener(uri -> complete(uri));
        setErrorListener(e -> complete(null));
    }

    private void complete(Uri uri) {
        // With no listener the result is discarded silently.
        if (onCropImageCompleteListener != null) {
            onCropImageCompleteListener.onCropImageComplete(this, new CropResult(uri));
        }
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /**
     * Only forwards to setImageUri; the loading itself is left to CropIwaView.
     */
    public void setImageUriAsync(Uri uri) {
        setImageUri(uri);
    }

    /**
     * The image always fits the view (FIT_CENTER).
     */
    public void setScaleType(ScaleType scaleType) {
    }

    /**
     * Builds a rotated copy with filtering on and installs it; for 90 or 270 degrees the width and
     * height swap. Does nothing while no bitmap is loaded.
     */
    public void rotateImage(int degrees) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    public void resetCropRect() {
        resetCrop();
    }

    /**
     * Nothing is returned; the saved Uri, or null on error, comes back through the listener set in
     * the constructor.
     */
    public void saveCroppedImageAsync(Uri uri, Bitmap.CompressFormat format, int quality) {
        crop(new CropIwaSaveConfig.Builder(uri).setCompressFormat(format).setQuality(quality).build());
    }
}
