/*
 * Starts with the image fitted and centred and switches to matrix display the first time it zooms,
 * copying the fitted matrix so the picture does not jump. Pinches and double taps go through zoom,
 * which keeps the total scale between 1 and 3 around the touch point; drags only pan while zoomed.
 * Every touch feeds both gesture detectors and is consumed. A confirmed single tap is mapped
 * through the image matrix into fractions of the drawn image.
 */
package com.lorlavio.lib_common.view.photo_view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and zooms with a pinch or a double tap, and pans while zoomed; a
 * single tap goes to the OnPhotoTapListener with the tap's place in the image (0..1).
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private final Matrix matrix = new Matrix();
    /**
     * Total zoom relative to the fitted image; values above 1 decide whether double tap resets and
     * whether scrolling pans.
     */
    private float scale = 1f;
    private OnPhotoTapListener onPhotoTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // A tap 50 px into a 200 px wide display rect gives x = 0.25; taps outside the
                    // image are ignored.
                    onPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    // FIT_CENTER makes the view compute its fitted matrix again, so the next zoom
                    // copies it and starts from the fitted image.
                    scale = 1f;
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Scroll distances run opposite to the finger, so negating them moves the
                    // image with it.
                    matrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The clamp is on the total scale, then turned back into the step applied: at scale 2.5 a
        // factor of 2 targets 5, is capped at 3, and applies 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        if (getScaleType() != ScaleType.MATRIX) {
            // Copies the on-screen matrix before leaving the fitted mode, so scaling continues
            // from what is shown.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(matrix);
        invalidate();
    }

    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the image matrix into view coordinates.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the later move and up events of the gesture coming to this view.
        return true;
    }
}
