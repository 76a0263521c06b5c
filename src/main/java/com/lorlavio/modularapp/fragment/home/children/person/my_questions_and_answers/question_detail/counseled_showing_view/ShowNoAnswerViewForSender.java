/*
 * Shows a countdown: bindData reads the bean's getSecond value as milliseconds, displays it
 * through TimeUtils.formatTime and starts a one-second Timer. Each tick is posted to the main
 * looper, where it subtracts 1000, updates the label, writes the value back with setSecond and
 * reports it to refreshTime. Once the value drops below zero the timer stops and outTime is
 * called; onDestroy cancels the timer and drops the label and callback.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail.counseled_showing_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.util.Timer;

/**
 * 待摇铃
 */
public class ShowNoAnswerViewForSender implements DetailForCounseledPresent,ITimerListener {
    private TextView leftTimeInSender;
    private Timer mTimer = null;
    /**
     * Bound to the main looper, so tick work runs on the UI thread whatever thread calls onTimer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long milliseconds;
    private PresentCallBack presentCallBack;
    private CounselDetailBean detailBean;

    @Override
    public void loadView(Context context, ViewGroup container) {
        if (container.getChildCount() > 0) container.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.show_no_answer_view_for_sender, container, true);
        leftTimeInSender = view.findViewById(R.id.leftTimeInSender);
    }

    @Override
    public void setPresentCallBack(PresentCallBack presentCallBack) {
        this.presentCallBack = presentCallBack;
    }

    @Override
    public void bindData(Context context, CounselDetailBean detailBean) {
        this.detailBean = detailBean;
        milliseconds = detailBean.getSecond();
        // Shows the starting value before the first tick, which fires immediately and already
        // subtracts one second.
        leftTimeInSender.setText(TimeUtils.formatTime(milliseconds));
        startTimer();
    }

    @Override
    public void onClickEvent(View.OnClickListener clickListener) {

    }

    // 启动计时器
    private void startTimer() {
        // Cancelling any earlier Timer keeps a second bindData from running two countdowns at
        // once.
        stopTimer();
        mTimer = new Timer();
        BaseTimerTask timerTask = new BaseTimerTask(this);
        // No initial delay, then a period of 1000 ms, matching the 1000 subtracted per tick.
        mTimer.schedule(timerTask, 0, 1000);
    }

    // 停止计时器
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private String leftTimeShowing(long time) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long second = (time - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            if (day > 0) {
                hour = hour + 24 * day;        // 小时
            }
            if (hour < 10) {
                sb.append("0" + hour);
            }
            sb.append(hour + ":");
        }
        if (minute > 0) {
            if (minute < 10) {
                sb.append("0" + minute + "");
            }
            sb.append(minute + "");
        }
        return sb.toString();
    }

    @Override
    public void onDestroy() {
        stopTimer();
        leftTimeInSender = null;
        presentCallBack = null;
    }

    @Override
    public void onTimer() {
        handler.post(() -> {
            milliseconds -= 1000;
            // The null check covers ticks already queued when onDestroy cleared the label.
            if (leftTimeInSender != null)
                leftTimeInSender.setText(TimeUtils.formatTime(milliseconds));
            detailBean.setSecond((int) milliseconds);

            if (presentCallBack != null) presentCallBack.refreshTime(milliseconds);

            // Example: starting at 3000, ticks give 2000, 1000, 0 and then -1000; only that last
            // tick, after refreshTime has already reported -1000, stops the timer and calls
            // outTime.
            if (milliseconds < 0) {
                stopTimer();
                if (presentCallBack != null) presentCallBack.outTime();
            }
        });
    }
}
