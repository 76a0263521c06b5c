/*
 * Draws a looping loading animation: a filled ball shrinks and grows back while two opposite
 * 90-degree arcs spin around it and contract. A ValueAnimator moves mFraction from 0 to 1 every
 * second and repeats without end. Each update stores the fraction and invalidates the view, and
 * onDraw derives the ball size, arc radius and rotation from that one value. show() and hide()
 * pair visibility with starting and cancelling the animator, and detaching from the window also
 * cancels it.
 */
package com.lorlavio.modularapp.view.loading;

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
 * A loading animation: a ball pulsing in the middle of two rotating arcs. show() and hide() start
 * and stop it with the view's visibility.
 */
public class AVLoadingIndicatorView extends View {

    /**
     * One paint serves both the filled ball and the stroked arcs, so onDraw must set the style
     * before each part.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused every frame as the square bounds shared by both arcs.
     */
    private final RectF mArcBounds = new RectF();
    /**
     * Null while stopped; stopAnimation clears it, so startAnimation builds a fresh animator each
     * time.
     */
    private ValueAnimator mAnimator;
    /**
     * Progress within the current cycle, from 0 to 1. At its initial 0, onDraw draws a full-size
     * ball and unrotated arcs.
     */
    private float mFraction;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        // Round caps give the ends of each arc rounded tips.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The indicator's name. The one animation drawn is BallClipRotatePulseIndicator, the only
     * name the app asks for.
     */
    public void setIndicator(String indicatorName) {
        // The name is neither stored nor read; the call only asks for a redraw.
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        // startAnimation returns early while an animator is running, so repeated show() calls
        // never stack animators.
        startAnimation();
    }

    public void hide() {
        // Cancels before hiding, so no further update can invalidate a view that is gone.
        stopAnimation();
        setVisibility(GONE);
    }

    private void startAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Each frame only records the fraction and requests a redraw; all geometry is worked out
        // in onDraw.
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the infinite animator would keep invalidating a view that is no longer
        // attached.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller side, so the whole drawing fits a square centred in the view. A view
        // with zero width or height draws nothing.
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        // The pulse shrinks to 30% and grows back over one cycle.
        float pulse = 1f - 0.7f * (float) Math.sin(Math.PI * mFraction);
        // The arcs pull in to 60% of their radius at mid-cycle. At mFraction 0.5, sin is 1, so
        // arcScale is 0.6 and pulse is 0.3. At 0 and at 1 both are 1, so the loop has no jump.
        float arcScale = 1f - 0.4f * (float) Math.sin(Math.PI * mFraction);
        mPaint.setStyle(Paint.Style.FILL);
        // For a 120 px square view, radius is 60, so the ball's radius swings between 20 and 6.
        canvas.drawCircle(cx, cy, radius / 3f * pulse, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 8f);
        // The stroke is centred on the path, so subtracting the stroke width keeps the outer edge
        // of the arcs inside the view.
        float arcRadius = (radius - mPaint.getStrokeWidth()) * arcScale;
        mArcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        float rotation = 360f * mFraction;
        // Each arc spans 90 degrees, and their starts are 180 degrees apart. useCenter false draws
        // only the curved stroke, not a wedge.
        canvas.drawArc(mArcBounds, 225 + rotation, 90, false, mPaint);
        canvas.drawArc(mArcBounds, 45 + rotation, 90, false, mPaint);
    }
}
