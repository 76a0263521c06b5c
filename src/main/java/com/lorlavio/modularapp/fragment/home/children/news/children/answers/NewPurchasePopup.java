/*
 * A full-screen agreement page that loads a contract URL in a web view and keeps the confirm
 * button disabled during a countdown. A Timer ticks once per second on a background thread, and
 * each tick is posted to the main thread to update the button. Confirming notifies the listener
 * and closes; both exits restore the system UI hidden on open.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.answers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.jzvd.JZUtils;

import com.allen.library.SuperButton;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lorlavio.lib_common.view.JssAdvancedWebView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.timer.BaseTimerTask;
import com.lorlavio.modularapp.util.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.Timer;

public class NewPurchasePopup extends FullScreenPopupView implements ITimerListener {

    private PurchasePopupListener listener;

    private Timer mTimer = null;

    /**
     * Seconds shown on the button; stopTimer resets it to 10.
     */
    private int mTime = 10;

    /**
     * Bound to the main looper because timer ticks arrive off the UI thread and views may only
     * change on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected SuperButton apply;

    private View mMoreBtn;

    protected LinearLayout didnotsignup;

    protected JssAdvancedWebView mJssAdvancedWebView;

    private String contractUrl;

    public NewPurchasePopup(Context context) {
        super(context);
    }

    public NewPurchasePopup(Context context,String agreementUrl) {
        super(context);
        this.contractUrl = agreementUrl;
    }


    /**
     * The first tick fires at once and then every 1000 ms; each call creates a new Timer.
     */
    void startTimer() {
        mTimer = new Timer();
        BaseTimerTask baseTimerTask = new BaseTimerTask(this);
        mTimer.schedule(baseTimerTask, 0, 1000);
    }

    void stopTimer() {
        mTime = 10;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Ticks show 10, 9, down to 0. The tick that shows 0 drops mTime to -1, which stops the timer
     * (resetting it to 10) and enables the button, about ten seconds after opening.
     */
    @Override
    public void onTimer() {
        handler.post(() -> {
            apply.setEnabled(false);
            apply.setText(MessageFormat.format("已读并签字（{0}）", mTime));
            mTime -= 1;
            if (mTime < 0) {
                stopTimer();
                apply.setEnabled(true);
                apply.setText("已读并签字");
            }

        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mJssAdvancedWebView = findViewById(R.id.mJssAdvancedWebView);
        ImageButton action = findViewById(R.id.mPageBackBtm);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the hideSystemUI call made in onCreate before closing.
                JZUtils.showSystemUI(getContext());
                dismiss();
            }
        });
        mMoreBtn = findViewById(R.id.mMoreBtn);

        didnotsignup = findViewById(R.id.didnotsignup);
        apply = findViewById(R.id.apply);


        mJssAdvancedWebView.setDrawingCacheEnabled(true);

        mJssAdvancedWebView.setScrollContainer(false);
        mJssAdvancedWebView.setVerticalScrollBarEnabled(false);
        mJssAdvancedWebView.setHorizontalScrollBarEnabled(false);


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPaying();
                }
                dismiss();
                JZUtils.showSystemUI(getContext());
            }
        });

        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reloads the current page, for example after a failed load.
                mJssAdvancedWebView.reload();

            }
        });

        // Loads the given contract URL if there is one, and a fixed default address otherwise.
        if (!CommonUtil.isEmpty(contractUrl)){
            mJssAdvancedWebView.loadUrl(contractUrl);
        }else {
            mJssAdvancedWebView.loadUrl("http://www.app.example/mobile/#/AgreementLive");
        }
        // The countdown and hidden system UI both start when the popup is created.
        startTimer();
        JZUtils.hideSystemUI(getContext());
    }

    public void setListener(PurchasePopupListener listener) {
        this.listener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_newpurchase_gpopup;
    }

    public interface PurchasePopupListener {
        void onPaying();
    }
}
