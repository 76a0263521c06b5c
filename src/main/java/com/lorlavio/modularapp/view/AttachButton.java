/*
 * Turns a touch into either a drag or a click. The down event records where the finger and the
 * button started. Once the finger moves past the touch slop, the button follows its offset, kept
 * inside the parent. On release it either slides to the nearer side edge or performs a click.
 * onDraw writes the content description centred over the image.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating button that can be dragged within its parent and, when let go, slides to the nearer
 * side edge. A touch that does not move is a click. Its content description, where it has one, is
 * drawn as its word on its art.
 */
public class AttachButton extends AppCompatImageView {

    private final int mTouchSlop;
    /**
     * Down point in screen coordinates. Raw values are used because the button moves under the
     * finger, so view-relative coordinates would shift during the drag.
     */
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final Paint mWord = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) return;
        mWord.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mWord.setTextAlign(Paint.Align.CENTER);
        // The baseline puts the text's middle at the view's middle because ascent is negative:
        // with height 100, ascent -11 and descent 3 the baseline is (100 + 11 - 3) / 2 = 54.
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - mWord.ascent() - mWord.descent()) / 2f, mWord);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mDragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    View parent = (View) getParent();
                    setX(clamp(mDownX + dx, 0, parent.getWidth() - getWidth()));
                    setY(clamp(mDownY + dy, 0, parent.getHeight() - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDragging) {
                    attachToEdge();
                } else {
                    // Only a touch that never passed the slop becomes a click; ACTION_CANCEL below
                    // never clicks and only finishes a drag.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mDragging) {
                    attachToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void attachToEdge() {
        View parent = (View) getParent();
        float center = getX() + getWidth() / 2f;
        // Compares the button's centre with the parent's middle. In a 1080-wide parent, a 120-wide
        // button at x 400 has centre 460 and goes to 0, while one at x 500 has centre 560 and goes
        // to 960. Y is unchanged.
        float targetX = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(200).start();
    }

    private static float clamp(float value, float min, float max) {
        // When the parent is smaller than the button, max falls below min and is raised to min, so
        // the button sits at 0.
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
