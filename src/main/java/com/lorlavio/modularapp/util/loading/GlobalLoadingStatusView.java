/*
 * FrameLayout that inflates its own layout and drives the AliLoadingStatusView inside it through
 * an integer passed to setStatus. In the loading state it stays visible; on success or failure it
 * is set to GONE. Only the failure state registers the view as its own click listener, and a click
 * then runs the Runnable given to setmRetryTask.
 */
package com.lorlavio.modularapp.util.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlavio.modularapp.R;

public class GlobalLoadingStatusView extends FrameLayout implements View.OnClickListener {
    private AliLoadingStatusView customStatusView;
    private Runnable mRetryTask;

    public GlobalLoadingStatusView(Context context) {
        this(context, null);
    }

    public GlobalLoadingStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalLoadingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true);
        // setStatus calls this child on every known status, so the layout must contain it under
        // this id.
        customStatusView = (AliLoadingStatusView) findViewById(R.id.mProgressBar);
    }

    public void setmRetryTask(Runnable mRetryTask) {
        this.mRetryTask = mRetryTask;
    }

    // 1: loading, 2: success, 3: failure (click to retry)
    public void setStatus(int status) {
        int visibilityValue;
        OnClickListener onClickListener = null;
        switch (status){
            case 1:
                visibilityValue = View.VISIBLE;
                customStatusView.loadLoading();
                break;
            case 2:
                visibilityValue = View.GONE;
                customStatusView.loadSuccess();
                break;
            case 3:
                visibilityValue = View.GONE;
                onClickListener = this;
                customStatusView.loadFailure();
                break;
            default:
                visibilityValue = View.VISIBLE;
                break;
        }
        // Each call resets the listener, so leaving the failure state drops the retry click; an
        // unknown status keeps the view visible and leaves the status view unchanged.
        setOnClickListener(onClickListener);
        setVisibility(visibilityValue);
    }

    @Override
    public void onClick(View v) {
        if (mRetryTask != null) {
            mRetryTask.run();
        }
    }
}
