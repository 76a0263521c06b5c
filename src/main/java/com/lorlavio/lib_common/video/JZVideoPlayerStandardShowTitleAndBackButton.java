/*
 * Extends the standard Jzvd player view so the title bar and back button stay visible and playback
 * events reach a PlayStatusListener. The view remembers its first measured size in normal screen
 * and reuses that size when leaving full screen. The back button first tries backPress() and tells
 * the listener only when that returns false. Playing, pause and auto-completion are reported to
 * the listener as PlayStatus values.
 */
package com.lorlavio.lib_common.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;
import cn.jzvd.R;

public class JZVideoPlayerStandardShowTitleAndBackButton extends JzvdStd {
    private static final String TAG = "JZ_PLAY";
    private int height,width;

    /**
     * Cleared after the first measure in normal screen, so later layouts do not overwrite the
     * saved size; width and height stay 0 until that measure happens.
     */
    private boolean firstOnMeasure=true;
    protected PlayStatusListener mPlayStatusListener;

    public void setPlayStatusListener(PlayStatusListener playStatusListener) {
        mPlayStatusListener = playStatusListener;
    }

    public JZVideoPlayerStandardShowTitleAndBackButton(Context context) {
        super(context);
    }

    public JZVideoPlayerStandardShowTitleAndBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(String url, String title, int screen) {
        super.setUp(url, title, screen);
        // Forced visible after super.setUp, overriding whatever visibility it chose.
        topContainer.setVisibility(VISIBLE);
        backButton.setVisibility(VISIBLE);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(firstOnMeasure){
            if (screen==SCREEN_NORMAL){
                firstOnMeasure=false;
                width=MeasureSpec.getSize(widthMeasureSpec);
                height=MeasureSpec.getSize(heightMeasureSpec);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            if (!backPress()) {
                if (mPlayStatusListener != null) {
                    mPlayStatusListener.onBack();
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void gotoScreenNormal() {
        try {
            gobakFullscreenTime = System.currentTimeMillis();

            JzvdStd fullJzvd;
            fullJzvd = this;

            // In full screen the view sits on the activity's decor view. It is taken off there and
            // put back in the container that held it before full screen, at the size recorded by
            // onMeasure.
            ViewGroup vg = (ViewGroup) (JZUtils.scanForActivity(getContext())).getWindow().getDecorView();
            vg.removeView(fullJzvd);

            CONTAINER_LIST.getLast().removeAllViews();
            CONTAINER_LIST.getLast().addView(fullJzvd,new FrameLayout.LayoutParams(width,height));

            // Popped only after the view is re-added, since getLast still needs that container.
            CONTAINER_LIST.pop();
            setScreenNormal();

            JZUtils.showStatusBar(getContext());
            JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
            JZUtils.showSystemUI(getContext());
            backButton.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.STATE_PLAYING);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        topContainer.setVisibility(VISIBLE);
        backButton.setVisibility(VISIBLE);

    }


    @Override
    public void onStateError() {
        super.onStateError();
        Log.d(TAG, "onStateError");
    }

    @Override
    public void onStatePause() {
        super.onStatePause();

        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.STATE_PAUSE);
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Log.d(TAG, "onAutoCompletion");
        if (mPlayStatusListener != null) {
            mPlayStatusListener.onPlayStatusChanger(PlayStatus.AUTO_COMPLETE);
        }
    }


    /**
     * This class sends only STATE_PLAYING, STATE_PAUSE and AUTO_COMPLETE.
     */
    public enum PlayStatus {
        STATE_IDLE,
        STATE_NORMAL,
        STATE_PREPARING,
        STATE_PREPARING_CHANGING_URL,
        STATE_PLAYING,
        STATE_PAUSE,
        AUTO_COMPLETE,
        STATE_ERROR
    }

    /**
     * Callbacks for the hosting screen. onBack fires from the back button when backPress() returns
     * false.
     */
    public interface PlayStatusListener {
        void onBack();

        void onCheckPause(String id, int defaultPercentage, long allWatched);

        void onPlayStatusChanger(PlayStatus status);
    }
}
