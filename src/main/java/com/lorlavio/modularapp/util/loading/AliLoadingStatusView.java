/*
 * Draws a round status mark sized to the smaller side of the view. loadLoading starts, or keeps
 * running, an endless one-second animator that turns a 270-degree arc. loadSuccess and loadFailure
 * cancel that animator and set the status that onDraw reads, giving a full circle with a tick or a
 * cross. The status starts as loading, but the arc stays still until loadLoading is called.
 */
package com.lorlavio.modularapp.util.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round status mark: a turning arc while loading, a tick on success, a cross on failure.
 */
public class AliLoadingStatusView extends View {

    private static final int STATUS_LOADING = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_FAILURE = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw rather than made for each frame.
     */
    private final RectF mBounds = new RectF();
    private ValueAnimator mAnimator;
    private float mRotation;
    private int mStatus = STATUS_LOADING;

    public AliLoadingStatusView(Context context) {
        this(context, null);
    }

    public AliLoadingStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliLoadingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#DDB888"));
    }

    public void loadLoading() {
        mStatus = STATUS_LOADING;
        // The animator is made once and reused; each frame stores its angle and redraws.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mRotation = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        // Starting it only when it is not running keeps a repeated call from restarting the turn
        // at 0 degrees.
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
        invalidate();
    }

    public void loadSuccess() {
        stop(STATUS_SUCCESS);
    }

    public void loadFailure() {
        stop(STATUS_FAILURE);
    }

    private void stop(int status) {
        mStatus = status;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the endless animator stops redrawing a view that has left the
        // window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Example: a 120 by 80 view gives size 80 and a stroke of about 6.67. left = 20 + 6.67,
        // top = 0 + 6.67, and the box is 80 - 13.33 = 66.67 square, centred, so the stroke fits
        // inside the view.
        float stroke = size / 12f;
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        mBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        if (mStatus == STATUS_LOADING) {
            // The arc starts at the animated angle, so it makes a full turn each second.
            canvas.drawArc(mBounds, mRotation, 270, false, mPaint);
            return;
        }
        canvas.drawArc(mBounds, 0, 360, false, mPaint);
        // Tick and cross points are fractions of the box width from its top-left corner. The box
        // is square, so the width serves for both axes.
        float w = mBounds.width();
        float x = mBounds.left;
        float y = mBounds.top;
        if (mStatus == STATUS_SUCCESS) {
            canvas.drawLine(x + w * 0.28f, y + w * 0.52f, x + w * 0.45f, y + w * 0.68f, mPaint);
            canvas.drawLine(x + w * 0.45f, y + w * 0.68f, x + w * 0.74f, y + w * 0.36f, mPaint);
        } else {
            canvas.drawLine(x + w * 0.33f, y + w * 0.33f, x + w * 0.67f, y + w * 0.67f, mPaint);
            canvas.drawLine(x + w * 0.67f, y + w * 0.33f, x + w * 0.33f, y + w * 0.67f, mPaint);
        }
    }
}
