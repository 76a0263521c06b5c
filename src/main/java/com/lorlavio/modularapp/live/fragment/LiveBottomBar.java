/*
 * A horizontal bar holding two image buttons, filter then capture, both created gone; callers
 * reach them through the getters to show them and attach handlers.
 */
package com.lorlavio.modularapp.live.fragment;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The anchor's bottom bar with the filter and capture buttons, hidden until video is on.
 */
public class LiveBottomBar extends LinearLayout {

    private final ImageButton filterView;
    private final ImageButton captureView;

    public LiveBottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        filterView = new ImageButton(context);
        captureView = new ImageButton(context);
        // Both start GONE, so the bar takes no space for them until a caller makes them visible.
        filterView.setVisibility(GONE);
        captureView.setVisibility(GONE);
        addView(filterView);
        addView(captureView);
    }

    public ImageButton getFilterView() {
        return filterView;
    }

    public ImageButton getCaptureView() {
        return captureView;
    }
}
