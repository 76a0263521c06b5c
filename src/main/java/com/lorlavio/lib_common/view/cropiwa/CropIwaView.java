/*
 * Loads an image off the main thread, fits it to the view and keeps two rectangles in view
 * coordinates: imageRect, where the fitted image is drawn, and cropRect, the frame inside it. A
 * touch picks a drag mode on down, and each move shifts the frame or one corner, clamped to the
 * image and to a minimum size. crop maps the frame back through the inverse of the image matrix to
 * bitmap pixels and compresses that part on the same background thread. Both background tasks post
 * their result or error back to the main thread, where the listeners are called.
 */
package com.lorlavio.lib_common.view.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlavio.lib_common.view.cropiwa.config.CropIwaSaveConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image fitted to the view with a crop frame over it; the frame moves with a drag and
 * resizes from its corners. crop writes the framed part of the image where the config says and
 * tells the CropSaveCompleteListener, or the ErrorListener when that fails.
 */
public class CropIwaView extends View {
    /**
     * Largest side in pixels allowed after sampling on load.
     */
    private static final int MAX_SIZE = 2048;
    /**
     * Shared by every instance and single-threaded, so loads and saves run one at a time in the
     * order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the main thread, where views and listeners must be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private CropSaveCompleteListener cropSaveCompleteListener;
    private ErrorListener errorListener;
    /**
     * 0 means the current gesture moves nothing.
     */
    private int dragMode;
    private float lastX;
    private float lastY;

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        this.cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Loads the image (a content or file address) in the background.
     */
    public void setImageUri(final Uri uri) {
        // A second call before the first load finishes is queued behind it, and the later image
        // replaces the earlier one when posted.
        EXECUTOR.execute(() -> {
            try {
                final Bitmap loaded = decode(uri);
                handler.post(() -> setBitmap(loaded));
            } catch (final Exception e) {
                handler.post(() -> notifyError(e));
            }
        });
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample until both sides fit, e.g. 5000x3000 needs 4 (1250x750), since 2
        // still leaves 2500 wide; if the size read failed the sides are -1, the loop stops at 1
        // and the null result below ends in an exception.
        while (options.outWidth / options.inSampleSize > MAX_SIZE || options.outHeight / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Opened again because the first pass has already read the stream.
        try (InputStream in = open(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded == null) {
                throw new IllegalArgumentException("not an image: " + uri);
            }
            return decoded;
        }
    }

    private InputStream open(Uri uri) throws Exception {
        // A Uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null) {
            return new java.io.FileInputStream(uri.toString());
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    protected void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Layout must come first, because resetCrop builds the frame from imageRect.
        layoutImage();
        resetCrop();
        invalidate();
    }

    protected Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Puts the frame back over the middle of the image.
     */
    protected void resetCrop() {
        // Insets the frame 10% on each side, e.g. a 1000x800 image area gives an 800x640 frame in
        // its middle.
        cropRect.set(imageRect);
        cropRect.inset(imageRect.width() * 0.1f, imageRect.height() * 0.1f);
        invalidate();
    }

    private void layoutImage() {
        imageMatrix.reset();
        imageRect.setEmpty();
        // With no image or no size yet, imageRect stays empty; onSizeChanged lays the image out
        // later.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // CENTER scales uniformly so the whole image fits in the padded area and centres it;
        // mapRect then gives where it lands.
        imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        imageMatrix.mapRect(imageRect, src);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
        // Any size change resets the frame, so a frame the user set is lost on resize.
        resetCrop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, null);
        Path shade = new Path();
        // With EVEN_ODD, the area inside both rectangles stays clear, so only the image outside
        // the frame is shaded.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        shade.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = modeAt(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch away from the frame and its corners leaves the rest
                // of that gesture to other views.
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and other actions end the drag.
            default:
                dragMode = 0;
                return true;
        }
    }

    /**
     * 1 moves the frame; 2..5 move the top-left, top-right, bottom-left, bottom-right corner.
     */
    private int modeAt(float x, float y) {
        // Touch slop of 24dp around each frame edge.
        float touch = 24 * getResources().getDisplayMetrics().density;
        boolean left = Math.abs(x - cropRect.left) < touch;
        boolean right = Math.abs(x - cropRect.right) < touch;
        boolean top = Math.abs(y - cropRect.top) < touch;
        boolean bottom = Math.abs(y - cropRect.bottom) < touch;
        // Corners are tested before the inside, so a touch near a corner resizes even when it
        // falls inside the frame.
        if (top && left) return 2;
        if (top && right) return 3;
        if (bottom && left) return 4;
        if (bottom && right) return 5;
        return cropRect.contains(x, y) ? 1 : 0;
    }

    private void drag(float dx, float dy) {
        float min = 48 * getResources().getDisplayMetrics().density;
        if (dragMode == 1) {
            // Clamps the shift so the whole frame stays on the image, e.g. a frame 10 px from the
            // image's left edge moves only -10 for a dx of -30.
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if (dragMode == 2 || dragMode == 4) {
            // Each moved edge stays on the image and at least 48dp from the opposite edge.
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - min, cropRect.left + dx));
        }
        if (dragMode == 3 || dragMode == 5) {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + min, cropRect.right + dx));
        }
        if (dragMode == 2 || dragMode == 3) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - min, cropRect.top + dy));
        }
        if (dragMode == 4 || dragMode == 5) {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + min, cropRect.bottom + dy));
        }
    }

    /**
     * Writes the framed part of the image in the background.
     */
    public void crop(final CropIwaSaveConfig config) {
        if (bitmap == null) {
            notifyError(new IllegalStateException("no image"));
            return;
        }
        Matrix inverse = new Matrix();
        // The inverse undoes the fit's scale and centring, turning view coordinates into bitmap
        // pixels.
        imageMatrix.invert(inverse);
        RectF region = new RectF(cropRect);
        inverse.mapRect(region);
        // Captured now, so an image loaded while the save waits does not change what gets written.
        final Bitmap source = bitmap;
        // Rounding can reach past the bitmap, so the region is clamped inside it and kept at least
        // 1 px wide and high.
        final int left = Math.max(0, Math.round(region.left));
        final int top = Math.max(0, Math.round(region.top));
        final int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(region.width())));
        final int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(region.height())));
        EXECUTOR.execute(() -> {
            // The output is opened through the content resolver, so the destination must be a Uri
            // it can open for writing; the stream is closed after compressing.
            try (OutputStream out = getContext().getContentResolver().openOutputStream(config.getDstUri())) {
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                // Lossless formats such as PNG ignore the quality.
                cropped.compress(config.getCompressFormat(), config.getQuality(), out);
                handler.post(() -> {
                    if (cropSaveCompleteListener != null) {
                        cropSaveCompleteListener.onCroppedRegionSaved(config.getDstUri());
                    }
                });
            } catch (final Exception e) {
                handler.post(() -> notifyError(e));
            }
        });
    }

    /**
     * With no error listener set, the error is dropped.
     */
    private void notifyError(Throwable e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }
}
