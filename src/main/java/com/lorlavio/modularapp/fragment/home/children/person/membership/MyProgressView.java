/*
 * Draws a horizontal track of five dots joined by a line, with a coloured line and filled dots
 * showing progress on a 0 to 1000 scale in four steps of 250. setProgress animates mProgress from
 * 0 to the target, and each frame calls invalidate so onDraw runs again. onDraw first lays the
 * white track and dots, then the progress line from the first dot, then the reached dots on top.
 * setStatecolor recolours the progress line and the reached dots.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressView extends View {
    /**
     * Fills the dots that have been reached. It starts white, like the track, until setStatecolor
     * is called.
     */
    private Paint mCircleOutPaint;
    private Paint mLinePaint;

    /**
     * These two white paints draw the full track and all five dots behind the progress.
     */
    private Paint mDefaltCircleOutPaint;
    private Paint mDefaltLinePaint;

    /**
     * Used only by getTextWidth; it is never drawn with here.
     */
    private Paint mTvPaint;

    /**
     * The current animated value. 250 per dot gap, 1000 at the last dot, and anything above 1000
     * is clamped in onDraw.
     */
    private float mProgress;


    /**
     * In pixels; every layout position in onDraw is derived from it.
     */
    private int circleOutRadius = 10; // 小圆点的半径

    private ValueAnimator animation;


    /**
     * Starting colour for the progress line and the text paint. setStatecolor does not update this
     * field.
     */
    private String Statecolor = "#DDB888";

    /**
     * Pixel inset at each end of the track.
     */
    private int margin = 60;

    public MyProgressView(Context context) {
        super(context);
        initView();
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public void initView() {
        mCircleOutPaint = new Paint();
        mCircleOutPaint.setStyle(Paint.Style.FILL);
        mCircleOutPaint.setColor(Color.parseColor("#FFFFFF"));
        mCircleOutPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor(Statecolor));
        mLinePaint.setStrokeWidth(8);

        mDefaltCircleOutPaint = new Paint();
        mDefaltCircleOutPaint.setStyle(Paint.Style.FILL);
        mDefaltCircleOutPaint.setColor(Color.parseColor("#FFFFFF"));
        mDefaltCircleOutPaint.setAntiAlias(true);

        mDefaltLinePaint = new Paint();
        mDefaltLinePaint.setColor(Color.parseColor("#FFFFFF"));
        mDefaltLinePaint.setStrokeWidth(8);

        mTvPaint = new Paint();
        mTvPaint.setColor(Color.parseColor(Statecolor));
        mTvPaint.setTextSize(sp2px(getContext(), 12));
        mTvPaint.setTextSkewX(-0.2f);
    }

    /**
     * Color.parseColor throws on a string it cannot read. No redraw is asked for, so the new
     * colour shows on the next draw.
     */
    public void setStatecolor(String Statecolor) {
        mLinePaint.setColor(Color.parseColor(Statecolor));
        mCircleOutPaint.setColor(Color.parseColor(Statecolor));
    }

    /**
     * The animator is built on the first call only; each call runs it from 0 to that call's value
     * over 500 ms. Each frame stores the value in mProgress and redraws.
     */
    public void setProgress(float progress) {

        if (animation == null) {
            // These starting values are overwritten by setFloatValues just below, so every call
            // animates from 0.
            animation = ValueAnimator.ofFloat(0, progress);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mProgress = (float) animator.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animation.setFloatValues(0, progress);
        animation.setDuration(500);
        // Calling start again restarts from 0, even while an earlier run is still going.
        animation.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getSuggestedMinimumWidth();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();

        int circleHeight = canvasHeight / 2;

        // The gap between neighbouring dots: the width minus both margins and five dot diameters,
        // split four ways. For width 1080 this is (1080 - 120 - 100) / 4 = 215.
        int circleWidth = (canvasWidth - 2 * margin - circleOutRadius * 10) / 4;

        // 背景线条
        canvas.drawLine(margin + 2 * circleOutRadius, circleHeight, canvasWidth - margin - 2 * circleOutRadius, circleHeight, mDefaltLinePaint);

        // Dot i is centred at margin + (2i + 1) r + i gaps. For width 1080 this gives 70, 305,
        // 540, 775 and 1010.
        for (int i = 0; i < 5; i++) {
            float progressWidth = margin + (2 * i + 1) * circleOutRadius + i * circleWidth;
            canvas.drawCircle(progressWidth, circleHeight, circleOutRadius, mDefaltCircleOutPaint); //小圆点
        }

        //进度线条
        float Progresslength = 0;
        // Each branch adds a fraction of one gap after the edge of the dot reached so far. For
        // width 1080, progress 375 gives 60 + 40 + 215 + 0.5 × 215 = 422.5, halfway between dot
        // 1's right edge at 315 and dot 2's left edge at 540.
        if (mProgress > 0 && mProgress <= 250) {
            Progresslength = margin + 2 * circleOutRadius + circleWidth * (mProgress / 250f);
        } else if (mProgress > 250 && mProgress <= 500) {
            Progresslength = margin + 4 * circleOutRadius + circleWidth * ((mProgress - 250) / 250f) + circleWidth;
        } else if (mProgress > 500 && mProgress <= 750) {
            Progresslength = margin + 6 * circleOutRadius + 2 * circleWidth + circleWidth * ((mProgress - 500) / 250f);
        } else if (mProgress > 750 && mProgress <= 1000) {
            Progresslength = margin + 8 * circleOutRadius + 3 * circleWidth + circleWidth * ((mProgress - 750) / 250f);
        } else if (mProgress > 1000) {
            // Beyond 1000 the line stops at the last dot's right edge, 60 + 100 + 860 = 1020 for
            // width 1080.
            Progresslength = margin + 10 * circleOutRadius + 4 * circleWidth;
        }

        // The line starts at the first dot's centre. At zero progress Progresslength is 0, so the
        // line is skipped.
        if (mProgress > 0)
            canvas.drawLine(margin + circleOutRadius, circleHeight, Progresslength, circleHeight, mLinePaint);

        if (mProgress <= 0)
            return;
        // Dots are drawn after the line so they cover it. The first fills once progress is above
        // 0, and each later one fills at 250, 500, 750 and 1000.
        canvas.drawCircle(margin + circleOutRadius, circleHeight, circleOutRadius, mCircleOutPaint); //小圆点
        if (mProgress < 250) return;
        canvas.drawCircle(margin + 3 * circleOutRadius + circleWidth, circleHeight, circleOutRadius, mCircleOutPaint); //小圆点
        if (mProgress < 500) return;
        canvas.drawCircle(margin + 5 * circleOutRadius + 2 * circleWidth, circleHeight, circleOutRadius, mCircleOutPaint); //小圆点
        if (mProgress < 750) return;
        canvas.drawCircle(margin + 7 * circleOutRadius + 3 * circleWidth, circleHeight, circleOutRadius, mCircleOutPaint); //小圆点
        if (mProgress < 1000) return;
        canvas.drawCircle(margin + 9 * circleOutRadius + 4 * circleWidth, circleHeight, circleOutRadius, mCircleOutPaint); //小圆点
    }

    //字体宽度的一半
    public float getTextWidth(String text) {

        // Measured with the 12 sp skewed text paint.
        return mTvPaint.measureText(text) / 2;
    }

    /**
     * Converts sp to pixels using the font scale, adding 0.5 so the cast rounds. At scaledDensity
     * 2.625, 12 sp gives 31.5 + 0.5 = 32.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
