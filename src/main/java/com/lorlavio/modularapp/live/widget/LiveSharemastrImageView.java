/*
 * Shows a two-layer image that cross-fades between its layers every five minutes while the view is
 * attached to a window. Attaching starts a java.util.Timer and detaching cancels it. Each tick is
 * posted to the main looper, and the fade direction alternates between forward and reverse.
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

public class LiveSharemastrImageView extends AppCompatImageView implements ITimerListener {
    private Timer mTimer = null;
    private TransitionDrawable transitionDrawable;
    /**
     * True when the next tick should run the forward transition; it is flipped after every tick.
     */
    private boolean isStart = true;

    /**
     * Bound to the main looper so that timer ticks change the drawable on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LiveSharemastrImageView(Context context) {
        this(context, null);
    }

    public LiveSharemastrImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSharemastrImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If the resource is not a TransitionDrawable, the field stays null and later ticks only
        // flip the direction flag.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.live_share_drawable_tanss);
        if (drawable instanceof TransitionDrawable) {
            this.transitionDrawable = (TransitionDrawable) drawable;
            this.setImageDrawable(transitionDrawable);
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

    void startTimer() {
        mTimer = new Timer();
        BaseTimerTask task = new BaseTimerTask(this);
        // Delay and period are both 300000 ms, so the first fade comes five minutes after attach
        // and then repeats every five minutes.
        mTimer.schedule(task, 300000, 300000);
    }

    void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled Timer cannot schedule again, so clearing the field lets the next attach
            // build a fresh one.
            mTimer = null;
        }
    }

    @Override
    public void onTimer() {
        handler.post(() -> {
            if (isStart) {
                if (transitionDrawable != null)
                    transitionDrawable.startTransition(3000);
            } else {
                if (transitionDrawable != null)
                    transitionDrawable.reverseTransition(3000);
            }
            // Example: successive ticks run forward, reverse, forward, each fading over 3000 ms.
            isStart = !isStart;
        });
    }
}
