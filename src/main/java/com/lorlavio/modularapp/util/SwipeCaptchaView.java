package com.lorlavio.modularapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * A slide captcha over the image: createCaptcha cuts a square piece from a random place, leaving a
 * dark hole, and shows the piece at the left edge; setCurrentSwipeValue moves the piece right;
 * matchCaptcha reports whether it sits on the hole.
 */
public class SwipeCaptchaView extends AppCompatImageView {

    private static final float PIECE_RATIO = 0.18f;

    private final Random mRandom = new Random();
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPieceBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mPiece;
    private int mPieceSize;
    private int mTargetX;
    private int mTargetY;
    private int mSwipeValue;
    private OnCaptchaMatchCallback mCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHolePaint.setColor(Color.argb(160, 0, 0, 0));
        mPieceBorderPaint.setStyle(Paint.Style.STROKE);
        mPieceBorderPaint.setColor(Color.WHITE);
        mPieceBorderPaint.setStrokeWidth(2);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mCallback = callback;
    }

    /**
     * Cuts the piece from a random place of the image as it shows now.
     */
    public void createCaptcha() {
        if (getWidth() == 0 || getHeight() == 0) {
            post(this::createCaptcha);
            return;
        }
        mPieceSize = (int) (Math.min(getWidth(), getHeight()) * PIECE_RATIO);
        if (mPieceSize <= 0) {
            return;
        }
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        mPiece = null;
        super.draw(canvas);
        int minX = getWidth() / 3;
        mTargetX = minX + mRandom.nextInt(Math.max(getWidth() - mPieceSize - minX, 1));
        mTargetY = mRandom.nextInt(Math.max(getHeight() - mPieceSize, 1));
        mPiece = Bitmap.createBitmap(shown, mTargetX, mTargetY, mPieceSize, mPieceSize);
        shown.recycle();
        mSwipeValue = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(int value) {
        mSwipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(getWidth() - mPieceSize, 0);
    }

    /**
     * Success when the piece is within a few pixels of the hole.
     */
    public void matchCaptcha() {
        if (mCallback == null || mPiece == null) {
            return;
        }
        if (Math.abs(mSwipeValue - mTargetX) <= Math.max(mPieceSize / 10, 6)) {
            mCallback.matchSuccess(this);
        } else {
            mCallback.matchFailed(this);
        }
    }

    /**
     * Puts the piece back at the left edge.
     */
    public void resetCaptcha() {
        mSwipeValue = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPiece == null) {
            return;
        }
        canvas.drawRect(mTargetX, mTargetY, mTargetX + mPieceSize, mTargetY + mPieceSize, mHolePaint);
        canvas.drawBitmap(mPiece, mSwipeValue, mTargetY, null);
        canvas.drawRect(mSwipeValue, mTargetY, mSwipeValue + mPieceSize, mTargetY + mPieceSize, mPieceBorderPaint);
    }

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}
