// Stand-in for JiaoZiVideoPlayer (cn.jzvd), not served on Maven Central at the callers' API: a player view that drives the media interface it is given and renders nothing itself.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    public ImageView backButton;
    public TextView titleTextView;
    public TextView replayTextView;
    public TextView clarity;
    public TextView videoCurrentTime;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public LinearLayout mRetryLayout;
    public PopupWindow clarityPopWindow;
    private float touchDownX;
    private float touchDownY;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Returns 0, so init looks up no layout views by id and keeps the ones built in code. The
        // library's JzvdStd returns its own standard layout resource here.
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        if (getLayoutId() != 0) {
            thumbImageView = findViewById(R.id.thumb);
            backButton = findViewById(R.id.back);
            titleTextView = findViewById(R.id.title);
            replayTextView = findViewById(R.id.replay_text);
            clarity = findViewById(R.id.clarity);
            videoCurrentTime = findViewById(R.id.current);
            bottomProgressBar = findViewById(R.id.bottom_progress);
            loadingProgressBar = findViewById(R.id.loading);
            mRetryLayout = findViewById(R.id.retry_layout);
        }
        // The clarity label gets no click listener, so tapping it opens no clarity popup, unlike
        // the library's JzvdStd. clarityPopWindow is never assigned in this stub.
        for (View view : new View[]{thumbImageView, backButton, mRetryLayout, findViewById(R.id.retry_btn)}) {
            if (view != null) view.setOnClickListener(this);
        }
        if (textureViewContainer != this) textureViewContainer.setOnClickListener(this);
    }

    @Override
    protected void buildDefaultViews(Context context) {
        int pad = JZUtils.dip2px(context, 8);
        setBackgroundColor(0xFF000000);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(GONE);
        titleTextView = text(context);
        top.addView(backButton);
        top.addView(titleTextView);
        topContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(GONE);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        replayTextView = text(context);
        replayTextView.setText("重播");
        replayTextView.setVisibility(GONE);
        LayoutParams replayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        replayParams.topMargin = JZUtils.dip2px(context, 48);
        addView(replayTextView, replayParams);
        mRetryLayout = new LinearLayout(context);
        mRetryLayout.setGravity(Gravity.CENTER);
        TextView retry = text(context);
        retry.setText("视频加载失败，点击重试");
        mRetryLayout.addView(retry);
        mRetryLayout.setVisibility(GONE);
        addView(mRetryLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, pad, pad, pad);
        videoCurrentTime = text(context);
        clarity = text(context);
        clarity.setVisibility(GONE);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(videoCurrentTime, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(clarity);
        bottom.addView(fullscreenButton);
        bottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setVisibility(GONE);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, JZUtils.dip2px(context, 2), Gravity.BOTTOM));
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        return view;
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        if (titleTextView != null && jzDataSource != null) titleTextView.setText(jzDataSource.title);
    }

    // ---- states shown by the controls

    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        setVisibility(topContainer, topCon);
        setVisibility(bottomContainer, bottomCon);
        setVisibility(startButton, startBtn);
        setVisibility(loadingProgressBar, loadingPro);
        setVisibility(thumbImageView, thumbImg);
        setVisibility(bottomProgressBar, bottomPro);
        setVisibility(mRetryLayout, retryLayout);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private void updateStartImage() {
        if (startButton != null) {
            // Platform play and pause icons replace the library's own drawables. On completion
            // only the replay text is shown, where the library switches the start button to a
            // replay image.
            startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
        setVisibility(replayTextView, state == STATE_AUTO_COMPLETE ? VISIBLE : GONE);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        setAllControlsVisiblity(VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingShow();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        updateStartImage();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }

    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE);
        updateStartImage();
    }

    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, GONE);
    }

    public void dissmissControlView() {
        if (state == STATE_PLAYING) changeUiToPlayingClear();
    }

    public void onClickUiToggle() {
        // Toggles the controls only while playing and ignores taps in every other state. The
        // library's version also shows or hides controls while preparing, paused or completed.
        if (state != STATE_PLAYING) return;
        if (bottomContainer != null && bottomContainer.getVisibility() == VISIBLE) changeUiToPlayingClear();
        else changeUiToPlayingShow();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (bottomProgressBar != null) bottomProgressBar.setProgress(progress);
        // Current position and duration share one label, and there is no seek bar. The library's
        // JzvdStd sets separate current and total time views and a draggable progress bar.
        if (videoCurrentTime != null) videoCurrentTime.setText(time(position) + " / " + time(duration));
    }

    private static String time(long millis) {
        long seconds = millis / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A tap on the video (down and up without a drag) shows or hides the controls, as a click on
     * it does; a video area of its own takes the tap, so that the click does not toggle them back.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != textureViewContainer) return super.onTouch(v, event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getRawX() - touchDownX) < slop && Math.abs(event.getRawY() - touchDownY) < slop) {
                onClickUiToggle();
            }
        }
        return textureViewContainer != this || super.onTouch(v, event);
    }

    @Override
    public void onClick(View v) {
        if (v == thumbImageView && (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE)) {
            startVideo();
        } else if (v == backButton) {
            backPress();
        } else if (v == mRetryLayout) {
            startVideo();
        } else if (v == textureViewContainer) {
            onClickUiToggle();
        } else {
            super.onClick(v);
        }
    }
}
