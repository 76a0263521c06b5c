package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lxj.xpopup.widget.SmartDragLayout;

/**
 * The live room's bottom sheet: its content can be dragged down to close it.
 */
public class JssLiveDragLayout extends SmartDragLayout {

    public JssLiveDragLayout(Context context) {
        super(context);
    }

    public JssLiveDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
