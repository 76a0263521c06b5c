/*
 * Full-screen popup that moves a progress bar and a number label from 0 to 100 over five seconds,
 * then dismisses itself and calls onPaying. The two animators run side by side; only the bar's is
 * kept and cancelled on detach. setListener must be called before the bar reaches 100.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lorlavio.modularapp.R;

public class ToloadPopup extends FullScreenPopupView {
    private TextView mtv_bar;
    private ProgressBar mProgressBar;
    private QuestionPayingListener listener;
    /**
     * The bar's animator, kept so that detaching cancels it before it reaches 100 and calls the
     * listener.
     */
    private ValueAnimator animator;

    public interface QuestionPayingListener {
        void onPaying();
    }


    public ToloadPopup(@NonNull Context context) {
        super(context);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mProgressBar = findViewById(R.id.bar);
        mtv_bar = findViewById(R.id.tv_bar);
        setAnimation(mProgressBar, 100);
        setTvAnimation(mtv_bar, 100);
    }

    private void setAnimation(ProgressBar view, int p) {
        animator = ValueAnimator.ofInt(0, p).setDuration(5000);//0,100
        animator.addUpdateListener(animation -> {
            view.setProgress((Integer) animation.getAnimatedValue());
            // The end value of the animation is exactly 100, so dismissal and onPaying happen
            // once, at the end.
            if ((int) animation.getAnimatedValue() == 100) {
                dismiss();
                listener.onPaying();
            }

        });
        animator.start();
    }

    private void setTvAnimation(TextView view, int one) {
        ValueAnimator animator = ValueAnimator.ofInt(0, one).setDuration(5000);//0,100
        animator.addUpdateListener(animation -> {
            view.setText(String.valueOf(animation.getAnimatedValue()));
        });
        animator.start();
    }


    public void setListener(QuestionPayingListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_toload;
    }
}
