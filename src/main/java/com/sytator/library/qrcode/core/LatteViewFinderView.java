/*
 * Draws the scanner overlay: a square framing area, a thin white outline, a hint text centred
 * below the frame, and a tinted scan-line bitmap that sweeps down and back up inside the frame.
 * startAnim runs a repeating animator whose value from 0 to 1 is stored in scannerAlpha and
 * triggers redraws of the frame area. drawLaser reads that value to place the line. The owning
 * scanner view calls startAnim and cancelAnim as the camera starts and stops.
 */
package com.sytator.library.qrcode.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.hame.library.qrcode.R;

import me.dm7.barcodescanner.core.ViewFinderView;

public class LatteViewFinderView extends ViewFinderView {

    /**
     * One top-to-bottom sweep lasts this many milliseconds; with REVERSE repeat, the line returns
     * over the same span.
     */
    private static final long ANIMATION_DELAY = 2000L;
    private Rect src = new Rect();
    private Rect dst = new Rect();
    private Rect textRect=new Rect();
    private ValueAnimator animator = null;
    private Bitmap mOriginQRCodeScanLineBitmap;
    private Paint mFramePaint= new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fraction from 0 to 1 of the frame height where drawLaser places the scan line, written by
     * the animator listener.
     */
    private float scannerAlpha;

    private int text_color = Color.WHITE;
    private float text_size = 10;
    private String text_string = "";

    public LatteViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSquareViewFinder=true;
        int color = ContextCompat.getColor(context, R.color.yellow);
        // A fresh instance has no bitmap yet, so the tinted line is built once per view. src
        // covers the whole bitmap, so drawBitmap scales all of it into dst.
        if (mOriginQRCodeScanLineBitmap == null) {
            Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_default_scan_line);
            mOriginQRCodeScanLineBitmap = BGAQRCodeUtil.makeTintBitmap(originBitmap, color);
            src.bottom = mOriginQRCodeScanLineBitmap.getHeight();
            src.right = mOriginQRCodeScanLineBitmap.getWidth();
        }

        text_color = ContextCompat.getColor(context, R.color.grays_999999);
        text_size = spToPx(context,12);
        text_string = "将二维码放入框内，即可自动扫描";

        mBorderPaint.setColor(color);

        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(1);

        mTextPaint.setTextSize(text_size);
        mTextPaint.setColor(text_color);
        setLaserEnabled(true);
        mLaserPaint.setColor(color);
        mLaserPaint.setDither(true);
    }

    public LatteViewFinderView(Context context) {
        this(context,null);
    }

    public void startAnim(){
        // Prevents repeated starts from stacking a second animator; cancelAnim clears the field so
        // a later start creates a new one.
        if (animator == null){
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(ANIMATION_DELAY);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                scannerAlpha = (float) animation.getAnimatedValue();
                final Rect frame = getFramingRect();
                if (frame != null) {
                    // Only the frame area is invalidated because the scan line is drawn inside it.
                    postInvalidate(frame.left, frame.top, frame.right, frame.bottom);
                }
            });
            animator.start();
        }
    }

    public void cancelAnim(){
        if (animator!=null){
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setupViewFinder() {
        super.setupViewFinder();
        Rect framingRect = getFramingRect();
        dst.left=framingRect.left;
        dst.right=framingRect.right;
    }

    @Override
    public void drawViewFinderBorder(Canvas canvas) {
        super.drawViewFinderBorder(canvas);
        Rect framingRect = getFramingRect();
        canvas.drawRect(framingRect, mFramePaint);
        Context context = getContext();
        if (context!=null&&!TextUtils.isEmpty(text_string)){
            mTextPaint.getTextBounds(text_string,0,text_string.length(),textRect);
            // Centres the text horizontally: frame left 100, width 400 and text width 200 give x =
            // 100 + 100 = 200.
            int x = framingRect.left + (framingRect.width() - textRect.width()) / 2;
            // The y value is the text baseline, set 15 dp below the frame plus the text bounds
            // height.
            int y = framingRect.bottom + dpToPx(context,15) + textRect.height();
            canvas.drawText(text_string,x,y,mTextPaint);
        }
    }

    public int dpToPx(Context context,int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    public int spToPx(Context context,float sp) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 12 sp at
        // scaledDensity 2.0 gives 24.
        return (int) (sp * fontScale + 0.5f);
    }

    @Override
    public void drawLaser(Canvas canvas) {
        final Rect frame = getFramingRect();
        // With scannerAlpha 0.5, frame top 200 and height 400, the line top is 200 + 200 = 400,
        // and the line is 4 px tall.
        int laserTop = (int) (frame.height() * scannerAlpha + frame.top);
        dst.left=frame.left;
        dst.right=frame.right;
        dst.top=laserTop;
        dst.bottom=laserTop+4;
        canvas.drawBitmap(mOriginQRCodeScanLineBitmap, src, dst, mLaserPaint);
    }
}
