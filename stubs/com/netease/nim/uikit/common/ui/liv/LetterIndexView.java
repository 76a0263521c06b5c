// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.common.ui.liv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterIndexView extends View {
    public interface OnTouchingLetterChangedListener {
        void onHit(String letter);

        void onCancel();
    }

    protected OnTouchingLetterChangedListener listener;
    protected String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean hit;
    protected float offset;
    protected int normalColor = Color.GRAY;
    protected int touchColor = Color.BLACK;
    protected boolean superDrawing = true;
    protected boolean superHandleTouch = true;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(normalColor);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!superHandleTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                hit = true;
                onHit(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onCancel();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    protected void onHit(float offset) {
        this.offset = offset;
        if (hit && listener != null && letters.length > 0 && getHeight() > 0) {
            int index = (int) (offset / getHeight() * letters.length);
            index = Math.max(0, Math.min(letters.length - 1, index));
            listener.onHit(letters[index]);
        }
    }

    protected void onCancel() {
        hit = false;
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!superDrawing || letters.length == 0) {
            return;
        }
        float slot = getHeight() / (float) letters.length;
        mPaint.setColor(hit ? touchColor : normalColor);
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, slot * (i + 1) - slot / 4, mPaint);
        }
    }
}
