/*
 * Runs a countdown: bindData reads the bean's getSecond value as milliseconds and starts a Timer
 * that ticks every second with no initial delay. Each tick, posted to the main looper, subtracts
 * 1000, renders the remainder through leftTimeShowing as colon-separated two-digit fields, saves
 * it back with setSecond and passes it to refreshTime. A value below zero stops the timer and
 * triggers outTime.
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
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.util.Timer;

/**
 * The label, timer, remaining milliseconds and bean are shared between bindData, the posted ticks
 * and onDestroy.
 */
public class ShowNoAnswerViewForWatcher implements DetailForCounseledPresent,ITimerListener {
    private TextView leftTimeInSender;
    private Timer mTimer = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private long milliseconds;
    private PresentCallBack presentCallBack;
    private CounselDetailBean detailBean;

    @Override
    public void loadView(Context context, ViewGroup container) {
        if (container.getChildCount() > 0) container.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.show_no_answer_view_for_watcher, container, true);
        leftTimeInSender = view.findViewById(R.id.leftTimeInSender);
    }

    @Override
    public void bindData(Context context, CounselDetailBean detailBean) {
        this.detailBean = detailBean;
        milliseconds = detailBean.getSecond();


        // Nothing sets the label here; the immediate first tick does, so the first value shown is
        // already one second below getSecond.
        startTimer();
    }

    @Override
    public void onClickEvent(View.OnClickListener clickListener) {
    }

    // 启动计时器
    private void startTimer() {
        stopTimer();
        mTimer = new Timer();
        BaseTimerTask timerTask = new BaseTimerTask(this);
        mTimer.schedule(timerTask, 0, 1000);
    }

    // 停止计时器
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Leading units that are zero are dropped, but once any unit is written, every smaller unit
     * follows even when zero, because sb is no longer empty. Example: 3,725,000 ms is 3725 s,
     * giving "01:02:05"; 90,000 ms gives "01:30"; 59,000 ms gives "59".
     */
    private String leftTimeShowing(long time) {

        StringBuilder sb = new StringBuilder();

        //总秒数
        long totalSecond = time / 1000;
        // Sub-second and negative inputs collapse to 0 seconds, so the final tick at -1000 renders
        // "00".
        if (totalSecond < 1) {
            totalSecond = 0;
        }
        //天
        long day = totalSecond / 86400;
        if (day != 0)  {
            if (day < 10) {//单位为两个字符，为美观加0
                sb.append(0);
            }
            sb.append(day);
            sb.append(":");
        }
        //时，取不超过24小时的小时非天数
        long hour = totalSecond / 3600 % 24;
        if (hour != 0 || sb.length() > 0) {
            if (hour < 10) {
                sb.append(0);
            }
            sb.append(hour);
            sb.append(":");
        }
        //分钟
        long minute = (totalSecond - day * 86400 - hour * 3600) / 60;
        if (minute != 0 || sb.length() > 0) {
            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute);
            sb.append(":");
        }
        //秒
        long second = totalSecond - day * 86400 - hour * 3600 - minute * 60;
        if (second >= 0) {
            if (second < 10) {
                sb.append(0);
            }
            sb.append(second);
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
    public void setPresentCallBack(PresentCallBack presentCallBack) {
        this.presentCallBack = presentCallBack;
    }

    @Override
    public void onTimer() {
        handler.post(() -> {
            // Returning when the label is null makes ticks queued before onDestroy do nothing,
            // including the bean write and both callbacks.
            if (leftTimeInSender == null) return;
            milliseconds -= 1000;
            leftTimeInSender.setText(leftTimeShowing(milliseconds));
            detailBean.setSecond((int) milliseconds);
            if (presentCallBack != null) presentCallBack.refreshTime(milliseconds);

            if (milliseconds < 0) {
                stopTimer();
                if (presentCallBack != null) presentCallBack.outTime();
            }
        });
    }
}
