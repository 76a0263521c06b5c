package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout that records the X of the latest press and release and hands both on to the scroll
 * animation.
 */
public class LiveHorizontalScrollView extends FrameLayout {


    /**
     * 需要滚动的View
     */
    private List<View> needToScroll = new ArrayList<>();


    /**
     * 按下的坐标
     */
    private float mPosDownX;
    /**
     * 抬起的坐标
     */
    private float mPosUpX;

    public LiveHorizontalScrollView(Context context) {
        this(context, null);
    }

    public LiveHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked() drops the pointer index bits, so the POINTER cases match for any
        // pointer index. getX() always reads the first pointer.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPosDownX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPosDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mPosUpX = event.getX();
                startScrollAnim();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mPosUpX = event.getX();
                startScrollAnim();
                break;
        }


        // Unless this view is clickable, super returns false on ACTION_DOWN, so the press is
        // consumed here to keep the later move and up events of the gesture arriving.
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }


    /**
     * 滚动动画，目前为空实现
     */
    private void startScrollAnim() {

    }

}
