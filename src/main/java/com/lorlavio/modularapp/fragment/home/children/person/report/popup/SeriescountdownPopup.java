/*
 * Shows a centered one-minute countdown and closes itself when time runs out or when ok_btn is
 * tapped. A thread started in onCreate sleeps one second at a time and posts message 1 to
 * timeHandler. On the creating thread's Looper, that handler calls computeTime and writes the
 * minutes and seconds. Dismissal clears isRun, which ends the thread's loop.
 */
package com.lorlavio.modularapp.fragment.home.children.person.report.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.CenterPopupView;
import com.lorlavio.modularapp.R;

public class SeriescountdownPopup extends CenterPopupView implements View.OnClickListener {
  private   long mMin=1;
    private   long mSecond=0;
/**
 * volatile because onDismiss writes it outside the timer thread while that thread reads it in its
 * loop.
 */
private volatile boolean  isRun=true;
    private TextView minutesTv,secondstv;
    public SeriescountdownPopup(Context context, String lcoationTags, int popupWindowWidth) {
        super(context);

    }
    /**
     * Starting from 1:00, the first tick makes mSecond -1, so mMin becomes 0 and mSecond 59 (shown
     * 00:59). The tick after 00:00 drops mMin to -1, which removes pending ticks and dismisses.
     */
    private void computeTime() {
            mSecond--;
            if (mSecond < 0) {
                mMin--;
                mSecond = 59;

                if(mMin<0){
                    //时间到了
                    timeHandler.removeCallbacksAndMessages(null);
                    timeHandler.removeMessages(1);
                    dismiss();
                }
            }
    }

    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                computeTime();
                // Skips the update once time has run out, so the display stays at 00:00.
                if (mMin < 0) {
                    return;
                }
                // One leading zero is enough because mMin starts at 1 and only decreases.
                minutesTv.setText("0" +mMin);
                secondstv.setText((mSecond < 10 ? "0" : "") +mSecond);
            }
        }
    };


    @Override
    protected void onCreate() {
        super.onCreate();
        SuperButton ok_m_Btn = (SuperButton)findViewById(R.id.ok_btn);
        minutesTv = (TextView)findViewById(R.id.minutes_tv);
        secondstv = (TextView)findViewById(R.id.seconds_tv);
        startRun();
        ok_m_Btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    /**
     * 开始计时
     */
    private void startRun() {
       new Thread(new Runnable() {
           @Override
           public void run() {
               // isRun is checked only after a sleep and send, so one more tick can be posted
               // after dismissal.
               while (isRun) {
                   try {
                       Thread.sleep(1000);//线程暂停1秒，单位毫秒
                       Message message = Message.obtain();
                       message.what = 1;
                       timeHandler.sendMessage(message);//发送message信息
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
       }).start();


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // 停止计时线程
        isRun = false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        }

    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.live_series_lessonscount_down;
    }


    public void getData() {


    }




    @Override
    public void dismiss() {
        super.dismiss();
    }
}
