// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: called members only.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SmartDragLayout extends FrameLayout {
    private final int touchSlop;
    private boolean enableDrag = true;
    private boolean dismissOnTouchOutside = true;
    private boolean dragging;
    private float downY;
    private OnCloseListener listener;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void enableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void dismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    public void hasShadowBg(boolean hasShadowBg) {
        setBackgroundColor(hasShadowBg ? 0x7F000000 : 0);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    private View child() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && enableDrag && ev.getY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = child();
        if (child == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (enableDrag && (dragging || ev.getY() - downY > touchSlop)) {
                    dragging = true;
                    child.setTranslationY(Math.max(0, ev.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (child.getTranslationY() > child.getHeight() / 3f) close(child);
                    else child.animate().translationY(0).setDuration(200).start();
                } else if (ev.getY() < child.getTop() && dismissOnTouchOutside) {
                    close(child);
                } else {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void close(View child) {
        child.animate().translationY(child.getHeight()).setDuration(200).withEndAction(() -> {
            if (listener != null) listener.onClose();
        }).start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onOpen();
    }

    public interface OnCloseListener {
        void onClose();

        void onOpen();
    }
}
