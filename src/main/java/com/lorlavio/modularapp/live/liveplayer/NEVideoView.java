/*
 * A plain SurfaceView with the three standard constructors, so it can be built in code or inflated
 * from layout XML; LivePlayerController draws on its holder's surface.
 */
package com.lorlavio.modularapp.live.liveplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the live stream is drawn on.
 */
public class NEVideoView extends SurfaceView {

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
