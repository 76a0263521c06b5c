/*
 * Image view that cross-fades its transition drawable back and forth every five minutes while it
 * is attached to a window. A java.util.Timer is started on attach and cancelled on detach. Its
 * task is given this view as the listener, and onTimer posts each fade to the main thread.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.util.Timer;

public class LiveShareImageView extends AppCompatImageView implements ITimerListener {

    private Timer mTimer=null;
    /**
     * Stays null if the resource is not a TransitionDrawable; then no image is set and timer ticks
     * change nothing visible.
     */
    private TransitionDrawable transitionDrawable;
    public LiveShareImageView(Context context) {
        this(context, null);
    }

    public LiveShareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveShareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.live_share_drawable_tans);
        if (drawable instanceof TransitionDrawable){
            transitionDrawable = (TransitionDrawable) drawable;
            setImageDrawable(transitionDrawable);
            transitionDrawable.setCrossFadeEnabled(true);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    void startTimer(){
        mTimer = new Timer();
        BaseTimerTask baseTimerTask = new BaseTimerTask(this);
        // The first delay and the period are both 5*60*1000 = 300000 ms, so the first fade comes
        // five minutes after attachment.
        mTimer.schedule(baseTimerTask,5*60*1000,5*60*1000);
    }

    void  stopTimer(){
        if (mTimer != null){
            // Cancelling and nulling lets the next attach create a fresh Timer, since a cancelled
            // Timer cannot schedule again.
            mTimer.cancel();
            mTimer=null;
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean isStart = true;
    @Override
    public void onTimer() {
        // Posted to the main looper so the drawable is touched only on the UI thread. Ticks
        // alternate forward and reverse 3000 ms fades, and isStart flips even when no drawable is
        // present.
        handler.post(()->{
            if (isStart){
                if (transitionDrawable != null){
                    transitionDrawable.startTransition(3000);
                }
            }else {
                if (transitionDrawable != null){
                    transitionDrawable.reverseTransition(3000);
                }
            }

            isStart = !isStart;
        });
    }
}
