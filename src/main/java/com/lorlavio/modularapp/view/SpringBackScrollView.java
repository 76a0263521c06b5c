/*
 * The touch handling moves the first child with translationY when a drag continues past either
 * scroll end, at half the finger's travel. On release or cancel, it animates the child back to
 * zero. Normal scrolling is left to NestedScrollView. The two touch methods share mLastY, the last
 * finger position, and mPulling, which marks a pull in progress.
 */
package com.lorlavio.modularapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view whose content follows the finger past its top or bottom end, at half the drag,
 * and springs back when let go.
 */
public class SpringBackScrollView extends NestedScrollView {

    /**
     * The content moves by half of each finger movement while pulled past an end.
     */
    private static final float DRAG_RATIO = 0.5f;
    private static final long SPRING_BACK_DURATION = 300;

    private float mLastY;
    private boolean mPulling;

    public SpringBackScrollView(Context context) {
        super(context);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is also recorded here because a child may consume the down event, and
        // then onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A per-event delta: mLastY moves on every MOVE event, so each step adds only the
                // new movement.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = content.getTranslationY();
                // A pull starts when the drag moves past an end, and continues while the content
                // is still displaced. Example: at the top with translation 0, a finger move of 40
                // downward gives translation 20.
                if ((atTop && (dy > 0 || translation > 0)) || (atBottom && (dy < 0 || translation < 0))) {
                    mPulling = true;
                    float next = translation + dy * DRAG_RATIO;
                    // Stops the content at zero instead of crossing sides. Translation 10 with dy
                    // -40 would give -10, so it becomes 0.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        next = 0;
                    }
                    content.setTranslationY(next);
                    // Consuming the move keeps NestedScrollView from scrolling while the content
                    // is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Animates back to rest over 300 ms, only if this gesture actually pulled.
                    content.animate().translationY(0).setDuration(SPRING_BACK_DURATION).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
