package com.lorlavio.modularapp;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The app's activity root: Fragmentation's SupportActivity (root fragment, start, pop, replace,
 * back handling) with a typed findView and a main-thread Handler.
 */
public abstract class JssBaseActivity extends SupportActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A Handler on the main thread, for posting work to run later on this screen.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int resId) {
        return (T) findViewById(resId);
    }
}
