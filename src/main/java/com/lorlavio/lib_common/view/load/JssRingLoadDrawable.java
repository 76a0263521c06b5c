/*
 * Draws a spinning loading ring made of a 270-degree stroked arc and a short round-tipped segment
 * at its end, both turned about the bounds centre by the angle in mRotate. The arc's colour sweeps
 * from transparent to a grey resource colour. start builds an endlessly repeating animator that
 * writes each new angle into mRotate and calls invalidateSelf, so the next draw reads it. stop
 * cancels and drops that animator. Colours are read through AppConfig's Application on every draw.
 */
package com.lorlavio.lib_common.view.load;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorlavio.lib_common.R;
import com.lorlavio.lib_common.config.AppConfig;

public class JssRingLoadDrawable extends Drawable {


    private Paint mArcPaint;


    private float strokeWidth;

    private float sweepAngle;


    private ValueAnimator mValueAnimator;
    private int mRotate;

    private final static String KEY_ROTATE = "ROTATE";


    public JssRingLoadDrawable() {

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = 10;
        sweepAngle = 270;

        mArcPaint.setStrokeWidth(strokeWidth);
        mArcPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        Application application = AppConfig.getInstance().getApplication();
        //颜色渐变
        int mStartColor = ContextCompat.getColor(application, R.color.gray_26A3A8B6);
        int mEndColor = ContextCompat.getColor(application, R.color.gray_A3A8B6);

        //包裹圆形
        RectF rectF = new RectF(bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth);
        //旋转
        int saveCount = canvas.save();
        // The arc rectangle is inset by the whole stroke width, but the stroke is centred on the
        // path. For bounds 0,0,100,100 the path spans 10..90, the stroke reaches 5..95 and the
        // pivot is 50,50.
        canvas.rotate(mRotate, bounds.left+(bounds.width() >> 1), bounds.top+(bounds.height() >> 1));

        //画弧，梯度
        SweepGradient sweepGradient = new SweepGradient(rectF.centerX(), rectF.centerY(), 0, mEndColor);
        // Both arcs share one Paint, so the cap and shader are set again before each arc.
        mArcPaint.setStrokeCap(Paint.Cap.BUTT);
        mArcPaint.setShader(null);
        // The gradient runs a full turn from colour 0 (transparent) to the end colour, starting at
        // 0 degrees. The arc over 0..270 therefore ends about three quarters of the way to that
        // colour, and the gradient turns with the rotated canvas.
        mArcPaint.setShader(sweepGradient);
        canvas.drawArc(rectF, 0, sweepAngle, false, mArcPaint);

        //画圆弧末端渐变
        SweepGradient sweepGradient2 = new SweepGradient(rectF.centerX(), rectF.centerY(), mStartColor, mEndColor);
        mArcPaint.setColor(mEndColor);
        mArcPaint.setShader(null);
        mArcPaint.setShader(sweepGradient2);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The 5-degree segment starts where the main arc ends, at 270 degrees. Its round cap gives
        // the ring a rounded leading tip.
        canvas.drawArc(rectF, sweepAngle, 5, false, mArcPaint);
        // Restoring stops the rotation from reaching later drawing on the same canvas.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }


    public void start() {
        // cancel any animator still running so it is not left orphaned
        stop();
        // Counting 0 to 360 linearly over 1000 ms and restarting forever gives one turn per
        // second, and 360 and 0 draw the same.
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(KEY_ROTATE, 0, 360);
        mValueAnimator = new ValueAnimator();
        mValueAnimator.setValues(valuesHolder);
        mValueAnimator.setDuration(1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mRotate = (Integer) animation.getAnimatedValue(KEY_ROTATE);
                invalidateSelf();
            }
        });
        mValueAnimator.start();
    }


    public void stop() {
        // With no animator this does nothing. Nulling the field lets start and stop be called in
        // any order.
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

}
